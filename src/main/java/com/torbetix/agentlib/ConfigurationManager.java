package com.torbetix.agentlib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Eager singleton for reading and changing agent configuration values. Keys are the ConfigName
 * constant names.
 */
public class ConfigurationManager {
    private static ConfigurationManager sInstance = new ConfigurationManager();

    private ConfigurationManager() {
    }

    static ConfigurationManager getInstance() {
        return sInstance;
    }

    private static native String nativeGetConfigValue(String name);

    private static native Status nativeSetConfigValue(String name, String value);

    public String getConfigValue(ConfigName name) {
        return nativeGetConfigValue(name.toString());
    }

    /**
     * "true" (any case) and "1" are true; anything else, including an unset value, is false.
     */
    public boolean getConfigValueAsBoolean(ConfigName name) {
        String value = getConfigValue(name);
        if (value == null) {
            return false;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * An unset or non-numeric value is logged and reads as 0.
     */
    public int getConfigValueAsInt(ConfigName name) {
        String value = getConfigValue(name);
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            LogManager.eb("ConfigurationManager.getConfigValueAsInt(): " +
                          "not a number for " + name + ": " + value);
            return 0;
        }
    }

    public Status setConfigValue(ConfigName name, String value) {
        return nativeSetConfigValue(name.toString(), value);
    }

    /**
     * Start-up configuration, passed to native code as parallel key and value arrays. Setting a
     * name again replaces its value.
     */
    public static class Configuration {
        private final Map<String, String> mValues = new LinkedHashMap<String, String>();

        public Configuration() {
        }

        public void set(ConfigName name, String value) {
            mValues.put(name.toString(), value);
        }

        String[] keys() {
            return mValues.keySet().toArray(new String[mValues.size()]);
        }

        String[] values() {
            return mValues.values().toArray(new String[mValues.size()]);
        }
    }

    /**
     * The key sent to native code is the constant's name.
     */
    public enum ConfigName {
        UI_VERSION,
        DATA_LOCATION_URI,
        CACHE_DATA_LOCATION_URI,
        SQLITE_TEMP_DIR,
        DATABASE_LOCATION_URI,
        KEY_STORE_LOCATION_URI,
        LOG_LOCATION_URI,
        METRICS_STORE_LOCATION_URI,
        NOTIFICATIONS_MTBN,
        AUTO_GENERATE_THUMBNAILS,
        THUMBNAIL_ONLY_BLOB_ASSIGNMENT,
        LOG_LEVEL,
        DATABASE_FORCE_INTEGRITY_CHECK,
        SHOULD_AUTO_SYNC,
        SHOULD_PERFORM_AUTO_BLOB_ASSIGNMENT;
    }
}
