/*
 * Shows a legal notice whose text is read from a raw resource and appended to a TextView in 100
 * pieces, one every 100 ms, through a self-reposting runnable. When the agent library needs
 * initialization, the text is never loaded.
 */
package com.torbetix.lyve.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.ViewUtils;

public class LegalNoticeActivity extends Activity {

    /** Click handler that finishes the activity. */
    public void done(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903321);
        // Skip displaying any legal content if we require init
        if (!AgentLibUtils.agentLibRequiresInit(this)) {
            TextView textView = (TextView) findViewById(R.id.legal_textview);
            String text = ViewUtils.readRawTextFile(this, 2131165189);
            // Posting defers the first piece until the view's message queue runs it.
            textView.post(new TextLoader(textView, text));
        }
    }

    /** Loads text into a {@link TextView} in chunks. */
    class TextLoader implements Runnable {

        private static final int NUM_CHUNKS = 100;

        private final TextView textView;
        private final String text;
        private int chunk, start, end;

        public TextLoader(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
            this.chunk = 0;
        }

        @Override
        public void run() {
            int s = text.length();
            // The piece size rounds down and the last piece takes the remainder. For example, with
            // 1050 characters each piece is 10, pieces 0–98 cover 0–990, and piece 99 covers
            // 990–1050. Text under 100 characters gives size 0, so all of it appears in the last
            // piece.
            int l = s / NUM_CHUNKS;
            start = (chunk * l);
            if (chunk == (NUM_CHUNKS - 1)) {
                end = text.length();
            } else {
                end = start + l;
            }
            textView.append(text, start, end);
            chunk++;
            if (chunk < NUM_CHUNKS) {
                // Reposts itself until all 100 pieces are appended, about ten seconds in total.
                textView.postDelayed(this, 100);
            }
        }

    }

}
