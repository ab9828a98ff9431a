/*
 * Shows one device's name, free-space percentage, remaining bytes and serial number, all read from
 * the launching intent's extras under the keys deviceName, availableSpace, usedSpace and
 * serialNumber. The back button and the system back key both finish the activity through goBack.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

public class MeshDeviceDetailsActivity extends Activity {
	private static final String TAG = LyveLog.makeTag(MeshDeviceDetailsActivity.class);

    private TextView titleView;
    
    private void log(String msg) {
    	Log.d(TAG, msg);
    }
	
    /**
     * Both ways of going back lead here, so a change to how the screen is left needs only this
     * method.
     */
    protected void goBack() {
        finish();
    }
    
    @Override
    public void onBackPressed(){
        log("back pressed");
        goBack();
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("oncreate");
        Bundle deviceInfo = getIntent().getExtras();

        setContentView(R.layout.meshdevicedetailsactive);
        
        // set titleView
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(deviceInfo.getString("deviceName"));
        // set back button
        ImageButton mBackbutton = (ImageButton) findViewById(R.id.backButton);
        mBackbutton.setOnClickListener(
        		new View.OnClickListener() {
        	        public void onClick(View v) {
        	           goBack();
        	        }
        	    });

        // set total available space
    	long availableSpace = deviceInfo.getLong("availableSpace");
    	long usedSpace = deviceInfo.getLong("usedSpace"); 
        TextView availableSpaceTextView = (TextView) findViewById(R.id.messageSubheadingActive);
        if (availableSpaceTextView != null && deviceInfo != null) {
        	if (availableSpace > 0) {
                // Percent free: 1000 available and 250 used gives 75. The result is clamped to 0
                // to 99, so usage above capacity shows 0 and 100 is never shown.
                int remainingStorage = (int) ((100.0 * ((double) availableSpace - (double) usedSpace) / (double) availableSpace));
                remainingStorage = Math.min(remainingStorage, 99);
                remainingStorage = Math.max(remainingStorage, 0);
                availableSpaceTextView.setText(remainingStorage+"");
			} else {
				// Without a positive capacity no percentage can be computed, so 99 is shown.
				availableSpaceTextView.setText("99");
			}
        }

        // set remaining storage bytes 
        TextView remainingSpaceTextView = (TextView) findViewById(R.id.usedBytesStat);
        if (remainingSpaceTextView != null && deviceInfo != null) {
        	if (availableSpace > 0) {
    			long remainingSpace = Math.max((availableSpace - usedSpace), 0);
        		remainingSpaceTextView.setText(android.text.format.Formatter.formatShortFileSize(
        				getApplicationContext(), remainingSpace));
			} else {
				remainingSpaceTextView.setText(R.string.unknownSpace);
			}
        }

        // Set device serial #
        TextView snTextView = (TextView) findViewById(R.id.deviceSerial);
        if (snTextView != null && deviceInfo != null) {
        	String serNum = deviceInfo.getString("serialNumber");
          	// A null or empty serial leaves the layout's own text in place.
          	if (serNum != null && !serNum.isEmpty()) {
           	  snTextView.setText("SN: " + serNum);
          	}
        }  
     }     
	
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
