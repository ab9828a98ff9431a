package com.adobe.creativesdk.publish;

import android.content.Context;

import com.telvono.sdk.PublishingSdk;
import com.telvono.sdk.exception.BehanceSDKInvalidArgumentException;
import com.telvono.sdk.exception.BehanceSDKInvalidImageException;
import com.telvono.sdk.exception.BehanceSDKUserNotAuthenticatedException;
import com.telvono.sdk.exception.BehanceSDKUserNotEntitledException;
import com.telvono.sdk.CredentialsProvider;

/**
 * Implementation to expose the Behance publishing. Wrapper around Behance sdk lib.
 * This class is a singleton.
 */
public class BehancePublisher {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BehancePublisher instance = null;

    protected PublishingSdk behanceSdk = null;

    protected CredentialsProvider authProvider = null;

    /**
     * Registers the auth provider with the SDK once, here, so every later publish goes through it.
     */
    private BehancePublisher() {
        authProvider = new AuthCredentialsProvider();
        behanceSdk = PublishingSdk.getInstance();
        behanceSdk.setCredentialsProvider(authProvider);
    }

    /**
     * Package-private. The public static publish method is the entry point.
     */
    static BehancePublisher getInstance() {
        if (instance == null) {
            instance = new BehancePublisher();
        }

        return instance;
    }

    
    /**
     * Publish the work in progress to Behance.
     * @param wipOptions the holder of the options to publish a work in progress
     * @param context the context, must not be null
     */
    public static void publish(BehanceFileHolder wipOptions, Context context) throws BehanceSDKInvalidArgumentException, BehanceSDKInvalidImageException, BehanceSDKUserNotAuthenticatedException, BehanceSDKUserNotEntitledException {
        // Arguments are checked before getInstance runs, so bad input never builds the singleton.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        if (wipOptions == null) {
            throw new IllegalArgumentException("AdobeBehanceSDKPublishWIPOptions cannot be null.");
        }

        // The SDK's checked exceptions propagate unchanged to the caller.
        getInstance().behanceSdk.publish(context, wipOptions.getBehanceFile());
    }
    
}
