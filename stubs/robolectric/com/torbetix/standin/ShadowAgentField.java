package com.torbetix.standin;

import com.torbetix.agentlib.MeshManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the native field table of MeshManager.AgentField: each name gets the next index, and back. */
@Implements(MeshManager.AgentField.class)
public class ShadowAgentField {

    private static final List<String> NAMES = new ArrayList<>();

    @Implementation
    protected static int nativeAgentEnumIndex(String field) {
        return ShadowMeshManager.index(NAMES, field);
    }

    @Implementation
    protected static String nativeAgentFieldName(long index) {
        synchronized (NAMES) {
            return NAMES.get((int) index);
        }
    }
}
