package com.adobe.creativesdk.publish;

import com.telvono.sdk.n;

/**
 * Implement authentication credentials provider for the Publish library. Leverage the Foundation's auth module.
 */
class AuthCredentialsProvider implements n {

    /**
     * Both accessors forward to the auth module's b_2.a() on every call and keep nothing.
     */
    @Override
    public String a() {
        return com.adobe.creativesdk.foundation.internal.auth.b_2.a().l();
    }

    @Override
    public String b() {
        return com.adobe.creativesdk.foundation.internal.auth.b_2.a().b();
    }

}
