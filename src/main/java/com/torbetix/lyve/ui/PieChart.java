/*
 * Keeps pie slices laid end to end around a circle and draws them in insertion order. Each
 * addSlice advances a running angle by the slice's rounded degrees; the setters restyle, resize or
 * restroke existing slices by index.
 */
package com.torbetix.lyve.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Vector;

public class PieChart
{

    private Vector mSlices;
    private float mStartAngle;
    private float mStroke;

    /**
     * Total of the rounded degrees of all slices added; clearSlices does not reset it, so slices
     * added after a clear start from this angle.
     */
    private float mCurAngle;

    public PieChart()
    {
        mSlices = new Vector();
    }

	/**
	 * value is a fraction of the circle, rounded to whole degrees. Each slice starts where the one
	 * before ends, counted from the start angle: with a start of 90 and two slices of 0.25, the
	 * first spans 90–180 and the second 180–270.
	 */
	public void addSlice(float value, int color, int outline) {
		float angle = mCurAngle + mStartAngle;
		mCurAngle += Math.round(value * 360);

		PieSlice slice = new PieSlice(angle, mCurAngle + mStartAngle, color, outline, mStroke);
		mSlices.add(slice);
	}
	
	/**
	 * Placed the same way as the single-color version, but filled with a sweep gradient.
	 */
	public void addSlice(float value, int[] colors, float[] positions, int outline) {
		float angle = mCurAngle + mStartAngle;
		mCurAngle += Math.round(value * 360);

		PieSlice slice = new PieSlice(angle, mCurAngle + mStartAngle, colors, positions, outline, mStroke);
		slice.setUseSweepGradient(true);
		mSlices.add(slice);
	}
	
	public void clearSlices() {
		mSlices.clear();
	}

	public void draw(Canvas canvas, Rect r, float scale) {
		int size = mSlices.size();
		for (int i=0; i < size; i++) {
			PieSlice o = (PieSlice) mSlices.elementAt(i);
			o.draw(canvas, r, scale);
		}
	}
	
	public int getSliceCount() {
		return mSlices.size();
	}
	
	public float getStroke() {
		return mStroke;
	}
	
	public void setSliceColors(int index, int color, int outline) {
		PieSlice slice = (PieSlice) mSlices.elementAt(index);
		slice.setColors(color, outline);
	}
	
	public void setSliceGradientColors(int index, int[] colors, float[] positions) {
		PieSlice slice = (PieSlice) mSlices.elementAt(index);
		slice.setGradientColors(colors, positions);
		slice.setUseSweepGradient(true);
	}
		
	/**
	 * Returns without effect when there are no slices. It changes only this slice's fraction; the
	 * other slices' angles and the running angle stay as they were.
	 */
	public void setSliceValue(int index, float value) {
		if (mSlices.size() == 0) { return; }
		
		PieSlice slice = (PieSlice) mSlices.elementAt(index);
		slice.setFraction(value);		
	}
	
	/**
	 * Applies only to slices added later, since each slice's angles are fixed when it is added.
	 */
	public void setStartAngle(float startAngle) {
		this.mStartAngle = startAngle;
	}

	/**
	 * Pushed to every existing slice and kept for slices added later.
	 */
	public void setStroke(float stroke) {
		mStroke = stroke;
		
		int size = mSlices.size();
		for (int i=0; i < size; i++) {
			PieSlice o = (PieSlice) mSlices.elementAt(i);
			o.setStroke(stroke);
		}
	}
}
