/*
 * Only inflates webview_layout. It loads no page and applies no web view settings or listeners.
 */
package com.ralnozo.yth.webView;

import android.os.Bundle;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;

public class WebViewVideoActivity extends BaseActivity {
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	   
		super.onCreate(savedInstanceState);//父类的方法要先执行  
	    
		setContentView(R.layout.webview_layout);
		          
	}  
}
