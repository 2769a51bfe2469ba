/*
 * Builds the contacts tab: a ListView of visible friends from FriendCache, a header of shortcut
 * rows and a quick alphabetic bar. The constructor inflates the layouts, wires the header rows to
 * listener classes and sets the adapter; refresh then starts the background loaders. friendList is
 * the same list object given to the adapter, so FriendItemClickListener indexes into exactly what
 * the list shows. Background tasks return to the UI through updateLoadingState and refreshUi, and
 * both need the context to be an Activity.
 */
package com.ralnozo.yth.friend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.contacts.model.ContactInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.adapter.FriendListAdapter;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.group.GroupStore;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FriendListView extends View {
    private ListView listView;
    private FriendListAdapter adapter;

    private RelativeLayout newFriendLayout;
    private RelativeLayout groupChatLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout fileTransferLayout;

    private RelativeLayout localContactsLayout;
    LinearLayout companyContactsLayout;
    private RelativeLayout companyInfoLayout;
    private RelativeLayout departmentLayout;
    private FriendQuickAlphabeticBar quickBar;
    /**
     * Holds the inflated friend_list_view layout; every child view is looked up inside it rather
     * than inside this View.
     */
    public View rootView;
    private TextView newFriendNoticeText;
    private TextView noticeText;

    TextView companyNameText;
    TextView departmentNameText;
    ImageView companyHeadPhoto;

    String currentUserName;
    /**
     * After setAdapter this list is shared with the adapter, including the added file transfer
     * entry.
     */
    List<UserInfo> friendList = new ArrayList<>();
    ContactInfo contactsHelper = new ContactInfo();
    boolean loadingFlag = false;

    ImageLoadListener imageListener = new ContactPhotoLoadListener(this);
    ImageLoader.BitmapReadyCallback photoCallback = new AvatarLoadCallback(this);

    Context context;
    ImageLoader photoLoader;
    /**
     * requestFriendInfo sets this flag to keep a second lookup from starting; nothing in this
     * class clears it.
     */
    boolean searching = false;

    public FriendListView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with a null parent, so layout params from the XML root are not
        // applied to rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.friend_list_view, null);
        photoLoader = new ImageLoader(context);
        bindViews();
        // Takes a fresh list of rank-0 friends, so friends later added to or removed from the
        // cache do not appear until the list is rebuilt.
        friendList = FriendCache.getVisibleFriends();
        setAdapter(friendList);
    }

    public void refresh() {
        // The contacts fetch starts only when the helper has no name yet. Next comes the
        // NewFriendFlagLoadTask thread, and the FriendsListLoadTask thread starts only when
        // FriendCache.syncEnabled is true.
        fetchMissingInfo();
        loadFriendsInBackground();
        if (FriendCache.syncEnabled) {
            loadCompanyInfoInBackground();
        }
        if (GroupStore.enabled) {
            // A change listener is registered with GroupStore only when GroupStore.enabled is set.
            GroupStore.setGroupChangeListener(new GroupChangeAdapter(this));
        }
    }

    private void loadFriendsInBackground() {
        Thread loader = new Thread(new NewFriendFlagLoadTask(this));
        loader.start();
    }

    private void loadCompanyInfoInBackground() {
        new Thread(new FriendsListLoadTask(this)).start();
    }

    public void setNoticeState(boolean showing) {
        try {
            if (showing) {
                noticeText.setVisibility(View.VISIBLE);
            } else {
                noticeText.setVisibility(View.GONE);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void setNewFriendNoticeState(boolean showing) {
        try {
            if (showing) {
                newFriendNoticeText.setVisibility(View.VISIBLE);
            } else {
                newFriendNoticeText.setVisibility(View.GONE);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void bindHeaderViews(View headerView) {
        noticeText = (TextView) headerView.findViewById(R.id.notice_text);
        newFriendNoticeText = (TextView) headerView.findViewById(R.id.new_friend_notice_text);

        RelativeLayout friendZoneLayout = (RelativeLayout) headerView.findViewById(R.id.friend_zone_relativeLayout);
        friendZoneLayout.setOnClickListener(new FriendZonePublishClickListener(this));
        // The friend zone row gets a listener but is hidden, and so is the company contacts
        // section below.
        friendZoneLayout.setVisibility(View.GONE);

        localContactsLayout = (RelativeLayout) headerView.findViewById(R.id.local_phone_contacts_relativeLayout);
        localContactsLayout.setOnClickListener(new LocalContactsClickListener(this));
        companyContactsLayout = (LinearLayout) headerView.findViewById(R.id.company_contacts_relativelayout);
        companyContactsLayout.setVisibility(View.GONE);

        companyHeadPhoto = (ImageView) headerView.findViewById(R.id.company_info_headphoto);
        companyNameText = (TextView) headerView.findViewById(R.id.company_info_name);
        departmentNameText = (TextView) headerView.findViewById(R.id.company_department_name);
        companyInfoLayout = (RelativeLayout) headerView.findViewById(R.id.company_info_relativeLayout);
        companyInfoLayout.setOnClickListener(new CompanyContactsClickListener(this));

        departmentLayout = (RelativeLayout) headerView.findViewById(R.id.company_department_relativeLayout);
        departmentLayout.setOnClickListener(new CompanyContactsByIdClickListener(this));
    }

    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.contact_list);
        quickBar = (FriendQuickAlphabeticBar) rootView.findViewById(R.id.fast_scroller);

        View headerView = LayoutInflater.from(context).inflate(R.layout.friend_list_head, null);
        bindHeaderViews(headerView);
        // The header is added before the constructor calls setAdapter, and it shifts every friend
        // row down by one position.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new FriendItemClickListener(this));

        newFriendLayout = (RelativeLayout) headerView.findViewById(R.id.friend_new_relativeLayout);
        newFriendLayout.setOnClickListener(new NewFriendClickListener(this));

        groupChatLayout = (RelativeLayout) headerView.findViewById(R.id.group_chat_relativeLayout);
        groupChatLayout.setOnClickListener(new GroupChatClickListener(this));

        noticeLayout = (RelativeLayout) headerView.findViewById(R.id.notice_relativeLayout);
        noticeLayout.setOnClickListener(new NoticeClickListener(this));

        fileTransferLayout = (RelativeLayout) headerView.findViewById(R.id.file_transfer_relativeLayout);
        fileTransferLayout.setVisibility(View.GONE);
        fileTransferLayout.setOnClickListener(new FileTransferClickListener(this));
    }

    final void setAdapter(List<UserInfo> list) {
        try {
            // The current user appears in the list as the file transfer helper
            boolean added = false;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getId(), AccountStore.getCurrent().getId())) {
                    added = true;
                    break;
                }
            }
            // When the current user is missing, a copy of the account renamed as the file transfer
            // helper is appended and the list is re-sorted with UserInfo.comparator. The caller's
            // list is changed in place. A list that already holds the user is not re-sorted here.
            if (!added) {
                UserInfo fileHelper = AccountStore.getCurrent().copy();
                fileHelper.setNickName("文件传输助手");
                list.add(fileHelper);
                Collections.sort(list, UserInfo.comparator);
            }

            quickBar.setOverlayView((TextView) rootView.findViewById(R.id.fast_position));
            quickBar.setListView(listView);
            quickBar.setHight(quickBar.getHeight());
            quickBar.setVisibility(View.VISIBLE);
            adapter = new FriendListAdapter(context, list, quickBar);
            listView.setAdapter(adapter);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    // Returns the upper-case pinyin initial of the name, or "#" when there is none
    String getSortLetter(String name) {
        String result = "#";
        if (name == null) {
            return result;
        }
        try {
            if (name.trim().length() == 0) {
                return result;
            }
            // Only the first non-blank character counts. For a Chinese character, pinyin4j returns
            // its readings and the first letter of the first reading is used; for other characters
            // it returns null and the character is kept.
            char ch = name.trim().substring(0, 1).charAt(0);
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                if (pinyins != null) {
                    ch = pinyins[0].charAt(0);
                }
            } catch (BadHanyuPinyinOutputFormatCombination error) {
                error.printStackTrace();
            }
            // The chosen character must be an ASCII letter to become the result. For example,
            // "zhang" gives "Z", a name starting with a Chinese character gives the upper-case
            // initial of its pinyin, and "9lives" gives "#".
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(new StringBuilder(String.valueOf(ch)).toString()).matches()) {
                result = new StringBuilder(String.valueOf(ch)).toString().toUpperCase();
            } else {
                result = "#";
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    /**
     * Posts ToggleVisibilityTask to the UI thread, so it can be called from worker threads; the
     * cast means the context must be an Activity.
     */
    void updateLoadingState(boolean showing) {
        ((Activity) context).runOnUiThread(new ToggleVisibilityTask(this, showing));
    }

    private void fetchMissingInfo() {
        // Contacts are fetched only while the helper has no name, so once it has a name, later
        // refreshes skip this thread.
        if (TextUtils.isEmpty(contactsHelper.getName())) {
            new Thread(new ContactsLoadTask(this)).start();
        }
    }

    /**
     * Like updateLoadingState, this posts ContactInfoBinder to the UI thread through the Activity
     * context.
     */
    final void refreshUi() {
        ((Activity) context).runOnUiThread(new ContactInfoBinder(this));
    }

    final void requestFriendInfo(String id) {
        // Only one UserInfoLoadTask starts while searching is true; taps during that time are
        // ignored.
        if (!searching) {
            searching = true;
            new Thread(new UserInfoLoadTask(this, id)).start();
        }
    }
}
