package com.torbetix.agentlib;

/**
 * Data entity whose fields are addressed by {@link Fields}.
 */
public class ViewAccess extends DataEntity {

    /**
     * The key is the constant's toString(), i.e. its name, so renaming a Fields constant changes
     * the field name written.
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
     * TODO refactor later to get record fields from the JNI catalog
     */
    public enum Fields {
        NONE,
        SESSION_ID,
        VIEW_ID,
        FUNCTION_ID,
        START_TIMESTAMP,
        END_TIMESTAMP,
        CATALOG_ID,
        RANGE_START_TIMESTAMP,
        RANGE_END_TIMESTAMP,
        VIEW_TIMESTAMP,
        EVENT_ID,
        MOBJECT_IDENTITY,
        EVENT_IDENTITY;
    }
}
