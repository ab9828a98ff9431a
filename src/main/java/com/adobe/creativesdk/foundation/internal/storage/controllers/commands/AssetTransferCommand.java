/*
 * Command object describing an asset transfer: the asset's id, name, href and path, its data
 * source type, and the AssetTransfer itself.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;

public class AssetTransferCommand extends AbstractCommand {	
	public String assetId;
	public String assetName;
	public String assetHref;
	public String assetPath;
	public AdobeAssetDataSourceType dataSourceType;	
	public AssetTransfer transfer;

}
