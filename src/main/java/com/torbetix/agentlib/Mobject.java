package com.torbetix.agentlib;

import java.util.HashMap;

/**
 * A catalog record (one photo or video). Fields are addressed by {@link FieldFlags} or
 * {@link DigestFields}; the key is the constant's name, which is also the ALCursor column name.
 * Getters return null for a field that is not set.
 */
public class Mobject extends DataEntity {

    public Mobject() {
        super();
    }

    /**
     * For mobjects handed over by native code (ALCursor, CatalogBrowser).
     */
    protected Mobject(long nativePtr) {
        super(nativePtr);
    }

    /**
     * Makes a new mobject ready for AgentLib.insertMobjectInCatalog. dateAddedMs is stored as
     * CREATE_TIMESTAMP and fileModifiedMs as MODIFIED_TIMESTAMP.
     */
    public static Mobject newMobject(CategoryFlags category,
                                     String fileName,
                                     String mimeType,
                                     long dateAddedMs,
                                     long fileModifiedMs) {
        Mobject mobject = new Mobject();
        mobject.setLongField(FieldFlags.CATEGORY, category.getValue());
        mobject.setStringField(FieldFlags.FILE_NAME, fileName);
        mobject.setStringField(FieldFlags.MIME_TYPE, mimeType);
        mobject.setLongField(FieldFlags.CREATE_TIMESTAMP, dateAddedMs);
        mobject.setLongField(FieldFlags.MODIFIED_TIMESTAMP, fileModifiedMs);
        return mobject;
    }

    public final Double getDoubleField(FieldFlags field) {
        return super.getDoubleField(field.toString());
    }

    public final Long getLongField(DigestFields field) {
        return super.getLongField(field.toString());
    }

    public final Long getLongField(FieldFlags field) {
        return super.getLongField(field.toString());
    }

    public final String getStringField(FieldFlags field) {
        return super.getStringField(field.toString());
    }

    public final boolean isSet(FieldFlags field) {
        return super.isSet(field.toString());
    }

    public final void setDoubleField(FieldFlags field, double value) {
        super.setDoubleField(field.toString(), value);
    }

    public final void setLongField(DigestFields field, long value) {
        super.setLongField(field.toString(), value);
    }

    public final void setLongField(FieldFlags field, long value) {
        super.setLongField(field.toString(), value);
    }

    public final void setStringField(FieldFlags field, String value) {
        super.setStringField(field.toString(), value);
    }

    /**
     * Media categories, as bits. Masks start from NONE, so an empty set means NONE (0); ALL holds
     * both bits.
     */
    public enum CategoryFlags {
        NONE(0),
        IMAGE(1),
        VIDEO(2),
        ALL(3);

        private final long mValue;

        CategoryFlags(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    /**
     * Date parts for per-part date queries.
     */
    public enum DatePart {
        YEAR(0),
        MONTH(1),
        DAY(2);

        private final long mValue;

        DatePart(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    /**
     * Columns of digest rows; the name is the column name.
     */
    public enum DigestFields {
        EXPERIENCE_DATE,
        COUNT;
    }

    /**
     * Mobject fields, as bits: each constant is 1L << its position, and ALL is the OR of all of
     * them. toString() (the name) is the field key and the ALCursor column name.
     */
    public enum FieldFlags {
        ID(1L << 0),
        IDENTITY(1L << 1),
        CATEGORY(1L << 2),
        SIZE_BYTES(1L << 3),
        FILE_NAME(1L << 4),
        CREATE_TIMESTAMP(1L << 5),
        INGEST_AGENT_ID(1L << 6),
        INGEST_TIMESTAMP(1L << 7),
        INGEST_TZ_OFFSET(1L << 8),
        MODIFIED_TIMESTAMP(1L << 9),
        EXPERIENCE_TIMESTAMP(1L << 10),
        FAVORITED_TIMESTAMP(1L << 11),
        MIME_TYPE(1L << 12),
        DATE_TAKEN_TIMESTAMP(1L << 13),
        DATE_TAKEN_TZ_OFFSET(1L << 14),
        LONGITUDE(1L << 15),
        LATITUDE(1L << 16),
        WIDTH(1L << 17),
        HEIGHT(1L << 18),
        ORIENTATION(1L << 19),
        DURATION(1L << 20),
        BOOKMARK(1L << 21),
        PROVIDER_ID(1L << 22),
        PROVIDER_ACCOUNT(1L << 23),
        PROVIDER_CONTENT_IDENTITY(1L << 24),
        LOCAL_CONTEXT(1L << 25),
        LOCAL_URI(1L << 26),
        DERIVED_LOCAL_URI_MEDIUM(1L << 27),
        DERIVED_LOCAL_URI_EXTRA_LARGE(1L << 28),
        DERIVED_LOCAL_URI_SMALL(1L << 29),
        DERIVED_LOCAL_URI_LARGE(1L << 30),
        EVENT_ID(1L << 31),
        PARTICIPANT_ID(1L << 32),
        STATUS(1L << 33),
        ALL((1L << 34) - 1);

        private final long mValue;

        FieldFlags(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    /**
     * REPLICATED and NOT_REPLICATED are used as an exclusive pair.
     */
    public enum FilterFlags {
        NONE(0),
        REPLICATED(1),
        NOT_REPLICATED(2);

        private final long mValue;

        FilterFlags(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    /**
     * ANY holds every locality bit; every locality mask starts from it.
     */
    public enum LocalityFlags {
        ANY(0xffffffffL);

        private final long mValue;

        LocalityFlags(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    /**
     * Declared in EXIF order: ordinal() equals the EXIF orientation code, and callers index
     * values() with the raw EXIF value, so all nine codes (0 to 8) must stay in this order.
     */
    public enum Orientation {
        UNKNOWN(0),
        NORMAL(1),
        FLIPHORIZONTAL(2),
        ROTATE180(3),
        FLIPVERTICAL(4),
        ROTATE270FLIPHORIZONTAL(5),
        ROTATE90(6),
        ROTATE90FLIPVERTICAL(7),
        ROTATE270(8);

        private final long mValue;

        Orientation(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    public enum ProviderId {
        UNKNOWN(0);

        private final long mValue;

        ProviderId(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    public enum Representation {
        UNKNOWN(0),
        ORIGINAL(1),
        THUMBNAIL(2);

        private final long mValue;

        private static final HashMap sValueMap = new HashMap();

        static {
            for (Representation value : values()) {
                sValueMap.put(value.mValue, value);
            }
        }

        Representation(long value) {
            mValue = value;
        }

        /**
         * Unknown codes are logged and become UNKNOWN.
         */
        static Representation fromValue(long value) {

            Representation representation = (Representation) sValueMap.get(value);

            if (representation == null) {

                LogManager.errorBoth("Representation.fromValue(): " +
                                     "couldn't find mapping for value: " + value);

                return Representation.UNKNOWN;
            }

            return representation;
        }

        public long getValue() {
            return mValue;
        }
    }
}
