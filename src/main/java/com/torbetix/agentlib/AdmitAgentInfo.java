/*
 * An immutable pair of a Status and its String data. It can only be built through the private
 * static fromValue factory.
 */
package com.torbetix.agentlib;

public class AdmitAgentInfo
{
	private final Status mStatus;
	private final String mData;

	private AdmitAgentInfo(Status status, String data)
	{
		mStatus = status;
		mData = data;
	}

	// Factory used from native code.
	@SuppressWarnings("unused")
	private static AdmitAgentInfo fromValue(Status status, String data)
	{
		return new AdmitAgentInfo(status, data);
	}

	public String getData()
	{
		return mData;
	}

	public Status getStatus()
	{
		return mStatus;
	}
}
