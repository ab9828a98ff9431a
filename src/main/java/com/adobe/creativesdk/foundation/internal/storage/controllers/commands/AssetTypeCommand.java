/*
 * Command object carrying an asset id and data source type, extending CommandBase directly.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

public class AssetTypeCommand extends CommandBase {
	public String assetId;
	public AdobeAssetDataSourceType dataSourceType;	
}
