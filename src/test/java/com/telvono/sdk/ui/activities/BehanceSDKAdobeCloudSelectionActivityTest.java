/*
 * Opens the cloud-selection activity from a plain caller, picks a cloud from its list, and checks
 * the result code and CloudManager's default cloud. The folder made under the caller's files
 * directory is expected to appear as a second cloud named "Studio". Reopening the screen and
 * pressing back must return a different result code and leave the default cloud as the pick made
 * before.
 */
package com.telvono.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.telvono.sdk.R;
import com.torbetix.lyve.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;

@RunWith(AppHost.Runner.class)
public class BehanceSDKAdobeCloudSelectionActivityTest {

    @Test
    public void picksACloud() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new File(caller.getFilesDir(), "adobe-clouds/Studio").mkdirs();
        BehanceSDKAdobeCloudSelectionActivity selection = open(caller);
        ListView clouds = selection.findViewById(R.id.bsdkCloudSelectionViewCloudsListView);
        // Both the adapter count and the laid-out child count must reach two, since getChildAt
        // returns null until the rows have been laid out.
        AppHost.idleUntil("the clouds", () -> clouds.getCount() == 2 && clouds.getChildCount() == 2);
        assertEquals(View.GONE, selection.findViewById(R.id.bsdkCloudSelectionViewProgressSpinner).getVisibility());
        // The order of the two rows is not fixed, so the Studio row is found by its name text.
        int studio = name(clouds, 0).equals("Studio") ? 0 : 1;
        // Before anything is picked, the row that is not Studio shows the selected indicator.
        assertEquals(View.VISIBLE, clouds.getChildAt(1 - studio).findViewById(R.id.bsdkCloudSelectionItemAdapterSelectedIndicator).getVisibility());

        clouds.performItemClick(clouds.getChildAt(studio), studio, studio);
        assertTrue(selection.isFinishing());
        // A pick finishes the activity with result code 1; pressing back below gives 2.
        assertEquals(1, shadowOf(selection).getResultCode());
        assertEquals("Studio", CloudManager.getInstance().getDefaultCloud().getName());

        BehanceSDKAdobeCloudSelectionActivity again = open(caller);
        AppHost.idleUntil("the clouds", () -> ((ListView) again.findViewById(R.id.bsdkCloudSelectionViewCloudsListView)).getChildCount() == 2);
        again.findViewById(R.id.bsdkCloudSelectionViewBackBtnContainer).performClick();
        // Leaving with back does not change the default cloud chosen by the pick above.
        assertEquals(2, shadowOf(again).getResultCode());
        assertEquals("Studio", CloudManager.getInstance().getDefaultCloud().getName());
    }

    /**
     * Robolectric records the caller's startActivityForResult instead of launching it, so the
     * recorded intent is used to build and set up the activity by hand.
     */
    private static BehanceSDKAdobeCloudSelectionActivity open(Activity caller) {
        caller.startActivityForResult(new Intent(caller, BehanceSDKAdobeCloudSelectionActivity.class), 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(BehanceSDKAdobeCloudSelectionActivity.class, intent).setup().get();
    }

    private static String name(ListView clouds, int row) {
        return ((TextView) clouds.getChildAt(row).findViewById(R.id.bsdkCloudSelectionItemAdapterCloudNameTextView)).getText().toString();
    }
}
