/*
 * Holds the UpgradingDial found after inflation and forwards progress values to it.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.widgets.UpgradingDial;

public class UpgradingView extends RelativeLayout {

    UpgradingDial mProgressDial;

    public UpgradingView(Context context) {
        this(context, null, 0);
    }

    public UpgradingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressDial = (UpgradingDial) findViewById(R.id.progress_dial);
    }

    /**
     * Works only after onFinishInflate has found the progress_dial child; before that
     * mProgressDial is null.
     */
    public void setProgress(int p) {
        mProgressDial.setProgress(p);
    }

}
