/*
 * Shows one animated text tip at the top of the player. Player events and playback start pass text
 * to showTopTipsView, which slides the tip in only if it is not already shown, then fills in text,
 * icon, colours and top margin, and schedules a delayed slide-out. One animator field and one
 * reusable hide Runnable are shared, so each new tip re-posts the hide and each in or out
 * animation first cancels the previous one. Video change, reset, page destruction and some mode
 * switches call clearAllOps to stop everything and hide the controller.
 */
package com.tencent.qqsports.player.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.utils.LiveVipFrequencyControlMgr;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.video.R;

public class PlayerTopToastController extends UIController {
    private static final String TAG = "PlayerTopToastController";
    private TextView mTopMsgTipTv = null;

    private Runnable mTopTipHideRunnable;
    private Animator mInOutAnim;
    /**
     * Delays passed to UiThreadUtil.postDelay before the tip slides out; the longer one is used
     * only for the tip shown while a definition switch begins.
     */
    private static final int SWITCH_DEFN_BEGIN_TIP_TIME = 15000;
    private static final int NORMAL_MSG_TIP_TIME = 2500;
    /**
     * The icon width is fixed here, and setupLeftDrawable derives the height from the drawable's
     * own proportions.
     */
    private static final int UNI_COM_ICON_WIDTH = SystemUtil.dpToPx(20);// 图标固定宽度
    /**
     * The slide-in moves from minus this distance to 0, and the slide-out moves from the current
     * position back to minus this distance.
     */
    private static final int ANIM_TRANSLATION_Y = SystemUtil.dpToPx(60);
    /**
     * getMsgMarginTop uses the inline margin in portrait when the container is not top-most, and
     * the larger margin in landscape.
     */
    private static final int TOP_MSG_MARGIN_TOP_IS = SystemUtil.dpToPx(10);
    private static final int TOP_MSG_MARGIN_TOP_FS = SystemUtil.dpToPx(32);

    /**
     * Each flag limits its hint to one showing; onUpdateVideo resets only hasShownVipHint, so the
     * mobile-network hint appears once for the controller's lifetime.
     */
    private boolean hasShownVipHint, hasShownMobNetHint;
    public PlayerTopToastController(Context context, IEventDispatcher eventDispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_top_toast_layout;
    }

    private boolean isTopMostToast() {
        return mPlayerContainerView != null && mPlayerContainerView.isTopMostToast();
    }

    private int getTopToastTopMargin() {
        return mPlayerContainerView != null ? mPlayerContainerView.getTopToastMarginTop() : 0;
    }

    @Override
    protected void initViewByid() {
        mTopMsgTipTv = mRootView.findViewById(R.id.player_tip_toast_msg);
    }

    /**
     * Landscape always gets 32dp. Otherwise a top-most container supplies its own margin (0 if the
     * container is null), and any other case falls back to 10dp.
     */
    private int getMsgMarginTop() {
        return isLandscapeScreen() ? TOP_MSG_MARGIN_TOP_FS : (isTopMostToast() ? getTopToastTopMargin() : TOP_MSG_MARGIN_TOP_IS);
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        // Three event ids are routed here: a generic message tip and the start and end of a
        // definition switch. Any other id is ignored.
        switch (event.getId()) {
            case 17501:
                onShowTopToastEvent(event);
                break;
            case 10242:
                onToastSwitchDefnBegin();
                break;
            case 10243:
                onToastSwitchDefnDone();
                break;
        }
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo newVideoInfo) {
        // Clearing the flag lets the next video show its own paid-content hint on start.
        hasShownVipHint = false;
        clearAllOps();
        return super.onUpdateVideo(newVideoInfo);
    }

    @Override
    protected boolean onSwitchToFull(int mode) {
        onPlayerSwitch();
        return super.onSwitchToFull(mode);
    }

    @Override
    protected boolean onSwitchToInner() {
        onPlayerSwitch();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        onPlayerSwitch();
        return super.onSwitchToFloat();
    }

    private void onPlayerSwitch() {
        // The tip is dropped on a mode switch only when the container is top-most and this
        // controller is visible; otherwise the current tip keeps running with its old margin.
        if (isTopMostToast() && isSelfVisible()) {
            clearAllOps();
        }
    }

    @Override
    protected boolean onPlayerReset() {
        clearAllOps();
        return super.onPlayerReset();
    }

