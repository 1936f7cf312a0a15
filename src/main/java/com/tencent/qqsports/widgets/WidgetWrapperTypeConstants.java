/*
 * Holds the integer view-type constant for the refresh bar.
 */
package com.tencent.qqsports.widgets;

public class WidgetWrapperTypeConstants {

    public static final int VIEW_TYPE_REFRESH_BAR = 26;

}
