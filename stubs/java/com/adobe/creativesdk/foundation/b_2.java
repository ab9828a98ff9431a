// Stand-in for com.adobe.creativesdk.foundation.b_2 of the asset-browser SDK's core (not in the first
// commit): the success callback under the SDK's own short name, a(result). The short name is kept.
package com.adobe.creativesdk.foundation;

public interface b_2 {
    void a(Object result);
}