    @Override
    protected boolean onVideoStarted() {
        // Start-up hints are only shown when nothing is already on screen, so a running tip is not
        // replaced. The paid hint has priority, and the network hint is considered only when the
        // paid branch is not taken.
        if (!isSelfVisible()) {
            NetVideoInfo currentNetVideo = getNetVideoInfo();
            String diamondPayTip = currentNetVideo != null ? currentNetVideo.getDiamondPayTips() : null;
            Loger.d(TAG, "diamondPayTip: " + diamondPayTip);
            if (!hasShownVipHint && !TextUtils.isEmpty(diamondPayTip) && currentNetVideo != null) { // 非会员付费提示
                onShowDiamondPayTopToast(diamondPayTip, currentNetVideo.getDiamondPayTipType(),currentNetVideo.hasLiveDiamondPayToast());
                hasShownVipHint = true;
            } else if(!hasShownMobNetHint && canShowMobNetHint()){ // 移动流量提示
                // The flag is set before the tip is shown, so the hint is not retried on later
                // starts.
                hasShownMobNetHint = true;
                boolean isUnicomKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
                // A card user gets the free-data text with an icon, and everyone else gets the
                // plain mobile-data warning.
                if (isUnicomKingCard) { // 联通全国卡用户
                    showTopTipsView(CApplication.getStringFromRes(R.string.player_unicom_free_hint), NORMAL_MSG_TIP_TIME, R.drawable.unicom_free_small);
                } else {
                    showTopTipsView(CApplication.getStringFromRes(R.string.player_mob_net_hint), NORMAL_MSG_TIP_TIME);
                }
            }
        }
        return super.onVideoStarted();
    }

    private boolean canShowMobNetHint() {
        // Needs a mobile network, a non-float player and a stream that is not a local file.
        return !isPlayerFloatScreen() && SystemUtil.isMobNetwork() && !isLocalFileStream();
    }

    @Override
    protected boolean onPageDestroyed() {
        clearAllOps();
        return super.onPageDestroyed();
    }

    /**
     * Cancelling the animator first matters: cancelling a running slide-out fires its end
     * listener, which hides views. Removing the pending hide then stops a stale slide-out from
     * firing after the reset.
     */
    private void clearAllOps() {
        cancelTopTipAnim();
        removePendingHide();
        ViewUtils.setVisibility(mTopMsgTipTv, View.GONE);
        hideSelf();
    }

    private void onShowDiamondPayTopToast(String tipText, String tipType, boolean isPayLive) {
        Loger.d(TAG, "onShowDiamondPayTopToast, msg: " + tipText + ", tipType : "+tipType+", isPayLive : "+isPayLive);
        // For paid live streams, the match id is checked in the frequency cache. The tip is shown
        // and the id is cached only when it is absent, so one match shows the hint once.
        if (isPayLive) {
            // 直播场景下同一比赛只提示一次
            String videoId = getVideoMatchId();
            LiveVipFrequencyControlMgr.getInstance().checkPlayerToastInCache(videoId, isExistInCache->{
                Loger.i(TAG, "checkPlayerToastInCache : " + videoId +",isExist : "+isExistInCache);
                if (!isExistInCache) {
                    // The icon depends on the tip type; the non-live path passes 0, which means no
                    // icon.
                    int iconRes = PlayerVipReminderHelper.getDiamondPayTipDrawable(tipType);
                    showDiamondPayTopToast(tipText, iconRes);
                    LiveVipFrequencyControlMgr.getInstance().cachePlayerToast(videoId);
                }
            });
        } else {
            showDiamondPayTopToast(tipText, 0);
        }
    }

    private void showDiamondPayTopToast(String tipText, int iconRes) {
        // Empty text shows nothing and records no exposure event; otherwise the tip is shown in
        // golden style and its exposure is tracked.
        if (!TextUtils.isEmpty(tipText)) {
            showTopTipsView(tipText, NORMAL_MSG_TIP_TIME, iconRes, true);
            WDKPlayerEvent.trackDiamondPayToastExp(mContext, tipText, getVideoVid(), getPlayerNewPagesName(), null);
        }
    }

