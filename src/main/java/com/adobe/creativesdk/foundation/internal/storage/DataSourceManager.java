package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.storage.controllers.DataSourceSupport;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The DataSourceManager is a master data source that loads all types of data sources in one place, so it
 *  can provide a one stop shop to get at them.
 */
public class DataSourceManager {
    /**
     * Created on the first getInstance call. Loader state lives in the static fields below, shared
     * by every caller.
     */
    private static DataSourceManager instance;
    /**
     * The number of created loaders that have not yet reported ready. initialized becomes true
     * when this reaches zero.
     */
    private static int pendingCount;
    private static boolean initialized = false;

    private AdobeCloud cloud;
    private static List readyTypes;

    private DataSourceManager()
    {
    }

    public static DataSourceManager getInstance()
    {
        if (null == instance) {
            instance = new DataSourceManager();
        }

        return instance;
    }

    private static Map dataSources;

    /** Provide a list of supported types of data sources. */
    public static EnumSet getSupportedTypes()
    {
        // Returns a new mutable set on every call.
        return EnumSet.of(
                AdobeAssetDataSourceType.AdobeAssetDataSourceCompositions,
                AdobeAssetDataSourceType.AdobeAssetDataSourceLine,
                AdobeAssetDataSourceType.AdobeAssetDataSourceDraw,
                AdobeAssetDataSourceType.AdobeAssetDataSourceSketches);
    }

    /**
     * Loaders are created only for types that DataSourceSupport accepts with the current cloud, so
     * setCloud must come before reset.
     */
    private static void initDataSources()
    {
        dataSources = new HashMap();
        initialized = false;
        readyTypes = new ArrayList();

        EnumSet supportedTypes = getSupportedTypes();
        Iterator iter = supportedTypes.iterator();

        while (iter.hasNext())
        {
            AdobeAssetDataSourceType type = (AdobeAssetDataSourceType) iter.next();

            if (DataSourceSupport.isSupported(type, getInstance().getCloud())) {

                FolderAssetLoader loader = new FolderAssetLoader(type, getInstance().getCloud());
                DataSourceLoadListener dsl = new DataSourceLoadListener(type);

                loader.setListener(dsl);

                dataSources.put(type, loader);
            }
        }

        // Only created loaders are counted. With none, nothing calls onDataSourceReady and
        // initialized stays false.
        pendingCount = dataSources.size();
    }

    /** Force a load of all the supported data sources. */
    private void loadAll()
    {
        // initDataSources clears initialized, so a load started through reset always starts every
        // loader.
        if (!initialized)
        {
            Iterator iterator = dataSources.entrySet().iterator();

            while(iterator.hasNext())
            {
                Map.Entry pair = (Map.Entry)iterator.next();
                FolderAssetLoader loader = (FolderAssetLoader)pair.getValue();

                loader.loadFolder(true);
            }
        }
    }

    public FolderAssetLoader getDataSource(AdobeAssetDataSourceType type)
    {
        // Null before the first reset, and for types that had no loader created.
        if (dataSources == null)
            return null;

        if (!dataSources.containsKey(type))
            return null;

        return (FolderAssetLoader) dataSources.get(type);
    }

    public void setCloud(AdobeCloud cloud)
    {
        this.cloud = cloud;
    }

    /** Rebuild and reload the data source lists. */
    public void reset(boolean load)
    {
        // Discards the previous loaders and ready types, then creates new ones and starts them when load is set.
        dataSources = null;
        readyTypes = null;

        initDataSources();
        if (load)
            loadAll();
    }

    /** Invoked by the individual data source loaders when they are ready. When none are left,
     *  the initialized flag is set to true. Sources that have items are announced with a notification.*/
    public void onDataSourceReady(AdobeAssetDataSourceType type)
    {
        // Expects one call per loader per load. getDataSource(type) must be non-null here.
        pendingCount--;

        int cnt = getInstance().getDataSource(type).getItemCount();
        // Empty sources still count toward completion but are neither announced nor listed as
        // ready.
        if (cnt != 0)
        {
            Map userInfo = new HashMap();

            userInfo.put("DataSourceReady", type);
            NotificationEvent event = new NotificationEvent(AdobeInternalNotificationID.AdobeDataSourceReady, userInfo);

            NotificationCenter.getInstance().postNotification(event);
            readyTypes.add(type);
        }
        if (pendingCount == 0)
            initialized = true;
    }

    /** Returns a list of the data source types that have data ready. */
    public List getReadyTypes()
    {
        // Null before the first reset. The returned list is the live list that onDataSourceReady
        // appends to.
        return readyTypes;
    }

    public AdobeCloud getCloud()
    {
        return cloud;
    }
}
