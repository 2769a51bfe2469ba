/*
 * Builds the personal main page. The constructor inflates a separate layout into root, takes the
 * current account and an image loader, and wires each menu row to its own listener, which receives
 * this view. The head image, nickname and signature are filled only by refresh(), which re-reads
 * the account each time. Package listeners read context, account, photoLoader and photoLoadHandler
 * directly.
 */
package com.ralnozo.yth.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.customserver.photo.ImageLoader.BitmapReadyCallback;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * Widgets are looked up in root, not in this View itself.
 */
public class PersonalMainView extends View {
	private ImageView headImage;
	private RelativeLayout infoLayout;
	private TextView nicknameView;
	private TextView signatureView;
	private RelativeLayout wordLayout;
	private RelativeLayout collectionLayout;
	private RelativeLayout cloudLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout introduceLayout;
	private RelativeLayout assistantLayout;
	private ImageLoadListener headImageListener = new HeadImageListener(this);
	BitmapReadyCallback photoLoadHandler = new ImageTagMatchCallback(this);
	/**
	 * Inflated with a null parent, so it has no layout parent until a caller adds it somewhere.
	 */
	public View root;
	Context context;
	ImageLoader photoLoader;
	/**
	 * Replaced on every refresh(); HeadImageListener also writes the downloaded image URL into its
	 * intro.
	 */
	UserInfo account;
	
	public PersonalMainView(Context context) {
		super(context);
		this.context = context;
		this.root = LayoutInflater.from(context).inflate(R.layout.personal_main_layout, null);
		this.account = AccountStore.getCurrent();
		this.photoLoader = new ImageLoader(context);
		initViews();
	}

	private void initViews() {
		this.assistantLayout = (RelativeLayout) root
				.findViewById(R.id.personal_main_assistant_relativeLayout);
		assistantLayout.setOnClickListener(new GroupAssistantClickListener(this));
		
		this.infoLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_info_relativeLayout);
		infoLayout.setOnClickListener(new PersonalInfoSettingClickListener(this));
		
		this.headImage = (ImageView) this.root
				.findViewById(R.id.personal_main_headphoto);
		this.nicknameView = (TextView) this.root
				.findViewById(R.id.personal_main_nickname);
		this.signatureView = (TextView) this.root
				.findViewById(R.id.personal_main_signature);
		this.wordLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_word_relativeLayout);
		
		this.collectionLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_collection_relativeLayout);
		collectionLayout.setOnClickListener(new CollectionClickListener(this));
		
		this.cloudLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_cloud_disk_relativeLayout);
		cloudLayout.setOnClickListener(new CloudDiskClickListener(this));
		
		this.settingLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_setting_relativeLayout);
		settingLayout.setOnClickListener(new PersonalMainSettingClickListener(this));
		
		this.updateLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_update_relativeLayout);
		updateLayout.setOnClickListener(new UpdateClickListener(this));
		
		this.aboutLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_about_relativeLayout);
		aboutLayout.setOnClickListener(new AboutUsClickListener(this));
		
		this.shareLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_share_relativeLayout);
		shareLayout.setOnClickListener(new ShareClickListener(this));
		
		this.introduceLayout = (RelativeLayout) this.root
				.findViewById(R.id.personal_main_introduce_relativeLayout);
		introduceLayout.setOnClickListener(new IntroduceClickListener(this));
	}
	
	/**
	 * Reloads the account and updates the header. If there is no intro URL or no cached image for
	 * it, the default avatar is shown and ImageUtils.loadHeadImage fetches the image, reporting to
	 * HeadImageListener. Otherwise the view is tagged with the intro URL and loaded through
	 * ImageTagMatchCallback.
	 */
	public void refresh(){
		try{
			this.account=AccountStore.getCurrent();
    		if(TextUtils.isEmpty(account.getIntro())||(!ImageUtils.isCached(account.getHeadImg(), account.getIntro()))){
    			this.headImage.setImageResource(R.drawable.touxiang);
    			ImageUtils.loadHeadImage(headImage, account.getHeadImg(), this.headImageListener);
    		}else{
    			this.headImage.setTag(account.getIntro());
    			this.photoLoader.loadImageWithFallback(this.headImage, "", account.getIntro(), this.photoLoadHandler);
    		}
    		
    		// Empty values show placeholder text: 编辑签名 (edit signature) for the signature and 名称
    		// (name) for the nickname.
    		if(TextUtils.isEmpty(account.getSignature())){
    			signatureView.setText("编辑签名");
    		}else{
    			signatureView.setText(account.getSignature());
    		}
    		if(TextUtils.isEmpty(account.getNickName())){
    			nicknameView.setText("名称");
    		}else{
    			nicknameView.setText(account.getNickName());
    		}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
