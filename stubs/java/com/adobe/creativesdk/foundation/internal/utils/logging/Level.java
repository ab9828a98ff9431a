// Stand-in for the asset-browser SDK's log levels (utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.utils.logging;

public enum Level {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
