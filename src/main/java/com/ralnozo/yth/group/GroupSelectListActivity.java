/*
 * Screen for picking friends, either to start a new group, to add people to an existing group, or
 * to turn a one-to-one chat into a group. Each friend's favorite flag doubles as its selected
 * mark: loadContacts presets it for people already chosen, and toggleContact flips it on each tap
 * while keeping selectedContacts, chosenContacts and the strip of head photos in step. onDestroy
 * clears the flag on every friend again. A push listener stays registered for the screen's
 * lifetime so the screen can close when a packet concerns its group. createMessage and saveMessage
 * build a chat message and put its session at the front of the session list.
 */
package com.ralnozo.yth.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.group.adapter.GroupSelectAdapter;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.util.UploadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GroupSelectListActivity extends BaseActivity {
    private ImageView backButton;
    private TextView confirmButton;
    private EditText searchEdit;
    private LinearLayout headPhotoLayout;
    private ListView contactList;
    private FriendQuickAlphabeticBar quickBar;
    /**
     * Everyone who will be in the group, including the current user or, in add mode, the group's
     * active members. The confirm button's count is derived from this list.
     */
    List<UserInfo> selectedContacts = new ArrayList<>();
    private GroupSelectAdapter adapter;
    /**
     * Only the people tapped on this screen, without any preset members.
     */
    List<UserInfo> chosenContacts = new ArrayList<>();
    private ImageLoader photoLoader;
    List<UserInfo> displayList = new ArrayList<>();
    /**
     * True when adding to the existing group named by groupId. If that group is not found,
     * loadContacts throws and onCreate's catch closes the screen.
     */
    boolean isAddFriend = false;
    /**
     * Maps a user id, parsed as an Integer, to that user's head photo view in the strip so that
     * removeHeadView can find the view again.
     */
    private HashMap<Integer, ImageView> headViews = new HashMap<>();
    private boolean singleChatAddFriend = false;
    private String singleChatFriendId = "";
    String groupId;
    GroupInfo group;
    MessageStore serverSaver;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private MessageListener pushListener = new PushMessageListener(this);
    boolean pending = false;
    /**
     * Visible friends whose favorite flags mark selection; onDestroy clears those flags.
     */
    List<UserInfo> allFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_select_list_activity);
        // Any failure while reading extras, binding views or loading contacts closes the screen
        // instead of leaving a half-built list.
        try {
            // Registered before anything that can throw, and onDestroy removes it even when a
            // later step fails and finish is called.
            PushService.addMessageListener(pushListener);
            photoLoader = new ImageLoader(this);
            isAddFriend = getIntent().getBooleanExtra("isAddFriend", false);
            singleChatAddFriend = getIntent().getBooleanExtra("singleChatAddFriend", false);
            singleChatFriendId = getIntent().getStringExtra("singleChatFriendID");
            groupId = getIntent().getStringExtra("groupid");
            group = GroupStore.findGroupById(groupId);
            serverSaver = new MessageStore(this);
            // Views must be bound first, because loadContacts ends in showContacts, which uses the
            // list view and the alphabet bar.
            bindViews();
            loadContacts();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Builds the starting selection for the launch mode and marks friends who are already chosen
     * by flipping their favorite flag. Example: adding to a group with active members A and B puts
     * A and B into selectedContacts and flips the flag on their entries in allFriends, so they
     * show as picked.
     */
    private void loadContacts() {
        allFriends = FriendCache.getVisibleFriendCopies();
        if (singleChatAddFriend) {
            selectedContacts.add(AccountStore.getCurrent());
            UserInfo friend = FriendCache.findFriend(singleChatFriendId).copy();
            selectedContacts.add(friend);
            for (int i = 0; i < allFriends.size(); i++) {
                if (allFriends.get(i).getId().equals(singleChatFriendId)) {
                    allFriends.get(i).setFavorite(!allFriends.get(i).isFavorite());
                }
            }
        } else if (!isAddFriend) {
            // A new group starts with only the current user selected.
            selectedContacts.add(AccountStore.getCurrent());
        } else {
            selectedContacts.addAll(group.getActiveMembers());
            // The nested scan makes one string comparison of ids for each pair of active member
            // and friend.
            for (int i = 0; i < group.getActiveMembers().size(); i++) {
                for (int k = 0; k < allFriends.size(); k++) {
                    if (allFriends.get(k).getId().equals(group.getActiveMembers().get(i).getId())) {
                        allFriends.get(k).setFavorite(!allFriends.get(k).isFavorite());
                    }
                }
            }
        }
        // displayList and allFriends become the same list object, so flag changes made through
        // either one show in the adapter.
        displayList = allFriends;
        showContacts(displayList);
    }

    /**
     * Finds the views and attaches the search, back, confirm and row-tap handlers, each built with
     * this activity.
     */
    private void bindViews() {
        headPhotoLayout = findViewById(R.id.group_select_headphoto_linearLayout);
        searchEdit = findViewById(R.id.forward_search_edittext);
        searchEdit.addTextChangedListener(new GroupSearchWatcher(this));
        backButton = findViewById(R.id.left_bnt);
        backButton.setOnClickListener(new CancelClickListener(this));
        confirmButton = findViewById(R.id.group_select_confirm_textview);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        contactList = findViewById(R.id.contact_list);
        quickBar = findViewById(R.id.fast_scroller);
        contactList.setOnItemClickListener(new GroupSelectItemClickListener(this));
    }

    /**
     * Returns a message marked as sent and keyed to the current user, and starts an upload job for
     * it through UploadHelper with a callback that holds this activity. saveMessage later resets
     * the sent mark to false.
     */
    final ChatMessage createMessage() {
        ChatMessage msg = new ChatMessage();
        msg.setSendSuccess(true);
        UploadHelper.execute(new GroupUploadCallback(this, msg));
        msg.setGroupKey(AccountStore.getCurrent().getId());
        return msg;
    }

    /**
     * Moves the group's chat session to the front of CallLogger's session list, or creates a new
     * one if none matches, and copies the group's name and id into it. It then appends msg as a
     * hidden, unsent message with a fresh token and makes msg the last message. Example: sessions
     * [X, G, Y] where G matches become [G, X, Y]; with no match, a new session goes first. When
     * needSend is true, the session is also written through serverSaver.
     */
    final void saveMessage(ChatMessage msg, GroupInfo groupInfo, boolean needSend) {
        try {
            int index = -1;
            List<ChatSession> lists = CallLogger.getSessions();
            for (int i = 0; i < lists.size(); i++) {
                // Sessions are matched on the group id as an Integer together with the group flag.
                // A non-numeric id throws, and the catch abandons the whole save.
                if (lists.get(i).matches(Integer.valueOf(groupInfo.getGroupId()), true)) {
                    index = i;
                    break;
                }
            }
            ChatSession spu;
            if (index >= 0) {
                spu = lists.get(index);
                lists.remove(index);
            } else {
                spu = new ChatSession(true);
            }
            // Either branch leaves spu at index 0; an empty list simply takes it as its only
            // entry.
            if (lists.size() > 0) {
                lists.add(0, spu);
            } else {
                lists.add(spu);
            }
            if (groupInfo != null) {
                spu.setCreateTime(groupInfo.getCreateTime());
                spu.setGroupDesc(groupInfo.getGroupDesc());
            }
            spu.setNickName(groupInfo.getGroupAvatar());
            spu.setUserId(Integer.valueOf(groupInfo.getGroupId()));
            spu.refresh();
            List<ChatMessage> lists2 = spu.getMessages();
            // A session without a message list gets a new one, which setMessages stores back
            // below.
            if (lists2 == null) {
                lists2 = new ArrayList<ChatMessage>();
            }
            msg.setGroupKey(AccountStore.getCurrent().getId());
            msg.setSendSuccess(false);
            // The token is a random UUID with its dashes stripped, which leaves 32 hex characters.
            msg.setToken(UUID.randomUUID().toString().replaceAll("-", ""));
            msg.setVisible(false);
            lists2.add(msg);
            spu.setMessages(lists2);
            spu.setLastMessage(msg);
            if (needSend) {
                boolean status = serverSaver.saveMessage(spu);
                // Only the in-memory list is rolled back, and the last message goes back to the
                // list's final entry.
                if (!status) {
                    lists2.remove(msg);
                    spu.setLastMessage(lists2.isEmpty() ? null : lists2.get(lists2.size() - 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one friend to the selection or removes them, then updates the confirm button. It
     * changes the favorite flag on userProfile itself, so userProfile must be the same object that
     * the adapter shows.
     */
    public void toggleContact(UserInfo userProfile) {
        try {
            // The friend from the one-to-one chat stays selected and cannot be tapped off.
            if (singleChatAddFriend && userProfile.getId().equals(singleChatFriendId)) {
                return;
            }

            //对已经处在群组中的人不能进行删除
            if (isAddFriend) {
                for (int i = 0; i < group.getMembers().size(); i++) {
                    if (userProfile.getId().equals(group.getMembers().get(i).getId())) {
                        return;
                    }
                }
            }
            // An unset flag means the friend is not yet selected: add them to both lists and to
            // the head strip. Selecting someone also clears a non-blank search box.
            if (!userProfile.isFavorite()) {
                selectedContacts.add(userProfile);
                chosenContacts.add(userProfile);
                addHeadView(userProfile);
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchEdit.setText("");
                }
            } else {
                selectedContacts.remove(userProfile);
                chosenContacts.remove(userProfile);
                removeHeadView(userProfile);
            }
            // The flag is flipped only after the lists change, so the branch above reads the state
            // from before this tap.
            userProfile.setFavorite(!userProfile.isFavorite());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (isAddFriend) {
                // In add mode only newcomers count. Example: 2 active members and 3 selected gives
                // 1, which enables the button and shows the count 1.
                if (selectedContacts.size() - group.getActiveMembers().size() < 1) {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
                    confirmButton.setText("确定");
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setText("确定" + "(" + (selectedContacts.size() - group.getActiveMembers().size()) + ")");
                }
            } else {
                // A new group needs at least three people, counting the current user, and the
                // count shown leaves the current user out. Example: 3 selected enables the button
                // and shows 2.
                if (selectedContacts.size() < 3) {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(getResources().getColor(R.color.detail_gray));
                    confirmButton.setText("确定");
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setText("确定" + "(" + (selectedContacts.size() - 1) + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge that lets other classes show a list through the private showContacts.
     */
    static void access$4500(GroupSelectListActivity activity, List list) {
        activity.showContacts(list);
    }

    /**
     * Replaces the adapter with a new one over source, then connects the alphabet bar to the list
     * and to its overlay letter view.
     */
    private void showContacts(List<UserInfo> source) {
        try {
            adapter = new GroupSelectAdapter(this, source, quickBar);
            contactList.setAdapter(adapter);
            quickBar.setOverlayView((TextView) findViewById(R.id.fast_position));
            quickBar.setListView(contactList);
            // Passes the bar's current height, which is zero if the bar has not been laid out yet.
            quickBar.setHight(quickBar.getHeight());
            quickBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            PushService.removeMessageListener(pushListener);
            // Clears each friend's favorite flag, the selection mark this screen reuses. If
            // onCreate failed before loadContacts, allFriends is null and the loop throws, but the
            // listener has already been removed and the catch absorbs the exception.
            for (int i = 0; i < allFriends.size(); i++) {
                allFriends.get(i).setFavorite(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Appends a 50dp head photo with 10dp left, top and bottom margins to the strip and records it
     * under the user id. If the contact's intro names a cached image, that image is loaded
     * directly. Otherwise a default picture is shown and, when a head image URL exists, it is
     * fetched with avatarCallback, which later swaps in the cached file.
     */
    private void addHeadView(UserInfo userProfile) {
        try {
            ImageView imageView = new ImageView(this);
            int dpSize = AppConfig.dpToPx(this, 50.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpSize, dpSize);
            params.leftMargin = AppConfig.dpToPx(this, 10.0F);
            params.topMargin = AppConfig.dpToPx(this, 10.0F);
            params.bottomMargin = AppConfig.dpToPx(this, 10.0F);
            imageView.setLayoutParams(params);
            headPhotoLayout.addView(imageView);
            headViews.put(Integer.valueOf(userProfile.getId()), imageView);
            if (!TextUtils.isEmpty(userProfile.getIntro()) && ImageUtils.isCached(userProfile.getHeadImg(), userProfile.getIntro())) {
                imageView.setTag(userProfile.getIntro());
                photoLoader.loadImageWithFallback(imageView, "", userProfile.getIntro(), photoCallback);
            } else {
                imageView.setImageResource(R.drawable.touxiang);
                if (!TextUtils.isEmpty(userProfile.getHeadImg())) {
                    ImageUtils.loadHeadImage(imageView, userProfile.getHeadImg(), avatarCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeHeadView(UserInfo userProfile) {
        try {
            // The view is looked up by the user id parsed as an Integer, so adding and removing
            // must use the same id.
            ImageView imageView = headViews.get(Integer.valueOf(userProfile.getId()));
            headPhotoLayout.removeView(imageView);
            headViews.remove(Integer.valueOf(userProfile.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * avatarCallback handles downloads started by addHeadView, and photoCallback handles loads of
     * cached images.
     */
    private SelectAvatarCallback avatarCallback = new SelectAvatarCallback();
    ImageLoader.BitmapReadyCallback photoCallback = new GroupSelectImageCallback(this);

    /**
     * When a head image download finishes, finds selected contacts whose head image URL equals
     * oldUrl and whose cached copy at newUrl exists. For each, it records newUrl as the contact's
     * intro, retags the view and loads the cached file into it.
     */
    public class SelectAvatarCallback extends ImageLoadCallback {
        @Override
        public void loadAvatar(String oldUrl, ImageView tag, String newUrl) {
            try {
                for (int i = 0; i < selectedContacts.size(); i++) {
                    UserInfo contact = selectedContacts.get(i);
                    // A contact with a null head image is skipped.
                    if (contact.getHeadImg() != null && contact.getHeadImg().equals(oldUrl) && ImageUtils.isCached(contact.getHeadImg(), newUrl)) {
                        // Saving newUrl as the intro lets a later addHeadView for this contact
                        // take the cached branch.
                        contact.setIntro(newUrl);
                        tag.setTag(newUrl);
                        photoLoader.loadImageWithFallback(tag, "", newUrl, photoCallback);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
