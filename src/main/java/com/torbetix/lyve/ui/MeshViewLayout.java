/*
 * Root layout of the mesh screen; once its children are laid out for the first time, it blurs a
 * random background into its BlurView child.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torbetix.lyve.R;

/**
 * Root Layout for the Mesh View. Handles the rendering and management of the mesh background
 * 
 * 
 */
public class MeshViewLayout extends RelativeLayout {
	/**
	 * Set on the first layout pass so that later passes do not blur again.
	 */
	private boolean mBackgroundSet = false;

	public MeshViewLayout(Context context) {
		super(context);
	}

	public MeshViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeshViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mBackgroundSet) {
			mBackgroundSet = true;
			updateBackground();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Public so callers can blur again; it does nothing when no child has the blurView id.
	 */
	public void updateBackground() {
		BlurView bgv = (BlurView) findViewById(R.id.blurView);
		if (bgv!=null)
			bgv.blurRandomBackground();
	}

}
