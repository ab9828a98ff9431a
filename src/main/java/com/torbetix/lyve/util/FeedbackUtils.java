/*
 * Builds and launches support emails. sendEmail gathers a diagnostic report through getBody:
 * system, battery, scene, network, catalog counts, mesh agents and AgentLib debug info, written as
 * key-value lines by appendKeyValue. getSubject stamps it with the device model and UTC time.
 * sendEmail then attaches the compressed catalog and log databases when each is under the size
 * limit, plus an optional screenshot, and opens an email chooser. sendFeedbackEmail sends a short
 * localized message with no attachments, and displayAppInMarket opens the app's store page.
 */
package com.torbetix.lyve.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.R;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.ui.SceneController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackUtils
{
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes. isSmallEnough uses a strict less-than, so a file of
     * exactly this size is left out.
     */
    private static final int MAX_FILE_ATTACHMENT_SIZE = 2 * 1024 * 1024;

    /**
     * Every report line has the form "key: value" followed by a newline. A null value is appended
     * by StringBuilder as the text "null".
     */
    private static void appendKeyValue(StringBuilder sb, String key, String value)
    {
        sb.append(key);
        sb.append(": ");
        sb.append(value);
        sb.append("\n");
    }

    /**
     * Writes the agent count and a blank line, then one tab-indented block per agent followed by a
     * blank line. Presence ts appears only when it is non-null, and null storage figures are
     * printed as "null". Presence, connectivity type and power go through name(), so a null there
     * throws, and getBody's catch then skips the remaining sections.
     */
    private static void appendMeshAgents(StringBuilder sb)
    {
        List<StorageAgent> list = MeshUtils.getAllStorageAgents();
        appendKeyValue(sb, "Mesh Agents", String.valueOf(list.size()));
        sb.append("\n");

        for (StorageAgent agent : list)
        {
            appendKeyValue(sb, "\tAgent Id", agent.getAgentId());
            appendKeyValue(sb, "\t\tName", agent.getDisplayName());
            appendKeyValue(sb, "\t\tModel", agent.getDeviceModel());
            appendKeyValue(sb, "\t\tClass", agent.getDeviceClass());
            appendKeyValue(sb, "\t\tPlatform", String.valueOf(agent.getDevicePlatform()));
            appendKeyValue(sb, "\t\tPresence", agent.getPresence().name());

            Long presenceTs = agent.getPresenceTS();
            if (presenceTs != null)
            {
                appendKeyValue(sb, "\t\tPresence ts", DateUtils.getUTCDate(presenceTs));
            }
            appendKeyValue(sb, "\t\tConnectivity type", agent.getConnectivityType().name());

            Long storageUsedByMesh = agent.getStorageUsedByMesh();
            appendKeyValue(sb, "\t\tStorage used", storageUsedByMesh == null ? "null" : String.valueOf(storageUsedByMesh));

            Long storageTotal = agent.getTotalStorageCapacity();
            appendKeyValue(sb, "\t\tStorage total", storageTotal == null ? "null" : String.valueOf(storageTotal));

            Float storageHealth = agent.getStorageHealth();
            appendKeyValue(sb, "\t\tStorage health", storageHealth == null ? "null" : String.valueOf(storageHealth));

            appendKeyValue(sb, "\t\tPower", agent.getPower().name());

            sb.append("\n");
        }
    }

    private static void appendMobjectStats(StringBuilder sb)
    {
        // Counts rows only, closing each cursor right after counting. A null cursor counts as 0.
        Cursor cursor = CatalogUtils.getPhotoCursor();
        int numPhotos = cursor != null ? cursor.getCount() : 0;
        if (cursor != null)
        {
            cursor.close();
        }
        cursor = CatalogUtils.getVideoCursor();
        int numVideos = cursor != null ? cursor.getCount() : 0;
        if (cursor != null)
        {
            cursor.close();
        }
        sb.append("Photos: ");
        sb.append(String.valueOf(numPhotos));
        sb.append(", Videos: ");
        sb.append(String.valueOf(numVideos));
        sb.append("\n");
    }

    private static void appendNetworkInfo(StringBuilder sb, Activity activity)
    {
        String connectionType = "None";
        boolean isCellularConnected = DeviceUtils.isCellConnected(activity);
        boolean isWifiConnected = DeviceUtils.isWifiConnected(activity);
        // Wi-Fi takes precedence when both are up, so Wi-Fi plus cellular reports "Wifi". The
        // Network type line still appears because it depends only on the cellular check.
        if (isWifiConnected)
        {
            connectionType = "Wifi";
        }
        else if (isCellularConnected)
        {
            connectionType = "Cellular";
        }
        appendKeyValue(sb, "Connection", connectionType);

        if (isCellularConnected)
        {
            int networkType = DeviceUtils.getCellNetworkType(activity);
            appendKeyValue(sb, "Network type", String.valueOf(DeviceUtils.networkTypeToString(networkType)));
        }
    }

    /**
     * Picks the store URI scheme from the manufacturer check. If no app handles that scheme,
     * ActivityNotFoundException falls back to the Play web page in a browser.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
     */
    public static void displayAppInMarket(Context context)
    {
        try
        {
            // Open the app page in Google Play or the Amazon store
            if (DeviceUtils.isKindleFire())
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + context.getPackageName()));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
            else
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        catch (ActivityNotFoundException e)
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        }
    }

    /**
     * An exception stops the remaining sections but keeps whatever was already appended, so END
     * appears only when every section succeeded. The FEEDBACK header is added in every case,
     * leaving room for the user's own text below it.
     */
    private static String getBody(Activity activity)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            sb.append("SYSTEM INFO\n\n");
            appendKeyValue(sb, "App version", Settings.getInstance().getAppVersion());
            appendKeyValue(sb, "System version", System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            appendKeyValue(sb, "System API level", String.valueOf(Build.VERSION.SDK_INT));
            appendKeyValue(sb, "System release", Build.VERSION.RELEASE);
            appendKeyValue(sb, "Battery Level", String.valueOf(DeviceUtils.getBatteryLevel(activity)) + "%");

            boolean isCharging = DeviceUtils.isCharging(activity);
            if (isCharging)
            {
                // Checked only while charging, and any plug source other than USB is labelled AC.
                appendKeyValue(sb, "Charging", DeviceUtils.isUsbCharging(activity) ? "USB" : "AC");
            }
            appendKeyValue(sb, "Scene", SceneController.getInstance().getScene().toString());
            appendNetworkInfo(sb, activity);
            appendMobjectStats(sb);

            // Mesh info
            sb.append("\nMESH INFO\n\n");
            appendKeyValue(sb, "Mesh ID", AgentLib.getInstance().getMeshManager().getMeshId());
            appendMeshAgents(sb);

            // AgentLib info
            sb.append("\nAGENT INSIGHT\n\n");
            sb.append(AgentLib.getInstance().getDebugInfo()).append("\n");

            sb.append("END\n\n");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sb.append("FEEDBACK\n\n");
        return sb.toString();
    }

    private static String getSubject()
    {
        return android.os.Build.MODEL + " " + DateUtils.getUTCDate(System.currentTimeMillis());
    }

    /**
     * A missing file gives false. File.length is measured in bytes.
     */
    private static boolean isSmallEnough(String fullPath)
    {
        File file = new File(fullPath);
        return file.exists() &&
               file.length() < MAX_FILE_ATTACHMENT_SIZE;
    }

    public static void sendEmail(Activity activity, boolean takeScreenshot)
    {
        String subject = getSubject();
        String body = getBody(activity);

        // ACTION_SEND_MULTIPLE is used because EXTRA_STREAM carries a list of URIs. The
        // message/rfc822 type marks the intent as an email message.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "dogfood@vendor.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[] { "cc@vendor.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        emailIntent.setType("message/rfc822");

        ArrayList<Uri> uris = new ArrayList<>();
        String fullPath = FileUtils.getCatalogDbPath(activity);
        // Size is checked on the uncompressed database, and the path returned by compressFile is
        // what gets attached. Each attachment is decided separately, so an oversized catalog is
        // skipped while the log can still be attached.
        if (isSmallEnough(fullPath))
        {
            fullPath = FileUtils.compressFile(activity, fullPath);
            uris.add(Uri.parse("file://" + fullPath));
        }

        fullPath = FileUtils.getLogDbPath(activity);
        if (isSmallEnough(fullPath))
        {
            fullPath = FileUtils.compressFile(activity, fullPath);
            uris.add(Uri.parse("file://" + fullPath));
        }

        if (takeScreenshot)
        {
            fullPath = takeScreenshot(activity);
            uris.add(Uri.parse("file://" + fullPath));
        }

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The chooser is shown every time, even when a default mail app is set.
        activity.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    public static void sendFeedbackEmail(Activity activity)
    {
        String subject = activity.getResources().getString(R.string.feedback_email_subject);
        String body = activity.getResources().getString(R.string.feedback_email_body);

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@product.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        emailIntent.setType("message/rfc822");

        activity.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * Captures the content view, without the window decor, from its drawing cache. The copy is
     * taken with createBitmap before the cache is disabled, because disabling it discards the
     * cached bitmap. The image is written as JPEG at quality 90 under a name stamped to the
     * second.
     */
    private static String takeScreenshot(Activity activity)
    {
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        String cdate = DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()).toString();
        String fullPath = "/sdcard/Pictures/Screenshots/Screenshot_" + cdate + ".jpg";
        File imageFile = new File(fullPath);

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block closes the stream on every path. A failure while closing is only
            // printed, and the path is still returned.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return fullPath;
    }
}
