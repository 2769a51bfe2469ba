/*
 * Refreshes the top banner's wrapped adapter when it receives message 0; other messages do nothing
 * beyond the base handler.
 */
package com.ralnozo.yth.work.bean;

import android.os.Handler;
import android.os.Message;

class TopGuideAdapterHandler extends Handler {

	final TopGuideAdapter adapter; 
	
	TopGuideAdapterHandler(TopGuideAdapter adapter){
		// Binds to the constructing thread's looper, so notifyDataSetChanged runs on that thread.
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {  
		try{
	    switch(msg.what){
		    case 0:  
		    	adapter.adapter.notifyDataSetChanged();  
		        break;  
		    }	
	    super.handleMessage(msg);
		}catch(Exception e){
			
		}
	}

}
