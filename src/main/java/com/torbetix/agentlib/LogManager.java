package com.torbetix.agentlib;

public final class LogManager
{
    /**
     * Static-only; the private constructor blocks instances.
     */
    private LogManager() {  }


    /**
     * The location for the logged message.
     */
    private final static int LOG_LOCATION_LOCAL = 0x01;
    private final static int LOG_LOCATION_SERVER = 0x02;
    /**
     * Locations are bit flags: BOTH is LOCAL | SERVER, 0x01 | 0x02 = 0x03.
     */
    private final static int LOG_LOCATION_BOTH = 0x03;


    private static native boolean nativeCheckLogLevel(final int level);
    private static native void nativeLogMsg(final int level, final int location, final String msg);
    private static native void nativeSetLogLevel(final int level);


    //
    // Methods
    //
    /**
     * Checks if message for the specified log level and both destinations would be logged.
     * @param logLevel The log level of messages that need to be checked for being logged.
     * @return True if logging at least one message at the specified logLevel would be logged to at least one destination
     *         or false if not.
     */
    public static boolean checkLogLevel(LogLevel logLevel)
    {
        // A null logLevel throws NullPointerException here, before native code is reached. This
        // lets callers skip building a costly message that would not be logged.
        return LogManager.nativeCheckLogLevel(logLevel.getValue());
    }


    /**
     * Logs the debug message to both destinations at the DEBUG_LEVEL level.
     * @param msg The message to log.
     */
    public static void db(final String msg)
    {
        // Method names pair a level letter (d, i, e) with a location letter (b both, l local, s
        // server).
        LogManager.nativeLogMsg(LogLevel.DEBUG_LEVEL.getValue(), LOG_LOCATION_BOTH, msg);
    }

    /**
     * Logs the debug message locally at the DEBUG_LEVEL level.
     * @param msg The message to log.
     */
    public static void dl(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.DEBUG_LEVEL.getValue(), LOG_LOCATION_LOCAL, msg);
    }

    /**
     * Logs the debug message to the server at the DEBUG_LEVEL level.
     * @param msg The message to log.
     */
    public static void ds(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.DEBUG_LEVEL.getValue(), LOG_LOCATION_SERVER, msg);
    }


    /**
     * Logs the error message to both destinations at the ERROR_LEVEL level.
     * @param msg The message to log.
     */
    public static void eb(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.ERROR_LEVEL.getValue(), LOG_LOCATION_BOTH, msg);
    }

    /**
     * Same as {@link #eb}: logs the error message to both destinations at the ERROR_LEVEL level.
     * @param msg The message to log.
     */
    public static void errorBoth(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.ERROR_LEVEL.getValue(), LOG_LOCATION_BOTH, msg);
    }

    /**
     * Logs the error message locally at the ERROR_LEVEL level.
     * @param msg The message to log.
     */
    public static void el(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.ERROR_LEVEL.getValue(), LOG_LOCATION_LOCAL, msg);
    }

    /**
     * Logs the error message to the server at the ERROR_LEVEL level.
     * @param msg The message to log.
     */
    public static void es(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.ERROR_LEVEL.getValue(), LOG_LOCATION_SERVER, msg);
    }


    /**
     * Logs the information message to both destinations at the INFO_LEVEL level.
     * @param msg The message to log.
     */
    public static void ib(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.INFO_LEVEL.getValue(), LOG_LOCATION_BOTH, msg);
    }

    /**
     * Logs the information message locally at the INFO_LEVEL level.
     * @param msg The message to log.
     */
    public static void il(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.INFO_LEVEL.getValue(), LOG_LOCATION_LOCAL, msg);
    }

    /**
     * Logs the information message to the server at the INFO_LEVEL level.
     * @param msg The message to log.
     */
    public static void is(final String msg)
    {
        LogManager.nativeLogMsg(LogLevel.INFO_LEVEL.getValue(), LOG_LOCATION_SERVER, msg);
    }


    /**
     * Sets the log level processed by which logging methods will result in their messages being logged to a destination.
     * @param logLevel One of the following values (serverity from lowest to highest): DEBUG_LEVEL, INFO_LEVEL,
     *                 WARNING_LEVEL, ERROR_LEVEL.
     */
    public static void setLogLevel(final LogLevel logLevel)
    {
        // Same null rule as checkLogLevel, because getValue is called on the argument first.
        LogManager.nativeSetLogLevel(logLevel.getValue());
    }


    public enum LogLevel
    {
        /**
         * These ints are what native code receives, and they rise with severity. Changing them
         * changes what native code sees.
         */
        DEBUG_LEVEL(0),
        INFO_LEVEL(1),
        WARNING_LEVEL(2),
        ERROR_LEVEL(3);


        //
        // Instance Variable
        //
        private final int mValue;


        //
        // Constructors
        //
        private LogLevel(final int value)
        {
            mValue = value;
        }


        public int getValue()
        {
            return mValue;
        }
    }
}
