package com.telvono.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.telvono.sdk.exception.BehanceSDKInvalidArgumentException;
import com.telvono.sdk.exception.BehanceSDKInvalidImageException;
import com.telvono.sdk.exception.BehanceSDKUserNotAuthenticatedException;
import com.telvono.sdk.ui.activities.PublishWIPActivity;

/**
 * The SDK's entry point, one per process. A credentials provider must be registered before
 * anything is published.
 */
public class PublishingSdk {
    private static PublishingSdk instance;

    private CredentialsProvider credentialsProvider;

    private PublishingSdk() {
    }

    public static synchronized PublishingSdk getInstance() {
        if (instance == null) {
            instance = new PublishingSdk();
        }
        return instance;
    }

    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * Publishes the options' file as a work in progress of the signed-in user. The checks run
     * first, on the calling thread: arguments, then sign-in, then that the file decodes as an
     * image. Then the publish screens open on the file; their last step uploads it.
     */
    public void publish(Context context, PublishWIPOptions options) throws BehanceSDKInvalidArgumentException, BehanceSDKInvalidImageException, BehanceSDKUserNotAuthenticatedException {
        if (context == null) {
            throw new BehanceSDKInvalidArgumentException("A context is needed.");
        }
        if (options == null || options.getFile() == null) {
            throw new BehanceSDKInvalidArgumentException(context.getString(R.string.bsdk_publish_wip_image_required_error_msg));
        }
        String accessToken = credentialsProvider != null ? credentialsProvider.getAccessToken() : null;
        if (accessToken == null) {
            throw new BehanceSDKUserNotAuthenticatedException("No user is signed in.");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(options.getFile().getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new BehanceSDKInvalidImageException(options.getFile() + " is not an image.");
        }
        Intent intent = new Intent(context, PublishWIPActivity.class)
                .putExtra(PublishWIPActivity.EXTRA_FILE, options.getFile().getAbsolutePath())
                .putExtra(PublishWIPActivity.EXTRA_ACCESS_TOKEN, accessToken);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
