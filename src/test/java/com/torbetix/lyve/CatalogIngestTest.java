/*
 * Checks that the scan started at launch puts the camera folder's three photos and non-empty video
 * into the catalog, skipping an empty file, and that a later scan adds a new photo.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogIngestTest {

    /** The scan the launcher asks for adds photos and videos but no empty file, then new files as they come. */
    @Test
    public void theCatalogTakesTheCameraPhotosAndKeepsWatching() throws Exception {
        AppHost.threePhotosOnTwoDays();
        // A zero-length photo, so the count of three shows empty files are left out.
        new File(MediaStoreStandIn.cameraFolder(), "EMPTY.jpg").createNewFile();
        // 4096 zero bytes make a video that is not empty.
        try (FileOutputStream video = new FileOutputStream(new File(MediaStoreStandIn.cameraFolder(), "VID_1.mp4"))) {
            video.write(new byte[4096]);
        }
        StartupActivity startup = AppHost.launch();
        AppHost.waitFor("Join and Create", startup.findViewById(R.id.startupButtons)::isShown);

        // Runs the service starts queued by the launch, including the scan.
        AppHost.runServices();
        AppHost.waitFor("the three photos and the video", () -> CatalogUtils.getNumPhotos() == 3
                && CatalogUtils.getNumVideos() == 1);

        AppHost.photo("IMG_4.jpg", Color.YELLOW, "2024:07:03 12:00:00");
        // Scans once more after the new photo, and the video count must stay at 1.
        MediaStoreStandIn.scan(startup);
        AppHost.waitFor("the new photo", () -> CatalogUtils.getNumPhotos() == 4);
        assertEquals(1, CatalogUtils.getNumVideos());
    }
}
