/*
 * Three display styles a listener can pick for the quick-comment bar.
 */
package com.tencent.qqsports.commentbar.submode.quickcomment;

public enum QuickCommentStyle {
    LIVE,
    ADVANCED_PORTRAIT,
    ADVANCED_LANDSCAPE
}
