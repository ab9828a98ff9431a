package com.torbetix.standin;

import com.torbetix.agentlib.NotificationManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native agent library (libagentlib): the plain Java state that the agentlib
 * shadows answer from. It keeps the configuration, the setup state, the handle table that stands
 * for native pointers, the registered notification listeners, and one thread that delivers every
 * callback and notification, as the native side does on its own threads.
 */
public final class AgentBackend {

    public static final String VERSION = "1.0.0-standin";

    private static AgentBackend sInstance = new AgentBackend();

    private final Map<String, String> mConfig = new HashMap<>();
    private final Map<Long, Object> mHandles = new HashMap<>();
    private final Map<Long, Set<Long>> mListeners = new HashMap<>();
    private final AtomicLong mNextHandle = new AtomicLong(1);
    private final ExecutorService mCallbacks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agentlib-standin");
        t.setDaemon(true);
        return t;
    });
    private long mSetupState;
    private boolean mInitialized;
    private boolean mPaused;

    public static synchronized AgentBackend get() {
        return sInstance;
    }

    /** Drops all state; a new process of the app starts from here. */
    public static synchronized void reset() {
        sInstance.mCallbacks.shutdownNow();
        sInstance = new AgentBackend();
    }

    public synchronized void init(String[] keys, String[] values) {
        for (int i = 0; i < keys.length; i++) {
            mConfig.put(keys[i], values[i]);
        }
        mInitialized = true;
    }

    public synchronized boolean isInitialized() {
        return mInitialized;
    }

    public synchronized void destroy() {
        mInitialized = false;
    }

    public synchronized void setPaused(boolean paused) {
        mPaused = paused;
    }

    public synchronized boolean isPaused() {
        return mPaused;
    }

    public synchronized String getConfig(String name) {
        String value = mConfig.get(name);
        return value == null ? "" : value;
    }

    public synchronized void setConfig(String name, String value) {
        mConfig.put(name, value);
    }

    public synchronized long getSetupState() {
        return mSetupState;
    }

    public synchronized void setSetupState(long state) {
        mSetupState = state;
    }

    /** Registers an object under a new handle, as the native side hands out pointers. */
    public long newHandle(Object object) {
        long handle = mNextHandle.getAndIncrement();
        synchronized (this) {
            mHandles.put(handle, object);
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T handle(long handle) {
        return (T) mHandles.get(handle);
    }

    public synchronized void freeHandle(long handle) {
        mHandles.remove(handle);
    }

    public synchronized void register(long type, long listener) {
        Set<Long> set = mListeners.get(type);
        if (set == null) {
            set = new HashSet<>();
            mListeners.put(type, set);
        }
        set.add(listener);
    }

    public synchronized void unregister(long type, long listener) {
        Set<Long> set = mListeners.get(type);
        if (set != null) {
            set.remove(listener);
        }
    }

    /** Tells each listener registered for the type, on the callback thread. */
    public void notify(final NotificationManager.NotificationType type) {
        final Set<NotificationManager.NotificationListener> targets = new HashSet<>();
        synchronized (this) {
            Set<Long> set = mListeners.get((Long) ReflectionHelpers.callInstanceMethod(type, "getValue"));
            if (set != null) {
                for (Long ptr : set) {
                    NotificationManager.NotificationListener l = handle(ptr);
                    if (l != null) {
                        targets.add(l);
                    }
                }
            }
        }
        for (final NotificationManager.NotificationListener l : targets) {
            post(() -> l.onNotify(type));
        }
    }

    /** Runs the task on the callback thread. */
    public void post(Runnable task) {
        mCallbacks.execute(task);
    }

    /** Waits until every callback posted so far has run. */
    public void drain() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        post(() -> {
            synchronized (done) {
                ran[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }
}
