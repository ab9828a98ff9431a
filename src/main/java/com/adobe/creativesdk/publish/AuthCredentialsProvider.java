package com.adobe.creativesdk.publish;

import com.telvono.sdk.CredentialsProvider;

/**
 * Implement authentication credentials provider for the Publish library. Leverage the Foundation's auth module.
 */
class AuthCredentialsProvider implements CredentialsProvider {

    /**
     * Both accessors forward to the auth module's b_2.a() on every call and keep nothing.
     */
    @Override
    public String getAccessToken() {
        return com.adobe.creativesdk.foundation.internal.auth.b_2.a().l();
    }

    @Override
    public String getClientId() {
        return com.adobe.creativesdk.foundation.internal.auth.b_2.a().b();
    }

}
