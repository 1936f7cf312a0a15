/*
 * Holds what a gesture easter-egg page needs once opened: the easter-egg info, the cached video
 * path, the H5 URL, the countdown length and the skip view's size, margins and padding. Video and
 * action-button getters read through the easter-egg info and fall back to fixed defaults when the
 * info is null or a text field is empty. The skip view geometry is captured from an existing view
 * with setSkipViewLayoutParams and later rebuilt as fresh FrameLayout layout params and a padded
 * container.
 */
package com.tencent.ams.adcore.gesture.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.gesture.AdEasterEggInfo;
import com.tencent.ams.adcore.gesture.AdGestureInfo;

import java.io.Serializable;

/**
 * 手势页面跳转需要携带的Params
 */
public class AdBonusPageParams implements Serializable {
    private static final String DEFAULT_ACTION_BUTTON_TEXT = "点击了解详情";
    private static final String DEFAULT_ACTION_BUTTON_TEXT_COLOR = "#FFFFFF";
    private static final String DEFAULT_ACTION_BUTTON_BACKGROUND_COLOR = "#FF6022";
    /**
     * Zero, the default, turns the countdown off through the activity's countDownEnable.
     */
    private int easterEggCountdownInterval = 0; //秒

    private AdEasterEggInfo easterEggInfo;
    private String localVideoUrl;
    private boolean isDoActionWhenVideoEnd;
    private String h5Url;
    private int type;
    private AdGestureInfo adGestureInfo;

    /**
     * Skip view geometry in pixels, copied from a layout params object and a view's padding by
     * setSkipViewLayoutParams.
     */
    private int skipViewWidth;
    private int skipViewHeight;
    private int skipViewLeftMargin;
    private int skipViewTopMargin;
    private int skipViewRightMargin;
    private int skipViewBottomMargin;
    private int skipViewPaddingTop;
    private int skipViewPaddingBottom;
    private int skipViewPaddingRight;
    private int skipViewPaddingLeft;

    public void setEasterEggInfo(AdEasterEggInfo easterEggInfo) {
        this.easterEggInfo = easterEggInfo;
    }

    public AdEasterEggInfo getEasterEggInfo() {
        return easterEggInfo;
    }

    public AdGestureInfo getAdGestureInfo() {
        return adGestureInfo;
    }

