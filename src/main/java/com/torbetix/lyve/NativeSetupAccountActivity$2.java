package com.torbetix.lyve;

import com.torbetix.lyve.ui.widgets.EditTextBack;

class NativeSetupAccountActivity$2
  implements EditTextBack.IEditTextImeBackListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$2(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The back key on the soft keyboard takes focus off the first-name field, so editing stops
   * there.
   */
  public void onImeBack(EditTextBack editText, String text)
  {
    this.activity.mEtFirstName.clearFocus();
  }
}
