/*
 * Handles taps on an emoji grid cell by editing the activity's input field. The delete cell
 * removes text before the cursor, and any other cell inserts that emoji's key at the cursor. A
 * cell position maps into the activity's faceKeys list through the current page in facePageIndex.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.util.EmojiUtils;
import com.ralnozo.yth.business.IMApplication;

class FaceItemClickListener implements AdapterView.OnItemClickListener
{

	final GroupAssistantSendActivity activity;

	FaceItemClickListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// The cell at index faceSpacing is delete. If the character before the cursor is "]",
			// everything from the last "[" before the cursor up to the cursor is removed. Otherwise one
			// character is removed.
			if (position == IMApplication.faceSpacing)
			{
				int selectionStart = activity.inputEdit.getSelectionStart();
				String content = activity.inputEdit.getText().toString();
				if (selectionStart > 0)
				{
					String imageKey = content.substring(selectionStart - 1, selectionStart);
					if ("]".equals(imageKey))
					{
						int index = content.lastIndexOf("[", selectionStart - 1);
						// With no "[" before the cursor, index falls back to one before the
						// cursor, so only the "]" is removed.
						if (index < 0)
						{
							index = selectionStart - 1;
						}
						activity.inputEdit.getText().delete(index, selectionStart);
					}
					else
					{
						activity.inputEdit.getText().delete(selectionStart - 1, selectionStart);
					}
				}
			}
			else
			{
				// Each page holds faceSpacing emoji cells, so with faceSpacing 20, position 3 on
				// page 1 reads key 23.
				int startIndex = activity.facePageIndex * IMApplication.faceSpacing + position;
				String value = activity.inputEdit.getText().toString();
				int selectStart = activity.inputEdit.getSelectionStart();
				StringBuilder builder = new StringBuilder(value);
				builder.insert(selectStart, activity.faceKeys.get(startIndex));
				value = builder.toString();
				// The whole text is rebuilt and passed through EmojiUtils.parseEmoji. setText
				// replaces the content, so the cursor is set again to just past the inserted key.
				activity.inputEdit.setText(EmojiUtils.parseEmoji(activity, value, true));
				activity.inputEdit.setSelection(selectStart + activity.faceKeys.get(startIndex).length());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
