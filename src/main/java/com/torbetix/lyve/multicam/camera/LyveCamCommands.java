/*
 * Builds the JSON request strings sent to a LYVE device's agent. Each method fills a fixed
 * template with a "request" id taken from System.currentTimeMillis(), an "actor" that picks the
 * receiver ("control", "camera" or "agentlib") and a "command" name. A few of them also carry one
 * extra string field. The strings are only built here; sending them and matching replies are
 * handled elsewhere.
 */
package com.torbetix.lyve.multicam.camera;

import android.annotation.SuppressLint;

/**
 * This class encapsulates LYVE Agent commands that can
 * be sent to the LYVE device.
 */
@SuppressLint("DefaultLocale") public class LyveCamCommands {
    public static String factoryReset() {
        // The request id is the current time in milliseconds. Two commands built within the same
        // millisecond therefore carry the same id.
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"LYVE_MSG_TYPE_FACTORY_RESET\"}", System.currentTimeMillis());
    }

    public static String getBatteryLevel() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"getBatteryLevel\"}", System.currentTimeMillis());
    }

    public static String getFirmwareVersion() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"getFirmwareVersion\"}", System.currentTimeMillis());
    }

    /**
     * title is placed between quotes without escaping, so it must not itself contain a double
     * quote or backslash if the result is to stay valid JSON.
     */
    public static String getParameters(String title) {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"camera\", " +
                "\"command\" : \"getParameters\", \"params\" : \"%s\"}", System.currentTimeMillis(),
                title);
    }

    public static String getSerialNo() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"getSerialNo\"}", System.currentTimeMillis());
    }

    public static String getState() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"camera\", " +
                "\"command\" : \"getState\"}", System.currentTimeMillis());
    }

    public static String getStorageInfo() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"getStorageInfo\"}", System.currentTimeMillis());
    }

    public static String otaApply() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"OTAApply\"}", System.currentTimeMillis());
    }

    public static String otaCheck() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"OTACheck\"}", System.currentTimeMillis());
    }

    public static String otaStatus() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"control\", " +
                "\"command\" : \"OTAStatus\"}", System.currentTimeMillis());
    }

    /**
     * The only template addressed to the "agentlib" actor. Its value travels in an "identity"
     * field rather than "params".
     */
    public static String setEventIdentity(String identity) {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"agentlib\", " +
                "\"command\" : \"setEventIdentity\", \"identity\" : \"%s\"}",
                System.currentTimeMillis(), identity);
    }

    /**
     * params is inserted as a quoted string, not as a nested JSON object, and the same no-escaping
     * precondition as getParameters applies.
     */
    public static String setParameters(String params) {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"camera\", " +
                "\"command\" : \"setParameters\", \"params\" : \"%s\"}", System.currentTimeMillis(),
                params);
    }

    /**
     * The command name is built from the flag: true gives "startStream" and false gives
     * "stopStream".
     */
    public static String setPreviewStreaming(boolean enable) {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"camera\", " +
                "\"command\" : \"%sStream\"}", System.currentTimeMillis(),
                enable ? "start" : "stop");
    }

    /**
     * Like setPreviewStreaming: true gives "startRecording" and false gives "stopRecording".
     */
    public static String setRecording(boolean enable) {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"camera\", " +
                        "\"command\" : \"%sRecording\"}", System.currentTimeMillis(),
                enable ? "start" : "stop");
    }

    public static String takePicture() {
        return String.format("{ \"request\" : \"%d\", \"actor\" : \"camera\", " +
                "\"command\" : \"takePicture\"}", System.currentTimeMillis());
    }

}
