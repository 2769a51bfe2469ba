/*
 * Shows the details of one company contact, passed in through the static selectedContact field. It
 * also offers an action whose label depends on whether the contact is already a friend. onCreate
 * closes the screen at once when no contact was set; otherwise bindViews wires up views and click
 * helpers, and fillData copies the contact's fields into them. The avatar comes from ImageLoader
 * when the contact has a photo path, and from ImageUtils with the Img value otherwise. onDestroy
 * clears the static field so a later launch starts without a leftover contact.
 */
package com.ralnozo.yth.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.contacts.model.ContactInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * 企业通讯录用户详情
 */
public class CompanyContactsPersonalActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;

    private ImageView headPhoto;
    private TextView companyName;

    private TextView personalName;
    private TextView phoneView;
    private LinearLayout phoneLayout;
    private TextView mailView;
    private TextView departmentView;
    private TextView positionView;
    private LinearLayout fixedLayout;
    private TextView fixedView;
    private TextView remarkView;

    private TextView addFriendView;

    ImageLoader photoLoader;
    /**
     * Set in fillData from FriendCache and reflected in the action button's label. It is
     * package-private, so helper listeners in this package can read it.
     */
    boolean isFriend = false;

    /**
     * Written by the caller before it starts this activity and cleared in onDestroy. If it is null
     * when onCreate runs, the activity closes immediately.
     */
    public static ContactInfo selectedContact = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_contact_personal_info);

        // With no contact there is nothing to show. Returning here stops bindViews and fillData
        // from reading the null field.
        if (selectedContact == null) {
            finish();
            return;
        }

        bindViews();

        fillData();
    }

    private void fillData() {
        this.photoLoader = new ImageLoader(this);

        titleView.setText(selectedContact.getNickName());

        companyName.setText(selectedContact.getCompany());

        if (!TextUtils.isEmpty(selectedContact.getPhotoPath())) {
            // Tags the image view with the photo path before the asynchronous load starts, then
            // hands photoLoadListener the result.
            this.headPhoto.setTag(selectedContact.getPhotoPath());
            photoLoader.loadImageWithFallback(headPhoto, "", selectedContact.getPhotoPath(), this.photoLoadListener);
        } else {
            // Sets a default image before asking ImageUtils to load the Img picture with
            // imageLoadCallback.
            headPhoto.setImageResource(R.drawable.im_default_image);
            ImageUtils.loadImage(headPhoto, selectedContact.getImg(), imageLoadCallback);
        }

        personalName.setText(selectedContact.getNickName());
        phoneView.setText(selectedContact.getPhone());
        mailView.setText(selectedContact.getMail());
        departmentView.setText(selectedContact.getDepartName());
        positionView.setText(selectedContact.getPosition());
        // Carriage-return/line-feed pairs are removed from the fixed-line value, so "010-1234\r\n"
        // displays as "010-1234".
        fixedView.setText(selectedContact.getFixed().replace("\r\n", ""));
        remarkView.setText(selectedContact.getRemark());

        // The int user id is turned into its decimal string to look it up in FriendCache.
        isFriend = FriendCache.containsFriend(selectedContact.getUserId() + "");
        // Friends get a send-message label and other contacts an add-colleague label. The same
        // addFriendClick listener handles both.
        if (isFriend) {
            addFriendView.setText("发消息");
        } else {
            addFriendView.setText("添加同事");
        }
    }

    /**
     * Must run before fillData, which writes into every view found here.
     */
    private void bindViews() {
        backButton = (ImageView)this.findViewById(R.id.left_bnt);
        backButton.setOnClickListener(new PersonalBackClickListener(this));

        titleView = (TextView)this.findViewById(R.id.title_textview);
        headPhoto = (ImageView)this.findViewById(R.id.company_info_headphoto);
        companyName = (TextView)this.findViewById(R.id.company_info_name);

        personalName = (TextView)this.findViewById(R.id.company_personal_name);
        phoneView = (TextView)this.findViewById(R.id.company_personal_phone);
        mailView = (TextView)this.findViewById(R.id.company_personal_mail);
        departmentView = (TextView)this.findViewById(R.id.company_personal_department);
        positionView = (TextView)this.findViewById(R.id.company_personal_position);
        phoneLayout = (LinearLayout)this.findViewById(R.id.company_personal_phone_linearlayout);
        // The phone row and the fixed-line row each get their own listener, and each listener
        // receives this activity.
        phoneLayout.setOnClickListener(new PersonalPhoneClickListener(this));
        fixedLayout = (LinearLayout)this.findViewById(R.id.company_personal_fixed_linearlayout);
        fixedLayout.setOnClickListener(new PersonalFixedClickListener(this));
        fixedView = (TextView)this.findViewById(R.id.company_personal_fixed);
        remarkView = (TextView)this.findViewById(R.id.company_personal_remark);

        addFriendView = (TextView)this.findViewById(R.id.friend_info_add_textview);
        addFriendView.setOnClickListener(addFriendClick);
    }

    /**
     * These listener fields are initialised when the activity object is constructed, so they exist
     * before bindViews and fillData run in onCreate.
     */
    private View.OnClickListener addFriendClick = new PersonalActionClickListener(this);

    private ImageLoadListener imageLoadCallback = new PersonalImageLoadListener(this);

    ImageLoader.BitmapReadyCallback photoLoadListener = new PersonalPhotoLoadCallback(this);

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field no longer holds this contact once the
        // screen is gone.
        selectedContact = null;

        super.onDestroy();
    }
}
