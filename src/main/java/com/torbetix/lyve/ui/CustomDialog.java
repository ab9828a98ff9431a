/*
 * Builds a title-less Android dialog from one of two layouts and reports the user's answer to an
 * IUserInputListener. The first constructor fills a single-button layout according to DialogStyle.
 * The second fills a two-button layout whose labels come from string resources. The instance is
 * its own click listener: show() stores the listener, and onClick reads the clicked view's id,
 * forwards the typed text or the chosen button with the dialog id, then dismisses. In SingleEdit
 * style a TextWatcher keeps the confirm button disabled and grey while the edit field is empty.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

public class CustomDialog implements View.OnClickListener {
	private final String TAG = LyveLog.makeTag(CustomDialog.class);
	/**
	 * The dialog built by the constructor; onClick, the setters and the text watcher all look
	 * views up through it.
	 */
	Dialog mDlg = null;
	/**
	 * Caller-chosen id echoed back in every listener callback, so one listener can tell several
	 * dialogs apart.
	 */
	private int mDlgId = 0;

	/**
	 * Set to null after the dialog is dismissed in onClick; setEditHint reads resources through
	 * it, so hints must be set before any click.
	 */
	private Activity mActivity = null;
	/**
	 * Stays null until show() stores a listener.
	 */
	private IUserInputListener mInputListener =  null;
	/**
	 * Set only by the first constructor; the two-button dialog leaves it null and is handled by
	 * the other onClick branches.
	 */
	private DialogStyle mDlgStyle = null;
	
	public static interface IUserInputListener {
		void notifyUserInput(int dlgId, String []args);
        void notifyTriSelection(int dlgId, TriButtons btn);
	}
	
	/**
	 * DoubleEdit leaves the inflated layout unchanged, and onClick then passes null args to the
	 * listener.
	 */
	public enum DialogStyle {
		SingleEdit,
		DoubleEdit,
        JustMessage;
	};

	/**
	 * In the code shown, onClick sends only Positive and Negative.
	 */
	public enum TriButtons {
		Positive,
		Negative,
		Third;
	}
	
	// constructor for single button/edit texts dialogs
	public CustomDialog(Activity activity, int dlgId, DialogStyle style,
			String title, String message, String btnMsg ) {
		mActivity = activity;
		mDlgId = dlgId;
		mDlg = new Dialog(activity);
		// Window features must be requested before setContentView is called, so this call comes
		// first.
		mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDlgStyle = style;

        mDlg.setContentView(R.layout.layout_dialog);

        TextView ttile = (TextView)mDlg.findViewById(R.id.dlg_title);
	    TextView tmsg = (TextView)mDlg.findViewById(R.id.dlg_msg);
		EditText edit = (EditText)mDlg.findViewById(R.id.edit1);
		Button btn = (Button)mDlg.findViewById(R.id.btn1);

        Log.d(TAG, "CustomDilog() : " + style);

		switch (style) {
            case SingleEdit:
                if (title != null) {
                    ttile.setText( title );
                } else {
                    ttile.setVisibility(View.GONE);
                }
                if (message != null) {
                    tmsg.setText( message );
                } else {
                    tmsg.setVisibility(View.GONE);
                }
                // The watcher re-enables the button as soon as the field holds text; until then it
                // stays disabled with the grey text set below.
                edit.addTextChangedListener(mSingleEditTextWatcher);
                if (btn != null) {
                    btn.setClickable(false);
                    btn.setTextColor(0xFF858585);
                }
                break;

            case JustMessage:
                // Message-only variant: the edit field is hidden, and btnMsg replaces the button
                // label only in this style.
                edit.setVisibility(View.GONE);
                if (title != null) {
                    ttile.setText( title );
                } else {
                    ttile.setVisibility(View.GONE);
                }
                if (message != null) {
                    tmsg.setText( message );
                } else {
                    tmsg.setVisibility(View.GONE);
                }
                if (btnMsg != null) {
                    btn.setText( btnMsg );
                }
                break;
            case DoubleEdit:
                break;
        }

        // The cancel view is optional in the layout; its id matches no onClick branch, so a tap
        // only dismisses the dialog.
        View cancel = mDlg.findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }

        if (btn != null) {
            btn.setOnClickListener(this);
            // setOnClickListener makes a view clickable again, so SingleEdit has to disable the
            // button a second time after registering it.
            if (style == DialogStyle.SingleEdit) {
                btn.setClickable(false);
            }
        }

        if (edit != null) {
            // When the edit field gains focus, the window is told to keep the soft keyboard
            // visible.
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
        }
	}

    /**
     * Two-button dialog: btnPosTxt and btnNegTxt are string resource ids passed to setText(int),
     * and mDlgStyle stays null.
     */
    public CustomDialog(Activity activity, int dlgId, String title, String message, int btnPosTxt, int btnNegTxt) {
        mActivity = activity;
        mDlgId = dlgId;
        mDlg = new Dialog(activity);
        mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDlg.setContentView(R.layout.layout_2btn_dialog);

        TextView ttile = (TextView)mDlg.findViewById(R.id.dlg_title);
        TextView tmsg = (TextView)mDlg.findViewById(R.id.dlg_msg);

        Log.d(TAG, "CustomDilog() with two buttons ");
        if (title != null) {
            ttile.setText( title );
        } else {
            ttile.setVisibility(View.GONE);
        }
        if (message != null) {
            tmsg.setText( message );
        } else {
            tmsg.setVisibility(View.GONE);
        }

        Button btnPos = (Button)mDlg.findViewById(R.id.btnPositive);
        btnPos.setOnClickListener(this);
        btnPos.setText(btnPosTxt);

        Button btnNeg = (Button)mDlg.findViewById(R.id.btnNegative);
        btnNeg.setOnClickListener(this);
        btnNeg.setText(btnNegTxt);
    }
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
        Log.d(TAG, "onClick id=x" + Integer.toHexString(id));
		// Confirm button of the single-button layout; with no listener nothing is sent, but the
		// dialog is still dismissed below.
		if (id == R.id.btn1)
		{
            if (mInputListener != null)
			{
                String []ret = null;
                switch (mDlgStyle)
                {
                // DoubleEdit and JustMessage leave ret null, so the listener receives null args.
                case DoubleEdit:
                	break;

                case SingleEdit:
                    String user1 = ((EditText)mDlg.findViewById(R.id.edit1)).getText().toString().trim();
                    Log.d(TAG, "user input1 length : " + user1.length());
                    // Whitespace-only input trims to length 0 (for example "   "), so the method
                    // returns early and the dialog stays open.
                    if (user1.length() < 1) {
                        // not to go, wait for the empty one si filed
                        return;
                    }

                    ret = new String[] { user1 };
                    // empty check
                    ret[0] = ret[0].trim();
                    if (ret[0].isEmpty()) {
                        Vibrator v1 = (Vibrator) AveryApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v1.vibrate(500);
                        return;
                    }
                    break;

                default:
                    break;
                }
                mInputListener.notifyUserInput(mDlgId, ret);
			}
		} else if (id == R.id.btnPositive) {
            // Two-button branches call the listener directly, so show() must have supplied one
            // first.
            mInputListener.notifyTriSelection(mDlgId, TriButtons.Positive);
        } else if (id== R.id.btnNegative) {
            mInputListener.notifyTriSelection(mDlgId, TriButtons.Negative);
        }

		// Every path that does not return early dismisses the dialog and drops the activity
		// reference.
		mDlg.dismiss();
		mActivity = null;
	}
	
	/**
	 * Only a one-element array is applied; null and other lengths change nothing.
	 */
	public void setEditHint( String []hint ) {
		if ( hint != null) {
			if (hint.length == 1) {
				EditText edit = (EditText)mDlg.findViewById(R.id.edit1);
                edit.setHintTextColor(mActivity.getResources().getColor(R.color.account_hint));
				edit.setHint(hint[0]);
			} else if (hint.length == 2) {
				// TODO double edits later
				
			}
		}
	}
	
	public void setEditText( String []sval ) {
		if ( sval != null) {
			if (sval.length == 1) {
				EditText edit = (EditText)mDlg.findViewById(R.id.edit1);
				edit.setText(sval[0]);
                // Moves the cursor to the end of the new text, for example position 3 for "abc".
                edit.setSelection(sval[0].length());
			} else if (sval.length == 2) {
				// TODO double edits later
				
			}
		}
	}

    /**
     * Switches the single edit field to the visible-password text variation, so typed characters
     * stay readable.
     */
    public void setInputPasswordType() {
        EditText edit = (EditText)mDlg.findViewById(R.id.edit1);
        if (edit != null) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
	
	/**
	 * Call after the constructor and any setters; each call replaces the stored listener.
	 */
	public void show(IUserInputListener ilistener) {
		mInputListener = ilistener;
		mDlg.show();
	}

	/**
	 * Installed only for SingleEdit dialogs; on every change it looks up the confirm button again.
	 */
	private TextWatcher mSingleEditTextWatcher = new TextWatcher() {
		
		@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Button btn = (Button)mDlg.findViewById(R.id.btn1);
            // instanceof is false for null, so a layout without btn1 is skipped.
            if (btn instanceof Button) {
            	// s is the whole current text, so length 0 means the field was cleared.
            	if (s.length() == 0) {
                	btn.setClickable(false);
                    btn.setTextColor(0xFF858585);
            	} else {
                	btn.setClickable(true);
                    btn.setTextColor(0xFF177FEC);
            	}
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
