/*
 * A plain record for one browser entry; the comparator reads modifiedDate and assetName, and
 * selected starts false.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Date;

import org.json.JSONObject;

public class AssetItem {
	public Object tag;
	public String assetId;
	public String assetName;
	public String subtitle;
	public Date createdDate;
	public Date modifiedDate;
	public boolean selected = false;
	public JSONObject json;
}
