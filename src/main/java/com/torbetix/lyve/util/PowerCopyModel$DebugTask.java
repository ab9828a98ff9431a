package com.torbetix.lyve.util;

import android.util.Log;

import com.torbetix.agentlib.CopyingStatus;

import java.util.TimerTask;

/**
 * Timer-driven simulation used only when DEBUGGING. It steps the live stats through ingest, wait,
 * transfer and idle, and notifies on every tick.
 */
class PowerCopyModel$DebugTask extends TimerTask {
  final PowerCopyModel powerCopyModel;
  private final int STEP_SIZE = 5;

  public PowerCopyModel$DebugTask(PowerCopyModel powerCopyModel) {
    this.powerCopyModel = powerCopyModel;
    // The start state has to be set here, because run switches on it and would throw on null.
    this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.INGESTING;
  }

  public void run() {
    switch(this.powerCopyModel.mCurrentStats.state) {
      case INGESTING:
        // Ingest counts from 100 down to 0 in steps of 20, which takes five ticks.
        if(this.powerCopyModel.mCurrentStats.ingestTotal == 0) {
          this.powerCopyModel.mCurrentStats.ingestTotal = 100;
          this.powerCopyModel.mCurrentStats.ingestRemaining = 100;
        } else if(this.powerCopyModel.mCurrentStats.ingestRemaining == 0) {
          this.powerCopyModel.mDebugWaitingCounter = 0;
          this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.WAITING;
          this.powerCopyModel.mCurrentStats.copyTotal = 100;
          this.powerCopyModel.mCurrentStats.copyRemaining = 100;
        } else {
          this.powerCopyModel.mCurrentStats.ingestRemaining -= 20;
        }
        break;
      case WAITING:
        // The counter starts at 0 and is incremented after the check, so TRANSFERRING begins on
        // the seventh WAITING tick.
        if(this.powerCopyModel.mDebugWaitingCounter > 5) {
          this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.TRANSFERRING;
        }

        ++this.powerCopyModel.mDebugWaitingCounter;
        break;
      case TRANSFERRING:
        if(this.powerCopyModel.mCurrentStats.copyTotal == 0) {
          this.powerCopyModel.mCurrentStats.copyTotal = 100;
          this.powerCopyModel.mCurrentStats.copyRemaining = 100;
        } else if(this.powerCopyModel.mCurrentStats.copyRemaining == 50) {
          this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.IDLE;
        } else if(this.powerCopyModel.mCurrentStats.copyRemaining == 30) {
          this.powerCopyModel.mCurrentStats.copyRemaining -= 5;
          this.powerCopyModel.mCurrentStats.ingestTotal = 0;
          this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.INGESTING;
        } else if(this.powerCopyModel.mCurrentStats.copyRemaining == 0) {
          this.powerCopyModel.mCurrentStats.ingestTotal = 100;
          this.powerCopyModel.mCurrentStats.copyTotal = 100;
          this.powerCopyModel.mCurrentStats.copyRemaining = 11;
          this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.DONE;
        } else {
          this.powerCopyModel.mCurrentStats.copyRemaining -= 5;
        }
        break;
      case IDLE:
        if(this.powerCopyModel.mCurrentStats.copyRemaining > 45) {
          --this.powerCopyModel.mCurrentStats.copyRemaining;
        } else {
          this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.TRANSFERRING;
        }
        break;
      // cancel stops only this timer task.
      case DONE:
        this.cancel();
        break;
      default:
    }

    Log.i(PowerCopyModel.TAG, "DebutTask-->notifyListeners()  % complete: " + this.powerCopyModel.getPercentCopied() + " status: " + this.powerCopyModel.mCurrentStats.toString());
    this.powerCopyModel.notifyListeners();
  }
}
