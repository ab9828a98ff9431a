// Stand-in for the asset-browser SDK's network request (network layer, not in the first commit): method,
// URL, headers and body of one call to the fake cloud.
package com.adobe.creativesdk.foundation.internal.net;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {
    private final URL url;
    private final String method;
    private final Map<String, String> headers = new HashMap<>();
    private byte[] body;

    public NetworkRequest(URL url, String method) {
        this.url = url;
        this.method = method;
    }

    public URL getURL() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
