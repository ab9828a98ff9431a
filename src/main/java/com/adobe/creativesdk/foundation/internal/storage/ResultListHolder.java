/*
 * Concrete AssetSelectionResult whose setters store the given list directly in the inherited
 * items, sections and headers fields. The list is stored as given, without a copy, so later
 * changes to the caller's list show through.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;
import com.adobe.creativesdk.foundation.storage.AssetSelectionResult;

import java.util.ArrayList;

public class ResultListHolder extends AssetSelectionResult
{
    public ResultListHolder(AdobeAssetFolder callback)
    {
        super(callback);
    }

    @Override
    public void setItems(ArrayList list)
    {
        items = list;
    }

    @Override
    public void setSections(ArrayList sections)
    {
        this.sections = sections;
    }

    @Override
    public void setHeaders(ArrayList headers)
    {
        this.headers = headers;
    }
}
