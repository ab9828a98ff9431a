/*
 * Builds a CreateFolderDialog whose arguments hold the parent folder's href as a string under
 * parentKey, which the dialog reads back in onCreate.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.os.Bundle;

import com.adobe.creativesdk.foundation.storage.Collection2;

public class CreateFolderDialogFactory
{
    static public String parentKey = "parent";

    static public android.support.v4.app.DialogFragment newInstance(Collection2 parent)
    {
        CreateFolderDialog dialog = new CreateFolderDialog();
        Bundle args = new Bundle();
        // The parent must be non-null and have an href.
        String path = parent.getHref().toString();
        args.putString(CreateFolderDialogFactory.parentKey, path);
        dialog.setArguments( args );
        return dialog;
    }
}
