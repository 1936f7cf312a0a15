/*
 * Binds a prop message to a combo-gift list row and reports when the row's progress fill has had
 * time to finish. inflateConvertView builds the layout and a ComboGiftView, registering this
 * wrapper as the icon's click listener. fillDataToView then either styles and fills the row from a
 * PropMsgPO of type "401" or clears and hides it. The adapter drives animation through
 * onAnimatorStateChanged: state 0 resets the row, and state 1 starts the animations and, if they
 * report a duration, posts mNotifyProgressRunnable to call onPropProgressComplete after it. mMsgPO
 * is shared by binding, clicks and that delayed callback.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter;
import com.tencent.qqsports.player.business.prop.pojo.PropExtInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.viewmodel.PropResCache;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

/**
 * Combo gift list item wrapper
 *
 */
public class ComboGiftWrapper extends ListViewBaseWrapper implements View.OnClickListener, IPropAnimatorInterface {

    private static final String GIFT_PREFIX = "送给";
    private static final String GIFT_PREFIX_TARGET_NONE = "送出";
    /**
     * Pixel size requested from PropResCache for both background bitmaps, read once when the class
     * loads.
     */
    private static final int PROGRESS_WIDTH = CApplication.getDimensionPixelSize(R.dimen.prop_progress_width);
    private static final int PROGRESS_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.prop_progress_height);

    private ComboGiftView mComboGiftView;

    private PropMsgPO mMsgPO;
    private PropMsgListAdapter.IPropWrapperListener mClickListener;

    /**
     * Reads mMsgPO when it runs, not when posted, so it reports whatever message the row holds at
     * that moment.
     */
    private final Runnable mNotifyProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mClickListener != null && mMsgPO != null) {
                mClickListener.onPropProgressComplete(mMsgPO);
            }
        }
    };

    public ComboGiftWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater lf, int position, int viewType, boolean isLastRow,
                                   boolean isSectionFooter, ViewGroup parent) {
        View contentView = lf.inflate(R.layout.layout_prop_combo, parent, false);
        mComboGiftView = new ComboGiftView();
        mComboGiftView.initView(contentView, this);
        convertView = contentView;
        return convertView;
    }

    @Override
    public void fillDataToView(Object parentData, Object data, int position, int viewType,
                               boolean isLastRow, boolean isSectionFooter) {
        // Cancels any pending completion first, so a row recycled for another message cannot
        // report the earlier fill against the newly bound message.
        UiThreadUtil.removeRunnable(mNotifyProgressRunnable);
        if (data instanceof PropMsgPO) {
            mMsgPO = (PropMsgPO) data;
            String type = mMsgPO.getType();
            // Only "401" gets a full bind; "403" and every other type take the empty path.
            switch (type) {
                case "401":
                    configStyle(mMsgPO);
                    fillNormalProp(mMsgPO);
                    break;
                case "403":
                default:
                    fillEmptyProp();
                    break;
            }
        } else {
            fillEmptyProp();
        }
    }

    /**
     * 钻石礼物图标点击
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            // Passes the message currently bound to this row.
            mClickListener.onPropIconClick(mMsgPO);
        }
    }

    public void setClickListener(PropMsgListAdapter.IPropWrapperListener listener) {
        mClickListener = listener;
    }

    private void configStyle(PropMsgPO msgPO) {
        PropExtInfo info = msgPO.getExtInfo();
        // Custom styling is tried only when the extension flag is "1"; otherwise the row resets to
        // defaults, which also drops a custom style left from a recycled row.
        if (info != null && TextUtils.equals(info.getIsHavePropBackGround(), "1")) {
            ComboStyle style = ComboStyle.create(info, PropResCache.getInstance());
            // All or nothing: if any bitmap or colour is missing, the backgrounds, progress and
            // number all revert to defaults together.
            if (style.useDefault) {
                defaultStyle();
            } else {
                mComboGiftView.background(style.leftBackground, style.rightBackground, style.middleFillColor);
                mComboGiftView.progressColorConfig(style.upTrailingColor, style.downTrailingColor, style.trailingShadeColor);
                mComboGiftView.numColorConfig(style.upDigitalColor, style.downDigitalColor);
            }
        } else {
            defaultStyle();
        }
    }

    private void defaultStyle() {
        mComboGiftView.backgroundReset();
        mComboGiftView.progressColorReset();
        mComboGiftView.numColorReset();
    }

    /**
     * 绑定数据
     *
     * @param msgPO msgPO
     */
    private void fillNormalProp(PropMsgPO msgPO) {
        mComboGiftView.toggleEnable(true);
        // The VIP icon is passed only when the VIP status is "1"; null hides it in ComboGiftView.
        mComboGiftView.setUserData(msgPO.getUserIcon(), msgPO.getUserNick(), TextUtils.equals(msgPO.getVipStatus(), "1") ? msgPO.getVipIcon() : null);
        // The heart value stays null unless hearts are shown; a value whose optInt is above 0 gets
        // a "+" prefix, and any other becomes null, so "5" becomes "+5" and "0" becomes null.
        String heartValue = msgPO.isHeartShow() ? msgPO.getPoints() : null;
        if (!TextUtils.isEmpty(heartValue)) {
            heartValue = CommonUtil.optInt(heartValue) > 0 ? "+" + heartValue : null;
        }
        String content = generateContent(msgPO, heartValue);
        mComboGiftView.setGiftData(content, msgPO.getPropIcon(), heartValue);
        mComboGiftView.setNumData(msgPO.getHitBeginNum(), msgPO.getTotalNum());
        // The progress bar is shown only when the shower count is above 0.
        mComboGiftView.setProgressData(msgPO.getPropShowerCount() > 0, msgPO.getHitProgress());
    }

    private void fillEmptyProp() {
        // Clears every field before hiding, so no previous user, gift or count stays on a recycled
        // row.
        mComboGiftView.setUserData(null, null, null);
        mComboGiftView.setGiftData(null, null, null);
        mComboGiftView.setNumData(0, 0);
        mComboGiftView.setProgressData(false, 0);
        mComboGiftView.toggleEnable(false);
    }

    private String generateContent(PropMsgPO msgPO, String heartValue) {
        String targetName = msgPO.getTargetName();
        StringBuilder builder = new StringBuilder();
        // For example, target "X" with no heart value and prop name "Y" gives "送给X  Y"; with no
        // target the text starts with "送出".
        if (TextUtils.isEmpty(targetName)) {
            builder.append(GIFT_PREFIX_TARGET_NONE);
        } else {
            builder.append(GIFT_PREFIX).append(msgPO.getTargetName());
        }
        // The prop name is appended only when there is no heart value.
        String propName = (!TextUtils.isEmpty(heartValue)) ? null : msgPO.getPropsName();
        if (!TextUtils.isEmpty(propName)) {
            builder.append("  ").append(propName);
        }
        return builder.toString();
    }

    @Override
    public void onAnimatorStateChanged(View convertView, Object data, int state) {
        if (mComboGiftView != null) {
            // state 0: item starts appearing, state 1: item has appeared
            if (state == 0) {
                mComboGiftView.doAppearingStatus();
            } else if (state == 1) {
                long totalTime = mComboGiftView.doAppearedStatus();
                // Nothing is posted when the duration is 0, which happens when progress is hidden,
                // or when no listener is set; otherwise the callback fires once the full fill time
                // has passed.
                if (totalTime > 0 && mClickListener != null) {
                    UiThreadUtil.postDelay(mNotifyProgressRunnable, totalTime);
                }
            }
        }
    }

    /**
     * Custom row style resolved from PropExtInfo; useDefault is set as soon as any part is
     * missing.
     */
    private static class ComboStyle {

        Bitmap leftBackground;
        Bitmap rightBackground;
        @ColorInt
        int middleFillColor;
        @ColorInt
        int upTrailingColor;
        @ColorInt
        int downTrailingColor;
        @ColorInt
        int trailingShadeColor;
        @ColorInt
        int upDigitalColor;
        @ColorInt
        int downDigitalColor;

        boolean useDefault;

        static ComboStyle create(PropExtInfo info, PropResCache cache) {
            ComboStyle style = new ComboStyle();
            // A null cache marks the style as default, but the colours are still parsed.
            if (cache != null) {
                // Both backgrounds are looked up at the progress dimensions; a null result forces
                // defaults.
                style.leftBackground = cache.get(info.getLeftBackGroundImage(), PROGRESS_WIDTH, PROGRESS_HEIGHT);
                if (style.leftBackground == null) {
                    style.useDefault = true;
                }
                style.rightBackground = cache.get(info.getRightBackGroundImage(), PROGRESS_WIDTH, PROGRESS_HEIGHT);
                if (style.rightBackground == null) {
                    style.useDefault = true;
                }
            } else {
                style.useDefault = true;
            }
            // Each colour is parsed with 0 as the fallback, so 0 means missing or unparseable, and
            // a colour that really equals 0 also forces defaults.
            style.middleFillColor = ColorUtils.parseColor(info.getMiddleFillColor(), 0);
            if (style.middleFillColor == 0) {
                style.useDefault = true;
            }
            style.upTrailingColor = ColorUtils.parseColor(info.getUpTrailingGradientColor(), 0);
            if (style.upTrailingColor == 0) {
                style.useDefault = true;
            }
            style.downTrailingColor = ColorUtils.parseColor(info.getDownTrailingGradientColor(), 0);
            if (style.downTrailingColor == 0) {
                style.useDefault = true;
            }
            style.trailingShadeColor = ColorUtils.parseColor(info.getTrailingShadeColor(), 0);
            if (style.trailingShadeColor == 0) {
                style.useDefault = true;
            }
            style.upDigitalColor = ColorUtils.parseColor(info.getUpDigitalGradientColor(), 0);
            if (style.upDigitalColor == 0) {
                style.useDefault = true;
            }
            style.downDigitalColor = ColorUtils.parseColor(info.getDownDigitalGradientColor(), 0);
            if (style.downDigitalColor == 0) {
                style.useDefault = true;
            }
            return style;
        }
    }
}
