package com.telvono.sdk.project.modules;

/**
 * Kinds of content a project is made of.
 */
public enum ProjectModuleTypes {
    IMAGE,
    CREATIVECLOUD_ASSET,
    EMBED
}
