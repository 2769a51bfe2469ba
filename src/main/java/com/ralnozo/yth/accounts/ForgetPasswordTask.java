package com.ralnozo.yth.accounts;

import com.ralnozo.yth.business.ApiClient;

class ForgetPasswordTask implements Runnable{
	
	private final String newPassword;
	
	final ForgetChangePassword outer;
	
	ForgetPasswordTask(ForgetChangePassword forget, String newPassword){
		super();
		outer = forget;
		this.newPassword = newPassword;
	}
	
	@Override
	public void run() {
		String url = "Admin/EditPwd?phone=" +outer.phone + "&pwd=" + newPassword;
		String responseJson = ApiClient.fetchApiAgain(url);
		outer.runOnUiThread(new ForgetPasswordResultRunnable(this, responseJson));
	}

}
