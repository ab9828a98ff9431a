/*
 * Keeps an EditText limited to a partial or whole dotted IPv4 address and types the dots for the
 * user. An input filter rejects any edit whose result would not be up to four dot-separated groups
 * of one to three digits, each at most 255. A text watcher then appends a dot once the last group
 * can't grow further. The appended dot passes back through the same filter and watcher.
 */
package com.torbetix.lyve.multicam.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class IpAddressTextBox extends EditText {

    public IpAddressTextBox(Context context) {
        super(context);
        init();
    }

    public IpAddressTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IpAddressTextBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // The phone keypad gives both digits and a dot; the filter below still decides which
        // characters stay.
        setInputType(InputType.TYPE_CLASS_PHONE);
        setFilters(new InputFilter[]{ new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Pure deletions (empty source range) skip the checks and are always accepted, so
                // removing text is never blocked.
                if(end > start) {
                    String destTxt = dest.toString();
                    // The check runs on the whole text the edit would produce, not on the inserted
                    // characters alone, so a paste into the middle is judged in context.
                    String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end)
                            + destTxt.substring(dend);
                    // Any prefix of a full address matches, such as "19", "192." or "192.168.1.",
                    // but not "..", a fifth group or a non-digit; returning "" drops the
                    // insertion.
                    if (!resultingTxt.matches ("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                        return "";
                    } else {
                        // After a match every group is one to three digits, and split drops a
                        // trailing empty group, so valueOf never sees an empty or non-digit
                        // string.
                        String[] splits = resultingTxt.split("\\.");
                        for (int i=0; i<splits.length; i++) {
                            if (Integer.valueOf(splits[i]) > 255) {
                                return "";
                            }
                        }
                    }
                }
                // Null tells the framework to keep the edit as typed.
                return null;
            }
        }});
        this.addTextChangedListener(new TextWatcher() {
            boolean deleting = false;
            // Never assigned after this, so deleting ends up true exactly when a change inserted
            // no characters.
            int afterCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(afterCount < count) {
                    deleting = false;
                }
                else {
                    deleting = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!deleting) {
                    String value = s.toString();
                    // For "192.168." split drops the trailing empty group and gives [192, 168].
                    // After a dot is appended, the re-run watcher still sees the full last group
                    // and appends again. The filter then rejects that second dot because ".." does
                    // not match, which stops the loop.
                    String[] arr = value.split("\\.");
                    String lastIp = arr[arr.length-1];
                    // Adds the dot once a group is complete: three digits, a lone "0", or two
                    // digits above 25. So "25" waits for a third digit but "26" gets a
                    // dot at once.
                    if (lastIp.length() == 3 || lastIp.equalsIgnoreCase("0")||
                            (lastIp.length() == 2 && Integer.parseInt(lastIp) > 25)) {
                        // Appending re-enters the filter, so a dot after a fourth group, as in
                        // "10.0.0.255.", is rejected and the text stays unchanged.
                        s.append('.');
                    }
                }
            }
        });
    }
}
