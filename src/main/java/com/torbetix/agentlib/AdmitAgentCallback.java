package com.torbetix.agentlib;

/**
 * Implemented by the caller to receive each status change together with its string data.
 */
public interface AdmitAgentCallback
{
	/**
		@param status Status being reported.
		@param data String data associated with status.
	*/
	void onNotify(Status status, String data);
}
