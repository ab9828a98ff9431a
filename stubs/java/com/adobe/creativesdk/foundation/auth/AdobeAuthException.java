// Stand-in for com.adobe.creativesdk.foundation.auth.AdobeAuthException of the asset-browser SDK's auth
// layer (not in the first commit): the error handed to sign-in and sign-out callbacks.
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthException extends Exception {
    public AdobeAuthException(String message) {
        super(message);
    }
}
