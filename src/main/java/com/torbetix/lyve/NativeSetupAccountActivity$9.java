package com.torbetix.lyve;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class NativeSetupAccountActivity$9
  implements TextView.OnEditorActionListener
{
  final NativeSetupAccountActivity activity;
  
  NativeSetupAccountActivity$9(NativeSetupAccountActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // This is never set to true, so the action is not marked as consumed and the default handling
    // still runs.
    boolean handled = false;
    // 6 = IME_ACTION_DONE, 5 = IME_ACTION_NEXT
    if ((actionId == 6) || (actionId == 5))
    {
      // Only DONE and NEXT take focus off the password field and hide the keyboard. Other actions
      // are left alone.
      this.activity.mEtPassword.clearFocus();
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.mEtPassword.getWindowToken(), 0);
    }
    return handled;
  }
}
