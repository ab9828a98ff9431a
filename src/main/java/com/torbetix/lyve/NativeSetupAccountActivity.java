package com.torbetix.lyve;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NativeSetupCallback;
import com.torbetix.agentlib.SetupCallback;
import com.torbetix.agentlib.SetupPath;
import com.torbetix.agentlib.SetupState;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.ui.widgets.EditTextBack;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ServiceUtils;
import com.torbetix.lyve.util.ViewUtils;

/**
 * Creates an account with a new mesh, or signs in to an account and joins its mesh, as the
 * "com.torbetix.lyve.OPERATION" extra says. StartupActivity reads the result: RESULT_CANCELED
 * means the setup is finished and its welcome view follows; RESULT_UPDATE_REQUIRED means the agent
 * wants a newer app. Leaving with back gives RESULT_FIRST_USER, which StartupActivity ignores, so
 * its Join/Create buttons stay.
 */
public class NativeSetupAccountActivity extends BaseActivity implements SetupCallback, NativeSetupCallback {
    private static final String TAG = LyveLog.makeTag(NativeSetupAccountActivity.class);

    public static final String EXTRA_OPERATION = "com.torbetix.lyve.OPERATION";
    public static final String OPERATION_CREATE = "com.torbetix.lyve.OPERATION_CREATE";
    public static final String OPERATION_JOIN = "com.torbetix.lyve.OPERATION_JOIN";

    static final int RESULT_UPDATE_REQUIRED = RESULT_FIRST_USER + 1;

    /**
     * Keys of the account values handed to the agent through setSetupState.
     */
    static final String KEY_FIRST_NAME = "firstName";
    static final String KEY_LAST_NAME = "lastName";
    static final String KEY_EMAIL = "email";
    static final String KEY_PASSWORD = "password";

    EditTextBack mEtFirstName;
    EditTextBack mEtLastName;
    EditTextBack mEtEmail;
    EditTextBack mEtPassword;
    View mUnderlineFirstName;
    View mUnderlineLastName;
    View mUnderlineEmail;
    View mUnderlinePassword;
    private TextView mTvFirstNameTip;
    private TextView mTvLastNameTip;
    private TextView mTvEmailTip;
    private TextView mTvPasswordTip;
    private CheckBox mCbAcknowledgement;
    private TextView mTvAcknowledgement;
    private View mProgressLayer;
    private View mSubmitButton;

    private boolean mCreate;
    private SetupPath mSetupPath;
    /**
     * True from a successful beginSetup until the setup ends, so a failure or back press cancels it.
     */
    private boolean mSetupRunning;

    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Marks a field as valid or not. An invalid field with showError gets the error underline and
     * its tip; a valid one gets the plain underline and no tip.
     */
    private boolean markField(boolean valid, boolean showError, View underline, TextView tip) {
        boolean error = !valid && showError;
        underline.setBackgroundResource(error ? R.color.red : R.color.account_hint);
        if (tip != null) {
            tip.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
        }
        return valid;
    }

    boolean validateFirstName(boolean showError) {
        return markField(AgentLib.getInstance().isAccountFirstNameValid(text(mEtFirstName)), showError, mUnderlineFirstName, mTvFirstNameTip);
    }

    boolean validateLastName(boolean showError) {
        return markField(AgentLib.getInstance().isAccountLastNameValid(text(mEtLastName)), showError, mUnderlineLastName, mTvLastNameTip);
    }

    boolean validateEmail(boolean showError) {
        String email = text(mEtEmail);
        return markField(ServiceUtils.isValidEmail(email) && AgentLib.getInstance().isAccountEmailValid(email), showError, mUnderlineEmail, mTvEmailTip);
    }

    boolean validatePassword(boolean showError) {
        // The password is not trimmed: spaces may be part of it.
        String password = mEtPassword.getText().toString();
        return markField(ServiceUtils.isValidPassword(password) && AgentLib.getInstance().isAccountPasswordValid(password), showError, mUnderlinePassword, mTvPasswordTip);
    }

    private void showProgress(boolean show) {
        mProgressLayer.setVisibility(show ? View.VISIBLE : View.GONE);
        mSubmitButton.setEnabled(!show);
    }

    /**
     * Checks every field, showing all errors at once, then opens the agent's setup session. The
     * account goes to the agent in onNotify(Status, SetupPath, String, int).
     */
    private void submit() {
        boolean valid = validateEmail(true) & validatePassword(true);
        if (mCreate) {
            valid = validateFirstName(true) & validateLastName(true) & valid;
            boolean acknowledged = mCbAcknowledgement.isChecked();
            mTvAcknowledgement.setTextColor(getResources().getColor(acknowledged ? R.color.black_text : R.color.red));
            valid &= acknowledged;
        }
        if (!valid) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
        showProgress(true);
        Status status = AgentLib.getInstance().beginSetup(mSetupPath, this);
        if (status == Status.OK) {
            mSetupRunning = true;
        } else {
            onNotify(status);
        }
    }

