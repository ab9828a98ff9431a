package com.torbetix.standin;

import com.torbetix.agentlib.MeshManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the native field table of MeshManager.AgentSyncInfoField: each name gets the next index, and back. */
@Implements(MeshManager.AgentSyncInfoField.class)
public class ShadowAgentSyncInfoField {

    private static final List<String> NAMES = new ArrayList<>();

    @Implementation
    protected static int nativeAgentSyncInfoEnumIndex(String field) {
        return ShadowMeshManager.index(NAMES, field);
    }

    @Implementation
    protected static String nativeAgentSyncInfoFieldName(int index) {
        synchronized (NAMES) {
            return NAMES.get(index);
        }
    }
}
