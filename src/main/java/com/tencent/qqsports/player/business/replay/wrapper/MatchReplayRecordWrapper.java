/*
 * Renders one replay "record" (episode) row, for both landscape and portrait multi-episode lists.
 * fillDataToView stores the MatchReplayRecord in mRecordItem. It then fills the VIP badge and
 * title, sets the language tag and applies selected or unselected styling, based on whether the
 * playing vid belongs to the record. Last it sets margins and title gravity from a MarginItem
 * supplied by the wrapper listener. Layout, colours, backgrounds and the Lottie file come from
 * protected getters whose values here are the landscape defaults. The selection hooks read
 * mRecordItem and the view fields, so they depend on inflation and a fill having happened.
 */
package com.tencent.qqsports.player.business.replay.wrapper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.player.business.replay.view.MarginItem;
import com.tencent.qqsports.player.view.BaseVideoAwareWrapper;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.video.R;

/**
 * 期数item布局，横竖版多期数样式
 */

public class MatchReplayRecordWrapper extends BaseVideoAwareWrapper {
    protected TextView mTitleView;
    private TextView mLangView;
    protected VipView mVipView;
    private LottieAnimationView mLottieView;
    /**
     * This holds the last record bound in fillDataToView. The selection hooks use it to decide
     * whether to show the language tag, and they treat null as "no language".
     */
    protected MatchReplayRecord mRecordItem;
    private static final String TAG = "MatchReplayRecordWrapper";

    private static final int LANG_UNSELECT_COLOR = CApplication.getColorFromRes(R.color.player_match_replay_unselect_landscape_lang_color);
    public static final int VIP_ICON_SIZE = SystemUtil.dpToPx(14);
    protected static final int SMALL_TEXT_PADDING = SystemUtil.dpToPx(1);
    protected static final int BIG_TEXT_PADDING = SystemUtil.dpToPx(8);

