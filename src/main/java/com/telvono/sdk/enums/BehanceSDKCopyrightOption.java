package com.telvono.sdk.enums;

import android.content.Context;

import com.telvono.sdk.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum BehanceSDKCopyrightOption {
	BY("by"), 
	BY_SA("by-sa"), 
	BY_ND("by-nd"), 
	BY_NC("by-nc"), 
	BY_NC_SA("by-nc-sa"), 
	BY_NC_ND("by-nc-nd"),
	NO_USE("no-use");
	
    private final String value;

	private BehanceSDKCopyrightOption(String value) {
		this.value = value;
	}
	
    public String getValue() {
    	return value;
    }
    
    
    /**
     * The match is exact and case-sensitive, so an unknown or null value returns null.
     */
    public static BehanceSDKCopyrightOption fromValue(String value) {
        for (BehanceSDKCopyrightOption v : values())
        	if (v.getValue().equals(value))
        		return v;
        return null;
    }

    public static BehanceSDKCopyrightOption getDefault() {
    	return BehanceSDKCopyrightOption.BY_NC;
    }
    
    
	public static Map<String, List<BehanceSDKCopyrightOption>> groupByHeader(Context context) {
		// LinkedHashMap keeps headers in the order they are first seen. Since NO_USE is declared
		// last, the Creative Commons group comes before the no-license group.
		Map<String, List<BehanceSDKCopyrightOption>> result = new LinkedHashMap<String, List<BehanceSDKCopyrightOption>>();
		for (BehanceSDKCopyrightOption copyrightOption : BehanceSDKCopyrightOption.values()) {
			List<BehanceSDKCopyrightOption> groupedCopyrightOptions = null;
			String header = copyrightOption.getHeader(context);
			
			if (result.containsKey(header)) {
				// Constants that share a header go into the same list, in declaration order.
				groupedCopyrightOptions = result.get(header);
			} else {
				groupedCopyrightOptions = new ArrayList<BehanceSDKCopyrightOption>();
				result.put(header, groupedCopyrightOptions);
			}
			
			groupedCopyrightOptions.add(copyrightOption);
		}
		
		return result;
	}
	
	public String getLabel(Context context) {
		// The comparisons ignore case, and each declared constant matches exactly one branch. The
		// -1 stays only for a value outside these seven.
		int labelResId = -1;
		
		if (value != null) {
			if (value.equalsIgnoreCase("no-use")) labelResId = R.string.bsdk_copyright_no_use_at_all;
			else if (value.equalsIgnoreCase("by")) labelResId = R.string.bsdk_copyright_cc_by;
			else if (value.equalsIgnoreCase("by-sa")) labelResId = R.string.bsdk_copyright_cc_by_sa;
			else if (value.equalsIgnoreCase("by-nd")) labelResId = R.string.bsdk_copyright_cc_by_nd;
			else if (value.equalsIgnoreCase("by-nc")) labelResId = R.string.bsdk_copyright_cc_by_nc;
			else if (value.equalsIgnoreCase("by-nc-sa")) labelResId = R.string.bsdk_copyright_cc_by_nc_sa;
			else if (value.equalsIgnoreCase("by-nc-nd")) labelResId = R.string.bsdk_copyright_cc_by_nc_nd;
		}
		
		return context.getString(labelResId);
	}

	public String getHeader(Context context) {
		int headerResId = -1;
		
		// NO_USE gets the no-license header, and the six Creative Commons variants share one
		// header. That shared header is the key groupByHeader groups on.
		if (value.equalsIgnoreCase("no-use")) 
			headerResId = R.string.bsdk_copyright_no_license_header;
		else if (value.equalsIgnoreCase("by") || value.equalsIgnoreCase("by-sa") 
					|| value.equalsIgnoreCase("by-nc") || value.equalsIgnoreCase("by-nd") 
					|| value.equalsIgnoreCase("by-nc-sa") || value.equalsIgnoreCase("by-nc-nd")) 
			headerResId = R.string.bsdk_copyright_creative_commons_header;
		
		return context.getString(headerResId);
		
	}

	
}
