/*
 * Holds the action string that the widget receiver matches to refresh the widget.
 */
package com.torbetix.lyve.appwidget;

public class WidgetUtils {

    static final String WIDGET_UPDATE_ACTION = "com.torbetix.intent.action.UPDATE_WIDGET";
}
