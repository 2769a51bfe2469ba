/*
 * On a tap in the friend results, opens CustomServiceListDetail for the entry at the tapped
 * position, passing isGroupChat, the id as an Integer and the name as toNickName.
 */
package com.ralnozo.yth.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.customserver.CustomServiceListDetail;

class FriendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchMainActivity activity;

  FriendItemClickListener(SearchMainActivity paramSearchMainActivity)
  {
    this.activity = paramSearchMainActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      // Reads matchedFriends when the click happens, so positions must match the adapter built
      // from that same list. A non-numeric id makes Integer.valueOf throw; the exception is caught
      // and nothing opens.
      SearchEntry localSearchEntry = this.activity.matchedFriends.get(paramInt);
      Intent localIntent = new Intent(this.activity, CustomServiceListDetail.class);
      localIntent.putExtra("isGroupChat", localSearchEntry.isGroupChat());
      localIntent.putExtra("userid", Integer.valueOf(localSearchEntry.getUserId()));
      localIntent.putExtra("toNickName", localSearchEntry.getName());
      this.activity.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
