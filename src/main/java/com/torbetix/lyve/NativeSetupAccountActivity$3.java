package com.torbetix.lyve;

import android.view.View;

class NativeSetupAccountActivity$3
  implements View.OnFocusChangeListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$3(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * On focus the last-name underline is restyled. On losing focus, last-name validation runs with
   * true.
   */
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus) {
      this.activity.mUnderlineLastName.setBackgroundResource(2131755271);
    } else {
      this.activity.validateLastName(true);
    }
  }
}
