// Stand-in for com.adobe.creativesdk.foundation.internal.auth.bf of the asset-browser SDK's auth layer (not
// in the first commit): a sign-in client told of each sign-in's outcome. The SDK's own short name is kept.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

public abstract class bf {
    public abstract void onSuccess(AdobeAuthUserProfile profile);

    public abstract void onError(AdobeAuthException exception);
}
