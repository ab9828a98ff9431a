/*
 * Inflated drawer row that shows an action-needed title for one agent, together with a numeric
 * badge. Callers pass the agent name and count through setAgentInfo, which stores them, fills the
 * title string resource with the name and pushes the count into the child counter widget. toString
 * reports the stored pair.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.widgets.CounterBadgeWidget;
import com.torbetix.lyve.util.LyveLog;

public class ActionRequiredDrawerItem extends LinearLayout {
    private static final String TAG = LyveLog.makeTag(ActionRequiredDrawerItem.class);

    // data
    private String mAgentName;
    private int mBadgeCount;

    // view
    private TextView mActionNeededtitle;

    /**
     * Constructor must be public for inflation
     * @param context
     * @param attrs
     */
    public ActionRequiredDrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionRequiredDrawerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // onDraw() wont be called unless we do this first
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate()");
        super.onFinishInflate();
    }

    /**
     * Must run after inflation, because both child views are looked up by id on every call. A null
     * agent name is formatted as an empty string, so the placeholder in the title resource is
     * filled with nothing rather than the text null.
     */
    public void setAgentInfo(String agentName, int badgeCount) {
        Log.d(TAG, "setAgenInfo() :  " + agentName + ", badgeCount=" + badgeCount);
        mAgentName = agentName;
        mBadgeCount = badgeCount;

        mActionNeededtitle = (TextView) findViewById(R.id.action_needed_title);
        AgentLib agentLib = AgentLib.getInstance();
        agentLib.getAccountName();
        String text = AveryApplication.getAppContext().getResources().getString(R.string.action_needed_title);
        String formatedTitle = String.format(text, mAgentName == null ? "" : mAgentName);
        Log.d(TAG, "title = " + formatedTitle);
        mActionNeededtitle.setText(formatedTitle);

        CounterBadgeWidget counterBadge = (CounterBadgeWidget) findViewById(R.id.counter);
        counterBadge.setCounter(badgeCount);
    }

    @Override
    public String toString() {
        // Gives a short readable form of the stored data: a count of 3 and the name Home give
        // count:3, agent=Home.
        return "count:" + mBadgeCount + ", agent=" + mAgentName;
    }
}
