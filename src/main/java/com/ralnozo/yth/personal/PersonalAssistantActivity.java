/*
 * Assistant screen with a back button, a notepad row and a group-send row, each wired to a
 * listener that receives this activity.
 */
package com.ralnozo.yth.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class PersonalAssistantActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_assistant_activity);
		initViews();
	}

	
	private void initViews(){
		ImageView backButton= (ImageView) findViewById(R.id.left_bnt);
		backButton.setOnClickListener(new PersonalAssistantFinishClickListener(this));
		
		RelativeLayout noteLayout= (RelativeLayout) findViewById(R.id.personal_assistant_notepad_relativeLayout);
		// The notepad row is set to GONE but still gets a listener; it takes no clicks while
		// hidden, and making it visible again would enable the file transfer action.
		noteLayout.setVisibility(View.GONE);
		noteLayout.setOnClickListener(new FileTransferClickListener(this));
		
		RelativeLayout groupSendLayout= (RelativeLayout) findViewById(R.id.personal_assistant_group_send_relativeLayout);
		groupSendLayout.setOnClickListener(new GroupAssistantOpenClickListener(this));
	}
}
