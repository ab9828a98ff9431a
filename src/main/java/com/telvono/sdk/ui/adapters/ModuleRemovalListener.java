/*
 * Callback that RotateAnimationListener fires with the row's module when a rotate animation ends.
 */
package com.telvono.sdk.ui.adapters;

import com.telvono.sdk.project.modules.ImageModule;

public interface ModuleRemovalListener {
  void onModuleRemoved(ImageModule module);
}
