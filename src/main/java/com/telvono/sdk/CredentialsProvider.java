package com.telvono.sdk;

/**
 * Gives the SDK the credentials of the signed-in user. It is asked on every publish, so a sign-in
 * or sign-out in between is seen.
 */
public interface CredentialsProvider {

    /**
     * The access token of the signed-in user, or null when no user is signed in.
     */
    String getAccessToken();

    /**
     * The client id the SDK's requests are made with.
     */
    String getClientId();
}
