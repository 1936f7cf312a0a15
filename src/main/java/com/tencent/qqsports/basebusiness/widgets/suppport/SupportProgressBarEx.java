/*
 * Shows a two-sided support bar: each team's colour share, each side's count, and a button for
 * picking a side. fillMatchSupportInfo stores the match data and draws it. A click locks both
 * buttons and tells every listener which side was picked. notifySupportDone then either redraws
 * from the stored data and keeps the buttons locked, or unlocks them after a failure. A support
 * type of 1 means left, 2 means right, and any other value means no side was chosen.
 */
package com.tencent.qqsports.basebusiness.widgets.suppport;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.util.NumberUtils;
import com.tencent.qqsports.config.helper.MatchHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 支持进度条(有多个支持按钮)
 *
 *
 */

public class SupportProgressBarEx extends RelativeLayout implements View.OnClickListener, ISupportBar {
    private static final String TAG = "SupportProgressBarEx";

    /**
     * This alpha dims the unchosen side's button and count once a side is picked.
     */
    private static final float ALPHA_FACTOR = 0.60f; // 对比赛支持的产品根据比例要调整颜色透明度
    private static final String SUPPORTED_TEXT = "已支持";
    private static final String SUPPORT_TEXT = "支持";
    protected List<OnSupportClickListener> mOnSptListeners = null;
    private SupportProgressCanvasBar mCanvasBar;
    private TextView mLeftSupportBtn, mRightSupportBtn;
    private TextView mLeftSupportNum, mRightSupportNum;
    private MatchDetailInfo matchDetailInfo;
    private ArgbEvaluator mARGBEvaluator = new ArgbEvaluator();

    public SupportProgressBarEx(Context context) {
        super(context);
        init();
    }

    public SupportProgressBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupportProgressBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the views and click listeners exist before any data
     * arrives.
     */
    private void init() {
        inflate(getContext(), R.layout.support_progress_bar_ex_layout, this);
        mCanvasBar = findViewById(R.id.color_bar);
        mLeftSupportBtn = findViewById(R.id.left_support);
        mRightSupportBtn = findViewById(R.id.right_support);
        mLeftSupportNum = findViewById(R.id.left_num);
        mRightSupportNum = findViewById(R.id.right_num);

        mLeftSupportBtn.setOnClickListener(this);
        mRightSupportBtn.setOnClickListener(this);
    }

    @Override
    public void fillMatchSupportInfo(MatchDetailInfo dataItem) {
        // The data is stored even when null, in which case a later successful notifySupportDone
        // skips the redraw.
        matchDetailInfo = dataItem;
        if (dataItem != null) {
            fillProgressBar(dataItem);
        }
    }

    private void fillProgressBar(MatchDetailInfo matchDetailInfo) {
        if (mCanvasBar != null) {
            int leftColor = MatchHelper.getLeftSupportColor(matchDetailInfo);
            int rightColor = MatchHelper.getRightSupportColor(matchDetailInfo);
            // 1: left team supported, 2: right team supported
            if (matchDetailInfo.getSupportType() == 1) {
                // The unchosen side's colour is moved 60% of the way from white toward the team
                // colour, which makes it look lighter.
                rightColor = (int) mARGBEvaluator.evaluate(0.6f, 0xFFFFFFFF, rightColor);
                disableSptClick();
                removeSupportBtnBgs();
            } else if (matchDetailInfo.getSupportType() == 2) {
                leftColor = (int) mARGBEvaluator.evaluate(0.6f, 0xFFFFFFFF, leftColor);
                disableSptClick();
                removeSupportBtnBgs();
            } else {
                // With no side chosen, both buttons get their click listener and 支持 text back.
                enableSptClick();
            }
            setSupportText(matchDetailInfo.getSupportType());
            mCanvasBar.setColor(leftColor, rightColor);
            // The bar receives the raw counts, and postInvalidate schedules the redraw.
            mCanvasBar.setCounts(matchDetailInfo.getLeftSupport(), matchDetailInfo.getRightSupport());
            mCanvasBar.postInvalidate();
        }
        if (mLeftSupportNum != null) {
            // The count labels are filled even when the canvas bar is missing.
            // NumberUtils.addComma formats each count, and 人 follows it.
            mLeftSupportNum.setText(String.format("%s人", NumberUtils.addComma(matchDetailInfo.getLeftSupport())));
        }
        if (mRightSupportNum != null) {
            mRightSupportNum.setText(String.format("%s人", NumberUtils.addComma(matchDetailInfo.getRightSupport())));
        }
    }

