/*
 * Command object carrying an asset's id, name, href, path and folder in public mutable fields.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

public class AssetContentCommand extends CommandBase {
	public String assetId;
	public String assetName;
	public String assetHref;
	public String assetPath;
	public AdobeAssetFolder asset;	
}
