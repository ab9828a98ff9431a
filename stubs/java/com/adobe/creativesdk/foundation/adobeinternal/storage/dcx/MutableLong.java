// Stand-in for the asset-browser SDK's mutable long (dcx layer, not in the first commit).
package com.adobe.creativesdk.foundation.adobeinternal.storage.dcx;

public class MutableLong {
    public long value;
}
