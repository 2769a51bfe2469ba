/*
 * Background job that sends the current account's id, a token and a phone model to the server as a
 * GET query through ApiClient.fetchApiAgain, ignoring the reply.
 */
package com.ralnozo.yth.business;

import com.ralnozo.yth.accounts.AccountStore;

class PhoneModelUpdater implements Runnable {
	private final String token;
	private final String phoneModel;

	PhoneModelUpdater(String token, String phoneModel) {
		this.token = token;
		this.phoneModel = phoneModel;
	}

	@Override
	public void run() {
		// AccountStore.getCurrent() is read when the thread runs, not when the job is created.
		ApiClient.fetchApiAgain("Home/DoEditPhoneModel?uid=" + AccountStore.getCurrent().getId() + "&token=" + this.token
				+ "&phoneModel=" + this.phoneModel);
	}
}
