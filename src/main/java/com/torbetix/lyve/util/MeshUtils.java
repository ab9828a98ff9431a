/*
 * Turns mesh agents reported by the agent library into values the UI can use. These are a location
 * drawable chosen from an agent's device class and platform, a sorted list of StorageAgent
 * wrappers, a comma-separated HTML list of where a content item is stored, and the local agent id.
 * All methods are static. Every method except getAgentClassResource reads from the AgentLib
 * singleton's mesh manager or catalog browser. The only shared state is the local agent id, which
 * is cached after it is first looked up.
 */
package com.torbetix.lyve.util;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MobjectLocationAgent;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.mesh.StorageAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeshUtils {

    private static final String TAG = "MeshUtils";

    /**
     * Filled lazily by getLocalMeshAgentId; while the mesh manager answers null it stays null and
     * is asked for again on the next call.
     */
    private static String sLocalMeshAgentId = null;

    // Agents that are not online are shown in italics
    private static void addHtmlPrefix(StringBuilder sb, boolean isIngestor, boolean isOnline) {
        if (!isOnline) {
            sb.append("<em>");
        }
    }

    /**
     * Closes the tag opened by addHtmlPrefix; both test the same flag, so calls with the same
     * arguments always leave balanced markup.
     */
    private static void addHtmlSuffix(StringBuilder sb, boolean isIngestor, boolean isOnline) {
        if (!isOnline) {
            sb.append("</em>");
        }
    }

    /**
     * Tests the device class before the platform: a null or empty class, or a null or empty
     * platform on a non-cloud class, returns the generic drawable. Android matches return at once,
     * while other cases assign deviceClassId and fall to the final return. Example: class "phone"
     * on "ios" gives the iOS phone drawable, while "laptop" on "android" misses every Android
     * check and then matches the laptop branch.
     */
    public static int getAgentClassResource(MeshAgent agent) {
        // Result for any combination that no branch below matches.
        int deviceClassId = R.drawable.bg_location_default;
        final String deviceClass = agent.getDeviceClass();
        final String devicePlatform = agent.getDevicePlatform();

        if (deviceClass == null || deviceClass.length() == 0) {
            return deviceClassId;
        }
        // Checked before the platform, so a cloud agent with no platform still gets the cloud
        // drawable.
        if (deviceClass.equals("cloud")) {
            deviceClassId = R.drawable.bg_location_cloud;
        } else if (devicePlatform == null || devicePlatform.length() == 0) {
            return deviceClassId;
        } else if (devicePlatform.equals("add")) {
            deviceClassId = R.drawable.bg_location_add;
        } else {
            if (devicePlatform.equals("android")) {

                // TODO - Implement better matching of DeviceClass values
                if (deviceClass.equals("phone")) {
                    return R.drawable.bg_location_android_phone;
                }
                if (deviceClass.equals("tablet")) {
                    return R.drawable.bg_location_android_tablet;
                }
                if (deviceClass.equals("homedatacenter") || deviceClass.equals("hdc")) {
                    return R.drawable.bg_location_home_data_center;
                }
                if (deviceClass.equals("homedatadevice")) {
                    return R.drawable.bg_location_home_data_drive;
                }
                if (deviceClass.equals("mobiledatacenter") || deviceClass.equals("bp5") || deviceClass.equals("bp8")) {
                    return R.drawable.bg_location_mobile_data_center;
                }
                if (deviceClass.equals("eventcamera")) {
                    return R.drawable.bg_location_event_camera;
                }
            }

            // Unmatched Android device classes fall through to the generic checks below
            if (devicePlatform.equals("ios")) {

                // TODO - Implement better matching of DeviceClass values
                if (deviceClass.equals("phone")) {
                    deviceClassId = R.drawable.bg_location_ios_phone;
                } else if (deviceClass.equals("tablet")) {
                    deviceClassId = R.drawable.bg_location_ios_tablet;
                }
            } else if (deviceClass.equals("laptop")) {
                // Reached only when the platform is not "ios", so an iOS laptop or desktop keeps
                // the default drawable.
                deviceClassId = R.drawable.bg_location_laptop;
            } else if (deviceClass.equals("desktop")) {
                if (devicePlatform.equals("macos")) {
                    deviceClassId = R.drawable.bg_location_desktop_macos;
                } else { // Win
                    // Any desktop platform other than "macos", for example "linux", gets this
                    // drawable.
                    deviceClassId = R.drawable.bg_location_desktop_win;
                }
            } else if (deviceClass.equals("mobiledatadrive")) {
                deviceClassId = R.drawable.bg_location_mobile_data_drive;
            }
        }

        return deviceClassId;
    }

    /**
     * Wraps each non-null mesh agent with StorageAgent.newFromMeshAgent. An agent whose conversion
     * throws, or returns null, is left out rather than ending the loop. The result is sorted by
     * StorageAgent's own compareTo and returned as a raw list.
     */
    public static List getAllStorageAgents() {
        List meshAgentList = AgentLib.getInstance().getMeshManager().getAllMeshAgents();

        Log.d(TAG, "getAllMeshAgents2() found #MeshAgents:" + meshAgentList.size());
        ArrayList storageAgents = new ArrayList();
        for (int i = 0; i < meshAgentList.size(); i++) {
            // Reset on every pass so that a failed conversion cannot add the previous iteration's
            // agent again.
            StorageAgent sAgent = null;
            try {
                MeshAgent mAgent = (MeshAgent) meshAgentList.get(i);

                if (mAgent != null) {
                    Log.d(TAG, "adding MeshAgent : " + mAgent.getDisplayName());
                    sAgent = StorageAgent.newFromMeshAgent(mAgent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (sAgent != null) {
                storageAgents.add(sAgent);
            }
        }

        // Collections.sort is stable, so agents that compare equal keep the mesh manager's order.
        Collections.sort(storageAgents, new Comparator<StorageAgent>() {
            @Override
            public int compare(StorageAgent lhs, StorageAgent rhs) {
                return lhs.compareTo(rhs);
            }
        });

        return storageAgents;
    }

    /**
     * Joins the display names of the item's active locations with ", ". Example: locations A
     * (active), B (inactive) and C (active) give "A, C". A null item or a null location list gives
     * "".
     */
    public static String getBlobLocationList(ContentItem item) {
        if (item == null) {
            return "";
        }
        List blobAgents = AgentLib.getInstance().getCatalogBrowser().getMobjectLocationInfo(item.getId());

        StringBuilder sb = new StringBuilder();
        if (blobAgents != null) {

            for (MobjectLocationAgent blobAgent : (List<MobjectLocationAgent>) blobAgents) {

                if (!blobAgent.isStillActive()) {
                    // skip inactive blobs
                    continue;
                }

                // The separator goes before every name but the first, so there is no trailing
                // comma.
                if (sb.length() > 0) {
                    sb.append(", ");
                }

                // Inactive locations were skipped above, so the flag passed here is true and no
                // italics tag is written in this loop.
                addHtmlPrefix(sb, blobAgent.isIngestor(), blobAgent.isStillActive());

                sb.append(blobAgent.getDisplayName());

                addHtmlSuffix(sb, blobAgent.isIngestor(), blobAgent.isStillActive());
            }
        }

        return sb.toString();
    }

    /**
     * Returns the cached id once the mesh manager has given a non-null one; every call logs the
     * value.
     */
    public static String getLocalMeshAgentId() {

        if (sLocalMeshAgentId == null) {
            sLocalMeshAgentId = AgentLib.getInstance().getMeshManager().getAgentId();
        }

        Log.d(TAG, "getLocalMeshAgentId() : " + sLocalMeshAgentId);
        return sLocalMeshAgentId;
    }

}