    private void cancelRunningSetup() {
        if (mSetupRunning) {
            mSetupRunning = false;
            AgentLib.getInstance().cancelSetup(mSetupPath);
        }
    }

    private void onSetupFailed(final Status status) {
        LyveLog.d("setup failed: " + status);
        cancelRunningSetup();
        runOnUiThread(new Runnable() {
            public void run() {
                showProgress(false);
                int message;
                switch (status) {
                case ACCOUNT_INVALID_FIRST_NAME:
                    message = R.string.account_create_invalid_firstname_msg;
                    break;
                case ACCOUNT_INVALID_LAST_NAME:
                    message = R.string.account_create_invalid_lastname_msg;
                    break;
                case ACCOUNT_INVALID_EMAIL:
                    message = R.string.account_create_invalid_email_msg;
                    break;
                case ACCOUNT_INVALID_PASSWORD:
                    message = R.string.account_create_invalid_password_msg;
                    break;
                case ACCOUNT_EMAIL_IN_USE:
                    message = R.string.account_create_inuse_email_msg;
                    break;
                case ACCOUNT_INVALID_CREDENTIALS:
                    message = R.string.account_signin_fail_credentials_msg;
                    break;
                case NETWORK_NOT_CONNECTED:
                    message = R.string.account_signin_fail_nonetwork_msg;
                    break;
                case TIMED_OUT:
                case NETWORK_TIMED_OUT:
                    message = R.string.account_signin_fail_timeout_msg;
                    break;
                default:
                    message = R.string.account_signin_fail_unknown_msg;
                    break;
                }
                ViewUtils.showMessage(NativeSetupAccountActivity.this,
                        getString(mCreate ? R.string.account_create_fail_title : R.string.account_signin_fail_title),
                        getString(message), getString(R.string.alert_ok), true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    @Override
    protected Location getLocation() {
        return Location.SetupAccount;
    }

    @Override
    public void onBackPressed() {
        cancelRunningSetup();
        setResult(RESULT_FIRST_USER);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_account);
        LyveLog.d();

        mCreate = OPERATION_CREATE.equals(getIntent().getStringExtra(EXTRA_OPERATION));
        mSetupPath = mCreate ? SetupPath.MESH_CREATE : SetupPath.MESH_SIGNIN;

        mEtFirstName = (EditTextBack) findViewById(R.id.etFirstName);
        mEtLastName = (EditTextBack) findViewById(R.id.etLastName);
        mEtEmail = (EditTextBack) findViewById(R.id.etEmail);
        mEtPassword = (EditTextBack) findViewById(R.id.etPassword);
        mUnderlineFirstName = findViewById(R.id.underlineFirstName);
        mUnderlineLastName = findViewById(R.id.underlineLastName);
        mUnderlineEmail = findViewById(R.id.underlineEmail);
        mUnderlinePassword = findViewById(R.id.underlinePassword);
        mTvFirstNameTip = (TextView) findViewById(R.id.tvFirstNameTip);
        mTvLastNameTip = (TextView) findViewById(R.id.tvLastNameTip);
        mTvEmailTip = (TextView) findViewById(R.id.tvEmailTip);
        mTvPasswordTip = (TextView) findViewById(R.id.tvPasswordTip);
        mCbAcknowledgement = (CheckBox) findViewById(R.id.cbAcknowledgement);
        mTvAcknowledgement = (TextView) findViewById(R.id.tvAcknowledgement);
        mProgressLayer = findViewById(R.id.progressLayer);
        mSubmitButton = findViewById(R.id.submit_btn);

        // Signing in needs only the email and password; names and terms belong to a new account.
        int createOnly = mCreate ? View.VISIBLE : View.GONE;
        mEtFirstName.setVisibility(createOnly);
        mEtLastName.setVisibility(createOnly);
        mUnderlineFirstName.setVisibility(createOnly);
        mUnderlineLastName.setVisibility(createOnly);
        mTvFirstNameTip.setVisibility(mCreate ? View.INVISIBLE : View.GONE);
        mTvLastNameTip.setVisibility(mCreate ? View.INVISIBLE : View.GONE);
        mCbAcknowledgement.setVisibility(createOnly);
        mTvAcknowledgement.setVisibility(createOnly);
        mTvEmailTip.setVisibility(View.INVISIBLE);
        mTvPasswordTip.setVisibility(View.INVISIBLE);
        showProgress(false);

        mEtFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * On focus the first-name underline is restyled. On losing focus, first-name validation
             * runs with true.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mUnderlineFirstName.setBackgroundResource(2131755271);
                } else {
                    validateFirstName(true);
                }
            }
        });
        mEtFirstName.setOnEditTextImeBackListener(new EditTextBack.IEditTextImeBackListener() {
            /**
             * The back key on the soft keyboard takes focus off the first-name field, so editing stops
             * there.
             */
            public void onImeBack(EditTextBack editText, String text) {
                mEtFirstName.clearFocus();
            }
        });
        mEtLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * On focus the last-name underline is restyled. On losing focus, last-name validation runs with
             * true.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mUnderlineLastName.setBackgroundResource(2131755271);
                } else {
                    validateLastName(true);
                }
            }
        });
        mEtLastName.setOnEditTextImeBackListener(new EditTextBack.IEditTextImeBackListener() {
            /**
             * The back key on the soft keyboard takes focus off the last-name field, so editing stops there.
             */
            public void onImeBack(EditTextBack editText, String text) {
                mEtLastName.clearFocus();
            }
        });
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * On focus the email underline is restyled. On losing focus, email validation runs with true.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mUnderlineEmail.setBackgroundResource(2131755271);
                } else {
                    validateEmail(true);
                }
            }
        });
        mEtEmail.setOnEditTextImeBackListener(new EditTextBack.IEditTextImeBackListener() {
            /**
             * The back key on the soft keyboard takes focus off the email field, so editing stops there.
             */
            public void onImeBack(EditTextBack editText, String text) {
                mEtEmail.clearFocus();
            }
        });
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * On focus the password underline is restyled. On losing focus, password validation runs with
             * true.
             */
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mUnderlinePassword.setBackgroundResource(2131755271);
                } else {
                    validatePassword(true);
                }
            }
        });
        mEtPassword.setOnEditTextImeBackListener(new EditTextBack.IEditTextImeBackListener() {
            /**
             * The back key on the soft keyboard takes focus off the password field, so editing stops there.
             */
            public void onImeBack(EditTextBack editText, String text) {
                mEtPassword.clearFocus();
            }
        });
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // This is never set to true, so the action is not marked as consumed and the default handling
                // still runs.
                boolean handled = false;
                // 6 = IME_ACTION_DONE, 5 = IME_ACTION_NEXT
                if ((actionId == 6) || (actionId == 5)) {
                    // Only DONE and NEXT take focus off the password field and hide the keyboard. Other actions
                    // are left alone.
                    mEtPassword.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
                }
                return handled;
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The agent has opened the setup session: it gets the account, then creates the mesh or joins
     * the account's mesh. The answer comes to onNotify(Status).
     */
    @Override
    public void onNotify(Status status, SetupPath path, String meshId, int peerId) {
        LyveLog.d("setup session: " + status + " path: " + path);
        if (status != Status.OK) {
            onNotify(status);
            return;
        }
        AgentLib agentLib = AgentLib.getInstance();
        String password = mEtPassword.getText().toString();
        agentLib.setSetupState(SetupState.NOT_SETUP, KEY_EMAIL, text(mEtEmail));
        agentLib.setSetupState(SetupState.NOT_SETUP, KEY_PASSWORD, password);
        Status result;
        if (mCreate) {
            agentLib.setSetupState(SetupState.NOT_SETUP, KEY_FIRST_NAME, text(mEtFirstName));
            agentLib.setSetupState(SetupState.NOT_SETUP, KEY_LAST_NAME, text(mEtLastName));
            // The mesh is named after its owner and the account password administers it.
            result = agentLib.createMesh(text(mEtFirstName) + " " + text(mEtLastName), password, null, null, this);
        } else {
            result = agentLib.joinMesh(password, null, this);
        }
        if (result != Status.OK) {
            onNotify(result);
        }
    }

    /**
     * The mesh was created or joined, or a step of the setup failed. A failure that needs a newer
     * app ends this screen; any other failure is shown and the form stays for another try.
     */
    @Override
    public void onNotify(final Status status) {
        LyveLog.d("setup result: " + status);
        if (status == Status.OK || status == Status.REQUIRE_SOFTWARE_UPGRADE) {
            if (status == Status.OK) {
                mSetupRunning = false;
            }
            cancelRunningSetup();
            runOnUiThread(new Runnable() {
                public void run() {
                    setResult(status == Status.OK ? RESULT_CANCELED : RESULT_UPDATE_REQUIRED);
                    finish();
                }
            });
        } else {
            onSetupFailed(status);
        }
    }
}
