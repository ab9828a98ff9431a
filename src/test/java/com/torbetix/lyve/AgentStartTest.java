package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.SetupState;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.standin.AgentBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AgentStartTest {

    @Test
    public void launcherStartsTheAgentThroughAgentLibUtils() throws Exception {
        // Frames only advance with the clock, so the looping splash animation cannot spin idle().
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Robolectric.buildActivity(StartupActivity.class).setup();
        for (int i = 0; i < 100 && !AgentLibUtils.isAgentLibInitialized(); i++) {
            Thread.sleep(50);
            AgentBackend.get().drain();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(AgentLibUtils.isAgentLibInitialized());
        assertEquals(SetupState.NOT_SETUP, AgentLib.getInstance().getSetupState());
    }
}