    private void onToastSwitchDefnBegin() {
        IDefinitionInfo curDefn = getCurrentDefn();
        Loger.d(TAG, "onToastSwitchDefnBegin, curDefn: " + curDefn);
        String defnName = curDefn != null ? curDefn.getDefnAliasName() : null;
        // Both definition tips are skipped when there is no current definition or its alias name
        // is empty.
        if (!TextUtils.isEmpty(defnName)) {
            CharSequence toastStr = getSpannableStr("正在为您切换为", defnName, "，请稍候...");
            showTopTipsView(toastStr, SWITCH_DEFN_BEGIN_TIP_TIME);
        }
    }

    private void onToastSwitchDefnDone() {
        IDefinitionInfo curDefn = getCurrentDefn();
        Loger.d(TAG, "onToastSwitchDefnDone, curDefn: " + curDefn);
        String defnName = curDefn != null ? curDefn.getDefnAliasName() : null;
        if (!TextUtils.isEmpty(defnName)) {
            CharSequence toastStr = getSpannableStr("已为您切换为", defnName, null);
            showTopTipsView(toastStr, NORMAL_MSG_TIP_TIME);
        }
    }

    private void onShowTopToastEvent(Event event) {
        // Only a non-empty CharSequence message is shown, always without an icon and in the plain
        // style.
        if (event.getMessage() instanceof CharSequence) {
            CharSequence message = (CharSequence) event.getMessage();
            if (message != null && message.length() > 0) {
                showTopTipsView(message, NORMAL_MSG_TIP_TIME, 0, false);
            }
        }
    }

    /**
     * Shorter overloads default to no icon (0) and the non-golden style.
     */
    private void showTopTipsView(CharSequence title, int delaySecs) {
       showTopTipsView(title, delaySecs, 0);
    }

    private void showTopTipsView(CharSequence title, int delaySecs, int iconResId) {
        showTopTipsView(title, delaySecs, iconResId, false);
    }

    private void showTopTipsView(CharSequence title, int delaySecs, int iconResId, final boolean isShowAsGolden) {
        // When a tip is already visible it is updated in place without replaying the slide-in, but
        // the hide timer still restarts from this call.
        if (!isTopTipsViewShown()) {
            animInTopTipView();
        }
        fillDataToMsg(title, iconResId, isShowAsGolden);
        delayHideTips(delaySecs);
    }

    private void delayHideTips(int delaySecs) {
        Loger.d(TAG, "delay to hide tips: " + delaySecs);
        // The Runnable is created once and reused. Later calls remove its pending post first, so
        // only one hide is queued and the newest delay wins.
        if (mTopTipHideRunnable == null) {
            mTopTipHideRunnable = () -> {
                // If the controller was hidden in the meantime, the slide-out is skipped.
                if (isSelfVisible()) {
                    animOutTopTipView();
                }
            };
        } else {
            removePendingHide();
        }
        UiThreadUtil.postDelay(mTopTipHideRunnable, delaySecs);
    }

    private void animInTopTipView() {
        Loger.d(TAG, "animInTopTipView.....");
        // Only one animator may drive translationY at a time, so any running in or out animation
        // is cancelled first, before the controller is shown again.
        cancelTopTipAnim();
        showSelf();
        ViewUtils.setVisibility(mTopMsgTipTv, View.VISIBLE);
        // The in-animation is created after the cancel above. Otherwise a cancelled slide-out's
        // end listener would undo the showSelf and VISIBLE just set.
        mInOutAnim = getInAnimForPos();
        mInOutAnim.start();
    }

    private void animOutTopTipView() {
        cancelTopTipAnim();
        // The slide-out runs only while the text is visible; otherwise nothing is animated and the
        // visibility is left as it is.
        if (mTopMsgTipTv != null && mTopMsgTipTv.getVisibility() == View.VISIBLE) {
            mInOutAnim = getOutAnimForPos();
            mInOutAnim.start();
        }
    }

