package com.torbetix.standin;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native mesh manager: this device and the others that AgentBackend.otherAgents()
 * reads from its setting; nothing to sync with and no health issue.
 */
@Implements(MeshManager.class)
public class ShadowMeshManager {

    /** AgentField columns whose MeshAgent getter is not named after them. */
    private static final String[][] GETTERS = {
            {"BIRTHDAY_MS", "getBirthday"}, {"LAST_CHANGED_TIME", "getPresenceTimestamp"},
            {"PRESENCE_REACHABILITY", "isReachable"}, {"PRESENCE_TS", "getPresenceTimestamp"},
            {"PRESENCE_CONN", "getConnectivityType"}, {"PRESENCE_POWER", "getPowerType"},
            {"PRESENCE_BATTERY_S", "getBatteryStatus"}, {"PRESENCE_BATTERY_L", "getBatteryLevel"}};

    /** The index of a field name in the list of an enum's fields, added in declaration order. */
    static int index(List<String> names, String name) {
        synchronized (names) {
            if (!names.contains(name)) {
                names.add(name);
            }
            return names.indexOf(name);
        }
    }

    private static ALCursor cursor(List<Map<String, Object>> rows, Enum<?>[] fields) {
        String[] columns = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            columns[i] = ReflectionHelpers.callInstanceMethod(fields[i], "getName");
        }
        return AgentBackend.get().cursor(ALCursor.class, rows, columns);
    }

    @Implementation
    protected static String nativeGetAgentId() {
        return AgentBackend.get().agentIdentity;
    }

    @Implementation
    protected static String nativeGetMeshId() {
        return AgentBackend.get().getMeshId();
    }

    @Implementation
    protected static String nativeGetMeshDisplayName() {
        return AgentBackend.get().getMeshName();
    }

    @Implementation
    protected static List nativeGetAllMeshAgents() {
        List<MeshAgent> agents = new ArrayList<>();
        agents.add(AgentBackend.get().wrap(MeshAgent.class, AgentBackend.get().localAgent()));
        for (Map<String, Object> other : AgentBackend.get().otherAgents()) {
            agents.add(AgentBackend.get().wrap(MeshAgent.class, other));
        }
        return agents;
    }

    /** A row per agent, this device first, in AgentField columns ("AGENT_ID" from getAgentId, ...). */
    @Implementation
    protected static ALCursor nativeGetAllAgents() {
        List<Map<String, Object>> agents = new ArrayList<>(AgentBackend.get().otherAgents());
        agents.add(0, AgentBackend.get().localAgent());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> agent : agents) {
            Map<String, Object> row = new HashMap<>();
            for (MeshManager.AgentField field : MeshManager.AgentField.values()) {
                StringBuilder getter = new StringBuilder("get");
                for (String word : field.getName().split("_")) {
                    getter.append(word.charAt(0)).append(word.substring(1).toLowerCase());
                }
                for (String[] g : GETTERS) {
                    if (g[0].equals(field.getName())) {
                        getter = new StringBuilder(g[1]);
                    }
                }
                row.put(field.getName(), agent.get(getter.toString()));
            }
            rows.add(row);
        }
        return cursor(rows, MeshManager.AgentField.values());
    }

    @Implementation
    protected static ALCursor nativeGetAgentsSyncInfo() {
        return cursor(new ArrayList<Map<String, Object>>(), MeshManager.AgentSyncInfoField.values());
    }

    @Implementation
    protected static ALCursor nativeGetMeshHealthIssues() {
        return cursor(new ArrayList<Map<String, Object>>(), MeshManager.MeshHealthField.values());
    }

    @Implementation
    protected static MeshManager.MeshStatus nativeGetMeshStatus() {
        return AgentBackend.get().getMeshStatus();
    }

    @Implementation
    protected static Status nativeUpdateMeshStatus(final MeshManager.MeshManagerCallback callback) {
        AgentBackend.get().post(() -> callback.notifyResponse(Status.OK));
        return Status.OK;
    }
}
