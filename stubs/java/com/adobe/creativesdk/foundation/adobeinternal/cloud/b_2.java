// Stand-in for com.adobe.creativesdk.foundation.adobeinternal.cloud.b_2 of the asset-browser SDK's cloud
// layer (not in the first commit): the cloud manager under the SDK's own short names. a() the instance,
// a(onDone, onError, handler) loads the clouds, a(cloud) sets and b() gets the current cloud.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

import android.os.Handler;

import com.adobe.creativesdk.foundation.c;

public class b_2 {
    private static b_2 instance;

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void a(final com.adobe.creativesdk.foundation.b_2 onDone, final c onError, Handler handler) {
        CloudManager.getInstance().loadClouds(new com.adobe.creativesdk.foundation.BitmapCallback() {
            @Override
            public void onCompletion(Object data) {
                onDone.a(data);
            }
        }, new com.adobe.creativesdk.foundation.ErrorCallback() {
            @Override
            public void onError(Object error) {
                onError.b(error);
            }
        }, handler);
    }

    public void a(AdobeCloud cloud) {
        if (cloud != null) {
            CloudManager.getInstance().setDefaultCloud(cloud);
        }
    }

    public AdobeCloud b() {
        return CloudManager.getInstance().getDefaultCloud();
    }
}
