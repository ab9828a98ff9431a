/*
 * Enumerates result codes shared with native code, each carrying a numeric value held as a long.
 * Codes are grouped by range: small values for general results, 0x194 and 0x19A for HTTP, then
 * blocks at 0x1000 for database, 0x2000 for I/O, 0x3000 for network, 0x4000 for peer-to-peer,
 * 0x7000 for event and 0x8000 for account. A table built at class load turns a number back into a
 * constant, falling back to BAD_STATUS when none matches. Native code decides whether a code is
 * transient for downloads.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

public enum Status {

    /**
     * Int literals below widen to long; only FAIL and BAD_STATUS carry the L suffix, which keeps
     * their values positive instead of wrapping to negative ints.
     */
    OK                                 (0x00000000),
    /**
     * Stored as 4294967295, not -1, so fromValue(-1) finds no entry and returns BAD_STATUS, while
     * fromValue(0xffffffffL) returns FAIL.
     */
    FAIL                               (0xffffffffL),
    NOT_IMPLEMENTED                    (0x00000001),
    INVALID_LISTENER                   (0x00000002),
    NOT_FOUND                          (0x00000003),
    NOT_AVAILABLE                      (0x00000004),
    TIMED_OUT                          (0x00000005),
    END_OF_FILE                        (0x00000006),
    IO_ERROR                           (0x00000007),
    NOT_PERMITTED                      (0x00000008),
    CANCELLED                          (0x00000009),
    PENDING                            (0x0000000a),
    BLIND_DATE_SWITCH                  (0x0000000b),
    INVALID_PARAM                      (0x0000000c),
    NOT_ENOUGH_SPACE                   (0x0000000d),
    AGENT_REMOVED_FROM_MESH            (0x0000000e),
    SHUTDOWN                           (0x0000000f),
    NOT_INITIALIZED                    (0x00000010),
    RETRYING                           (0x00000011),
    UPGRADE_COMPLETE                   (0x00000012),
    UPGRADE_FAIL                       (0x00000013),
    CANCELLED_REMOTELY                 (0x00000014),
    BATTERY_LEVEL_TOO_LOW              (0x00000015),     ///< Would be good to have a realm for this.
    INCONCEIVABLE                      (0x00000016),
    OUT_OF_MEMORY                      (0x00000017),
    UNSUPPORTED_FORMAT                 (0x00000018),
    UNSUPPORTED_MIME_TYPE              (0x00000019),
    THUMBNAIL_READ_ERROR               (0x0000001a),
    RETRIES_EXCEEDED                   (0x0000001b),
    FILE_IO_ERROR                      (0x0000001c),
    REQUIRE_SOFTWARE_UPGRADE           (0x0000001d),
    BLOB_ALREADY_DOWNLOADED            (0x0000001e),
    UPGRADE_PENDING                    (0x0000001f),
    IMAGE_SIZE_THRESHOLD_EXCEEDED      (0x00000020),
    ALREADY_INITIALIZED                (0x00000021),
    INVALID_KEYS                       (0x00000022),
    INVALID_USAGE                      (0x00000023),
    RECOVERY_STARTED                   (0x00000024),
    RECOVERY_FINISHED                  (0x00000025),
    RECOVERY_DATABASE_STARTED          (0x00000026),
    RECOVERY_DATABASE_FINISHED         (0x00000027),
    RECOVERY_INTERNAL_CONTENT_STARTED  (0x00000028),
    RECOVERY_INTERNAL_CONTENT_FINISHED (0x00000029),

    /**
     * 0x194 and 0x19A are 404 and 410 in decimal, the matching HTTP status codes.
     */
    HTTP_NOT_FOUND                     (0x00000194),
    HTTP_GONE                          (0x0000019A),

    DB_INVALID                         (0x00001000),
    DB_DOES_NOT_EXIST                  (0x00001001),
    DB_ALREADY_EXISTS                  (0x00001002),
    DB_INVALID_SCHEMA                  (0x00001003),
    DB_INVALID_OPERATION               (0x00001004),
    DB_NO_SUCH_ENTITY                  (0x00001005),
    DB_BUSY                            (0x00001006),
    DB_TRANSACTION_FAILED              (0x00001007),
    DB_EOF                             (0x00001008),
    DB_INTEGRITY_COMPROMISED           (0x00001009),
    DB_CORRUPT                         (0x0000100a),
    DB_FULL                            (0x0000100b),
    DB_READ_ONLY                       (0x0000100c),
    IO_EOF                             (0x00002000),
    IO_BLOCK                           (0x00002001),
    NETWORK_PROTOCOL_ERROR             (0x00003000),
    NETWORK_UNKNOWN                    (0x00003001),
    NETWORK_NOT_CONNECTED              (0x00003002),
    NETWORK_PEER_NOT_PRESENT           (0x00003003),
    NETWORK_REAUTH                     (0x00003004),
    NETWORK_CONNECT_FAILED             (0x00003005),
    NETWORK_TIMED_OUT                  (0x00003006),
    NETWORK_SERVER_UNAVAILABLE         (0x00003007),
    NETWORK_CONNECTION_RESTRICTED      (0x00003008),
    NETWORK_REMOTE_CONNECTION_RESTRICTED(0x00003009),
    NETWORK_PEER_NOT_REACHABLE         (0x0000300a),
    NETWORK_PEER_BUSY                  (0x0000300b),
    NETWORK_PEER_BATTERY_TOO_LOW       (0x0000300c),
    NETWORK_PEERS_EXHAUSTED            (0x0000300d),
    NETWORK_RETRY                      (0x0000300e),
    NETWORK_PEER_IN_RECOVERY_MODE      (0x0000300f),
    NETWORK_REQUEST_TIME_TOO_SKEWED    (0x00003010),
    P2P_VERSION_MISMATCH               (0x00004000),
    P2P_INVALID_FINGERPRINT            (0x00004001),
    P2P_BAD_FRAME                      (0x00004002),
    P2P_BAD_DATA                       (0x00004003),
    /**
     * No constant uses 0x4004, so that value maps to BAD_STATUS.
     */
    P2P_CHANNEL_ERROR                  (0x00004005),
    P2P_RESOURCE_NOT_AVAILABLE         (0x00004006),
    P2P_BLOB_NOT_AVAILABLE             (0x00004007),
    P2P_BLOB_NOT_AVAILABLE_TRY_AGAIN   (0x00004008),
    P2P_INVALID_REQUEST                (0x00004009),
    EVENT_NOT_FOUND                    (0x00007001),
    EVENT_ALREADY_EXISTS               (0x00007002),
    EVENT_READ_ONLY                    (0x00007003),
    EVENT_ENDED                        (0x00007004),
    EVENT_EXPIRED                      (0x00007005),
    EVENT_PERMISSION_DENIED            (0x00007006),
    EVENT_BANNED                       (0x00007007),
    EVENT_NOT_PARTICIPANT              (0x00007008),
    EVENT_INVALID_CONTENT              (0x00007009),
    EVENT_UNAVAILABLE_CONTENT          (0x0000700a),
    EVENT_EXPORT_PENDING               (0x0000700b),
    EVENT_IMPORT_PENDING               (0x0000700c),
    EVENT_LIST_INCOMPLETE              (0x0000700d),
    EVENT_TOO_MUCH_CONTENT             (0x0000700e),
    EVENT_TOO_MANY_PARTICIPANTS        (0x0000700f),
    EVENT_TOO_MANY_EVENTS              (0x00007010),
    EVENT_THUMBNAIL_PENDING            (0x00007011),
    EVENT_INVALID_DURATION             (0x00007012),
    EVENT_INVALID_LOCATION             (0x00007013),
    EVENT_INVALID_RADIUS               (0x00007014),
    ACCOUNT_INTERNAL_ERROR             (0x00008001),
    ACCOUNT_INVALID_EMAIL              (0x00008002),
    ACCOUNT_INVALID_PASSWORD           (0x00008003),
    ACCOUNT_INVALID_FIRST_NAME         (0x00008004),
    ACCOUNT_INVALID_LAST_NAME          (0x00008005),
    ACCOUNT_AGENT_ALREADY_ON_ACCOUNT   (0x00008006),
    ACCOUNT_EMAIL_IN_USE               (0x00008007),
    ACCOUNT_INVALID_CREDENTIALS        (0x00008008),
    ACCOUNT_UNKNOWN_ERROR              (0x00008009),
    /**
     * This is the fallback for unmapped numbers; it is itself in the table, so looking up its own
     * value returns it without logging.
     */
    BAD_STATUS                         (0xdeadf00dL);

    private final long mValue;

    /**
     * A raw HashMap keyed by boxed Long. A lookup with an int argument would box to Integer and
     * never match, so fromValue's long parameter is what lets keys match.
     */
    private static final HashMap sValueMap = new HashMap();

    static {
        // If two constants shared a value, the later one would overwrite the earlier; every value
        // here is distinct.
        for (Status status : values()) {
            sValueMap.put(status.mValue, status);
        }
    }

    Status(long value) {
        mValue = value;
    }

    /**
     * Never returns null: an unknown value is logged and BAD_STATUS is returned. For example,
     * fromValue(0x2A) gives BAD_STATUS, since the general codes stop at 0x29.
     */
    private static Status fromValue(long value) {

        Status status = (Status) sValueMap.get(value);

        if (null == status) {

            LogManager.errorBoth("Status.fromValue(): " +
                                 "couldn't find mapping for value: " + value);

            status = BAD_STATUS;
        }

        return status;
    }

    private static native boolean nativeIsTransientDownloadStatus(long value);

    /**
     * Returns the stored number, so FAIL yields 4294967295 rather than -1.
     */
    public long getValue() {
        return mValue;
    }

    /**
     * Asks native code with this constant's number on every call; the Java side keeps no list of
     * which codes are transient.
     */
    public boolean isTransientDownloadStatus() {
        return nativeIsTransientDownloadStatus(this.mValue);
    }

}
