package com.telvono.sdk.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.internal.auth.ad;
import com.adobe.creativesdk.publish.BehanceFileHolder;
import com.adobe.creativesdk.publish.BehancePublisher;
import com.telvono.sdk.R;
import com.telvono.sdk.exception.BehanceSDKInvalidArgumentException;
import com.torbetix.lyve.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishWIPActivityTest {

    private Activity caller;

    @Test
    public void publishesAJpegAsAWorkInProgress() throws Exception {
        PublishWIPActivity publish = open();
        File source = new File(publish.getIntent().getStringExtra(PublishWIPActivity.EXTRA_FILE));
        forward(publish); // edit
        pickCover(publish);
        forward(publish); // cover: crop it
        forward(publish); // crop
        ((TextView) publish.findViewById(R.id.bsdkPublishProjectDetailsFirstPanel)).setText("Harbour");
        forward(publish); // details
        waitFor("the preview shown", () -> action(publish).isEnabled());
        forward(publish); // preview
        forward(publish); // no work picked: a new one
        waitFor("the upload", publish::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        File work = new File(wips(), "1");
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(work, "revision_1.jpg").toPath()));
        assertEquals("Harbour", details(work).getProperty("name"));
    }

    /** Opens the publish screens from a plain caller, after a call with no file is refused. */
    private PublishWIPActivity open() throws Exception {
        ReflectionHelpers.setField(ad.a(), "profile", new AdobeAuthUserProfile("ann", "Ann", "ann@example.com"));
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            BehancePublisher.publish(new BehanceFileHolder(null), caller);
            fail("a publish with no file was taken");
        } catch (BehanceSDKInvalidArgumentException e) {
            assertEquals(caller.getString(R.string.bsdk_publish_wip_image_required_error_msg), e.getMessage());
        }
        assertNull(shadowOf(caller).getNextStartedActivity());
        BehancePublisher.publish(new BehanceFileHolder(jpeg("harbour.jpg", 120, 60)), caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("publish opened nothing", intent);
        return Robolectric.buildActivity(PublishWIPActivity.class, intent).setup().get();
    }

    private File jpeg(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(caller.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void pickCover(PublishWIPActivity publish) throws InterruptedException {
        publish.findViewById(0).performClick();
        waitFor("the cover loaded", () -> action(publish).isEnabled());
    }

    private static TextView action(PublishWIPActivity publish) {
        return publish.findViewById(publish.getStep() == PublishWIPActivity.COVER || publish.getStep() == PublishWIPActivity.DETAILS ? R.id.bsdkPublishWIPFragmentContainer
                : R.id.bsdkPublishWIPTitlebar).findViewById(R.id.bsdkPublishProjectTitlebarActionBtnTxtView);
    }

    private static void forward(PublishWIPActivity publish) {
        TextView action = action(publish);
        assertTrue(action.getText() + " is disabled", action.isEnabled());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File wips() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "bsdk_wips/"
                + ((com.adobe.creativesdk.aviary.n) RuntimeEnvironment.getApplication()).getClientID());
    }

    private static Properties details(File work) throws IOException {
        Properties details = new Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(new File(work, "details.properties"))) {
            details.load(in);
        }
        return details;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
