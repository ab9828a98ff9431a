package com.torbetix.lyve;

import com.torbetix.lyve.ui.widgets.EditTextBack;

class NativeSetupAccountActivity$6
  implements EditTextBack.IEditTextImeBackListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$6(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The back key on the soft keyboard takes focus off the email field, so editing stops there.
   */
  public void onImeBack(EditTextBack editText, String text)
  {
    this.activity.mEtEmail.clearFocus();
  }
}
