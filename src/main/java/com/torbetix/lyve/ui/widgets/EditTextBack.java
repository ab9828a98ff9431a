package com.torbetix.lyve.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells a listener when the back key closes the soft keyboard. The key is not
 * consumed, so the keyboard still closes as usual.
 */
public class EditTextBack extends EditText {

    private IEditTextImeBackListener mOnImeBack;

    public EditTextBack(final Context context) {
        super(context);
    }

    public EditTextBack(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBack(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnImeBack != null) {
            mOnImeBack.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(final IEditTextImeBackListener listener) {
        mOnImeBack = listener;
    }

    public interface IEditTextImeBackListener {
        void onImeBack(EditTextBack editText, String text);
    }
}
