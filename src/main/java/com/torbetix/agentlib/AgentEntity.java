package com.torbetix.agentlib;

/**
 * Wrapper over a native entity. Every getter makes a fresh native call, and nothing is cached in
 * Java.
 */
public class AgentEntity implements Entity
{
	/* begin native-only declarations */

	private static native void nativeDestroy(long instance);
	private static native long nativeGetBirthdayTimestamp(long instance);
	private static native long nativeGetCountImage(long instance);
	private static native long nativeGetCountVideo(long instance);
	private static native String nativeGetDeviceClass(long instance);
	private static native String nativeGetDevicePlatform(long instance);
	private static native String nativeGetDeviceType(long instance);
	private static native String nativeGetDisplayName(long instance);
	private static native long nativeGetId(long instance);
	private static native String nativeGetIdentity(long instance);
	private static native long nativeGetIsReplicationTarget(long instance);
	private static native double nativeGetLatitude(long instance);
	private static native long nativeGetLocationId(long instance);
	private static native double nativeGetLongitude(long instance);
	private static native String nativeGetLyveFirmwareVersion(long instance);
	private static native String nativeGetLyveSerialNumber(long instance);
	private static native long nativeGetStorageAvailable(long instance);
	private static native long nativeGetStorageCapacity(long instance);
	private static native long nativeGetStorageHealth(long instance);
	private static native long nativeGetStorageUsed(long instance);
	private static native long nativeGetTimezone(long instance);

	/* end native-only declarations */

	protected final long mNativePtr;

	/**
	 * The pointer is stored as given and from then on belongs to this object, which frees it in
	 * finalize.
	 */
	protected AgentEntity(long ptr)
	{
		mNativePtr = ptr;
	}

	@Override
	protected void finalize() throws Throwable {
		// This frees the native entity. No getter may run once finalization has begun, because
		// each one dereferences mNativePtr.
		nativeDestroy(mNativePtr);
		super.finalize();
	}

	/** Returns the birthday timestamp of the device.
	*/
	public long getBirthdayTimestamp()
	{
		// This is the raw long from native code, and no unit or epoch is applied here.
		return nativeGetBirthdayTimestamp(mNativePtr);
	}

	/** Returns a count of images stored on the LID.
	*/
	public long getCountImage()
	{
		return nativeGetCountImage(mNativePtr);
	}

	/** Returns a count of videos stored on the LID.
	*/
	public long getCountVideo()
	{
		return nativeGetCountVideo(mNativePtr);
	}

	/** Returns the class of device that this LID is.
	*/
	public String getDeviceClass()
	{
		return nativeGetDeviceClass(mNativePtr);
	}

	/** Returns the Platform on which the Agent is running on.
	*/
	public String getDevicePlatform()
	{
		return nativeGetDevicePlatform(mNativePtr);
	}

	/** Returns the type of device that this LID is.
	*/
	public String getDeviceType()
	{
		return nativeGetDeviceType(mNativePtr);
	}

	/** Returns the friendly name of this LID.
	*/
	public String getDisplayName()
	{
		return nativeGetDisplayName(mNativePtr);
	}

	/** Returns the id of the LID.
	*/
	@Override public long getId()
	{
		return nativeGetId(mNativePtr);
	}

	/** Returns the identity of the agent.
	*/
	public String getIdentity()
	{
		return nativeGetIdentity(mNativePtr);
	}

	/** Returns if LID is a replication target.
	*/
	public long getIsReplicationTarget()
	{
		// A raw long from native code, not a boolean. The value is passed through unchanged.
		return nativeGetIsReplicationTarget(mNativePtr);
	}

	/** Returns the latitude of the LID.
	*/
	public double getLatitude()
	{
		// Latitude and longitude come back as doubles, unconverted.
		return nativeGetLatitude(mNativePtr);
	}

	/** Returns the location id of LID.
	*/
	public long getLocationId()
	{
		return nativeGetLocationId(mNativePtr);
	}

	/** Returns the longitude of the LID.
	*/
	public double getLongitude()
	{
		return nativeGetLongitude(mNativePtr);
	}

	/** Returns the current version of LID's firmware
	*/
	public String getLyveFirmwareVersion()
	{
		return nativeGetLyveFirmwareVersion(mNativePtr);
	}

	/** Returns the serial number of the LID.
	*/
	public String getLyveSerialNumber()
	{
		return nativeGetLyveSerialNumber(mNativePtr);
	}

	/** Returns the amount of space currently available on this device.
	*/
	public long getStorageAvailable()
	{
		return nativeGetStorageAvailable(mNativePtr);
	}

	/** Returns the total number of bytes that the LID has
	*/
	public long getStorageCapacity()
	{
		return nativeGetStorageCapacity(mNativePtr);
	}

	/** Returns the overall health of the storage system
	*/
	public long getStorageHealth()
	{
		// A raw native code, with no mapping to an enum here.
		return nativeGetStorageHealth(mNativePtr);
	}

	/** Returns the amount of space currently containing data.
	*/
	public long getStorageUsed()
	{
		return nativeGetStorageUsed(mNativePtr);
	}

	/** Returns the timezone that the LID resides in
	*/
	public long getTimezone()
	{
		// A raw long from native code, with no unit or conversion applied here.
		return nativeGetTimezone(mNativePtr);
	}

}
