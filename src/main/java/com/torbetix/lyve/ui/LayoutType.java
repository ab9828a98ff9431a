/*
 * Six named layout kinds, ranging from Default to Tags.
 */
package com.torbetix.lyve.ui;

public enum LayoutType {
    Default,
    Digest,
    Play,
    Grid,
    List,
    Tags;
}
