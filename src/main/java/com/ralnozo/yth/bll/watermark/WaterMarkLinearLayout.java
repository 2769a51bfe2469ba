/*
 * Fills a vertical LinearLayout with rows of repeated text labels to form a watermark background.
 * One label is the app name and the other is a tag built from the current user's nickname plus the
 * last four characters of the login name. Each constructor runs initWatermark, which sizes the row
 * count to the screen height, and setHeight1 later rebuilds the rows for a given pixel height.
 * Even and odd rows swap the label order, so the two texts form a checkerboard.
 */
package com.ralnozo.yth.bll.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.IMApplication;

public class WaterMarkLinearLayout extends LinearLayout{
   
	private Context context;
	private String appName = "";
	private String userTag = "";
	
	private int totalHeight = 0;
	/**
	 * Fixed row height in pixels, used both as each row's layout height and as the divisor when
	 * counting rows.
	 */
	private final int ROW_HEIGHT = 250;
	
	public WaterMarkLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        initWatermark();
	}

	public WaterMarkLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWatermark();
	}

	public WaterMarkLinearLayout(Context context) {
		super(context);
		this.context = context;
		initWatermark();
	}
	
	private void initWatermark(){
		UserInfo user = AccountStore.getCurrent();
		appName = context.getResources().getString(R.string.app_name);
		String loginName = user.getLoginName();
		// Keeps only the last four characters, so "zhang1234" becomes "1234". Login names of four
		// characters or fewer are used whole.
		if(loginName.length() > 4){
			loginName = loginName.substring(loginName.length()-4, loginName.length());
		}
		userTag = user.getNickName()+loginName;
		
        totalHeight = IMApplication.getInstance().screenHeight;
		
        //默认的行数
        int rowSize = totalHeight / ROW_HEIGHT;
        
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.listViewCellBg);
        
        // The row count truncates, so a 1920-pixel screen gives 1920 / 250 = 7 rows. Even-indexed
        // rows start with the user tag and odd rows with the app name.
        for(int i = 0; i < rowSize; i++){
        	if((i % 2) == 0){
        		this.addView(createRow(false));
        	}else{
        		this.addView(createRow(true));
        	}
        }
	}
	
	//偶数行创建正序布局
	private LinearLayout createRow(boolean reverse){
		// Each row holds four equal-weight cells that share its width. Without reverse the order
		// is tag, name, tag, name; with reverse it is name, tag, name, tag.
		LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ROW_HEIGHT));
        row.setOrientation(HORIZONTAL);
        
        for(int i = 0; i < 4; i++){
        	WaterMarkTextView text = new WaterMarkTextView(context);
        	if(reverse){
        		if((i % 2) == 0){
            		text.setText(appName);
            	}else{
            		text.setText(userTag);
            	}
        	}else{
        		if((i % 2) == 0){
            		text.setText(userTag);
            	}else{
            		text.setText(appName);
            	}
        	}
        	
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	params.weight = 1;
        	text.setLayoutParams(params);
        	text.setGravity(Gravity.CENTER);
        	
        	row.addView(text);
        }
        
        return row;
	}
	
	/**
	 * Rebuilds the rows to cover the given height and resizes this view to it. The row count
	 * rounds up, so 620 pixels gives 2 rows with 120 pixels left over, hence 3 rows, and the view
	 * height clips the last one.
	 */
	public void setHeight1(int height){
		int rowSize = height / ROW_HEIGHT;
		if(height % ROW_HEIGHT != 0){
			rowSize++;
		}
		
		// Old rows are removed first, so repeated calls replace the rows rather than append to
		// them.
		this.removeAllViews();
		
		for(int i = 0; i < rowSize; i++){
        	if((i % 2) == 0){
        		this.addView(createRow(false));
        	}else{
        		this.addView(createRow(true));
        	}
        }
		
		// Replaces the layout params with RelativeLayout params, which fit only a RelativeLayout
		// parent. The width fills the parent and the height is the requested value.
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
	}
}
