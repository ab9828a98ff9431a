package com.telvono.sdk;

/**
 * A piece of a project's content, as carried by ModuleParams. ProjectModule is the kind the
 * publish flow builds.
 */
public interface Module {
}
