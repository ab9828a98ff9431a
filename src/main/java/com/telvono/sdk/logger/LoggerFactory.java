package com.telvono.sdk.logger;

/**
 * Makes the Logger of a class, tagged with the class's simple name.
 */
public class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class type) {
        return new Logger(type.getSimpleName());
    }
}
