/*
 * Singleton DataModel holding the storage agent list from MeshUtils; updateStorageAgents replaces
 * it only when AgentLib is initialized and notifies listeners, and lookups scan the list linearly
 * by agent id under the shared lock.
 */
package com.torbetix.lyve.model;

import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.MeshUtils;

import java.util.List;

public class StorageAgentModel extends DataModel {
	StorageAgentModel() {
	}

	private static class Loader {
		static StorageAgentModel me = new StorageAgentModel();
	}

	public static StorageAgentModel getInstance() {
		return Loader.me;
	}

	/**
	 * Returns the first agent whose id equals agentId, or null when none matches.
	 */
	public StorageAgent getAgent(String agentId) {
		synchronized (getInstance().getLock()) {
			for (StorageAgent agent : (List<StorageAgent>) getInstance().get()) {
				if (agent.getAgentId().equals(agentId)) {
					return  agent;
				}
			}
			return null;
		}
	}

	public String getAgentName(String agentId) {
		synchronized (getInstance().getLock()) {
			// getAgent takes the same lock again, which is fine because Java monitors are
			// reentrant.
			StorageAgent agent = getAgent(agentId);
			return agent != null ? agent.getDisplayName() : null;
		}
	}

	public void updateStorageAgents() {
		if (AgentLibUtils.isAgentLibInitialized()) {
			synchronized (getInstance().getLock()) {
				getInstance().set(MeshUtils.getAllStorageAgents());
			}
		}
	}
}
