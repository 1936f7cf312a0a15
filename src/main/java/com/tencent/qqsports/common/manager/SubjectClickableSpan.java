/*
 * Clickable span for a subject keyword: draws in the given color and, on click, opens the target
 * for jump type 304 with the keyword and the clicked subject as params, then reports a click when
 * a report listener is present.
 */
package com.tencent.qqsports.common.manager;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class SubjectClickableSpan extends ClickableSpan {

    private int mColor; // 字体颜色
    private String mSubjectText; // 关键字内容
    private ISubjectSpanReportListener mSubjectListener;
    private String mClickSubject; //当前点击的的subject

    /**
     * Package-private, so spans are built only by classes in this package.
     */
    SubjectClickableSpan(int color, String subjectText, ISubjectSpanReportListener subjectListener, String clickSubject) {
        mColor = color;
        mSubjectText = subjectText;
        mSubjectListener = subjectListener;
        mClickSubject = clickSubject;
    }

    /**
     * Only the color is set; the base ClickableSpan styling is not applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
    }

    @Override
    public void onClick(View widget) {
        // The jump goes ahead even with no listener; only the report needs one.
        AppJumpParam param = AppJumpParam.newInstance(304);
        param.putParam("name", mSubjectText);
        param.putParam("clickSubject", mClickSubject);
        JumpProxyManager.getInstance().jumpToActivity(widget.getContext(), param);
        if (mSubjectListener != null) {
            WDKCommonEvent.trackTimeoutOtherBtnAction(widget.getContext(), mSubjectListener.obtainPvName(), mSubjectListener.obtainUid(),
                    mSubjectListener.obtainTid(), "click", mSubjectListener.obtainBtnName(), mSubjectListener.obtainModuleName(),
                    mSubjectText);
        }
    }
}
