/*
 * Command object carrying an asset id and the data source type it belongs to.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

public class AssetDataCommand extends AbstractCommand {
	public String assetId;
	public AdobeAssetDataSourceType dataSourceType;
}
