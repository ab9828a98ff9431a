/*
 * Receives a link URL on success, or a numeric status code on failure.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

public interface LinkCallback {
    void onStatus(int statusCode );
    void onLink(String url);

}
