/*
 * Command object carrying an asset's id, name, href and path in public fields.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

public class AssetInfoCommand extends AbstractCommand {	
	public String assetId;
	public String assetName;
	public String assetHref;
	public String assetPath;
}
