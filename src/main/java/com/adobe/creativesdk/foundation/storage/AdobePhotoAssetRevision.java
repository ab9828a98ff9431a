/*
 * Holds the id of one photo asset revision and passes it through Java serialization as a single
 * string. A new instance gets a freshly generated id. The package-level constructor either takes
 * the id as given or pulls it out of a revision path. readExternal and writeExternal must handle
 * that one object in the same order.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.photo.util.PhotoJsonUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdobePhotoAssetRevision implements Externalizable {
    private String _GUID = null;

    public AdobePhotoAssetRevision() {
        _GUID = PhotoJsonUtils.generateId();
    }

    AdobePhotoAssetRevision(String in, boolean isJustGUID) {
        if (isJustGUID) {
            _GUID = in;
        } else {
            // extract the GUID from a revision path
            Pattern regExpPatten = Pattern.compile("/revisions/([a-zA-Z0-9]+)", Pattern.CASE_INSENSITIVE);
            Matcher m = regExpPatten.matcher(in);
            // With no "/revisions/" segment the id stays null; for "/a/REVISIONS/Ab12/x" the id is
            // "Ab12", because the match ignores case and stops at the first character that is not
            // a letter or digit.
            if (m.find( )) {
                _GUID = m.group(1);
            }
        }
    }

    public String getGUID() {
        return _GUID;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        _GUID = (String)objectInput.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(_GUID);
    }

}
