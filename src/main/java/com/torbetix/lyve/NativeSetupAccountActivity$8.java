package com.torbetix.lyve;

import com.torbetix.lyve.ui.widgets.EditTextBack;

class NativeSetupAccountActivity$8
  implements EditTextBack.IEditTextImeBackListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$8(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The back key on the soft keyboard takes focus off the password field, so editing stops there.
   */
  public void onImeBack(EditTextBack editText, String text)
  {
    this.activity.mEtPassword.clearFocus();
  }
}
