/*
 * Contract for a source that delivers images one at a time to a listener.
 */
package com.torbetix.lyve.momentspast;

public interface IImageFeeder
{
    void getNextImage( IImageListener listener );
    boolean hasAnyResults();
    void cleanup();
}