    public void setAdGestureInfo(AdGestureInfo adGestureInfo) {
        this.adGestureInfo = adGestureInfo;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setDoActionWhenVideoEnd(boolean doActionWhenVideoEnd) {
        isDoActionWhenVideoEnd = doActionWhenVideoEnd;
    }

    public boolean isDoActionWhenVideoEnd() {
        return isDoActionWhenVideoEnd;
    }

    public String getVid() {
        if (easterEggInfo == null) {
            return null;
        }
        return easterEggInfo.vid;
    }

    public boolean isMutePlay() {
        if (easterEggInfo == null) {
            // Without easter-egg info the video defaults to muted.
            return true;
        }
        return easterEggInfo.muted;
    }

    public float getVolumeRatio() {
        if (easterEggInfo != null) {
            // volumn is clamped to 0..100 and scaled to a ratio: 60 gives 0.6, 150 gives 1.0, and
            // -5 gives 0.0; with no info, full volume 1.0 is used.
            int volume = easterEggInfo.volumn;
            if (volume < 0) {
                volume = 0;
            } else if (volume > 100) {
                volume = 100;
            }
            return volume / 100f;
        } else {
            return 1f;
        }
    }

    public boolean isShowActionButton() {
        if (easterEggInfo == null) {
            return false;
        }
        return easterEggInfo.showActionButton;
    }

    public String getActionButtonText() {
        // Each action-button getter uses the configured value only when the info exists and the
        // text is non-empty; otherwise it returns the class default.
        if (easterEggInfo != null && !TextUtils.isEmpty(easterEggInfo.actionButtonText)) {
            return easterEggInfo.actionButtonText;
        }
        return DEFAULT_ACTION_BUTTON_TEXT;
    }

    public String getActionButtonColor() {
        if (easterEggInfo != null && !TextUtils.isEmpty(easterEggInfo.actionButtonColor)) {
            return easterEggInfo.actionButtonColor;
        }
        return DEFAULT_ACTION_BUTTON_TEXT_COLOR;
    }

    public String getActionButtonBackgroundColor() {
        if (easterEggInfo != null && !TextUtils.isEmpty(easterEggInfo.actionButtonBackgroundColor)) {
            return easterEggInfo.actionButtonBackgroundColor;
        }
        return DEFAULT_ACTION_BUTTON_BACKGROUND_COLOR;
    }


    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEasterEggCountdownInterval() {
        return easterEggCountdownInterval;
    }

    public void setEasterEggCountdownInterval(int countdownInterval) {
        this.easterEggCountdownInterval = countdownInterval;
    }

    public FrameLayout.LayoutParams getSkipViewLayoutParams() {
        // Only positive sizes count, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) copied from the
        // source params, or sizes never set, return null.
        if (skipViewWidth > 0 && skipViewHeight > 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(skipViewWidth, skipViewHeight);
            layoutParams.setMargins(skipViewLeftMargin, skipViewTopMargin, skipViewRightMargin, skipViewBottomMargin);
            // Gravity is always top-right; the source params' gravity is not stored.
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            return layoutParams;
        }
        return null;
    }

    public FrameLayout getSkipViewContainer(Context context) {
        FrameLayout skipContainer = new FrameLayout(context);
        // Each call makes a new container carrying the padding saved from the skip text view.
        skipContainer.setPadding(skipViewPaddingLeft, skipViewPaddingTop, skipViewPaddingRight, skipViewPaddingBottom);
        return skipContainer;
    }

    public void setSkipViewLayoutParams(View skipTextView, FrameLayout.LayoutParams layoutParams) {
        // Either argument may be null; layout values and padding are saved independently, and a
        // null part keeps whatever was stored before.
        if (layoutParams != null) {
            skipViewWidth = layoutParams.width;
            skipViewHeight = layoutParams.height;
            skipViewBottomMargin = layoutParams.bottomMargin;
            skipViewLeftMargin = layoutParams.leftMargin;
            skipViewRightMargin = layoutParams.rightMargin;
            skipViewTopMargin = layoutParams.topMargin;
        }

        if (skipTextView != null) {
            skipViewPaddingLeft = skipTextView.getPaddingLeft();
            skipViewPaddingRight = skipTextView.getPaddingRight();
            skipViewPaddingTop = skipTextView.getPaddingTop();
            skipViewPaddingBottom = skipTextView.getPaddingBottom();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Without easter-egg info the result is an empty string, and h5Url and type are printed
        // only inside this branch.
        if (easterEggInfo != null) {
            builder.append("easterEggInfo(")
                    .append("vid:")
                    .append(easterEggInfo.vid)
                    .append(", ")
                    .append("enableEasterEggPage:")
                    .append(easterEggInfo.enableEasterEggPage)
                    .append(", ")
                    .append("showActionButton:")
                    .append(easterEggInfo.showActionButton)
                    .append(", ")
                    .append("actionButtonText:")
                    .append(easterEggInfo.actionButtonText)
                    .append(", ")
                    .append("actionButtonColor:")
                    .append(easterEggInfo.actionButtonColor)
                    .append(", ")
                    .append("actionButtonBackgroundColor:")
                    .append(easterEggInfo.actionButtonBackgroundColor)
                    .append(", ")
                    .append("volumn:")
                    .append(easterEggInfo.volumn)
                    .append(", ")
                    .append("muted:")
                    .append(easterEggInfo.muted)
                    .append(", ")
                    .append("h5Url:")
                    .append(h5Url)
                    .append(", ")
                    .append("type:")
                    .append(type)
                    .append(")");
        }
        return builder.toString();
    }
}
