/*
 * Search screen over the current user's groups and visible friends. onCreate wires the views and
 * listeners, then loadData copies GroupStore and FriendCache contents once into allGroups and
 * allFriends as SearchEntry objects, with pinyin of their names. SearchTextWatcher filters these
 * into matchedFriends and matchedGroups on each edit and calls the refresh methods, which attach a
 * new SearchResultAdapter. The click listeners read the matched lists by position.
 */
package com.ralnozo.yth.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.ListViewForScrollView;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseActivity
{
  List<SearchEntry> allFriends = new ArrayList();
  List<SearchEntry> allGroups = new ArrayList();
  /**
   * The matched lists are replaced, not cleared, by SearchTextWatcher on each edit, and are read
   * by the item-click listeners.
   */
  List<SearchEntry> matchedFriends = new ArrayList();
  List<SearchEntry> matchedGroups = new ArrayList();

  private EditText searchEdit;
  private ListViewForScrollView friendList;
  private ListViewForScrollView groupList;
  private SearchResultAdapter adapter;
  LinearLayout friendLayout;
  LinearLayout groupLayout;

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.search_main_activity);
    initViews();
    // loadData runs on the main thread after the listeners are attached. Text edits are delivered
    // on that thread only after onCreate returns, so the lists are filled before any search.
    loadData();
  }

  private void loadData()
  {
    try
    {
      // If anything here throws, the catch keeps whatever was loaded so far; a failure in the
      // group loop leaves allFriends empty.
      List localList1 = GroupStore.getGroups();
      List localList2 = FriendCache.getVisibleFriends();
      for (int i = 0; i < localList1.size(); i++)
      {
        GroupInfo localGroupInfo = (GroupInfo)localList1.get(i);
        SearchEntry localSearchEntry2 = new SearchEntry();
        localSearchEntry2.setUserId(localGroupInfo.getGroupId());
        localSearchEntry2.setGroupChat(true);
        // For groups, getCreateTime becomes the photo name, getGroupAvatar the display name and
        // pinyin source, and getGroupDesc the account key that SearchItemHolder uses for avatar
        // download.
        localSearchEntry2.setHeadPhoto(localGroupInfo.getCreateTime());
        localSearchEntry2.setName(localGroupInfo.getGroupAvatar());
        localSearchEntry2.setAccountKey(localGroupInfo.getGroupDesc());
        localSearchEntry2.setNickPinyin(localGroupInfo.getMemberIds());
        // The member list lets a keyword that matches a member also find the group.
        localSearchEntry2.setMembers(localGroupInfo.getActiveMembers());
        localSearchEntry2.setPinyinText(PinyinUtils.toPinyin(localGroupInfo.getGroupAvatar()));
        this.allGroups.add(localSearchEntry2);
      }
      for (int j = 0; j < localList2.size(); j++)
      {
        UserInfo localAccount = (UserInfo)localList2.get(j);
        SearchEntry localSearchEntry1 = new SearchEntry();
        localSearchEntry1.setUserId(localAccount.getId());
        localSearchEntry1.setGroupChat(false);
        // For friends, getIntro becomes the photo name and getHeadImg the account key; no members
        // are set, so only the name and pinyin are searched.
        localSearchEntry1.setHeadPhoto(localAccount.getIntro());
        localSearchEntry1.setName(localAccount.getNickName());
        localSearchEntry1.setAccountKey(localAccount.getHeadImg());
        localSearchEntry1.setPinyinText(PinyinUtils.toPinyin(localAccount.getNickName()));
        this.allFriends.add(localSearchEntry1);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  final void refreshGroupList() {
	  try {
		  // Each refresh creates a new adapter, and with it a new ImageLoader; the adapter field
		  // keeps only the most recent one, whichever list it was built for.
		  this.adapter = new SearchResultAdapter(this, this.matchedGroups);
		  this.groupList.setAdapter(this.adapter);
	  }
	  catch (Exception localException) {
		  localException.printStackTrace();
	  }
	}

	final void refreshFriendList() {
		try {
			this.adapter = new SearchResultAdapter(this, this.matchedFriends);
			this.friendList.setAdapter(this.adapter);
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}
	}

  private void initViews()
  {
    ((ImageView)findViewById(R.id.left_bnt)).setOnClickListener(new BackClickListener(this));
    friendList = (ListViewForScrollView)findViewById(R.id.serach_friend_list);
    this.friendList.setOnItemClickListener(new FriendItemClickListener(this));

    groupList = (ListViewForScrollView)findViewById(R.id.serach_group_list);
    this.groupList.setOnItemClickListener(new GroupItemClickListener(this));

    searchEdit = (EditText)findViewById(R.id.search_main_edittext);
    searchEdit.addTextChangedListener(new SearchTextWatcher(this));

    friendLayout = (LinearLayout)findViewById(R.id.serach_friend_list_linearLayout);
    groupLayout = (LinearLayout)findViewById(R.id.serach_group_list_linearLayout);

    // Both result sections start hidden; SearchTextWatcher shows each one only when it has
    // matches.
    friendLayout.setVisibility(View.GONE);
    groupLayout.setVisibility(View.GONE);
  }
}
