/*
 * Runs submitRegistration on the worker thread it is started on, then clears submitting so
 * onbntZCxx accepts another submit.
 */
package com.ralnozo.yth.accounts;

class RegisterTask implements Runnable{
	final Registration outer;
	RegisterTask(Registration reg){
		super();
		outer = reg;
	}
	@Override
	public void run() {
		outer.submitRegistration();
		outer.submitting = false;
	}

}
