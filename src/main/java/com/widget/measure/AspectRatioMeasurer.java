/*
 * Computes a width and height that fit Android measure specs while keeping a width-to-height
 * ratio. measure or measureWithAspectRatio must run before getWidth or getHeight, which throw
 * IllegalStateException until then. Each call overwrites the stored results.
 */
package com.widget.measure;

import android.view.View.MeasureSpec;

public class AspectRatioMeasurer {
	/**
	 * Width divided by height, so 2.0 means twice as wide as tall.
	 */
	private double aspectRatio;
	private Integer width = null;
	private Integer height = null;

	public AspectRatioMeasurer(double aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public int getWidth() {
		if (width == null) {
			throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
		}
		return width;
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		measureWithAspectRatio(widthMeasureSpec, heightMeasureSpec, aspectRatio);
	}

	public void measureWithAspectRatio(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {

		int widthSize;
		int heightSize;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// UNSPECIFIED imposes no bound, so the size becomes Integer.MAX_VALUE and the other
		// dimension limits the result.
		if (widthMode == MeasureSpec.UNSPECIFIED)
			widthSize = Integer.MAX_VALUE;
		else
			widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.UNSPECIFIED)
			heightSize = Integer.MAX_VALUE;
		else
			heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// When both sizes are exact the parent decides and the ratio is ignored.
		if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {

			width = widthSize;
			height = heightSize;
		} else if (heightMode == MeasureSpec.EXACTLY) {

			// Exact height 300, width limit 400, ratio 1.5: width = min(400, 450) = 400 and height
			// = (int)(400 / 1.5) = 266.
			width = (int) Math.min(widthSize, heightSize * aspectRatio);
			height = (int) (width / aspectRatio);
		} else if (widthMode == MeasureSpec.EXACTLY) {

			height = (int) Math.min(heightSize, widthSize / aspectRatio);
			width = (int) (height * aspectRatio);
		} else {

			// Neither side exact, so the tighter bound wins: with bounds 400x300 and ratio 2, 400
			// > 600 is false, so width 400 and height 200.
			if (widthSize > (heightSize * aspectRatio)) {
				height = heightSize;
				width = (int) (height * aspectRatio);
			} else {
				width = widthSize;
				height = (int) (width / aspectRatio);
			}
		}
	}

	public int getHeight() {
		if (height == null)
			throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");

		return height;
	}

}
