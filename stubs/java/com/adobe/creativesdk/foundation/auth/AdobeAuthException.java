// Stand-in for com.adobe.creativesdk.foundation.auth.AdobeAuthException of the asset-browser SDK's auth
// layer (not in the first commit): the error handed to sign-in and sign-out callbacks, one of the SDK's
// errors.
package com.adobe.creativesdk.foundation.auth;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

public class AdobeAuthException extends AdobeCSDKException {
    public AdobeAuthException(String message) {
        super(null, null, message);
    }
}
