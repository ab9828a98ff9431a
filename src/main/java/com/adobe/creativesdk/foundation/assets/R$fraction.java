/*
 * Holds one fraction resource identifier, 0x7f0f0000, entry zero.
 */
package com.adobe.creativesdk.foundation.assets;

public final class R$fraction {
  public static final int bsdk_add_project_preview_fragment_screen_width_percentage = 0x7f0f0000;
}
