/*
 * Reads the agent library's debug text once, when the activity is created, and puts it into a
 * single text view.
 */
package com.torbetix.lyve.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.AgentLibUtils;

public class AgentDebugInfoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_debug_info);

        // When the library still needs setup, it is not queried and the view keeps its layout's
        // text.
        if (!AgentLibUtils.agentLibRequiresInit(this)) {
            String debugInfo = AgentLib.getInstance().getDebugInfo();
            // A null result is normalized to an empty string before it reaches the view.
            if (debugInfo == null) {
                debugInfo = "";
            }

            TextView debugInfoView = (TextView)findViewById(R.id.text_view_debug_info);
            debugInfoView.setText(debugInfo);
        }
    }
}
