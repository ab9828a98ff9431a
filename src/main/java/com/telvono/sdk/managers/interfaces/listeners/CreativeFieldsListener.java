package com.telvono.sdk.managers.interfaces.listeners;

import java.util.List;

/**
 * Registered with CreativeFieldsManager to receive the creative fields or the load failure.
 */
public interface CreativeFieldsListener {
    void onCreativeFieldsLoaded(List fields);
    void onCreativeFieldsLoadFailed(Exception exception);
}
