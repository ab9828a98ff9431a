package com.torbetix.lyve.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torbetix.lyve.util.LyveLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Periodically fetches image attachments of emails from a mail API and saves them
 */
public class MailService extends IntentService {
    private static final String TAG = LyveLog.makeTag(MailService.class);
    private static final String INTENT_ACTION = "com.torbetix.mail.check";

    private static final String POSTMARKED = "email-postmarked";
    private static final String ACCOUNTS = "email-accounts";

    private String mAllAccounts = "";

    public MailService() {
        super(TAG);
    }

    /**
     * Starts or cancels the periodic check. A non-null emails array replaces the stored account
     * list; null keeps whatever was stored before.
     */
    public static void enable(Context context, boolean enabled, String[] emails) {
        Log.d(TAG, "enable(): " + enabled);

        if (emails != null) {
            massageEmails(context, emails);
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MailService.class);
        intent.setAction(INTENT_ACTION);
        // enable(true) and enable(false) build the same intent with request code 0, so cancel
        // matches the alarm scheduled earlier.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        if (enabled) {
            // The first check fires immediately, then every 10 000 ms. Inexact repeating lets the
            // system shift deliveries.
            mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(), 1000 * 10, pendingIntent);
        } else {
            mgr.cancel(pendingIntent);
        }
    }

    /*
     * Strips "+tag" parts from the addresses and stores them comma separated
     */
    private static void massageEmails(Context context, String[] emails) {
        String stringEmails = "";

        for (int i = 0; i < emails.length; i++) {
            int loc = emails[i].indexOf('+');
            if (loc > 0) {
                stringEmails += emails[i].substring(0, loc);
                loc = emails[i].indexOf('@');
                if (loc > 0) {
                    stringEmails += emails[i].substring(loc);
                }
                stringEmails += ",";
            } else {
                stringEmails += emails[i] + ",";
            }
        }

        Log.d(TAG, "Emails: " + stringEmails);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ACCOUNTS, stringEmails);
        editor.apply();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 means no message has been recorded yet. The request then omits the received parameter.
        long postmarked = prefs.getLong(POSTMARKED, 0);
        String accountNames = prefs.getString(ACCOUNTS, null);
        String list = null;
        // The stored list takes precedence. Device accounts are read only when nothing has been
        // stored.
        if (accountNames != null) {
            list = accountNames;
        } else {
            list = retrieveAccounts();
        }
        String httpResult = check(list, postmarked > 0 ? Long.toString(postmarked) : null);

        if (httpResult != null) {
            queueImages(httpResult);
        }
    }

    private String retrieveAccounts() {
        AccountManager mgr = AccountManager.get(this);
        Account[] accounts = mgr.getAccounts();

        String result = "";
        for (int i = 0; i < accounts.length; i++) {
            result += accounts[i].name + ",";
        }

        Log.d(TAG, "Accounts: " + result);
        return result;
    }

    private int queueImages(String result) {
        int count = 0;
        try {
            JSONTokener tokener = new JSONTokener(result);
            Object value = tokener.nextValue();

            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // Each object with a positive received value overwrites the stored mark, so
                    // the last one in the array is sent as received on the next check.
                    long postmarked = object.optLong("received");
                    if (postmarked > 0) {
                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong(POSTMARKED, postmarked);
                        editor.apply();
                    }

                    JSONArray attachments = object.optJSONArray("attachmentUrls");
                    if (attachments == null) {
                        continue;
                    }

                    for (int j = 0; j < attachments.length(); j++) {
                        String url = attachments.optString(j);
                        if (url != null && url.length() > 0) {
                            Log.d(TAG, "Added " + url);
                            downloadImage(url);
                            count++;
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e(TAG, "JSONException", ex);
        }

        return count;
    }

    private String check(String accounts, String postmarked) {
        String result = null;

        HttpClient client = new DefaultHttpClient();
        // The mail-check server; the setting points it elsewhere (e.g. a server on this machine).
        StringBuilder str = new StringBuilder(System.getProperty("lyve.mailcheck.api", "https://mailcheck.example/api"));
        // The '?' is added only when a parameter follows, and '&' only when both parameters are
        // present.
        if (accounts != null || postmarked != null) {
            str.append("?");
        }

        try {
            if (accounts != null) {
                str.append("from=" + URLEncoder.encode(accounts, "utf-8"));
                if (postmarked != null) {
                    str.append("&");
                }
            }
            if (postmarked != null) {
                str.append("received=" + URLEncoder.encode(postmarked, "utf-8"));
            }

            Log.d(TAG, "Requesting " + str.toString());
            HttpGet request = new HttpGet(str.toString());
            HttpResponse response = client.execute(request);
            InputStream in = response.getEntity().getContent();
            try {
                // Lines are joined without their line breaks, which leaves the JSON structure intact.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"), 8);
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "check failed with I/O", e);
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    private void downloadImage(String url) {
        Log.d(TAG, "Handle " + url);
        try {
            URL imageUrl = new URL(url);
            String protocol = imageUrl.getProtocol();
            // Only http and https attachment URLs are fetched. Any other scheme is logged and
            // skipped.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                Log.e(TAG, "Unsupported attachment URL scheme: " + url);
                return;
            }
            URLConnection conn = imageUrl.openConnection();
            conn.connect();
            conn.getContentLength();

            InputStream input = new BufferedInputStream(conn.getInputStream());
            String outPath;
            try {
                // The file name comes from the current time in milliseconds and always ends in .jpg,
                // whatever the content type; it goes to the external storage's top folder.
                // Attachments saved within the same millisecond take the next free number.
                long stamp = System.currentTimeMillis();
                while (new File(Environment.getExternalStorageDirectory(), stamp + ".jpg").exists()) {
                    stamp++;
                }
                outPath = new File(Environment.getExternalStorageDirectory(), stamp + ".jpg").getPath();
                OutputStream output = new FileOutputStream(outPath);
                boolean complete = false;
                try {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    complete = true;
                } finally {
                    if (!complete) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                        new File(outPath).delete();
                    }
                }
            } finally {
                input.close();
            }

            Log.d(TAG, "Done with " + url);

            // Tell the media scanner about the image
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(outPath)));
            sendBroadcast(intent);
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, "Exception with " + url, ex);
        }
    }

}
