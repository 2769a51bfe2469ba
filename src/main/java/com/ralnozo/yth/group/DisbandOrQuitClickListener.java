/*
 * Runs DisbandOrQuitTask on a new thread; the task itself chooses between disbanding and quitting
 * by comparing the owner with the current account.
 */
package com.ralnozo.yth.group;

import android.view.View;

class DisbandOrQuitClickListener implements View.OnClickListener
{
	final GroupInformationActivity activity;

	DisbandOrQuitClickListener(GroupInformationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		new Thread(new DisbandOrQuitTask(this)).start();
	}		
}
