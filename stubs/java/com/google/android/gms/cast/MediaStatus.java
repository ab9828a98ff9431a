// Stand-in for Google Cast's com.google.android.gms.cast.MediaStatus (not served here): the player state
// and idle reason codes.
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;

    private MediaStatus() {
    }
}
