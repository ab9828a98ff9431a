package com.torbetix.lyve;

import android.view.View;

class NativeSetupAccountActivity$5
  implements View.OnFocusChangeListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$5(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * On focus the email underline is restyled. On losing focus, email validation runs with true.
   */
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus) {
      this.activity.mUnderlineEmail.setBackgroundResource(2131755271);
    } else {
      this.activity.validateEmail(true);
    }
  }
}
