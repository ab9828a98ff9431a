/*
 * Implemented by DigestSummary and EventEntity, which EntityCursor.getEntity returns.
 */
package com.torbetix.agentlib;

public interface Entity
{
    long getId();
}
