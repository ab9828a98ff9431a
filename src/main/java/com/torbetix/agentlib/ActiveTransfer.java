/*
 * Wraps a native transfer object whose address is held in mNativePtr. Each getter asks the native
 * side for one property through nativeGetLong or nativeGetString. The MethodId code passed with
 * the call selects which property comes back. Direction and Purpose turn the returned numbers back
 * into enum constants through lookup maps. Finalization destroys the native object.
 */
package com.torbetix.agentlib;

import java.security.InvalidParameterException;
import java.util.HashMap;

public class ActiveTransfer
{
	/* begin native only declarations */

	private static native void    nativeDestroy(long instance);
	/**
	 * The methodId argument is a MethodId code that picks the property. Each getter passes the
	 * code of its own same-named MethodId constant.
	 */
	private static native long    nativeGetLong(long instance, int methodId);
	private static native String  nativeGetString(long instance, int methodId);


	/* end native only declarations */

	@Override
	protected void finalize() throws Throwable
	{
		// Frees the native object when the garbage collector finalizes this wrapper. Every getter
		// depends on mNativePtr until then.
		nativeDestroy(mNativePtr);
		super.finalize();
	}

	protected final long mNativePtr;

	protected ActiveTransfer(long ptr)
	{
		mNativePtr = ptr;
	}

	public long getBytesTotal()
	{
		return nativeGetLong(mNativePtr, MethodId.getBytesTotal.mValue);
	}

	public long getBytesTransferred()
	{
		return nativeGetLong(mNativePtr, MethodId.getBytesTransferred.mValue);
	}

	public long getCatalogId()
	{
		return nativeGetLong(mNativePtr, MethodId.getCatalogId.mValue);
	}

	public Direction getDirection()
	{
		// The native long is decoded through Direction.fromValue. 1 gives UPLOAD, 2 gives
		// DOWNLOAD, and any other value throws InvalidParameterException.
		return Direction.fromValue(nativeGetLong(mNativePtr, MethodId.getDirection.mValue));
	}

	public Purpose getPurpose()
	{
		// Decoded the same way as getDirection. 0 maps to USER, 1 maps to REPLICATION, and
		// anything else throws.
		return Purpose.fromValue(nativeGetLong(mNativePtr, MethodId.getPurpose.mValue));
	}

	public String getRemoteIdentifier()
	{
		return nativeGetString(mNativePtr, MethodId.getRemoteIdentifier.mValue);
	}

	public Mobject.Representation getRepresentation()
	{
		return Mobject.Representation.fromValue(nativeGetLong(mNativePtr,
				MethodId.getRepresentation.mValue));
	}

	public String getThumbnailUri()
	{
		return nativeGetString(mNativePtr, MethodId.getThumbnailUri.mValue);
	}

	public enum Direction
	{
		UPLOAD(1),
		DOWNLOAD(2);

		private final long mValue;

		private static final HashMap<Long,Direction> sValueMap = new HashMap<Long,Direction>();

		/**
		 * Builds the reverse map from numeric code to constant once, at class initialization. If
		 * two constants shared a code, only the last one would be kept.
		 */
		static
		{
			for (final Direction value : Direction.values())
			{
				sValueMap.put(value.getValue(), value);
			}
		}

		Direction(long value)
		{
			mValue = value;
		}

		long getValue()
		{
			return mValue;
		}

		static Direction fromValue(long value)
		{
			final Direction entry = sValueMap.get(value);
			if (entry != null)
			{
				return entry;
			}
			LogManager.eb("Direction.fromValue(): couldn't find mapping for value: " + value);
			throw new InvalidParameterException("Direction.fromValue(): couldn't find mapping for value: " + value);
		}
	}

	/**
	 * These numbers are sent to native code as selectors. Changing one changes which property a
	 * getter reads.
	 */
	enum MethodId
	{
		getDirection(0),
		getCatalogId(1),
		getThumbnailUri(2),
		getBytesTotal(3),
		getPurpose(4),
		getRepresentation(5),
		getRemoteIdentifier(6),
		getBytesTransferred(7);

		final int mValue;

		MethodId(int value)
		{
			mValue = value;
		}
	}

	public enum Purpose
	{
		USER(0),
		REPLICATION(1);

		private final long mValue;

		private static final HashMap<Long,Purpose> sValueMap = new HashMap<Long,Purpose>();

		static
		{
			for (final Purpose value : Purpose.values())
			{
				sValueMap.put(value.getValue(), value);
			}
		}

		Purpose(long value)
		{
			mValue = value;
		}

		long getValue()
		{
			return mValue;
		}

		static Purpose fromValue(long value)
		{
			final Purpose entry = sValueMap.get(value);
			if (entry != null)
			{
				return entry;
			}
			LogManager.eb("Purpose.fromValue(): couldn't find mapping for value: " + value);
			throw new InvalidParameterException("Purpose.fromValue(): couldn't find mapping for value: " + value);
		}
	}
}
