package com.torbetix.lyve.util;

import android.util.Log;

import com.torbetix.agentlib.CopyingStatus;

/**
 * Progress snapshot. PowerCopyModel keeps one live instance and one copy of what it last
 * delivered.
 */
public class PowerCopyModel$CopyStats {
  CopyingStatus.CopyingState state;
  int ingestTotal;
  int ingestRemaining;
  int copyTotal;
  int copyRemaining;
  boolean overrideOfflineState;
  private long bytesLeftToCopy;
  private int imagesLeftToCopy;
  private int videosLeftToCopy;
  private long lastMaxBytesLeftToCopy;
  final PowerCopyModel powerCopyModel;

  public PowerCopyModel$CopyStats(PowerCopyModel powerCopyModel) {
    super();
    this.powerCopyModel = powerCopyModel;
  }

  /**
   * Compares only the state, the four counters and overrideOfflineState. A change that touches
   * only bytes, images or videos is therefore not delivered by notifyListeners.
   */
  public boolean equals(Object other) {
    boolean isEq = false;
    if(other != null && other instanceof PowerCopyModel$CopyStats) {
      PowerCopyModel$CopyStats otherStats = (PowerCopyModel$CopyStats)other;
      isEq = this.state == otherStats.state && this.ingestTotal == otherStats.ingestTotal && this.ingestRemaining == otherStats.ingestRemaining && this.copyTotal == otherStats.copyTotal && this.copyRemaining == otherStats.copyRemaining && this.overrideOfflineState == otherStats.overrideOfflineState;
    }

    return isEq;
  }

  public boolean foundWaitStatus() {
    return this.overrideOfflineState;
  }

  public long getBytesLeftToCopy() {
    return this.bytesLeftToCopy;
  }

  public CopyingStatus.CopyingState getCopyingState() {
    return this.state;
  }

  public int getImagesLeftToCopy() {
    return this.imagesLeftToCopy;
  }

  public long getLastMaxBytesLeftToCopy() {
    return this.lastMaxBytesLeftToCopy;
  }

  /**
   * Byte-based progress: 250 of 1000 bytes left gives 75. Either value being 0 yields 100.
   */
  public int getPercentDone() {
    int percentDone = 100;
    if( this.bytesLeftToCopy != 0 && this.lastMaxBytesLeftToCopy != 0 ) {
      double percentRemaining = 1.0D - (double)this.bytesLeftToCopy / (double)this.lastMaxBytesLeftToCopy;
      percentDone = (int) (100.0D * percentRemaining);
      Log.d(PowerCopyModel.TAG, "getPercentDone() % :"+100.0D * percentRemaining);
    }
    return percentDone;
  }

  public String getStateStr() {
    return this.state == null?"null":this.state.name();
  }

  public int getVideosLeftToCopy() {
    return this.videosLeftToCopy;
  }

  public int hashCode() {
    return this.toString().hashCode();
  }

  public boolean isDone() {
    return this.state != null && this.state == CopyingStatus.CopyingState.DONE;
  }

  public boolean isIdle() {
    return this.state != null && this.state == CopyingStatus.CopyingState.IDLE;
  }

  public boolean isIngesting() {
    return this.state != null && this.state == CopyingStatus.CopyingState.INGESTING;
  }

  public boolean isTransferring() {
    return this.state != null && this.state == CopyingStatus.CopyingState.TRANSFERRING;
  }

  public boolean isWaiting() {
    return this.state != null && this.state == CopyingStatus.CopyingState.WAITING;
  }

  /**
   * The blob counts are narrowed to int by cast. Ingest counters and overrideOfflineState are left
   * as they were.
   */
  public void set(CopyingStatus status) {
    this.state = status.getCopyingState();
    this.copyTotal = (int)status.getLastMaxNumBlobs();
    this.copyRemaining = (int)status.getNumBlobs();
    this.imagesLeftToCopy = status.getImagesLeftToCopy();
    this.videosLeftToCopy = status.getVideosLeftToCopy();
    this.bytesLeftToCopy = status.getBytesLeftToCopy();
    this.lastMaxBytesLeftToCopy = status.getLastMaxBytesLeftToCopy();
  }

  /**
   * overrideOfflineState is not copied, so the target keeps its own flag.
   */
  public void set(PowerCopyModel$CopyStats cs) {
    this.state = cs.state;
    this.ingestTotal = cs.ingestTotal;
    this.ingestRemaining = cs.ingestRemaining;
    this.copyTotal = cs.copyTotal;
    this.copyRemaining = cs.copyRemaining;
    this.imagesLeftToCopy = cs.imagesLeftToCopy;
    this.videosLeftToCopy = cs.videosLeftToCopy;
    this.bytesLeftToCopy = cs.bytesLeftToCopy;
    this.lastMaxBytesLeftToCopy = cs.lastMaxBytesLeftToCopy;
  }

  public String toString() {
    String stateStr = this.state == null?"null":this.state.name();
    return stateStr + " img:" + this.getImagesLeftToCopy() + ", video:" + this.getVideosLeftToCopy() + " %=" + this.getPercentDone() + ", waitOverride?=" + this.overrideOfflineState;
  }
}
