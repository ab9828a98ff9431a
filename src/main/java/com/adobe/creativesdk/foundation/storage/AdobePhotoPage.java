/*
 * Wraps a page key string, compares pages by key, and passes the key through Java serialization as
 * one object.
 */
package com.adobe.creativesdk.foundation.storage;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AdobePhotoPage implements Externalizable {
    private String _key;

    /**
     * Leaves the key null; Externalizable needs this public no-argument constructor so
     * readExternal can fill in the key after creation.
     */
    public AdobePhotoPage() {
    }

    public AdobePhotoPage(String key) {
        _key = key;
    }

    public String getKey() {
        return _key;
    }

    public boolean hasSameKey(AdobePhotoPage otherAsset) {
        // Calls equals on the other page's key, so the other page and its key must be non-null; a
        // null key on this page just yields false.
        return otherAsset.getKey().equals(_key);
    }

    @Override
    public void readExternal(ObjectInput objectInput)
            throws IOException, ClassNotFoundException {

        _key = (String)objectInput.readObject();

    }

    @Override
    public void writeExternal(ObjectOutput objectOutput)
            throws IOException {

        objectOutput.writeObject(_key);

    }
}
