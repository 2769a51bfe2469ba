/*
 * Edits the chat input from the emoji grid. The cell at position faceSpacing acts as backspace;
 * any other cell inserts the emoji name for the current page at the cursor and re-renders the
 * whole text as emoji.
 */
package com.ralnozo.yth.customserver;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.util.EmojiUtils;
import com.ralnozo.yth.business.IMApplication;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
   final CustomServiceListDetail detail;

   EmojiItemClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
      try {
         int index;
         if (position == IMApplication.faceSpacing) {
            index = this.detail.inputEdit.getSelectionStart();
            String content = this.detail.inputEdit.getText().toString();
            // At cursor 0 there is nothing before it, so nothing is deleted.
            if (index > 0) {
               // For "hi[ab]" with the cursor at 6, the character before it is "]", the last "["
               // is at 2, and 2 to 6 is deleted, leaving "hi".
               if ("]".equals(content.substring(index - 1, index))) {
                  // start of the emoji code that ends right before the cursor
                  int x = content.lastIndexOf("[", index - 1);
                  // With no opening bracket before it, only the lone closing bracket is deleted.
                  if (x < 0) {
                     x = index - 1;
                  }
                  this.detail.inputEdit.getText().delete(x, index);
               } else {
                  this.detail.inputEdit.getText().delete(index - 1, index);
               }
            }
         } else {
            // Positions count within a page, so faceSpacing 20, page 2 and position 3 pick name
            // 43.
            int faceIndex = this.detail.facePage * IMApplication.faceSpacing + position;
            String text = this.detail.inputEdit.getText().toString();
            index = this.detail.inputEdit.getSelectionStart();
            StringBuilder s = new StringBuilder(text);
            s.insert(index, this.detail.faceNames.get(faceIndex));
            this.detail.inputEdit.setText(EmojiUtils.parseEmoji(this.detail, s.toString(), true));
            index = index + this.detail.faceNames.get(faceIndex).length();
            int max = this.detail.inputEdit.getEditableText().toString().length();
            // The cursor moves past the inserted name but is clamped to the length of the
            // re-rendered text.
            if (index > max) {
               index = max;
            }

            this.detail.inputEdit.setSelection(index);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
