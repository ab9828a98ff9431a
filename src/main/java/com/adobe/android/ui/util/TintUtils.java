/*
 * Applies color tints to drawables, view backgrounds, progress bars and seek bars, and reads a few
 * theme and system dimensions. Each tint method branches on API-level flags that are computed once
 * when the class loads. On Lollipop and later it uses the platform tint-list calls, and on older
 * releases it puts a PorterDuff SRC_ATOP color filter on the drawable instead. The seek-bar
 * progress method finds the progress layer, tints it through setLayerTint and setDrawableTint,
 * then hands off to the thumb method. The boolean results tell callers whether a tint was applied.
 */
package com.adobe.android.ui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.adobe.android.ui.R;

public final class TintUtils {

	/**
	 * Computed once at class load, and every tint method branches on it to choose tint lists over
	 * color filters.
	 */
	public static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	public static final boolean jellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

	public static int getActionBarSize (Context context) {
		int[] attributes = new int[] {R.attr.actionBarSize};
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributes);
		// The attribute is resolved against the current theme and falls back to 0 when missing;
		// the float is truncated, so 56.7 becomes 56.
		int size = (int) typedArray.getDimension(0, 0);
		// Recycling returns the array to a shared pool, so it must come only after the value has
		// been read.
		typedArray.recycle();
		return size;
	}

	public static int getThemeColor (Context context, int attrId) {
		int[] attributes = new int[] {attrId};
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributes);
		// Yields 0, a fully transparent color, when the theme does not define the attribute.
		int color = typedArray.getColor(0, 0);
		typedArray.recycle();
		return color;
	}

	public static boolean hasFlag (int flags, int flag) {
		// True only when every bit of flag is set in flags: flags 0b0110 with flag 0b0100 gives
		// true, with flag 0b0101 gives false, and a flag of 0 always matches.
		return (flags & flag) == flag;
	}

	@TargetApi(21)
	public static boolean clearTint (Drawable drawable) {
		if (TintUtils.lollipopOrLater) {
			drawable.setTintList(null);
		} else {
			/* TODO: Will also clear any other previously set color filters. */
			drawable.clearColorFilter();
		}
		return true;
	}

	@TargetApi(21)
	public static boolean setDrawableTint (Drawable drawable, int color) {
		if (TintUtils.lollipopOrLater) {
			drawable.setTint(color);
		}
		else {
			// SRC_ATOP paints the color only over the drawable's opaque pixels, so its shape and
			// alpha are kept.
			drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
		return true;
	}

	public static boolean setLayerTint (LayerDrawable layeredDrawable, int layerId, int color) {
		// Returns null when no layer has this id, which turns into a false result for the caller.
		Drawable layerDrawable = layeredDrawable.findDrawableByLayerId(layerId);
		if (layerDrawable != null) {
			return TintUtils.setDrawableTint(layerDrawable, color);
		} else {
			return false;
		}
	}

	@TargetApi(21)
	public static boolean setViewBackgroundTint (View view, int color) {
		if (lollipopOrLater) {
			view.setBackgroundTintList(ColorStateList.valueOf(color));
			return true;
		} else {
			// Before Lollipop a view with no background has nothing to tint, so the method reports
			// false.
			Drawable background = view.getBackground();
			if (background != null) {
				return TintUtils.setDrawableTint(background, color);
			} else {
				return false;
			}
		}
	}

	@TargetApi(21)
	public static boolean setProgressBarTint (ProgressBar view, int color) {
		if (lollipopOrLater) {
			view.setIndeterminateTintList(ColorStateList.valueOf(color));
		} else {
			view.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
		return true;
	}


	@TargetApi(21)
	public static boolean setSeekBarProgressTint (SeekBar seekBar, int color) {

		// Below Jelly Bean nothing is tinted and the method reports failure at once.
		if (!jellyBeanOrLater) {
			return false;
		}
		Drawable d = seekBar.getProgressDrawable();

		if (d instanceof  StateListDrawable) {
			StateListDrawable stateList = (StateListDrawable) d;
			// Forcing the enabled state makes getCurrent return the drawable drawn for an enabled
			// bar, whose progress layer is then tinted.
			stateList.setState(new int[]{android.R.attr.state_enabled});
			d = stateList.getCurrent();
			if (d instanceof LayerDrawable) {
				if (setLayerTint((LayerDrawable) d, android.R.id.progress, color)) {
					// Succeeds only if both the progress layer and the thumb get tinted.
					return setSeekBarThumbTint(seekBar, color);
				}
			}
		}
		else if (d instanceof BitmapDrawable) {
			if (setDrawableTint(d, color)) {
				return setSeekBarThumbTint(seekBar, color);
			}
		}
		else if (d instanceof LayerDrawable) {
			if (setLayerTint((LayerDrawable) d, android.R.id.progress, color)) {
				return setSeekBarThumbTint(seekBar, color);
			}
		}


		return false;
	}


	@TargetApi(21)
	public static boolean setSeekBarThumbTint (SeekBar seekBar, int color) {
		if (lollipopOrLater) {
			seekBar.setThumbTintList(ColorStateList.valueOf(color));
		}
		else {
			if (jellyBeanOrLater)
				seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
		// Reports success only on Jelly Bean or later, which are the branches that tint the thumb.
		return jellyBeanOrLater;
	}

	public static int getStatusBarHeight (Context context) {

		int result = 0;
		// Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
		// the height stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
