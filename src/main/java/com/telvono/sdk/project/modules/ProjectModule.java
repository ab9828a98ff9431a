package com.telvono.sdk.project.modules;

import com.telvono.sdk.Module;

/**
 * One piece of a project being put together for publishing.
 */
public abstract class ProjectModule implements Module {

    public abstract ProjectModuleTypes getType();
}
