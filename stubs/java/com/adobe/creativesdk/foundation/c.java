// Stand-in for com.adobe.creativesdk.foundation.c of the asset-browser SDK's core (not in the first
// commit): the failure callback under the SDK's own short name, b(error). The short name is kept.
package com.adobe.creativesdk.foundation;

public interface c {
    void b(Object error);
}
