package com.torbetix.agentlib;

/**
 * Echoing the key lets one callback serve several pending requests and match each reply to its
 * request.
 */
public interface GetUrlForKeyCallback
{
    /**
     * The callback gets called when the URL has been received.
     * @param key The key for the item.  It must match the key provided as a parameter
     *            to the getUrlForKey call.
     * @param status The status of the call.
     * @param url The complete URL to which HTTP actions should be applied.
     */
    void onNotify(String key, Status status, String url);
}
