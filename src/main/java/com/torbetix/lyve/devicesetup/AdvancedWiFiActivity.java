/*
 * Runs a two-step flow for joining a hidden WiFi network. The first fragment collects the network
 * name and the second picks a security protocol. After that the activity finishes and passes both
 * values to Utils.nextActivity inside a LyveNetwork. Fragments report user actions by calling
 * onViewPress with a view id and a value. mFragStage records the current step and drives both back
 * navigation and what onResume shows.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

public class AdvancedWiFiActivity extends Activity {
	private static final String TAG = LyveLog.makeTag(AdvancedWiFiActivity.class);

	/**
	 * Starts at HiddenNetwork, so the first onResume shows the name-entry step.
	 */
	private FragStage                mFragStage			 = FragStage.HiddenNetwork;
	private HiddenNetworkFragment    mHiddenNetFrag      = null;
	private SecurityProtocolFragment mSecProtoFrag		 = null;
	private String                   mHiddenNetworkName  = null;
	private String                   mSecurityProtocolStr= null;

	enum FragStage {
		HiddenNetwork,
		SecurityProtocol,
	}

	/*****************************************************************************
	 *
	 *  Overrides
	 *
	 *****************************************************************************/	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed. mFragStage="+mFragStage);
		// Back from the protocol step returns to name entry instead of leaving, while back from
		// name entry closes the activity.
		switch(mFragStage) {
		    case HiddenNetwork:
		    	finish();
		    	break;
		    case SecurityProtocol:
			    setFragment(FragStage.HiddenNetwork);
		    	break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "oncreate");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		//Update what's showing
		setFragment(mFragStage);
	}
	
	public void onViewPress(int id, Object data){
	    switch (id) {
	    case R.id.header_backbutton:{
	    	onBackPressed();
	    	break;
	    }	    	
	    // The done action is acted on only at the HiddenNetwork stage, and its data must be a
	    // String holding the network name.
	    case R.id.hl_done:{
	    	switch(mFragStage) {
	    	case HiddenNetwork:
	    		mHiddenNetworkName   = (String) data;
	    		setFragment(FragStage.SecurityProtocol);
	    		break;
	    	}
            break;
	    }
	    case R.id.sl_lv:{
	    	// The protocol is paired with whatever name the done step stored earlier, which is
	    	// null if that step never ran.
	    	mSecurityProtocolStr = (String) data;
            Log.d(TAG, "listview clicked for : "+mSecurityProtocolStr);
            // Proceed to next screen
            finish();
            Utils.nextActivity(this, new LyveNetwork(mHiddenNetworkName, mSecurityProtocolStr));
	    	break;
	    }
	    }			
	}
	
	/*****************************************************************************
	 *
	 *  Internal helpers
	 *
	 *****************************************************************************/	
	public void setFragment(FragStage newStage) {
		Log.d(TAG, "setFragment : "+newStage);
		mFragStage = newStage;
	    FragmentManager fragmentManager = getFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    switch(mFragStage) {
	    case HiddenNetwork:
	    	if(mHiddenNetFrag == null) {
	    		mHiddenNetFrag = new HiddenNetworkFragment();
	    	}
	    	fragmentTransaction.replace(android.R.id.content, mHiddenNetFrag);
	    	break;
	    case SecurityProtocol:
	    	if(mSecProtoFrag == null) {
	    		mSecProtoFrag = new SecurityProtocolFragment();
	    	}
	    	fragmentTransaction.replace(android.R.id.content, mSecProtoFrag);	    	
	    	break;

	    }
        fragmentTransaction.commit(); 		
	}

}
