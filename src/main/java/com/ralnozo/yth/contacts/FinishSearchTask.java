/*
 * Posted to the UI thread after a failed search request, so that the search screen closes.
 */
package com.ralnozo.yth.contacts;

class FinishSearchTask implements Runnable {
   final ContactSearchTask task;

   FinishSearchTask( ContactSearchTask task) {
      this.task = task;
   }

   public void run() {
      task.searchList.finish();
   }
}
