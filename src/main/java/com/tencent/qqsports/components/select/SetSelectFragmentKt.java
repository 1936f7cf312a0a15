/*
 * A final class that holds only two private static string constants and has no methods.
 */
package com.tencent.qqsports.components.select;

public final class SetSelectFragmentKt {
    // the fragment initialization parameters
    private static final String ARG_CONTENT_ORIGINAL = "param1";
    private static final String ARG_SELECTOR = "param2";
}
