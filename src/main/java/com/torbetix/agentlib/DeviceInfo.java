/*
 * Describes this device as a DataEntity record. No constructor is declared, so new DeviceInfo()
 * runs DataEntity's no-argument constructor, which creates an empty native record. The three final
 * setters below fill that record by Fields name for native code to read.
 */
package com.torbetix.agentlib;

/**
 * Data entity describing this device, addressed by {@link Fields}.
 */
public class DeviceInfo extends DataEntity {

    /**
     * The key is the constant's name, as in ViewAccess.
     */
    public final void setDoubleField(Fields fieldName, double value) {
        super.setDoubleField(fieldName.toString(), value);
    }

    public final void setLongField(Fields fieldName, long value) {
        super.setLongField(fieldName.toString(), value);
    }

    public final void setStringField(Fields fieldName, String value) {
        super.setStringField(fieldName.toString(), value);
    }

    /**
     * Each constant's name is its key string; for example SCREEN_DENSITY_DPI is stored under
     * "SCREEN_DENSITY_DPI", so renaming a constant changes the native key.
     */
    public enum Fields {
        MANUFACTURER,
        MODEL,
        PRODUCT,
        NAME,
        CLASS_NAME,
        SYSTEM_NAME,
        SYSTEM_VERSION,
        SYSTEM_API_VERSION,
        SYSTEM_RELEASE,
        SCREEN_WIDTH_PIXELS,
        SCREEN_HEIGHT_PIXELS,
        SCREEN_WIDTH_INCHES,
        SCREEN_HEIGHT_INCHES,
        SCREEN_DENSITY_DPI,
        SCREEN_DENSITY,
        SCREEN_SCALED_DENSITY,
        SCREEN_X_DPI,
        SCREEN_Y_DPI,
        SUPPORTS_BLUETOOTH_LE;
    }
}
