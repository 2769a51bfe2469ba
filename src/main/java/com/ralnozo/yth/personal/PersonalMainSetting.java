/*
 * Settings screen: it reads the voice and notice flags when created and shows each one as an
 * on/off image. Its rows are wired to listeners for clearing the cache, the chat-record row, the
 * two toggles, back and exit. The flags are package-visible fields, and refreshSwitches redraws
 * both images from whatever values they hold.
 */
package com.ralnozo.yth.personal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.util.ActivityHelper;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.NoticeSettings;

import java.io.File;

public class PersonalMainSetting extends BaseActivity {
	private TextView deleteChatView;
	private TextView clearCacheView;
	private RelativeLayout voiceLayout;
	private ImageView voiceImage;
	private RelativeLayout noticeLayout;
	private ImageView noticeImage;
	private TextView exitView;
	private ImageView backButton;
	boolean voiceEnabled = true;
	boolean noticeEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_main_setting);
		// Both flags are read before initViews. refreshSwitches runs after it because the image
		// views are only looked up there.
		voiceEnabled = ActivityHelper.getVoiceSetting(this);
		noticeEnabled = NoticeSettings.isNoticeEnabled(this);
		initViews();
		refreshSwitches();
	}

	final void refreshSwitches() {
		// Both switches use the same on and off drawables; any exception while setting them is
		// caught and printed.
		try {
			if (voiceEnabled) {
				voiceImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_on);
			} else {
				voiceImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_off);
			}
			if (noticeEnabled) {
				noticeImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_on);
			} else {
				noticeImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		clearCacheView = (TextView) findViewById(R.id.personal_main_clear_cache);
		clearCacheView.setOnClickListener(new ClearCacheClickListener(this));
		deleteChatView = (TextView) findViewById(R.id.personal_main_delete_chat_record);
		deleteChatView.setOnClickListener(new LogoutClickListener(this));
		
		this.noticeLayout = (RelativeLayout) this.findViewById(R.id.personal_main_setting_notice);
		this.noticeLayout.setOnClickListener(new VoiceToggleClickListener(this));
		this.noticeImage = (ImageView) this
			.findViewById(R.id.personal_main_setting_notice_image);
		
		this.voiceLayout = (RelativeLayout) this.findViewById(R.id.personal_main_setting_voice);
		this.voiceLayout.setOnClickListener(new NotifyToggleClickListener(this));
		this.voiceImage = (ImageView) this
			.findViewById(R.id.personal_main_setting_voice_image);
		
		this.backButton = (ImageView) this.findViewById(R.id.left_bnt);
		this.backButton.setOnClickListener(new FinishClickListener(this));
		
		this.exitView = (TextView) this.findViewById(R.id.personal_main_setting_exit);
		this.exitView.setOnClickListener(new ClearDataClickListener(this));
	}

	/**
	 * Runs EditTokenRunnable with the given name on a new thread and returns at once.
	 */
	final void exitAccount(String name){
		Thread thread =new Thread(new EditTokenRunnable(this,name));
		thread.start();
	}
	
	/**
	 * Clears FileSaver.CACHE_DIR on the calling thread. The size is measured first so the toast
	 * can report it: 0 shows the no-cache message, and any larger size is deleted and reported
	 * through FileSaver.formatSize.
	 */
	final void clearCache() {
		try {
			String path = FileSaver.CACHE_DIR;
			File dtoryPath = new File(path);
			long size = FileSaver.getFolderSize(dtoryPath);
			if (size == 0) {
				showToastOnActivity("暂无缓存!");
			} else {
				FileSaver.deleteFolder(path, true);
				showToastOnActivity("成功清理"+FileSaver.formatSize(size) + "缓存!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
