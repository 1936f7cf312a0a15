/*
 * Quick-comment bar callbacks. The defaults give the LIVE style, a null phrase list and empty send
 * and show hooks, so implementers override only what they need.
 */
package com.tencent.qqsports.commentbar.submode.quickcomment;

import java.util.List;

public interface IQuickCommentListener {
    default QuickCommentStyle getQuickCommentStyle() {
        return QuickCommentStyle.LIVE;
    }

    default List<String> getQuickCommentList() {
        return null;
    }

    default void onSendQuickComment(String quickText) {

    }

    default void onQuickCommentBarShow() {

    }
}
