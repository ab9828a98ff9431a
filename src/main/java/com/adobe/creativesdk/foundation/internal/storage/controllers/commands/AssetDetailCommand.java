/*
 * Command object carrying an asset's id, name, href and folder, built on AbstractCommand.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

public class AssetDetailCommand extends AbstractCommand {
	public String assetId;
	public String assetName;	
	public String assetHref;	
	public AdobeAssetFolder asset;			
}
