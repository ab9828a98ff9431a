/*
 * Carries one mesh health issue (an error status code, an argument string and a URL), built
 * directly or from a cursor row whose columns are named by the agent library's health fields.
 */
package com.torbetix.lyve.mesh;

import android.database.Cursor;

import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.MeshManager.MeshErrorStatusCode;
import com.torbetix.agentlib.MeshManager.MeshHealthField;

public class MeshHealthInfo {

	private String mArgument;

	private MeshManager.MeshErrorStatusCode mMeshErrorStatus;

	private String mURL;

    public MeshHealthInfo() {
    }

	public MeshHealthInfo(MeshManager.MeshErrorStatusCode errorStatus, String argument, String url) {
		mMeshErrorStatus = errorStatus;
		mArgument = argument;
		mURL = url;
	}

    /**
     * Reads the cursor's current row without moving or closing it; the stored integer error code
     * becomes the enum through the library's fromValue lookup.
     */
    public static MeshHealthInfo newFromCursor(Cursor cursor) {
        MeshHealthInfo result = new MeshHealthInfo();

        result.mMeshErrorStatus = MeshManager.MeshErrorStatusCode.fromValue(cursor.getInt(cursor.getColumnIndex(MeshManager.MeshHealthField.ERROR_CODE.getName())));
        result.mArgument = cursor.getString(cursor.getColumnIndex(MeshManager.MeshHealthField.ARGUMENT.getName()));
        result.mURL = cursor.getString(cursor.getColumnIndex(MeshManager.MeshHealthField.URL.getName()));

        return result;
    }

	public String getArgument() {
		return mArgument;
	}
	
	public MeshManager.MeshErrorStatusCode getMeshErrorStatusCode() {
		return mMeshErrorStatus;
	}

	public String getURL() {
		return mURL;
	}
}
