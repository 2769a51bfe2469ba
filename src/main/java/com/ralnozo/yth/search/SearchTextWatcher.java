/*
 * Refilters the search activity's entries after every edit. The trimmed text is tested with
 * matchesKeyword against every friend and group, matches go into fresh lists on the activity, each
 * result section is shown only when it is non-empty, and both lists are re-attached through new
 * adapters. Empty text clears both lists and hides both sections.
 */
package com.ralnozo.yth.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class SearchTextWatcher
  implements TextWatcher
{
  final SearchMainActivity activity;

  SearchTextWatcher(SearchMainActivity paramSearchMainActivity)
  {
    this.activity = paramSearchMainActivity;
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void afterTextChanged(Editable paramEditable)
  {
    try
    {
      // trim removes the outer whitespace and matchesKeyword drops the inner spaces, so "li lei"
      // and "lilei" search alike.
      String str = paramEditable.toString().trim();
      if (!(TextUtils.isEmpty(str)))
      {
    	  // New lists are assigned instead of clearing the old ones, so the adapters still
    	  // attached keep their old lists until the refresh below replaces them.
    	  this.activity.matchedFriends = new ArrayList<SearchEntry>();
    	  this.activity.matchedGroups = new ArrayList<SearchEntry>();

        for (int i = 0; i < this.activity.allFriends.size(); i++)
        {
          if (!(this.activity.allFriends.get(i).matchesKeyword(str)))
            continue;
          this.activity.matchedFriends.add(this.activity.allFriends.get(i));
        }
        if (this.activity.matchedFriends.size() > 0)
          this.activity.friendLayout.setVisibility(View.VISIBLE);
        else {
			this.activity.friendLayout.setVisibility(View.GONE);
		}
        for (int j = 0; j < this.activity.allGroups.size(); j++)
        {
          if (!(this.activity.allGroups.get(j).matchesKeyword(str)))
            continue;
          this.activity.matchedGroups.add(this.activity.allGroups.get(j));
        }
        if (this.activity.matchedGroups.size() > 0)
          this.activity.groupLayout.setVisibility(View.VISIBLE);
        else {
			this.activity.groupLayout.setVisibility(View.GONE);
		}
      }
      else
      {
    	  this.activity.matchedFriends = new ArrayList<SearchEntry>();
    	  this.activity.matchedGroups = new ArrayList<SearchEntry>();

        this.activity.friendLayout.setVisibility(View.GONE);
        this.activity.groupLayout.setVisibility(View.GONE);
      }
      // The refresh runs in both branches, so clearing the text also replaces the shown results
      // with empty lists.
      this.activity.refreshFriendList();
      this.activity.refreshGroupList();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
