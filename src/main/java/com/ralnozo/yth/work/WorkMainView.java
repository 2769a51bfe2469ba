/*
 * Inflates the four-tile work menu (clock, mend clock, leave, approval) and a badge for the
 * mend-clock count. A tile click maps the clicked view to a server path, appends the current
 * account id as loginUserID and hands the path to the registered WorkMainCallback. Nothing opens
 * until setWorkMainInterface has supplied a callback.
 */
package com.ralnozo.yth.work;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;

public class WorkMainView extends RelativeLayout implements View.OnClickListener {
	
	private Context context = null;
	
	private ImageView clockImage = null;
	private ImageView mendClockImage = null;
	private ImageView leaveImage = null;
	private ImageView approvalImage= null;
	private TextView mendClockCountText = null;
	
	/**
	 * Set through setWorkMainInterface; while null, tile clicks are ignored.
	 */
	private WorkMainCallback callback = null;
	
	public WorkMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public WorkMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public WorkMainView(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * All three constructors end here, so the tiles get their listeners no matter how the view is
	 * created.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.work_main_view, this);
		
		clockImage = (ImageView) findViewById(R.id.work_main_clock);
		mendClockImage = (ImageView) findViewById(R.id.work_main_mend_clock);
		leaveImage = (ImageView) findViewById(R.id.work_main_leave);
		approvalImage = (ImageView) findViewById(R.id.work_main_approval);
		
		clockImage.setOnClickListener(this);
		mendClockImage.setOnClickListener(this);
		leaveImage.setOnClickListener(this);
		approvalImage.setOnClickListener(this);
		
		mendClockCountText = (TextView) findViewById(R.id.work_main_mend_clock_count);
	}
	
	/**
	 * Caps the badge text, so 150 shows "99+", 5 shows "5", and 0 or any negative count hides the
	 * badge.
	 */
	public void setWorkMainMendClockCount(int mendClockCount) {
		try {
			if (mendClockCount > 99) {
				mendClockCountText.setText("99+");
				mendClockCountText.setVisibility(View.VISIBLE);
			} else if (mendClockCount > 0) {
				mendClockCountText.setText(mendClockCount + "");
				mendClockCountText.setVisibility(View.VISIBLE);
			} else {
				mendClockCountText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each tile id maps to a fixed path; an unknown id leaves the path empty and the click does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		try {
			String path = "";
			switch (v.getId()) {
			case R.id.work_main_clock:
				path = "SignInfo/Index";
				break;
			case R.id.work_main_mend_clock:
				path = "Apply/HrsCompensatedCardApply";
				break;
			case R.id.work_main_leave:
				path = "Apply/HrsLeaveApply";
				break;
			case R.id.work_main_approval:
				path = "FlowList/ReadyTasksList";
				break;
			default:
				break;
			}
			
			if (!TextUtils.isEmpty(path) && callback != null) {
				// None of the four fixed paths contains "?", so in practice "SignInfo/Index"
				// becomes "SignInfo/Index?loginUserID=<id>"; the "&" branch keeps the URL valid if
				// a path with a query string is added.
				if (path.contains("?")) {
					path += "&";
				} else {
					path += "?";
				}
				
				path += "loginUserID=" + AccountStore.getCurrent().getId();
				
				callback.openPage(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public WorkMainCallback getWorkMainInterface() {
		return callback;
	}
	
	public void setWorkMainInterface(WorkMainCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Implemented by WorkMainPageOpener, which adds the remaining query parameters and host
	 * address before opening the page.
	 */
	public static interface WorkMainCallback {
		public void openPage(String path);
	}
}
