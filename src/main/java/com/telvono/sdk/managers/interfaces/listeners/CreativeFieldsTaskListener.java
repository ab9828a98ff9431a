package com.telvono.sdk.managers.interfaces.listeners;

import java.util.List;

/**
 * Receives the outcome of a creative-fields fetch.
 */
public interface CreativeFieldsTaskListener {
    void onCreativeFieldsTaskSuccess(List fields);
    void onCreativeFieldsTaskFailure(Exception exception);
}
