// Stand-in for com.adobe.creativesdk.aviary.n of the image-editor SDK (not served here): the client
// credentials that the app's Application hands to the editor. The SDK's own short name is kept.
package com.adobe.creativesdk.aviary;

public interface n {
    String getBillingKey();

    String getClientID();

    String getClientSecret();
}
