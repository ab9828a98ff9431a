package com.torbetix.lyve;

import android.net.Uri;
import android.view.View;

import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;

import java.util.ArrayList;

/**
 * Click listener to perform share of items
 */
class ShareButtonListener implements View.OnClickListener {

	// These will be passed by constructor
	ArrayList mContentToShare;
	String mContentType;
	
	/**
	 * The share button will be enabled and be ready to fire
	 * off the Android intent to share items.  This will be a 
	 * single path or multiple paths.
	 * @param items
	 * @param type
	 */
	public ShareButtonListener( ArrayList items, String type ) {
		this.mContentToShare = items;
		this.mContentType = type;
	}
	
	/**
	 * Override to handle button onClick for Share
	 */
	@Override
	public void onClick(View v) {			
    	// Disabling clicks first stops a second tap from opening another chooser before finish
    	// takes effect.
    	v.setClickable( false );   	
		// The share button is looked up from this activity, so its context is the activity.
		SharedContentLoaderActivity act = (SharedContentLoaderActivity)v.getContext();
    	// An empty list sends nothing and records no metric, but the activity still finishes.
    	if( mContentToShare.size() > 0 ) {
    		// A single item uses ACTION_SEND with one Uri; two or more use ACTION_SEND_MULTIPLE.
    		if( mContentToShare.size() == 1 ) {
        		act.shareSingle( (Uri)mContentToShare.get(0), mContentType );
    		} else {
        		act.shareMultiple( mContentToShare, mContentType );    			
    		}
            MetricsUtil.getInstance().trackEvent(MetricsEvent.ShareStart);
    	}
    	act.finish();
	}
}
