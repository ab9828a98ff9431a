// Stand-in for the asset-browser SDK's shared cache (cache, not in the first commit): entries by cache
// name, guid and key, kept in memory and, when asked, in files under the app's cache folder.
package com.adobe.creativesdk.foundation.internal.cache;

import android.content.Context;

import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class CommonCache {
    private static final CommonCache instance = new CommonCache();

    private final Map<String, byte[]> memory = new HashMap<>();

    public static CommonCache getInstance() {
        return instance;
    }

    private static String name(String guid, String key, String cacheName) {
        return (cacheName + "_" + guid + "_" + key).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static File diskFile(String name) {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? new File(new File(context.getCacheDir(), "adobe-common-cache"), name) : null;
    }

    public synchronized boolean addData(byte[] data, String guid, String key, EnumSet<AdobeCommonCacheOptions> options, String cacheName) {
        if (data == null || guid == null || key == null) {
            return false;
        }
        String name = name(guid, key, cacheName);
        if (options.contains(AdobeCommonCacheOptions.AdobeCommonCacheKeepInMemoryCache)) {
            memory.put(name, data);
        }
        if (options.contains(AdobeCommonCacheOptions.AdobeCommonCacheKeepOnDiskCache)) {
            File file = diskFile(name);
            if (file == null) {
                return false;
            }
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), data);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** True when some entry of the guid is held, in memory or on disk. */
    public synchronized boolean hasData(String guid, String cacheName) {
        String prefix = name(guid, "", cacheName);
        for (String name : memory.keySet()) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        File dir = diskFile(prefix);
        String[] files = dir != null ? dir.getParentFile().list() : null;
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public synchronized byte[] getData(String guid, String key, String cacheName) {
        String name = name(guid, key, cacheName);
        byte[] data = memory.get(name);
        File file = data == null ? diskFile(name) : null;
        if (file != null && file.isFile()) {
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                data = null;
            }
        }
        return data;
    }
}