    private Animator getInAnimForPos() {
        // Slides from above into place over 200 ms; the start listener makes the text visible
        // again when the animation actually begins.
        Animator animator = ObjectAnimator.ofFloat(mTopMsgTipTv, "translationY", -ANIM_TRANSLATION_Y, 0);
        animator.setDuration(200);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewUtils.setVisibility(mTopMsgTipTv, View.VISIBLE);
            }
        });
        return animator;
    }

    private Animator getOutAnimForPos() {
        // Starting from the current translationY lets an interrupted slide-in leave from where it
        // stopped. The end listener also runs on cancel, and either way it hides the controller
        // and the text.
        Animator animator = ObjectAnimator.ofFloat(mTopMsgTipTv, "translationY", mTopMsgTipTv.getTranslationY(), -ANIM_TRANSLATION_Y);
        animator.setDuration(200);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Loger.d(TAG, "top tip anim out end");
                hideSelf();
                ViewUtils.setVisibility(mTopMsgTipTv, View.GONE);
            }
        });
        return animator;
    }

    private void cancelTopTipAnim() {
        // Only a running animator is cancelled, but the field is cleared in every case so a
        // finished animator is never reused.
        if (mInOutAnim != null && mInOutAnim.isRunning()) {
            mInOutAnim.cancel();
        }
        mInOutAnim = null;
    }

    private void removePendingHide() {
        if (mTopTipHideRunnable != null)
            UiThreadUtil.removeRunnable(mTopTipHideRunnable);
    }

    private boolean isTopTipsViewShown() {
        // A tip counts as shown only when both this controller and the text view are visible.
        return isSelfVisible() && isTopTipsViewVisible();
    }

    private boolean isTopTipsViewVisible() {
        return ViewUtils.isVisible(mTopMsgTipTv);
    }

    private void fillDataToMsg(CharSequence title, int drawableLeft, boolean isShowAsGolden) {
        if (mTopMsgTipTv!=null) {
            // setCompoundDrawables needs bounds, which setupLeftDrawable sets; a null drawable
            // clears any icon left by the previous tip.
            mTopMsgTipTv.setCompoundDrawables(setupLeftDrawable(drawableLeft),null,null,null);
            mTopMsgTipTv.setText(title);
            setTopTipStyle(isShowAsGolden);
            // The margin is recomputed for every tip so it follows the current orientation and
            // container state.
            ViewUtils.setViewTopMargin(mTopMsgTipTv, getMsgMarginTop());
            ViewUtils.setVisibility(mTopMsgTipTv,View.VISIBLE);
        }
    }

    private void setTopTipStyle(final boolean isShowAsGolden) {
        if (mTopMsgTipTv == null) {
            return;
        }
        Loger.d(TAG, "setTopTipStyle isShowAsGolden : "+isShowAsGolden);
        // Gold text on a gold background is used for paid-content hints; all other tips use white
        // text on a gray rounded background.
        int textColorId = isShowAsGolden ? R.color.gold5 : R.color.text_color_white;
        int bgResId = isShowAsGolden ? R.drawable.player_common_title_gold_bg : R.drawable.shape_round_cornor_14dp_btn_gray_bg;
        mTopMsgTipTv.setTextColor(CApplication.getColorFromRes(textColorId));
        mTopMsgTipTv.setBackgroundResource(bgResId);
    }

    private Drawable setupLeftDrawable(int drawableResId) {
        Drawable drawable = null;
        if (drawableResId != 0) {
            drawable = CApplication.getDrawableFromRes(drawableResId);
        }
        if(drawable!=null) {
            // hwRatio is width divided by height. For example, a 40x20 drawable gives 2.0, so its
            // bounds are the fixed width by half that height. A zero intrinsic height falls back
            // to 1.0, which makes a square.
            float hwRatio = drawable.getIntrinsicHeight()>0? drawable.getIntrinsicWidth()*1.0f/drawable.getIntrinsicHeight():1.0f;
            drawable.setBounds(0, 0, UNI_COM_ICON_WIDTH, (int) (UNI_COM_ICON_WIDTH /hwRatio));
        }
        return drawable;
    }

    private SpannableStringBuilder getSpannableStr(CharSequence preStr, CharSequence coloredStr,
                                                   CharSequence endStr) {
        final SpannableStringBuilder spanString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(preStr)) {
            spanString.append(preStr);
        }
        // The span covers only the appended coloredStr. With a 7-character prefix and the alias
        // "HD", start is 7 and end is 9; a null or empty endStr adds nothing after it.
        final int start = spanString.length();
        spanString.append(coloredStr);
        final int end = spanString.length();
        spanString.setSpan(new ForegroundColorSpan(CApplication.getColorFromRes(R.color.blue_links)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(endStr)) {
            spanString.append(endStr);
        }
        return spanString;
    }
}
