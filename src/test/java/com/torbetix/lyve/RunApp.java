package com.torbetix.lyve;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbetix.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The program's run (README "Start"), not a test: starts the app from its launcher under
 * Robolectric with the photos and videos of the folder given as -Dmedia (three made-up photos
 * when none is given), makes an account and walks to the main screen, saving each screen it
 * reaches as a PNG under target/screens/.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void run() throws Exception {
        putMedia(System.getProperty("media", ""));
        StartupActivity startup = AppHost.launch();
        View create = startup.findViewById(R.id.createMeshButton);
        AppHost.waitFor("Create and Join", create::isShown);
        AppHost.saveScreen(new File(SCREENS, "1-startup.png"));
        AppHost.runServices();

        create.performClick();
        NativeSetupAccountActivity setup = AppHost.follow(NativeSetupAccountActivity.class);
        ((TextView) setup.findViewById(R.id.etFirstName)).setText("Ann");
        ((TextView) setup.findViewById(R.id.etLastName)).setText("Lee");
        ((TextView) setup.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((TextView) setup.findViewById(R.id.etPassword)).setText("secret12");
        ((CheckBox) setup.findViewById(R.id.cbAcknowledgement)).setChecked(true);
        AppHost.saveScreen(new File(SCREENS, "2-create-account.png"));
        setup.findViewById(R.id.submit_btn).performClick();
        AppHost.waitFor("the account made", setup::isFinishing);
        AppHost.returnTo(startup, setup);
        AppHost.frames(90); // Create and Join fade out
        AppHost.saveScreen(new File(SCREENS, "3-welcome.png"));

        startup.findViewById(R.id.startupDoneButton).performClick();
        MainActivity main = AppHost.follow(MainActivity.class);
        AppHost.frames(300);
        AppHost.saveScreen(new File(SCREENS, "4-life.png"));
        AppHost.openDrawer(main);
        AppHost.saveScreen(new File(SCREENS, "5-drawer.png"));
        System.out.println("Screens saved in " + SCREENS.getAbsolutePath());
    }

    private static void putMedia(String folder) throws IOException {
        File[] files = folder.isEmpty() ? null : new File(folder).listFiles();
        if (files == null) {
            AppHost.threePhotosOnTwoDays();
            return;
        }
        File camera = MediaStoreStandIn.cameraFolder();
        camera.mkdirs();
        for (File file : files) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(camera, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
