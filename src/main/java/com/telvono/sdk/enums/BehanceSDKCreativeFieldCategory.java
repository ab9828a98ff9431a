/*
 * Two creative-field categories. POPULAR gets a localized string resource as its label, while NONE
 * falls back to its constant name.
 */
package com.telvono.sdk.enums;

import android.content.Context;

import com.telvono.sdk.R;

	public enum BehanceSDKCreativeFieldCategory {
		POPULAR,
		NONE;
		
		public String getLabel(Context context) {
			switch (this) {
				case POPULAR:
					return context.getString(R.string.bsdk_addproject_creative_fields_popular_category);
	
				default:
					return NONE.toString();
			}
		}
		
	}
