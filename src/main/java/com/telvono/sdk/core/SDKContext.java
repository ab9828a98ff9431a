package com.telvono.sdk.core;

import java.util.Locale;

/**
 * Process-wide SDK state. It is usable before any SDK setup: the configuration then follows the
 * device locale.
 */
public class SDKContext {
    private static final SDKContext instance = new SDKContext();

    private final Configuration configuration = new Configuration();

    private SDKContext() {
    }

    public static SDKContext getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        /**
         * The locale as a language tag such as "en_US", read from the device each time.
         */
        public String getLocale() {
            return Locale.getDefault().toString();
        }
    }
}
