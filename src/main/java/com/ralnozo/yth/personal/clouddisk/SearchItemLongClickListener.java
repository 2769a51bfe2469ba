/*
 * Opens a LongClickDialog for the long-pressed search result, with an ItemActionListener holding
 * the item and its position.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.customserver.ChatMessage;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CloudDiskSearchActivity activity;

	SearchItemLongClickListener(CloudDiskSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos,
			long id) {
		try {
			final ChatMessage message = this.activity.items.get(pos);			
			LongClickDialog dialog = new LongClickDialog(activity,
					new ItemActionListener(this, message, pos), message);
			dialog.show();
			// Returning true consumes the long press so the item click does not also fire. On an
			// exception, false is returned.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
