/*
 * Drives the launcher's Join and Create choices through the account form and back, in a fresh app
 * each time from AppHost.launch. Each test opens the form with open, fills it with type, and once
 * the form is finishing hands its result to the launcher with AppHost.returnTo. Only then does it
 * check the launcher's views and the agent library's setup state. returnTo reads the finished
 * form's result code and the launcher's pending for-result request, so it has to come after the
 * form has finished. Each test also expects the setup state to start at NOT_SETUP.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.SetupState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSetupTest {

    /**
     * Clicks the launcher button once it is shown and returns the form the click started; the
     * timeout message names both choices because it serves either button.
     */
    private static NativeSetupAccountActivity open(StartupActivity startup, int button) throws Exception {
        View choice = startup.findViewById(button);
        AppHost.waitFor("Join and Create", choice::isShown);
        choice.performClick();
        // follow reads the next activity started by the screen last shown, so the click above must
        // come first.
        return AppHost.follow(NativeSetupAccountActivity.class);
    }

    /**
     * Sets the text directly rather than through key events; the cast holds for any field that is
     * a TextView or a subclass such as EditText.
     */
    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Signing in asks only for email and password, checks both, then joins and shows the welcome. */
    @Test
    public void joiningChecksEmailAndPasswordThenJoinsTheMesh() throws Exception {
        StartupActivity startup = AppHost.launch();
        // The Join form has no first-name field and no acknowledgement box, as the two asserts
        // below check.
        NativeSetupAccountActivity setup = open(startup, R.id.joinMeshButton);
        assertFalse(setup.findViewById(R.id.etFirstName).isShown());
        assertFalse(setup.findViewById(R.id.cbAcknowledgement).isShown());

        // An email with no "@" and a three-character password both fail the form's checks, so both
        // tips show and the agent is never asked to join, leaving the state at NOT_SETUP.
        type(setup, R.id.etEmail, "ann.example.com");
        type(setup, R.id.etPassword, "123");
        setup.findViewById(R.id.submit_btn).performClick();
        assertTrue(setup.findViewById(R.id.tvEmailTip).isShown());
        assertTrue(setup.findViewById(R.id.tvPasswordTip).isShown());
        assertEquals(SetupState.NOT_SETUP, AgentLib.getInstance().getSetupState());

        type(setup, R.id.etEmail, "ann@example.com");
        type(setup, R.id.etPassword, "secret12");
        setup.findViewById(R.id.submit_btn).performClick();
        // Joining completes asynchronously; waitFor drains the agent's callbacks and draws frames
        // until the form finishes itself.
        AppHost.waitFor("the mesh joined", setup::isFinishing);
        AppHost.returnTo(startup, setup);
        assertEquals(SetupState.DONE, AgentLib.getInstance().getSetupState());
        assertArrayEquals(new String[] {"ann@example.com"}, AgentLib.getInstance().getEmailAddresses());
        assertTrue(startup.findViewById(R.id.startupViews).isShown());
    }

    /** Once joined, a tap on the welcome's text opens no form again; Done opens the main screen. */
    @Test
    public void aTapOnTheWelcomeOpensNoForm() throws Exception {
        StartupActivity startup = AppHost.launch();
        NativeSetupAccountActivity setup = open(startup, R.id.joinMeshButton);
        type(setup, R.id.etEmail, "ann@example.com");
        type(setup, R.id.etPassword, "secret12");
        setup.findViewById(R.id.submit_btn).performClick();
        AppHost.waitFor("the mesh joined", setup::isFinishing);
        AppHost.returnTo(startup, setup);
        // Ninety frames of 16 ms let about 1440 ms of main-thread time pass, so the welcome has
        // settled before its position is read.
        AppHost.frames(90);

        // The welcome's text is taken to be the first child of startupViews.
        View text = ((ViewGroup) startup.findViewById(R.id.startupViews)).getChildAt(0);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // The centre of the text in window coordinates: the left edge plus half the width, and
        // likewise for y.
        float x = at[0] + text.getWidth() / 2f;
        float y = at[1] + text.getHeight() / 2f;
        View window = startup.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The touch is sent through the decor view so the window's own touch routing applies; the
        // up comes 50 ms after the down, so it reads as a tap rather than a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.frames(5);
        // The earlier follow already took the form's intent off the queue, so any new entry here
        // would have been started by the tap.
        assertNull(shadowOf(startup).getNextStartedActivity());

        startup.findViewById(R.id.startupDoneButton).performClick();
        AppHost.follow(MainActivity.class);
    }

    /** Leaving the form with back returns a result the launcher ignores: no welcome, the choice stays. */
    @Test
    public void backingOutLeavesJoinAndCreate() throws Exception {
        StartupActivity startup = AppHost.launch();
        NativeSetupAccountActivity setup = open(startup, R.id.createMeshButton);
        setup.onBackPressed();
        // Runs the main looper so the back press can finish the activity before the assert.
        ShadowLooper.idleMainLooper();
        assertTrue(setup.isFinishing());

        AppHost.returnTo(startup, setup);
        // The launcher ignores the back result: the welcome stays hidden and the Join and Create
        // buttons remain.
        assertFalse(startup.findViewById(R.id.startupViews).isShown());
        assertTrue(startup.findViewById(R.id.startupButtons).isShown());
        assertEquals(SetupState.NOT_SETUP, AgentLib.getInstance().getSetupState());
    }
}
