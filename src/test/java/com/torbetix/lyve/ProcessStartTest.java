package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.database.Cursor;

import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;
import com.torbetix.lyve.content.PhotoItem;
import com.torbetix.lyve.ui.SceneController;
import com.torbetix.lyve.util.LocalContentUtils;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessStartTest {

    /** The Application prepares what the screens rely on before the launcher's screen shows. */
    @Test
    public void processStartPreparesTheApp() throws Exception {
        AppHost.threePhotosOnTwoDays();
        StartupActivity startup = AppHost.launch();
        Application app = startup.getApplication();

        assertSame(app, AveryApplication.getInstance());
        assertSame(app, AppContextHolder.getInstance().getContext());
        // a first launch: this version is recorded and the first metrics session begins
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                Settings.getInstance().getStoredAppVersion());
        assertEquals(1, Settings.getInstance().getSessionId());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, ScreenUtils.getWidthInPixels());
        try (Cursor photos = LocalContentUtils.getInstance().getPhotoCursor(PhotoItem.getProjection())) {
            assertEquals(3, photos.getCount());
        }
        // the life-cycle handler keeps the running screens for the scene controller
        assertSame(startup, SceneController.getInstance().getRunningActivity());
    }
}
