// Stand-in for the asset-browser SDK's cloud manager (cloud layer, not in the first commit). The clouds
// are the folders under <files dir>/adobe-clouds (the system property adobe.cloud.root can point
// elsewhere); the default cloud "Creative Cloud" is made when none exists. loadClouds lists them on a
// background thread and reports on the given Handler.
package com.adobe.creativesdk.foundation.adobeinternal.cloud;

import android.content.Context;
import android.os.Handler;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CloudManager {
    static final String DEFAULT_CLOUD = "Creative Cloud";
    private static CloudManager instance;

    private AdobeCloud defaultCloud;

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public static CloudManager getSharedInstance() {
        return getInstance();
    }

    static File cloudsRoot() {
        String root = System.getProperty("adobe.cloud.root");
        if (root != null) {
            return new File(root);
        }
        Context context = AppContextHolder.getInstance().getContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "adobe-clouds");
    }

    /** Lists the clouds, making the default one when there is none yet. */
    public synchronized ArrayList<AdobeCloud> listClouds() {
        File root = cloudsRoot();
        new File(root, DEFAULT_CLOUD).mkdirs();
        File[] dirs = root.listFiles(File::isDirectory);
        ArrayList<AdobeCloud> clouds = new ArrayList<>();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                clouds.add(new AdobeCloud(dir.getName(), dir.getName(), dir, !DEFAULT_CLOUD.equals(dir.getName())));
            }
        }
        return clouds;
    }

    public synchronized AdobeCloud getDefaultCloud() {
        if (defaultCloud == null || !defaultCloud.getRoot().isDirectory()) {
            defaultCloud = null;
            for (AdobeCloud cloud : listClouds()) {
                if (DEFAULT_CLOUD.equals(cloud.getGUID())) {
                    defaultCloud = cloud;
                }
            }
        }
        return defaultCloud;
    }

    public synchronized void setDefaultCloud(AdobeCloud cloud) {
        defaultCloud = cloud;
    }

    /** The cloud of this manager with the given one's id, or null when it is gone. */
    public AdobeCloud resolveCloud(AdobeCloud cloud) {
        if (cloud == null) {
            return null;
        }
        for (AdobeCloud known : listClouds()) {
            if (known.equals(cloud)) {
                return known;
            }
        }
        return null;
    }

    public void loadClouds(final BitmapCallback onLoaded, final ErrorCallback onError, final Handler handler) {
        new Thread(() -> {
            Runnable report;
            try {
                final ArrayList<AdobeCloud> clouds = listClouds();
                report = () -> onLoaded.onCompletion(clouds);
            } catch (RuntimeException e) {
                final AdobeNetworkException error = new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorOffline);
                report = () -> {
                    if (onError != null) {
                        onError.onError(error);
                    }
                };
            }
            if (handler != null) {
                handler.post(report);
            } else {
                report.run();
            }
        }, "cloud-list").start();
    }
}
