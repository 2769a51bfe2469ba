/*
 * Shares a fixed promotional text through ACTION_SEND as text/plain, started from the owner view's
 * context, so any app that accepts plain-text sends can receive it.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final PersonalMainView owner;
	
	ShareClickListener(PersonalMainView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.putExtra(Intent.EXTRA_TEXT, "\"云团汇\"是由示例科技集团打造的一款安全保密型融合通信产品。 \n\"云团汇\"下载安装地址:\nhttp://download.example");
		intent.setType("text/plain");
		owner.context.startActivity(intent);
	}

}