    private void setSupportText(int supportType) {
        // The chosen side shows 已支持, and the other side's button and count are dimmed to
        // ALPHA_FACTOR. The fallback restores both buttons to full alpha but leaves the counts'
        // alpha unchanged.
        if (supportType == 1) {
            mLeftSupportBtn.setText(SUPPORTED_TEXT);
            mRightSupportBtn.setAlpha(ALPHA_FACTOR);
            mRightSupportNum.setAlpha(ALPHA_FACTOR);
            mRightSupportBtn.setText(SUPPORT_TEXT);
        } else if (supportType == 2) {
            mRightSupportBtn.setText(SUPPORTED_TEXT);
            mLeftSupportBtn.setAlpha(ALPHA_FACTOR);
            mLeftSupportNum.setAlpha(ALPHA_FACTOR);
            mLeftSupportBtn.setText(SUPPORT_TEXT);
        } else {
            mRightSupportBtn.setText(SUPPORT_TEXT);
            mLeftSupportBtn.setText(SUPPORT_TEXT);
            mRightSupportBtn.setAlpha(1.0f);
            mLeftSupportBtn.setAlpha(1.0f);
        }
    }

    @Override
    public synchronized void addSptListener(OnSupportClickListener sptListener) {
        if (sptListener != null) {
            if (mOnSptListeners == null) {
                mOnSptListeners = new ArrayList<>(4);
            }
            if (!mOnSptListeners.contains(sptListener)) {
                mOnSptListeners.add(sptListener);
            }
        }
    }

    @Override
    public void removeSptListener(OnSupportClickListener sptListener) {
        // Removing a listener that was never added, or removing before any add, changes nothing.
        if (sptListener != null && mOnSptListeners != null) {
            mOnSptListeners.remove(sptListener);
        }
    }

    @Override
    public void notifySupportDone(boolean isSuc, int supportStatus) {
        Loger.d(TAG, "-->notifySupportDone(), success=" + isSuc + ", supportStatus=" + supportStatus);
        // On success, the stored data is redrawn and both buttons lose their clicks and
        // backgrounds. The redraw reads the support type from that data, and supportStatus is only
        // logged. On failure, clicks come back so the user can try again.
        if (isSuc) {
            if (matchDetailInfo != null) {
                fillProgressBar(matchDetailInfo);
            }
            disableSptClick();
            removeSupportBtnBgs();
        } else {
            enableSptClick();
        }
    }

    private void disableSptClick() {
        mLeftSupportBtn.setOnClickListener(null);
        mRightSupportBtn.setOnClickListener(null);
    }

    private void removeSupportBtnBgs() {
        mLeftSupportBtn.setBackground(null);
        mRightSupportBtn.setBackground(null);
    }

    /**
     * This also resets both texts to 支持, replacing any 已支持.
     */
    private void enableSptClick() {
        mLeftSupportBtn.setText(SUPPORT_TEXT);
        mLeftSupportBtn.setOnClickListener(this);
        mRightSupportBtn.setText(SUPPORT_TEXT);
        mRightSupportBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Loger.d(TAG, "support is triggered ...");
        // With no listeners, a click does nothing and the buttons stay active. Otherwise clicks
        // are turned off before notifying, so repeat taps do nothing until notifySupportDone or
        // fillMatchSupportInfo turns them back on.
        if (mOnSptListeners != null) {
            disableSptClick();
            synchronized (this) {
                for (OnSupportClickListener sptListener : mOnSptListeners) {
                    // The left button maps to 1 and any other view to 2, matching the support type
                    // codes. The listeners' return values are ignored.
                    sptListener.onTeamSupported(v == mLeftSupportBtn ? 1 : 2);
                }
            }
        }
    }
}
