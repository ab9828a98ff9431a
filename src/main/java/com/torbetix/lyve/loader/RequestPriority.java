/*
 * Two priority levels, foreground and background, for load requests.
 */
package com.torbetix.lyve.loader;

public enum RequestPriority {

    Foreground,
    Background

}
