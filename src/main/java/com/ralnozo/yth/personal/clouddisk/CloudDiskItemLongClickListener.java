/*
 * Turns a long press into the action dialog for that row's message. Returning true consumes the
 * press, so no item click follows; if the lookup or the dialog throws, false is returned and the
 * press is passed on.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.customserver.ChatMessage;

/**
 * Long click on a cloud disk row opens the delete / copy / forward dialog.
 */
class CloudDiskItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CloudDiskActivity activity;

	CloudDiskItemLongClickListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			ChatMessage message = activity.items.get(pos);
			new LongClickDialog(activity, new CloudDiskActionListener(activity, message), message).show();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
