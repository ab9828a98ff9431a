/*
 * Callback that tells a listener the cast list was cleared after casting stopped.
 */
package com.torbetix.lyve.cast;

public interface ICastListClearedListener {
    void onCastListCleared();
}
