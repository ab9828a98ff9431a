// Stand-in for com.adobe.creativesdk.foundation.internal.auth.bg of the asset-browser SDK's auth layer (not
// in the first commit): a sign-out client told of each sign-out's outcome. The SDK's own short name is kept.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

public abstract class bg {
    public abstract void onSuccess();

    public abstract void onError(AdobeAuthException exception);
}
