package com.torbetix.agentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentStartTest {

    @Test
    public void agentStartsAndReportsOk() throws Exception {
        ConfigurationManager.Configuration config = new ConfigurationManager.Configuration();
        config.set(ConfigurationManager.ConfigName.SHOULD_AUTO_SYNC, "true");
        final AtomicReference<Status> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        AgentLib.initializeAsync(RuntimeEnvironment.getApplication(), config,
                (status, progress, max, retries, fails) -> {
                    result.set(status);
                    done.countDown();
                });
        assertNotNull(AgentLib.getInstance());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Status.OK, result.get());
        assertTrue(ConfigurationManager.getInstance()
                .getConfigValueAsBoolean(ConfigurationManager.ConfigName.SHOULD_AUTO_SYNC));
        assertEquals(SetupState.NOT_SETUP, AgentLib.getInstance().getSetupState());
    }
}
