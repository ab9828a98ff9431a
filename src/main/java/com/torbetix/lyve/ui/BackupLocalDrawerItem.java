/*
 * Frame layout used as a drawer row about local backup, created through either inflation
 * constructor. Its private helper logs, then reads the shared PowerCopyModel, the red color
 * resource and whether AgentLibUtils reports a replication target.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;

public class BackupLocalDrawerItem extends FrameLayout {
    private static final String TAG = LyveLog.makeTag(BackupLocalDrawerItem.class);
    
    public BackupLocalDrawerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BackupLocalDrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void setItemContent() {
        Log.d(TAG, "setItemContent()");
        
        // PowerCopyModel is a shared instance obtained through getInstance, so this reads state
        // held outside the view.
        PowerCopyModel powerCopyModel = PowerCopyModel.getInstance();
        Resources resources = getResources();
        powerCopyModel.getCopyingRemaining();
        resources.getColor(R.color.red);
        if (AgentLibUtils.hasReplicationTarget()) {
        }
    }
}
