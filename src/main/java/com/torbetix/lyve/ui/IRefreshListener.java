/*
 * Callbacks asking a UI to refresh, tagged with immediate or delayed timing.
 */
package com.torbetix.lyve.ui;

public interface IRefreshListener {
    enum Type {
        Immediate,
        Delayed;
    }
    void refreshUI(Type t);
    void refreshUIForceful(Type t);
}
