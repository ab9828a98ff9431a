// Stand-in for the asset-browser SDK's cache options (cache, not in the first commit).
package com.adobe.creativesdk.foundation.internal.cache;

public enum AdobeCommonCacheOptions {
    AdobeCommonCacheKeepInMemoryCache,
    AdobeCommonCacheKeepOnDiskCache
}
