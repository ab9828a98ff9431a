/*
 * Request parameters carrying a single identifier string alongside the inherited text.
 */
package com.telvono.sdk.models;

public class IdentifierParams extends RequestParams {
    private String identifier;
    
    public String getIdentifier() {
        return identifier;
    }
}
