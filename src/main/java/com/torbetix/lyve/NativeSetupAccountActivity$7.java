package com.torbetix.lyve;

import android.view.View;

class NativeSetupAccountActivity$7
  implements View.OnFocusChangeListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$7(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * On focus the password underline is restyled. On losing focus, password validation runs with
   * true.
   */
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus) {
      this.activity.mUnderlinePassword.setBackgroundResource(2131755271);
    } else {
      this.activity.validatePassword(true);
    }
  }
}
