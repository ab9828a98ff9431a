/*
 * Loads typefaces from app assets and keeps each one in a static map keyed by asset path, so
 * repeated requests for one path reuse a single Typeface. Each lookup and each insert locks the
 * map. An empty path or null assets returns null without touching the cache.
 */
package com.adobe.android.ui.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

public final class TypefaceCache {

	private static final HashMap cache = new HashMap();

	public static Typeface loadTypeface (AssetManager assets, String fontPath) {
		if (!TextUtils.isEmpty(fontPath) && assets != null) {

			Typeface tf = getCachedTypeface(fontPath);

			if (tf == null) {
				tf = Typeface.createFromAsset(assets, fontPath);
				putCachedTypeface(fontPath, tf);
			}
			return tf;
		}
		else {
			return null;
		}
	}

	private static Typeface getCachedTypeface(final String fontPath) {
		synchronized (cache) {
			return (Typeface) cache.get(fontPath);
		}
	}

	private static void putCachedTypeface(final String fontPath, final Typeface tf) {
		synchronized (cache) {
			cache.put(fontPath, tf);
		}
	}
}
