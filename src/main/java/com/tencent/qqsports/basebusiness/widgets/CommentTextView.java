/*
 * Text view for comment counts, with a comment icon on its left; setTextEx turns a count into the
 * shown label.
 */
package com.tencent.qqsports.basebusiness.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;

/**
 * 评论/评论数显示区域控件
 *
 */
public class CommentTextView extends androidx.appcompat.widget.AppCompatTextView {
    public CommentTextView(Context context) {
        super(context);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int iconSize = SystemUtil.dpToPx(16);
        final Drawable commentIcon = CApplication.getDrawableFromRes(R.drawable.icon_comment_normal);
        // setCompoundDrawables draws a drawable at its own bounds, so the 16dp square must be set
        // first or the icon has no size.
        commentIcon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(commentIcon, null, null, null);
        setCompoundDrawablePadding(SystemUtil.dpToPx(2));
        setMinEms(2);
    }

    public void setTextEx(long commentCnt) {
        // Zero or a negative count shows a fixed label instead of a number. Positive counts are
        // formatted by CommonUtil.tenTh2wan.
        if (commentCnt <= 0) {
            setText("评");
        } else {
            String showNum = CommonUtil.tenTh2wan(commentCnt);
            setText(showNum);
        }
    }
}
