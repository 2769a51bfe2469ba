/*
 * Closes the search activity with finish, which returns to the screen below it in the task.
 */
package com.ralnozo.yth.search;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final SearchMainActivity activity;

  BackClickListener(SearchMainActivity paramSearchMainActivity)
  {
    this.activity = paramSearchMainActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
