/*
 * Plays MP4 prop and gift animations in an AnimView, with an optional text banner that slides in
 * from the right and fades out afterwards. Playback is pulled rather than pushed: requestNext asks
 * the enclosing PropShowFragment for work, and playFile accepts a message only while idle and
 * visible. Player listener callbacks are moved onto the UI thread as runnables; completion clears
 * the shared state (mIsPlaying, mCurrentItem, mCurrentMsg) and schedules the next request. Each
 * message picks a numeric style from its type and the full-screen flag, and adjustInnerStyle turns
 * that style into layout params for the player, the text and the outer container.
 */
package com.tencent.qqsports.player.business.prop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.Config;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropConstant;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.servicepojo.prop.PropMp4Item;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.escapelayout.EscapeBottomFrameLayout;

import java.io.File;

/**
 * 礼物动画显示
 */

public class GiftAnimPlayFrag extends BaseFragment implements IAnimListener {
    private static final String TAG = "GiftAnimPlayFrag";

    /**
     * Bundle keys that newInstance writes and initData reads back in onCreate.
     */
    private static final String GIFT_ANIM_STYLE_KEY = "frag_style";
    private static final String GIFT_ANIM_FULL_SCREEN = "full_screen";
    /**
     * Used as the escape-bottom margin of the outer container in styles 2 and 3.
     */
    private static final int LIVE_COMMENT_BAR_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.comment_bar_height_plus_margin);
    private AnimView mPlayerView;
    private TextView mTextView;

    //动画类型
    private int mFragStyle = 3;
    /**
     * When true, getFragStyleByPropMsg picks the full-screen variants (5, 6, 7), and landscape
     * changes do not stop playback.
     */
    private boolean mFullScreenFrag = false;
    //样式已校正过一次则置为true
    private boolean mNotFirstPlay;

    /**
     * Layout-param width and height recorded by the last theme check. Once allocated,
     * adjustViewRatio uses it ahead of the live params as the box the video is fitted into.
     */
    private int[] playerSizeTmp;
    private PropMsgPO mCurrentMsg;

    private PropMp4StatusCallback mp4StatusCallback;
    /**
     * Parent of this fragment's root view, captured in onViewCreated, whose layout params
     * adjustOuterLayoutParam rewrites.
     */
    private View mOutContainerView;

    /**
     * Vertical space left below the list video: screen height minus status bar, video height, tab
     * bar and comment bar. For example, 2000 - 60 - 600 - 120 - 150 = 1070 px; styles 4 and 5 size
     * the player from this value.
     */
    static int liveCommentHeight() {
        return SystemUtil.getScreenHeightIntPx() - SystemUtil.getStatusBarHeight() - VideoUtils.listVideoHeight()
                 - CApplication.getDimensionPixelSize(R.dimen.two_tab_sel_view_height)
                - CApplication.getDimensionPixelSize(R.dimen.comment_bar_height);
    }

    /**
     * Style and full-screen flag travel in the arguments Bundle so they are read back in onCreate
     * rather than held in constructor fields.
     */
    public static GiftAnimPlayFrag newInstance(int style, boolean fullScreen) {
        GiftAnimPlayFrag giftAnimPlayFrag = new GiftAnimPlayFrag();
        Bundle args = new Bundle();
        args.putInt(GIFT_ANIM_STYLE_KEY, style);
        args.putBoolean(GIFT_ANIM_FULL_SCREEN, fullScreen);
        giftAnimPlayFrag.setArguments(args);
        return giftAnimPlayFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Falls back to style 3 and non-full-screen when no arguments were set.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mFragStyle = args.getInt(GIFT_ANIM_STYLE_KEY, 3);
            mFullScreenFrag = args.getBoolean(GIFT_ANIM_FULL_SCREEN, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gift_anim_layout, container, false);
        mTextView = rootView.findViewById(R.id.text);
        mPlayerView = rootView.findViewById(R.id.video_view);
        mPlayerView.setAnimListener(this);
        // Caps the banner at three quarters of the screen width, e.g. 810 px on a 1080 px screen.
        mTextView.setMaxWidth((int)(SystemUtil.getScreenWidthIntPx() * 0.75f));
        // Must run after mTextView is found, because both ObjectAnimators bind to that view when
        // they are created.
        initAnimators();
        return rootView;
    }

    /**
     * Cancels a hide still pending from a recent pause, so a pause and resume within 300 ms leaves
     * the current animation running, then asks for work.
     */
    @Override
    protected void onUiResume(boolean isFirstTime) {
        super.onUiResume(isFirstTime);
        Loger.d(TAG, "onUiResume and trigger download and play next ...");
        UiThreadUtil.removeRunnable(mHidePlayerRunnable);
        requestNext();
    }

    @Override
    protected void onUiPause(boolean isPaused) {
        super.onUiPause(isPaused);
        Loger.d(TAG, "onUiPause.....");
        // The delay gives a quick resume the chance to remove this runnable before the player is
        // stopped.
        UiThreadUtil.postDelay(mHidePlayerRunnable, 300);
    }

    /**
     * Drops any pending delayed hide and runs it at once, so teardown does not wait 300 ms.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Loger.d(TAG, "onDestroy....");
        UiThreadUtil.removeRunnable(mHidePlayerRunnable);
        mHidePlayerRunnable.run();
    }

    /**
     * A visible player is stopped; otherwise only the text banner is faded out.
     */
    private Runnable mHidePlayerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerView != null) {
                if (mPlayerView.getVisibility() == View.VISIBLE) {
                    mPlayerView.stopPlay();
                } else {
                    hideText();
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the non-full-screen instance reacts to rotation.
        if (!mFullScreenFrag && SystemUtil.isLandscapeOrientation()) { //横屏模式下不播放礼物动画
            stopAll();
        }
    }

    /**
     * Does nothing while a file is playing or the decoder is flagged dead. The request carries
     * this fragment's tag so PropShowFragment can tell which player is asking.
     */
    private void requestNext() {
        if (!isPlaying() && !isDecoderDead()) {
            PropShowFragment propShowFrag = FragmentHelper.findInterfaceByClass(this, PropShowFragment.class);
            if (propShowFrag != null) {
                propShowFrag.requestPropPlay(getTag());
            }
        }
    }

    /**
     * 是否可以进行下一个item的播放
     */
    boolean shouldPlayNext(PropMsgPO msgPO) {
        // Besides being idle and visible, the message needs cart info that reports itself valid; a
        // null message is rejected before it is dereferenced.
        return !isPlaying() && isUiVisible() && msgPO != null && !isDecoderDead()
                && msgPO.getCartInfo() != null && msgPO.getCartInfo().isValid();
    }

    /**
     * Returns true once the message is accepted, even though the actual start is posted to a later
     * UI-thread pass. mIsPlaying is set before that post, so a second playFile in between is
     * refused.
     */
    boolean playFile(PropMsgPO msgPO) {
        if (shouldPlayNext(msgPO)) {
            mCurrentItem = msgPO.getCartInfo();
            mCurrentMsg = msgPO;
            int newFragmStyle = getFragStyleByPropMsg(msgPO);
            newFragmStyle = correctStyleType(newFragmStyle, msgPO);
            // The inner layout is rebuilt only on a style change; a repeat of the same style keeps
            // the current layout and recorded size.
            if (mFragStyle != newFragmStyle) {
                mFragStyle = newFragmStyle;
                adjustInnerStyle();
                checkThemeStyle();
            }
            // Runs for every item, because each cart has its own width-to-height ratio.
            adjustViewRatio();
            mIsPlaying = true;
            mPlayerView.setFps(mCurrentItem.getFPS());
            // The item is checked again inside the post, since completion or destroy may have
            // cleared it before the runnable executes.
            UiThreadUtil.postRunnable(() -> {
                if (mPlayerView != null && mCurrentItem != null && !TextUtils.isEmpty(mCurrentItem.getLocalPath())) {
                    ViewUtils.setVisibility(mPlayerView, View.VISIBLE);
                    mPlayerView.startPlay(new File(mCurrentItem.getLocalPath()));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * PlayerStyleHelper may override the style for the current playback conditions. If the result
     * equals the current style and no theme check has happened yet, the check runs here, because
     * playFile only checks the theme when the style changes; this lets the very first play also
     * record the player size.
     */
    private int correctStyleType(int styleType, PropMsgPO msgPO) { //根据播放条件调整动画类型
        styleType = PlayerStyleHelper.correctStyleType(getContext(), styleType, msgPO);
        if (mFragStyle == styleType && !mNotFirstPlay) {
            checkThemeStyle();
        }
        return styleType;
    }


    /**
     * Lets PlayerStyleHelper restyle the banner, records the resulting player box, and marks the
     * first check as done.
     */
    private void checkThemeStyle() {
        PlayerStyleHelper.correctTextView(getContext(), mPlayerView, mTextView, enterAnimator);
        tmpPlayerSize(); //记录最终动画的width、height
        mNotFirstPlay = true;
    }

    /**
     * Copies layout-param values, which can be MATCH_PARENT or WRAP_CONTENT constants rather than
     * measured pixels; the array is allocated once and reused.
     */
    private void tmpPlayerSize() {
        LayoutParams params;
        if (playerSizeTmp == null) {
            playerSizeTmp = new int[2];
        }
        params = mPlayerView == null ? null : mPlayerView.getLayoutParams();
        if (params != null) {
            playerSizeTmp[0] = params.width;
            playerSizeTmp[1] = params.height;
        }
    }


    /**
     * adjustInnerStyle returns early while getView() is null, so the initial style is applied
     * here, once the parent container is known.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOutContainerView = (View) view.getParent();
        adjustInnerStyle();
        Loger.d(TAG, "mOutContainerView: " + mOutContainerView);
    }

    public final boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Every config is accepted as delivered, without inspection.
     */
    @Override
    public boolean onVideoConfigReady(Config config) {
        return true;
    }

    /**
     * The callback fires before the views change, with the item and message set by playFile.
     * Player and banner are only made visible when they are not already.
     */
    private final Runnable mOnVideoStartRunnable = new Runnable() {
        @Override
        public void run() {
            Loger.d(TAG, "-->onVideoStart(), ");
            if (mp4StatusCallback != null) {
                mp4StatusCallback.onPropMp4Start(mCurrentItem, mCurrentMsg);
            }
            mIsPlaying = true;
            if (mPlayerView != null && mPlayerView.getVisibility() != View.VISIBLE) {
                mPlayerView.setVisibility(View.VISIBLE);
            }
            if (mTextView != null && mTextView.getVisibility() != View.VISIBLE) {
                showText();
            }

        }
    };

    /**
     * Hands off to the UI thread because the start runnable touches views and the callback.
     */
    @Override
    public void onVideoStart() {
        UiThreadUtil.runOnUiThread(mOnVideoStartRunnable);
    }

    /**
     * The callback receives the finished item and message before they are cleared. The player goes
     * INVISIBLE rather than GONE, keeping its place in the layout. The next request is scheduled
     * only if the UI is still visible at completion time.
     */
    private final Runnable mVideoCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isUiVisible = isUiVisible();
            Loger.d(TAG, "onVideoComplete ...., isUiVisible: " + isUiVisible);
            if (mp4StatusCallback != null) {
                mp4StatusCallback.onPropMp4Complete(mCurrentItem, mCurrentMsg);
            }
            mIsPlaying = false;
            mCurrentItem = null;
            mCurrentMsg = null;
            hideText();
            if (mPlayerView != null) {
                mPlayerView.setVisibility(View.INVISIBLE);
            }
            if (isUiVisible) {
                UiThreadUtil.postDelay(() -> requestNext(), 500); //500ms后异步去请求后续的礼物播放
            }
        }
    };

    /**
     * Same UI-thread handoff as onVideoStart.
     */
    @Override
    public void onVideoComplete() {
        UiThreadUtil.runOnUiThread(mVideoCompleteRunnable);
    }

    /**
     * No per-frame work is done.
     */
    @Override
    public void onVideoRender(int frameIndex) {
    }

    /**
     * Clears playing state and hides the banner directly on the calling thread. Player visibility
     * is left as it is and no next item is requested.
     */
    @Override
    public void onVideoDestroy() {
        mIsPlaying = false;
        mCurrentItem = null;
        mCurrentMsg = null;
        hideText();
        Loger.d(TAG, "onVideoDestory ....");
    }

    /**
     * Requests the next item immediately, with no 500 ms delay, when visible. mCurrentItem and
     * mCurrentMsg keep their values until the next playFile.
     */
    @Override
    public void onFailed(int errType, String errMsg) {
        Loger.e(TAG, "onFailed, errType: " + errType + ", errMsg: " + errMsg);
        mIsPlaying = false;
        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.INVISIBLE);
        }
        if (isUiVisible()) {
            requestNext();
        }
    }

    /**
     * Stops the player and fades the banner; used when a non-full-screen instance turns landscape.
     */
    void stopAll() {
        if (mPlayerView != null) {
            mPlayerView.stopPlay();
        }
        hideText();
    }

    /**
     * Fits the cart's aspect ratio inside a box taken from playerSizeTmp or, failing that, the
     * layout params. For a 1080x1080 box, ratio 1.0: a cart of 0.75 keeps height and gives width
     * 810; a cart of 1.5 keeps width and gives height 720.
     */
    private void adjustViewRatio() {
        if (mPlayerView != null && mCurrentItem != null) {
            int width, height;
            LayoutParams params = mPlayerView.getLayoutParams();
            width = mPlayerView.getWidth();
            height = mPlayerView.getHeight();
            if (playerSizeTmp != null && playerSizeTmp.length == 2) {
                width = playerSizeTmp[0];
                height = playerSizeTmp[1];
            } else if (params != null) {
                width = params.width;
                height = params.height;
            }
            float ratio = width / (float) height;
            float cartRatio = mCurrentItem == null ? 1.f : mCurrentItem.getWhRatio();
            if (cartRatio < ratio) { //cart的宽高比小一些时
                width = (int) (cartRatio * height);
            } else {
                height = (int) (width / cartRatio);
            }

            Loger.d(TAG, "adjustViewRatio width = " + width + ", height = " + height + ", livecommentheight = " + liveCommentHeight());
            ViewUtils.setViewWH(mPlayerView, width, height);
        }
    }

    /**
     * The banner animators are created once in initAnimators and stay bound to the TextView found
     * at that time.
     */
    private Animator enterAnimator;
    private Animator fadeAnimator;
    private static final long ENTER_ANIM_DURATION = 800; //进入动画800ms
    private static final long FADE_ANIM_DURATION = 100; //渐隐动画100ms

    /**
     * The enter animator slides the banner from one screen width to the right back to 0 over 800
     * ms and forces full opacity at start. The fade animator takes alpha from 1 to 0 over 100 ms
     * and posts GONE when it ends.
     */
    private void initAnimators() {
        if (enterAnimator == null) {
            enterAnimator = ObjectAnimator.ofFloat(mTextView, "translationX", SystemUtil.getScreenWidthIntPx(), 0f);
            enterAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Loger.d(TAG, "showText - onAnimationStart");
                    if (mTextView != null) {
                        // The opacity change is posted to the view's queue instead of being
                        // applied inside the listener.
                        mTextView.post(this::setTextAlphaOpaque);
                    }
                }

                private void setTextAlphaOpaque() {
                    mTextView.setAlpha(1.f);
                }
            });
            enterAnimator.setDuration(ENTER_ANIM_DURATION);
        }

        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(mTextView, "alpha", 1f, 0f);
            fadeAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "hideText - onAnimationEnd, thread = " + Thread.currentThread().getName());
                    if (mTextView != null) {
                        // Visibility is changed through a post on the view's own queue.
                        mTextView.post(this::hideTextView);
                    }
                }

                private void hideTextView() {
                    mTextView.setVisibility(View.GONE);
                }
            });
            fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnimator.setDuration(FADE_ANIM_DURATION);
        }
    }

    /**
     * Only a non-empty span text is shown. Running animators are ended first so the slide starts
     * from a settled state.
     */
    private void showText() {
        if (mCurrentItem != null && mTextView != null) {
            SpannableStringBuilder spanText = mCurrentItem.getText();
            if (spanText != null && spanText.length() > 0) {
                Loger.d(TAG, "showText");
                cancelAnimator(enterAnimator);
                cancelAnimator(fadeAnimator);
                mTextView.setText(spanText);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setAlpha(1);
                Loger.d(TAG, "showText = " + spanText);
                if (enterAnimator != null) {
                    enterAnimator.start();
                }
            }
        }
    }

    /**
     * Uses end() rather than cancel(), so the animator jumps to its final value and its end
     * listeners fire.
     */
    private void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * Only acts on a visible banner. Alpha is reset to 1 so the fade always runs its full 1-to-0
     * range.
     */
    private void hideText() {
        Loger.d(TAG, "hideText");
        if (mTextView != null && mTextView.getVisibility() == View.VISIBLE) {
            cancelAnimator(enterAnimator);
            cancelAnimator(fadeAnimator);
            mTextView.setAlpha(1);
            if (fadeAnimator != null) {
                fadeAnimator.start();
            }
        }
    }

    private PropMp4Item mCurrentItem;
    /**
     * Volatile because it is written from player callbacks as well as UI-thread runnables.
     */
    private volatile boolean mIsPlaying;
    /**
     * While true, requestNext and shouldPlayNext both refuse to play.
     */
    private boolean mDecoderDead;

    private boolean isDecoderDead() {
        return mDecoderDead;
    }

    /**
     * Clears any view animation on the banner as the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTextView != null) {
            mTextView.clearAnimation();
        }
    }

    /**
     * Starts from the current style. Type "301" gives 1. Type "402" gives 9 when not shown in
     * match, otherwise 6 or 2 for a big cart and 7 or 3 otherwise (full-screen first). Type "401"
     * uses a positive custom style or else 5 or 4. For example, "402" in match, not big, full
     * screen gives 7; other or empty types keep the current style.
     */
    private int getFragStyleByPropMsg(PropMsgPO msgPO) {
        int fragStyle = mFragStyle;
        if (msgPO != null) {
            String msgType = msgPO.getType();
            if (!TextUtils.isEmpty(msgType)) {
                boolean giftMsg = "402".equals(msgType);
                boolean vipMsg = "301".equals(msgType);
                boolean liangpinMsg = "401".equals(msgType);
                if (vipMsg) {
                    fragStyle = 1;
                } else if (giftMsg) {
                    fragStyle = !msgPO.isShowInMatch() ? 9 :
                            (PropConstant.isBigCartInfo(msgPO.getCartType()) ? (mFullScreenFrag ? 6 : 2) :
                                    (mFullScreenFrag ? 7 : 3));

                } else if (liangpinMsg) { // 商品购买动画
                    if (msgPO.getCustomCartStyle() > 0) {
                        fragStyle = msgPO.getCustomCartStyle();
                    } else {
                        fragStyle = mFullScreenFrag ? 5 : 4;
                    }
                }
            }
        }
        return fragStyle;
    }

    /**
     * Styles not listed in the switch leave the layout untouched. Styles 5, 6, 7 and 9 leave the
     * outer container's params as the previous style set them.
     */
    private void adjustInnerStyle() {
        if (getView() == null) {
            return;
        }
        if (mFragStyle <= 0) {
            return;
        }
        switch (mFragStyle) {
            case 1: {
                adjustOuterLayoutParam(false, Gravity.TOP, 0);
                // Player height is screen width divided by 2.5, e.g. 1080 / 2.5 = 432 px; the
                // banner's top margin is set to the same value so it sits just below.
                int playerHeight = (int) (SystemUtil.getScreenWidthIntPx() / 2.5f);
                ViewUtils.setMargin(mPlayerView, 0, 0, 0, 0);
                mTextView.setBackgroundResource(R.drawable.bg_gift_vip);
                ViewUtils.setViewHeight(mPlayerView, playerHeight);
                ViewUtils.setViewWidth(mPlayerView, SystemUtil.getScreenWidthIntPx());
                applyPlayerFrameRules(RelativeLayout.ALIGN_PARENT_RIGHT);
                applyViewGravity(mPlayerView, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                ViewUtils.setViewTopMargin(mTextView, playerHeight);
                adjustTextViewGravity(true);

                break;
            }
            case 2: {
                // The outer container escapes the bottom by the comment bar height and uses a
                // square, full-width player.
                adjustOuterLayoutParam(true, Gravity.BOTTOM, LIVE_COMMENT_BAR_HEIGHT);
                ViewUtils.setMargin(mPlayerView, 0, 0, 0, 0);
                mTextView.setBackgroundResource(R.drawable.bg_gift_expensive);
                ViewUtils.setViewWidth(mPlayerView, SystemUtil.getScreenWidthIntPx());
                ViewUtils.setViewHeight(mPlayerView, SystemUtil.getScreenWidthIntPx());
                applyPlayerFrameRules(RelativeLayout.ALIGN_PARENT_BOTTOM);
                applyViewGravity(mPlayerView, Gravity.CENTER);
                adjustTextViewGravity(false);

                break;
            }
            case 6: {
                ViewUtils.setMargin(mPlayerView, 0, 0, 0, 0);
                mTextView.setBackgroundResource(R.drawable.bg_gift_expensive);
                ViewUtils.setViewWH(mPlayerView, SystemUtil.dpToPx(200), SystemUtil.dpToPx(200));
                applyPlayerFrameRules(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
                applyViewGravity(mTextView, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                // At density 3, (1080 - 600) / 2 - 120 = 120 px bottom margin lifts the banner
                // relative to the 200 dp player.
                ViewUtils.setViewBottomMargin(mTextView, (SystemUtil.getScreenWidthIntPx() - SystemUtil.dpToPx(200)) / 2 - SystemUtil.dpToPx(40));
                break;
            }
            case 4: {
                adjustOuterLayoutParam(false, Gravity.TOP, 0);
                final int PADDING = CApplication.getDimensionPixelSize(R.dimen.prop_bar_height_normal);
                // Height is the space below the video minus the prop bar, and width is two thirds
                // of it; e.g. 1070 - 100 = 970 px high by 646 px wide.
                ViewUtils.setViewHeight(mPlayerView, liveCommentHeight() - PADDING);
                ViewUtils.setViewWidth(mPlayerView, (int) ((liveCommentHeight() - PADDING) * 0.6666666667f));
                ViewUtils.setMargin(mPlayerView, 0, PADDING, 0, 0);
                applyPlayerFrameRules(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
                applyViewGravity(mTextView, Gravity.CENTER);
                break;
            }
            case 5: {
                // Same size as style 4 but aligned to the left, without touching the outer
                // container.
                final int PADDING = CApplication.getDimensionPixelSize(R.dimen.prop_bar_height_normal);
                ViewUtils.setViewHeight(mPlayerView, liveCommentHeight() - PADDING);
                ViewUtils.setViewWidth(mPlayerView, (int) ((liveCommentHeight() - PADDING) * 0.6666666667f));
                ViewUtils.setMargin(mPlayerView, 0, PADDING, 0, 0);
                applyPlayerFrameRules(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
                applyViewGravity(mTextView, Gravity.CENTER);
                break;
            }

            case 3: {
                adjustOuterLayoutParam(true, Gravity.BOTTOM, LIVE_COMMENT_BAR_HEIGHT);
                ViewUtils.setMargin(mPlayerView, 0, 0, 0, 0);
                mTextView.setBackgroundResource(R.drawable.bg_gift_expensive);
                ViewUtils.setViewWidth(mPlayerView, SystemUtil.getScreenWidthIntPx());
                ViewUtils.setViewHeight(mPlayerView, SystemUtil.getScreenWidthIntPx());
                applyPlayerFrameRules(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
                applyViewGravity(mPlayerView, Gravity.CENTER);
                adjustTextViewGravity(false);

                break;
            }

            case 7: {
                ViewUtils.setMargin(mPlayerView, 0, 0, 0, 0);
                mTextView.setBackgroundResource(R.drawable.bg_gift_expensive);
                ViewUtils.setViewWH(mPlayerView, SystemUtil.dpToPx(200), SystemUtil.dpToPx(200));
                applyPlayerFrameRules(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
                applyViewGravity(mTextView, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                ViewUtils.setViewBottomMargin(mTextView, (SystemUtil.getScreenWidthIntPx() - SystemUtil.dpToPx(200)) / 2 - SystemUtil.dpToPx(40));

                break;
            }

            case 9: {
                ViewUtils.setMargin(mPlayerView, 0, 0, 0, 0);
                // A fixed square sized from a dimension resource, centred in a FrameLayout parent.
                int topMp4Height = CApplication.getDimensionPixelSize(R.dimen.prop_buy_top_mp4_height);
                ViewUtils.setViewWidth(mPlayerView, topMp4Height);
                ViewUtils.setViewHeight(mPlayerView, topMp4Height);
                applyViewGravity(mPlayerView, Gravity.CENTER);
                break;
            }
        }
    }

    /**
     * Clears every existing rule before adding each verb, so rules from the previous style do not
     * persist. setLayoutParams is called even for non-RelativeLayout params, which still triggers
     * a relayout.
     */
    private void applyPlayerFrameRules(int... verbs) {
        if (mPlayerView != null) {
            LayoutParams params = mPlayerView.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams realParams = (RelativeLayout.LayoutParams) params;
                removeAllRules(realParams);
                if (verbs != null && verbs.length > 0) {
                    for (int verb : verbs) {
                        realParams.addRule(verb);
                    }
                }
            }
            mPlayerView.setLayoutParams(params);
        }
    }

    /**
     * Gravity is applied only when the view sits in a FrameLayout; the params are reassigned
     * either way.
     */
    private void applyViewGravity(View view, int gravity) {
        if (view != null) {
            LayoutParams params = view.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams realParams = (FrameLayout.LayoutParams) params;
                realParams.gravity = gravity;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Pins the banner to the top or bottom of its RelativeLayout and removes the opposite rule so
     * both are never set together.
     */
    private void adjustTextViewGravity(boolean gravityTop) {
        if (mTextView != null) {
            LayoutParams params = mTextView.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams realParams;
                if (gravityTop) {
                    realParams = (RelativeLayout.LayoutParams) params;
                    realParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    removeRule(realParams, RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    realParams = (RelativeLayout.LayoutParams) params;
                    realParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    removeRule(realParams, RelativeLayout.ALIGN_PARENT_TOP);
                }
                mTextView.setLayoutParams(params);
            }
        }
    }

    /**
     * getRules() is indexed by verb, so every non-zero entry is a rule to remove.
     */
    private void removeAllRules(RelativeLayout.LayoutParams params) {
        if (params != null) {
            int[] rules = params.getRules();
            if (rules != null) {
                for (int verb = 0; verb < rules.length; verb++) {
                    if (rules[verb] != 0) {
                        removeRule(params, verb);
                    }
                }
            }
        }
    }

    /**
     * removeRule exists from API 17 on; on older versions, setting the rule's anchor to 0 clears
     * it instead.
     */
    private void removeRule(RelativeLayout.LayoutParams params, int verb) {
        if (params != null && verb > 0) {
            if (VersionUtils.hasJellyBeanMR1()) {
                params.removeRule(verb);
            } else {
                params.addRule(verb, 0);
            }
        }
    }

    /**
     * Takes effect only when the parent uses EscapeBottomFrameLayout params; the flag, gravity and
     * bottom margin are written together, then reassigned.
     */
    private void adjustOuterLayoutParam(boolean escapeBottom, int gravity, int onlyGpSubMargin) {
        if (mOutContainerView != null) {
            LayoutParams params = mOutContainerView.getLayoutParams();
            if (params instanceof EscapeBottomFrameLayout.LayoutParams) {
                EscapeBottomFrameLayout.LayoutParams realParams = (EscapeBottomFrameLayout.LayoutParams) params;
                realParams.mEscapeBottom = escapeBottom;
                realParams.gravity = gravity;
                realParams.mEscapeBottomMargin = onlyGpSubMargin;
            }
            mOutContainerView.setLayoutParams(params);
        }
    }

    /**
     * Both methods receive the item and message of the animation that started or finished.
     */
    public interface PropMp4StatusCallback {
        /**
         * mp4资源开始播放
         *
         * @param mp4Item
         */
        void onPropMp4Start(PropMp4Item mp4Item, PropMsgPO msgPO);

        /**
         * mp4资源播放完成时的通知回调
         *
         * @param mp4Item
         */
        void onPropMp4Complete(PropMp4Item mp4Item, PropMsgPO msgPO);
    }

    /**
     * Holds a single callback; each call replaces the previous one, and null stops notifications.
     */
    void setMp4StatusCallback(PropMp4StatusCallback callback) {
        this.mp4StatusCallback = callback;
    }
}