    public MatchReplayRecordWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isSelected, boolean isEnabled, ViewGroup parent) {
        convertView = inflater.inflate(getLayoutRes(), parent, false);
        mTitleView = (TextView) convertView.findViewById(R.id.title_view);
        mLangView = (TextView) convertView.findViewById(R.id.lang_view);
        mLottieView = (LottieAnimationView) convertView.findViewById(R.id.lottie_view);
        mVipView = convertView.findViewById(R.id.vip_type);
        // REVERSE with INFINITE repeats makes the playing animation run back and forth without
        // end. The landscape video row restarts its animation instead.
        mLottieView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieView.setRepeatMode(ValueAnimator.REVERSE);
        return convertView;
    }

    @Override
    public void fillDataToView(Object parentData, Object data, int position, int viewType, boolean isSelected, boolean isEnabled) {
        if (data instanceof MatchReplayRecord) {
            // Stored before anything else, because fillTitleView and the selection hooks called
            // below read mRecordItem and not the data parameter.
            mRecordItem = (MatchReplayRecord) data;
            fillTitleView();
            if (!TextUtils.isEmpty(mRecordItem.getLanguage4Show())) {
                mLangView.setText(mRecordItem.getLanguage4Show());
                mLangView.setVisibility(View.VISIBLE);
            } else {
                mLangView.setVisibility(View.GONE);
            }
            // The styling is chosen directly here rather than through the base class's
            // updateSelectState. A recycled row is always reset to one of the two states.
            if(isCurrentWrapperPlaying()){
                onWrapperSelected();
            }else{
                onWrapperUnSelected();
            }
            // adjustWidth runs first and adjustMargin last, after the colours and backgrounds are
            // already set.
            adjustWidth();
            adjustMargin();
        }
    }

    protected void fillTitleView() {
        String vipType = getVipType(mRecordItem);
        // The badge appears only for a positive icon type that VipView.fillData accepts. Otherwise
        // it is GONE, so a recycled row never keeps an old badge.
        if (mVipView != null && CommonUtil.optInt(vipType) > 0 && mVipView.fillData(vipType)) {
            ViewUtils.setVisibility(mVipView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mVipView, View.GONE);
        }
        mTitleView.setText(mRecordItem.getTitle());
    }

    /**
     * 调整边距
     */
    protected void adjustMargin() {
        Object margin = null;
        if (mWrapperListener != null) {
            // The listener is asked for data with request code 105, and the result is used only if
            // it is a MarginItem.
            margin = mWrapperListener.onWrapperGetData(this, 105);
        }
        MarginItem marginItem = margin instanceof MarginItem ? (MarginItem) margin : null;
        if (marginItem == null) {
            // With no listener, or a reply of any other type, MarginItem.EMPTY is used, so margins
            // and gravity are still reset on a recycled row.
            marginItem = MarginItem.EMPTY;
        }
        Loger.d(TAG, "data = " + getChildData() + ", margin = " + marginItem);
        int left = marginItem.left, top = marginItem.top, right = marginItem.right, bottom = marginItem.bottom;
        ViewUtils.setMargin(convertView, left, top, right, bottom);
        adjustTitleGravity(marginItem);
    }

    private void adjustTitleGravity(MarginItem marginItem) {
        if (mTitleView == null || marginItem == null) {
            return;
        }
        ViewGroup.LayoutParams params = mTitleView.getLayoutParams();
        // Gravity can be set only through FrameLayout.LayoutParams. For any other parent layout
        // type the title is left untouched.
        FrameLayout.LayoutParams layoutParams = params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params : null;
        if (layoutParams == null) {
            return;
        }
        adjustParamByMarginItem(layoutParams, marginItem);
        // setLayoutParams is called again so the view picks up the changed gravity and requests a
        // new layout.
        mTitleView.setLayoutParams(layoutParams);
    }

    /**
     * 根据margin item调整参数
     *
     * @param layoutParams calc出来的参数
     * @param marginItem   margin item信息
     */
    public void adjustParamByMarginItem(FrameLayout.LayoutParams layoutParams, MarginItem marginItem) {
        // For example, a small item centres the title both ways. Otherwise the title is
        // left-aligned and centred vertically.
        if (marginItem.isSmall) {
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
    }

    protected String getVipType(MatchReplayRecord record) {
        IVideoInfo videoInfo = PlayerHelper.getVideoInfo(record);
        // Returns "-1" when PlayerHelper finds no video info for the record, so fillTitleView is
        // given no real icon type.
        return videoInfo == null ? "-1" : videoInfo.getIconType();
    }

    @Override
    protected boolean isCurrentWrapperPlaying() {
        Object data = getChildData(this);
        // The record is asked whether it contains the playing vid. Any other data type counts as
        // not playing.
        return data instanceof MatchReplayRecord ? ((MatchReplayRecord) data).containsVid(getPlayingVid()) : false;
    }

    @Override
    protected void onWrapperSelected() {
        mTitleView.setTextColor(getSelectedTitleColor());
        // The language tag shows only when the bound record has language text. It then gets the
        // selected background and colour, and otherwise it is hidden.
        if(mRecordItem != null && !TextUtils.isEmpty(mRecordItem.getLanguage4Show())) {
            mLangView.setVisibility(View.VISIBLE);
            mLangView.setBackgroundResource(getLangSelectedBgRes());
            mLangView.setTextColor(getLangSelectedColor());
        }else{
            mLangView.setVisibility(View.GONE);
        }
        // Both the row background and the lottie view change here. onWrapperUnSelected reverses
        // each of them, so the two hooks must stay in step.
        convertView.setBackgroundResource(getSelectedBgRes());
        mLottieView.setVisibility(View.VISIBLE);
        LottieHelper.setAnimation(mContext, mLottieView, getPlayingLottieName(), () -> {
            LottieHelper.playAnim(mLottieView);
        });
    }

    @Override
    protected void onWrapperUnSelected() {
        mTitleView.setTextColor(getUnSelectedTitleColor());
        if(mRecordItem != null && !TextUtils.isEmpty(mRecordItem.getLanguage4Show())) {
            mLangView.setVisibility(View.VISIBLE);
            // Clearing the background removes the selected tag background that onWrapperSelected
            // may have set on this recycled view.
            mLangView.setBackground(null);
            mLangView.setTextColor(getLangUnselectColor());
        }else{
            mLangView.setVisibility(View.GONE);
        }
        convertView.setBackgroundResource(getUnSelectBgRes());
        mLottieView.setVisibility(View.GONE);
        LottieHelper.pauseAnim(mLottieView);
    }

    protected int getLayoutRes(){
        return R.layout.match_replay_landscape_record_item_layout;
    }

    /**
     * 从外层获取期数列表的大小
     */
    protected int getRecordListSize(){
        // The listener is asked with request code 102 and is expected to reply with a
        // MatchReplayPO. With no listener or any other reply the size is 0.
        Object data = null;
        if(mWrapperListener != null){
            data = mWrapperListener.onWrapperGetData(this, 102);
        }
        MatchReplayPO matchReplayPO = data instanceof MatchReplayPO ? (MatchReplayPO) data : null;
        // This counts the entries in the PO's replay list, using CollectionUtils.sizeOf.
        return matchReplayPO == null ? 0 : CollectionUtils.sizeOf(matchReplayPO.getReplay());
    }

    protected int getSelectedTitleColor() {
        return MatchReplayConstants.SELECTED_COLOR_LANDSCAPE;
    }

    protected int getUnSelectedTitleColor() {
        return MatchReplayConstants.UNSELECTED_COLOR_LANDSCAPE;
    }

    protected int getLangSelectedColor(){
        return MatchReplayConstants.SELECTED_COLOR_LANDSCAPE;
    }

    protected int getLangUnselectColor(){
        return LANG_UNSELECT_COLOR;
    }

    protected int getLangSelectedBgRes(){
        return R.drawable.transparent_bg;
    }

    protected int getSelectedBgRes(){
        return R.drawable.player_match_replay_record_select_bg;
    }

    public int getUnSelectBgRes(){
        return R.drawable.player_match_replay_record_normal_bg;
    }

    @Override
    public String getExposureId() {
        // The exposure id is the vid of the video info that PlayerHelper finds for the bound
        // record. It is null when the data is not a record or has no video info.
        Object data = getChildData();
        String vId = null;
        if (data instanceof MatchReplayRecord) {
            IVideoInfo info = PlayerHelper.getVideoInfo((MatchReplayRecord) data);
            vId = info == null ? null : info.getVid();
        }
        return vId;
    }

    protected String getPlayingLottieName() {
        return "video_playing_horizontal.json";
    }

    /**
     * Called on every fill, just before adjustMargin. Here it does nothing.
     */
    protected void adjustWidth(){

    }
}
