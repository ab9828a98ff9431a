package com.torbetix.standin;

import com.torbetix.agentlib.CopyingStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native copy status: the state kept behind the handle; counts not kept are 0. */
@Implements(CopyingStatus.class)
public class ShadowCopyingStatus {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetCopyingState(long ptr) { return AgentBackend.lng(ptr, "CopyingState"); }
    @Implementation protected static long nativeGetBytesLeftToCopy(long ptr) { return AgentBackend.lng(ptr, "BytesLeftToCopy"); }
    @Implementation protected static int nativeGetImagesLeftToCopy(long ptr) { return (int) AgentBackend.lng(ptr, "ImagesLeftToCopy"); }
    @Implementation protected static int nativeGetVideosLeftToCopy(long ptr) { return (int) AgentBackend.lng(ptr, "VideosLeftToCopy"); }
    @Implementation protected static long nativeGetLastMaxBytesLeftToCopy(long ptr) { return AgentBackend.lng(ptr, "LastMaxBytesLeftToCopy"); }
    @Implementation protected static long nativeGetLastMaxNumBlobs(long ptr) { return AgentBackend.lng(ptr, "LastMaxNumBlobs"); }
    @Implementation protected static long nativeGetNumBlobs(long ptr) { return AgentBackend.lng(ptr, "NumBlobs"); }
}
