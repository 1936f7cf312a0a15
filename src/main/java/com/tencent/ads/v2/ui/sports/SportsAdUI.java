/*
 * Builds and updates the controls layered over a video ad: a shadow backdrop, a DSP tag, a return
 * button, a skip/countdown badge, a volume button and a bottom-right bar holding the detail and
 * full-screen buttons. When an ad selector is ready, it also adds the selector and the selector's
 * own countdown. createUI stores the root and, for video ad types, creates each view into a field.
 * Later calls reach those views only through null checks: orientation changes, mini mode,
 * countdown ticks, and detail show or hide. Clicks reach the shared listener only while
 * isEnableClick is true. Touches on the root go through a GestureDetector that turns vertical
 * swipes into volume changes, and through a tap-or-drag classifier whose mode setAdRequest fixes.
 */
package com.tencent.ads.v2.ui.sports;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.PlayerStatusManager;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.provider.Interf.IPlayerStatusListener;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.OrientationDetector;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.ui.PlayerAdUIBase;
import com.tencent.ads.v2.ui.view.AdDsrView;
import com.tencent.ads.v2.ui.view.AdSelectorView;
import com.tencent.ads.v2.ui.view.CountDownView;
import com.tencent.ads.v2.ui.view.VideoAdDetailView;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.DSPTagView;
import com.tencent.ams.adcore.common.utils.OpenAppUtil;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;

/**
 * Player ad UI for the sports style. It also listens for player status, so the countdown badge can
 * move down while the comment list is slid up.
 */
public class SportsAdUI extends PlayerAdUIBase implements IPlayerStatusListener {
    private static final String TAG = SportsAdUI.class.getSimpleName();
    /**
     * Detail-button label used when the promoted app is installed or ready to open.
     */
    private static final String START_APP_TEXT = "进入应用";
    /**
     * Detail-button label used when the promoted app still has to be downloaded.
     */
    private static final String DOWNLOAD_APP_TEXT = "立即下载";

    /**
     * Root passed to createUI. The gesture hint overlay is added to it, it receives performClick
     * on taps, and hideAdSelector posts to it.
     */
    protected ViewGroup rootView;
    protected FrameLayout returnLayout;
    protected CountDownView mCountDownUI;
    protected FrameLayout mVolumeLayout;
    protected FrameLayout fullScreenLayout;
    /**
     * Wrapper for the bottom-right row. It swallows every touch that no child button handles.
     */
    protected FrameLayout fl;
    protected ImageView imgVolume;
    protected ImageView fullScreenView;
    protected VideoAdDetailView mDetailView;
    protected AdShadowView mAdShadowView;
    protected DSPTagView dspTagView;
    /**
     * Stays null unless isAdSelectorReady was true when the UI was created.
     */
    protected AdSelectorView mAdSelectorView = null;
    protected CountDownView mAdSelectorCountDownUI;
    protected AdDsrView adDsrView;

    /**
     * 上一次倒计时
     */
    protected int mLastCountdown = Integer.MAX_VALUE;
    private GestureDetector mGestureDetector;
    private GestureListener mGestureListener;
    /**
     * TrueView skip position in seconds, read once at construction. updateCountDownUIView
     * multiplies it by 1000 to compare it with playback milliseconds.
     */
    private final int cTrueViewSkipPos;
    /**
     * Derived from the "disableScrollVertical" app strategy in setAdRequest. When true, every root
     * touch goes straight to tap detection and the volume gesture is bypassed.
     */
    private boolean mDisableScrollVertical;
    /**
     * Last seen touch point. It is reset on each MOVE, so moveX and moveY add up the length of the
     * path rather than the net displacement.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Time of the last ACTION_DOWN. It is used to tell drags longer than 200 ms from quick
     * touches.
     */
    private long currentMS;

    public SportsAdUI(Context context) {
        super(context);
        // Config is read only here, so a later change to the skip position does not reach an
        // existing instance.
        cTrueViewSkipPos = AdConfig.getInstance().getTrueViewSkipPos();
    }

    @Override
    public void createUI(ViewGroup root, int adType) {
        // With no context or root nothing is built. Every view field stays null, and the null
        // checks in later methods turn them into no-ops.
        if (mContext == null || root == null) {
            return;
        }
        this.rootView = root;
        this.adType = adType;

        // Types 1, 3 and 4 get the video controls. Any other type goes to createNormalAdUI, which
        // adds no views.
        if (adType == 1 || adType == 4 || adType == 3) {
            createVideoAdUI(root, adType);
        } else {
            createNormalAdUI(root, adType);
        }

    }

    private void createVideoAdUI(ViewGroup root, int adType) {
        // Must run first: GestureListener's constructor adds its hint overlay to rootView, which
        // createUI has just set.
        initListener();
        // The shadow is added before the other controls. FrameLayout draws later children on top,
        // so the buttons stay above it.
        createShadowView(root);

        createDspTagUI(root);

        if (AppAdConfig.getInstance().isShowReturn()) {
            createReturnUI(root);
        }
        // One badge serves both the skip and the countdown display, so it is built when either is
        // enabled.
        if (showCountDown || showSkip) {
            createCountDownUI(root);
        }
        if (AppAdConfig.getInstance().isShowVolume()) {
            createLeftBottomLayout(root);
        }

        // The row is built when either button is enabled. Inside, the detail and full-screen
        // buttons are each attached only under their own flag.
        if (AppAdConfig.getInstance().isShowFullScrn() || AppAdConfig.getInstance().isShowAdDetailButton()) {
            createRightBottomLayout(root);
        }
        // The selector and its countdown are always created together. hideAdSelector touches both.
        if (isAdSelectorReady) {
            createAdSelectorUI(root);
            createAdSelectorCountDownUI(root);
        }
    }

    private void createNormalAdUI(ViewGroup root, int adType) {

    }

    private void initListener() {
        // Passing rootView means the hint overlay lives in the same root as the ad controls.
        mGestureListener = new GestureListener(rootView);
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
    }

    /**
     * 背景层
     */
    protected void createShadowView(ViewGroup root) {
        mAdShadowView = new AdShadowView(mContext);
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Full-size layer added before the other views.
        root.addView(mAdShadowView, shadowParams);
    }

    /**
     * dsp 信息展示
     */
    protected void createDspTagUI(ViewGroup root) {
        // resetDspView later sets the real DSP name or hides the tag.
        dspTagView = new DSPTagView(mContext).build(" ");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.bottomMargin = Utils.dip2px(16);
        // A 48 dp left margin keeps the tag to the right of the 40 dp volume button and its 6 dp
        // margin (6 + 40 = 46 dp).
        layoutParams.leftMargin = Utils.dip2px(48);
        root.addView(dspTagView, layoutParams);
    }

    /**
     * 返回键
     */
    protected void createReturnUI(ViewGroup root) {
        // Intercepting every event means the icon never gets touches. The layout's own click
        // listener then handles a tap anywhere in its 48 x 44 dp area.
        returnLayout = new FrameLayout(mContext) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // 拦截子 View 的所有触摸事件
                return true;
            }
        };
        ImageView returnIcon = new ImageView(mContext);
        Drawable drawable = Utils.drawableFromAssets("images/sports/ad_return.png",
                Utils.sDensity / 3);
        returnIcon.setImageDrawable(drawable);
        FrameLayout.LayoutParams iconParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        returnLayout.addView(returnIcon, iconParams);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams((int) (48 * Utils.sDensity), (int) (44 * Utils.sDensity));
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReturnClick();
                }
            }
        });
        root.addView(returnLayout, layoutParams);
        // 竖屏沉浸模式下隐藏返回按钮
        if (OrientationDetector.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT
                && isImmersiveMode()) {
            // Portrait immersive mode hides the return button. notifyOrientationChanged reapplies
            // the same rule after each rotation.
            returnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳过，倒计时UI
     */
    protected void createCountDownUI(ViewGroup root) {
        // 右上角广告信息提示
        boolean isVipCommendAd = adItem.isVipCommendAd();
        // Tips open expanded for a VIP-commend ad or when isShouldBeExpanded is set. TrueView ads
        // are also passed expanded = true below.
        boolean isTipsExpanded = isShouldBeExpanded || isVipCommendAd;

        FrameLayout.LayoutParams countDownViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countDownViewParams.gravity = Gravity.END | Gravity.TOP;
        // Rounded rather than truncated. At density 2.75, 8.5 dp gives 23.375, which becomes 23
        // px.
        countDownViewParams.topMargin = Math.round(8.5f * Utils.sDensity);
        countDownViewParams.rightMargin = Math.round(6 * Utils.sDensity);
        countDownViewParams.leftMargin = Math.round(36 * Utils.sDensity);

        // Arguments are positional: closeEnabled is false and skipEnabled is true. The last two
        // decide whether the skip and countdown parts show.
        CountDownView countDownView = createCountDownView(isOfflineCPD, false, true, isSpecialVideo, isWarnerVideo,
                isHBOVideo, isTrueView, isVipCommendAd, isVip, isTrueView || isTipsExpanded, showSkip, showCountDown);
        root.addView(countDownView, countDownViewParams);
        countDownView.setWarnerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while clicks are disabled are only logged and never reach the listener.
                if (!isEnableClick) {
                    SLog.w(TAG, "doClick failed because mIsEnableClick is false !");
                    return;
                }
                if (listener != null) {
                    listener.onWarnerClick();
                }
            }
        });

        countDownView.setSkipTipOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnableClick) {
                    SLog.w(TAG, "doClick failed because mIsEnableClick is false !");
                    return;
                }
                if (listener != null) {
                    listener.onSkipTipClick();
                }
            }
        });

        // Every later countdown update, visibility change and margin change goes through this
        // field.
        mCountDownUI = countDownView;
    }

    /**
     * Factory hook, so a subclass can supply another CountDownView. Here it always builds a
     * SportsCountDownView with the flags unchanged.
     */
    protected CountDownView createCountDownView(boolean isOfflineCPD,
                                                boolean closeEnabled, boolean skipEnabled, boolean isSpecialVideo,
                                                boolean isWarnerVideo, boolean isHBOVideo, boolean isTrueView,
                                                boolean isvipCommendAd, boolean isVip, boolean expanded,
                                                boolean showSkip, boolean showCountDown) {
        return new SportsCountDownView(mContext, isOfflineCPD, closeEnabled, skipEnabled, isSpecialVideo,
                isWarnerVideo, isHBOVideo, isTrueView, isvipCommendAd, isVip, expanded, showSkip, showCountDown);
    }

    /**
     * Feeds the mixed-ads skip text and the selector countdown's VIP-commend flag.
     */
    protected boolean checkVipCommend() {
        return adItem.isVipCommendAd();
    }

    /**
     * 音量控制
     */
    protected void createLeftBottomLayout(ViewGroup root) {
        /**
         * 音量控制 icon & layout
         */
        if (AppAdConfig.getInstance().isShowVolume()) {
            // The flag is checked again here, so a direct call to this method is guarded as well.
            mVolumeLayout = new FrameLayout(mContext);
            imgVolume = new ImageView(mContext);
            // The selected state means muted, a volume rate of 0 or below. getVolumeDrawable reads
            // this state to pick the off or on asset, so it must be set before the drawable.
            imgVolume.setSelected(currentVolumeRate <= 0);
            imgVolume.setImageDrawable(getVolumeDrawable(false));
            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            mVolumeLayout.addView(imgVolume, vlp);
            // The icon itself is not clickable, so taps reach mVolumeLayout's click listener.
            imgVolume.setClickable(false);
            mVolumeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnableClick) {
                        SLog.w(TAG, "doClick failed because mIsEnableClick is false !");
                        return;
                    }
                    if (listener != null) {
                        listener.onVolumeClick();
                    }
                }
            });
            // Returns false so the click listener still fires. It only redraws the icon on press
            // and release.
            mVolumeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SLog.v(TAG, "mVolumeLayout onTouch");
                    if (event != null && imgVolume != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            imgVolume.setImageDrawable(getVolumeDrawable(true));
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            imgVolume.setImageDrawable(getVolumeDrawable(false));
                        }
                    }
                    return false;
                }
            });

            // 40 dp square, the same height as the bottom-right bar.
            final int volumeSize = (int) (Utils.sDensity * 40);
            FrameLayout.LayoutParams voulumeLayoutPamas = new FrameLayout.LayoutParams(volumeSize, volumeSize);
            voulumeLayoutPamas.bottomMargin = Math.round(6 * Utils.sDensity);
            voulumeLayoutPamas.leftMargin = Math.round(6 * Utils.sDensity);
            voulumeLayoutPamas.gravity = Gravity.START | Gravity.BOTTOM;
            root.addView(mVolumeLayout, voulumeLayoutPamas);
        }
    }

    /**
     * 右下角区域
     */
    protected void createRightBottomLayout(ViewGroup root) {
        // Download ads label the button by install or download state. Other ads use the click-text
        // description.
        if (adItem.isDownload()) {
            // The callback reads the listener field each time it is called, so the detail view
            // always sees the listener current at that moment.
            mDetailView = new SportsDetailView(mContext, adItem, new SportsDetailView.Callback() {
                @Override
                public Object get() {
                    return getListener();
                }

                public VideoAdUIListener getListener() {
                    return listener;
                }
            });
            // Starts INVISIBLE. showDetail sets its text and then calls show().
            mDetailView.setVisibility(View.INVISIBLE);
            DownloadItem downloadItem = adItem.getDownloadItem();
            // Type 1 asks AdDownloader for combined app and downloader status. Only AppReady gives
            // START_APP_TEXT; any other status gives DOWNLOAD_APP_TEXT.
            if (downloadItem.type == 1) {
                AdDownloader.setUseDownloaderSDK(AdConfig.getInstance().isUseDownloaderSDK());
                AdDownloader downloader = new AdDownloader(downloadItem);
                downloader.init(mContext);
                downloader.setVia(adType, adItem.getClickUrl());

                AdDownloader.AppAndDownloaderStatus appAndDownloaderStatus = downloader.checkAppAndDownloaderStatus(mContext);
                SLog.v(TAG, "createRightBottomLayout\n" + downloader.toString());
                if (appAndDownloaderStatus.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {
                    mDetailView.setText(START_APP_TEXT);
                } else {
                    mDetailView.setText(DOWNLOAD_APP_TEXT);
                }
            } else if (downloadItem.type == 2 || isCurrentItemSpaDownload()) {
                if (Utils.isAppInstalled(mContext, downloadItem.pname, downloadItem.versionCode)) {
                    mDetailView.setText(START_APP_TEXT);
                } else {
                    mDetailView.setText(DOWNLOAD_APP_TEXT);
                }
            }
        } else {
            // Download items whose type is neither 1 nor 2 and are not SPA downloads get no
            // setText above. Non-download items get the click text here.
            mDetailView = new SportsDetailView(mContext, adItem, new SportsDetailView.Callback() {
                @Override
                public Object get() {
                    return getListener();
                }

                public VideoAdUIListener getListener() {
                    return listener;
                }
            });
            mDetailView.setVisibility(View.INVISIBLE);
            mDetailView.setText(getClickTextDesc());
        }
        mDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnableClick) {
                    SLog.w(TAG, "doClick failed because mIsEnableClick is false !");
                    return;
                }
                // For full-screen-clickable ads the detail view handles the tap itself. Otherwise
                // the tap goes to listener.onDetailClick.
                if (isFullScreenClickableAd()) {
                    mDetailView.handlerFullScreenClick();
                } else {
                    if (listener != null) {
                        listener.onDetailClick();
                    }
                }
            }
        });
        /**
         * 全屏按钮
         */
        fullScreenLayout = new FrameLayout(mContext);
        // Forwards taps to onFullScreenClick, subject to the same isEnableClick gate.
        fullScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnableClick) {
                    SLog.w(TAG, "doClick failed because mIsEnableClick is false !");
                    return;
                }
                if (listener != null) {
                    listener.onFullScreenClick();
                }
            }
        });
        // Returns false so the click listener above still runs after the icon is redrawn.
        fullScreenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && fullScreenView != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        fullScreenView.setImageDrawable(getFullScreenDrawable(false));
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        fullScreenView.setImageDrawable(getFullScreenDrawable(true));
                    }
                }
                return false;
            }
        });
        fullScreenView = new ImageView(mContext);
        fullScreenView.setImageDrawable(getFullScreenDrawable(false));
        FrameLayout.LayoutParams fl0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fl0.gravity = Gravity.CENTER;
        fullScreenLayout.addView(fullScreenView, fl0);
        /**
         * 底部布局
         */
        LinearLayout ll = new LinearLayout(mContext);
        // Horizontal row: the detail button first, then the full-screen button, both vertically
        // centred.
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams ll0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // detail
        ll0.rightMargin = (int) (Utils.sDensity * 5);
        // mDetailView is always created, but it is attached only when detail display and ad jumps
        // are both enabled.
        if (AppAdConfig.getInstance().isShowDetail() && Utils.isEnableAdJump()) {
            ll.addView(mDetailView, ll0);
        }
        // fullscreen
        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (AppAdConfig.getInstance().isShowFullScrn()) {
            ll.addView(fullScreenLayout, ll1);
        }

        // Fixed 40 dp height with a wrap-content width. It sits bottom-right with 6 dp margins,
        // which notifyOrientationChanged later changes to 8 or 12 dp.
        fl = new FrameLayout(mContext);
        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) (Utils.sDensity * 40));
        fl1.gravity = Gravity.END | Gravity.BOTTOM;
        fl1.bottomMargin = Math.round(6 * Utils.sDensity);
        fl1.rightMargin = Math.round(6 * Utils.sDensity);
        fl.addView(ll);
        // A parent's touch listener only sees events that no child consumed. The buttons still get
        // their clicks, and stray touches between them stop here.
        fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        root.addView(fl, fl1);
        // INVISIBLE keeps the button's space in the row. It is hidden in landscape and in
        // immersive mode.
        if (!(OrientationDetector.isPortrait(mContext)) || isImmersiveMode()) {
            fullScreenLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * False for offline CPD ads. True only when the app config supports full-screen click, the
     * item is full-screen clickable, and AdConfig reports full screen. Any exception while
     * checking also yields false.
     */
    protected boolean isFullScreenClickableAd() {
        if (isOfflineCPD) {
            return false;
        }
        try {
            SLog.v(TAG, "mcgi fullscreen: " + AppAdConfig.getInstance().isSupportFullscreenClick());
            if (AppAdConfig.getInstance().isSupportFullscreenClick()
                    && adItem.isFullScreenClickable() && AdConfig.getInstance().isFullScreen()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 详情按钮的文案
     */
    private String getClickTextDesc() {
        // A non-empty text supplied by the ad always wins. Otherwise the default is START_APP_TEXT
        // when the app can be opened, the mini-program label for a WeChat mini program, and the
        // generic label otherwise.
        String clickTextDesc = adItem.getClickTextDesc();
        String detailDefaultText = "了解详情";
        if (OpenAppUtil.isOpenAppEnable(adItem, mContext)) {
            detailDefaultText = START_APP_TEXT;
        } else if (isWechatMiniProgram(adItem)) {
            detailDefaultText = "进入小程序";
        }
        if (TextUtils.isEmpty(clickTextDesc)) {
            return detailDefaultText;
        }
        return clickTextDesc;
    }

    /**
     * Returns null before imgVolume exists. Otherwise it picks the sound-off asset when the icon
     * is selected, meaning muted, and the sound-on asset when it is not.
     */
    private Drawable getVolumeDrawable(boolean bool) {
        if (imgVolume == null) {
            return null;
        }
        boolean selected = imgVolume.isSelected();
        return Utils.drawableFromAssets("images/sports/" + (selected ? "ad_sound_off.png" : "ad_sound_on.png"), Utils.sDensity / 3);
    }

    private Drawable getFullScreenDrawable(boolean isTouchDown) {
        return Utils.drawableFromAssets("images/sports/ad_fullscreen.png", Utils.sDensity / 3);
    }

    /**
     * 切换mini模式
     */
    @Override
    public void triggerMiniMode(int value) {
        // The countdown is forced visible whatever value is. The other controls take value, which
        // should be a View visibility constant.
        if (mCountDownUI != null) {
            mCountDownUI.setVisibility(View.VISIBLE);
        }
        if (returnLayout != null) {
            returnLayout.setVisibility(value);
        }
        if (mVolumeLayout != null) {
            mVolumeLayout.setVisibility(value);
        }
        if (fullScreenLayout != null) {
            fullScreenLayout.setVisibility(value);
        }
        if (mDetailView != null) {
            mDetailView.setVisibility(value);
        }
        if (dspTagView != null) {
            dspTagView.setVisibility(value);
        }
    }

    @Override
    public void resetDspView() {
        SLog.d(TAG, "resetDspView");
        if (dspTagView == null) {
            return;
        }
        // The tag shows only when the current item has a non-empty DSP name. Otherwise it is GONE
        // and takes no space.
        if (adItem != null && !TextUtils.isEmpty(adItem.getDspName())) {
            dspTagView.setText(adItem.getDspName());
            dspTagView.setVisibility(View.VISIBLE);
        } else {
            dspTagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableMiniMode() {
        if (mCountDownUI != null) {
            // In mini mode the skip tip is replaced by a fixed short label.
            mCountDownUI.setSkipTextViewTipText("广告");
        }
    }

    /**
     * 根据播放进度更新倒计时
     */
    @Override
    public void updateCountDownUI(int currentPositionMs) {
        // When the previous and current items differ in VIP-commend status, the skip text is
        // refreshed on every position update.
        if (checkMixAds()) {
            updateCountDownSkipTextUI(true, isTrueView, isVip, checkVipCommend(), isShouldBeExpanded);
        }
        updateCountDownUIView(currentPositionMs);
    }

    @Override
    public void hideTrueViewCountDown() {
        // The flag also pins the TrueView countdown to 0 in every later updateCountDownUIView
        // call.
        hideTrueViewCountDown = true;
        if (mCountDownUI != null) {
            mCountDownUI.postSetTrueViewCountDownValue(0);
        }
    }

    @Override
    public void showDetail() {
        // Does nothing if the view is already shown or if picture-in-picture is active
        // (picInPicState is not -1). Offline CPD ads return after the full-screen flag is set,
        // without text or show().
        if (mDetailView != null && !mDetailView.isShown()) {
            if (picInPicState != -1) {
                return;
            }
            mDetailView.setFullscreen(isFullScreenClickableAd());
            if (isOfflineCPD) {
                return;
            }
            if (adItem != null) {
                mDetailView.update(adItem);
            } else {
                mDetailView.update(null);
            }
            boolean isDownload = adItem.isDownload();
            DownloadItem downloadItem = adItem.getDownloadItem();
            // Same labelling as createRightBottomLayout. Here, download items of any other type,
            // and non-download ads, fall back to the click text.
            if (isDownload && downloadItem != null) {
                if (downloadItem.type == 1) {
                    AdDownloader.setUseDownloaderSDK(AdConfig.getInstance().isUseDownloaderSDK());
                    AdDownloader downloader = new AdDownloader(downloadItem);
                    downloader.init(mContext);
                    downloader.setVia(adType, adItem.getClickUrl());
                    AdDownloader.AppAndDownloaderStatus appAndDownloaderStatus = downloader.checkAppAndDownloaderStatus(mContext);
                    SLog.v(TAG, "MESSAGE_SHOW_DETAIL\n" + downloader.toString());
                    if (appAndDownloaderStatus.equals(AdDownloader.AppAndDownloaderStatus.AppReady)) {
                        mDetailView.setText(START_APP_TEXT);
                    } else {
                        mDetailView.setText(DOWNLOAD_APP_TEXT);
                    }
                } else if (downloadItem.type == 2 || isCurrentItemSpaDownload()) {
                    if (Utils.isAppInstalled(mContext, downloadItem.pname, downloadItem.versionCode)) {
                        mDetailView.setText(START_APP_TEXT);
                    } else {
                        mDetailView.setText(DOWNLOAD_APP_TEXT);
                    }
                } else {
                    mDetailView.setText(getClickTextDesc());
                }
            } else {
                mDetailView.setText(getClickTextDesc());
            }
            // Shown only after the text is set.
            mDetailView.show();
        }
    }

    @Override
    public boolean isDetailShown() {
        if (mDetailView != null) {
            return mDetailView.isShown();
        }
        return false;
    }

    @Override
    public void hideDetail() {
        if (mDetailView != null) {
            mDetailView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDetail(String text) {
        if (mDetailView != null) {
            mDetailView.setText(text);
        }
    }

    @Override
    public void setCountDownVisable(int visible) {
        if (mCountDownUI != null) {
            mCountDownUI.setVisibility(visible);
        }
    }

    @Override
    public void hideCountDownForWK(boolean hide) {
        if (mCountDownUI != null) {
            mCountDownUI.hideCountDownForWK(hide);
        }
    }

    @Override
    public void updateCountDownValue(int countDown) {
        if (mCountDownUI != null) {
            mCountDownUI.postSetCountDownValue(countDown);
        }
    }

    @Override
    public void onDestroy() {
        // Passing null unregisters the listener that notifyOrientationChanged registered.
        if (PlayerAdManager.getPreAdViewPlayer() != null) {
            PlayerAdManager.getPreAdViewPlayer().registerPlayerStatusListener(null);
        }
    }

    @Override
    public void updateAdSelectorCountDownValue(int value) {
        if (mAdSelectorCountDownUI != null) {
            mAdSelectorCountDownUI.postSetCountDownValue(value);
        }
    }

    @Override
    public void setAdRequest(AdRequest adRequest) {
        super.setAdRequest(adRequest);
        // Recomputed whenever the request changes, because onTouchEvent and handleReturnView read
        // this cached value.
        mDisableScrollVertical = disableScrollVertical();
    }

    @Override
    public View createUI(int uiType) {
        // Only uiType 2, the pause image, produces a view. Every other type returns null.
        switch (uiType) {
            // 暂停图片
            case 2:
                return new SportsPauseImageView(mContext);
        }
        return null;
    }

    /**
     * 判断相邻两条广告的会员推荐属性是否不同
     */
    protected boolean checkMixAds() {
        boolean flag = false;
        int len = currentAdItemIndex;
        // The first item (index 0) has no predecessor, so the result is false.
        if (len >= 1) {
            AdItem lastItem = adResponse.getAdItemArray()[currentAdItemIndex - 1];
            AdItem currentItem = adResponse.getAdItemArray()[currentAdItemIndex];
            // XOR is true only when the two items differ. For example, previous VIP-commend true
            // and current false gives true.
            flag = (lastItem.isVipCommendAd() ^ currentItem.isVipCommendAd());
        }
        return flag;
    }

    protected void updateCountDownSkipTextUI(boolean isMixAds, boolean isTrueView, boolean isVip, boolean isVipCommendAd, boolean expanded) {
        if (mCountDownUI != null) {
            mCountDownUI.updateSkipTextUI(isMixAds, isTrueView, isVip, isVipCommendAd, expanded);
        }
    }

    /**
     * 更新countdown用ui
     */
    protected void updateCountDownUIView(int currentPositionMs) {
        // Does nothing until the countdown badge exists.
        if (mCountDownUI == null) {
            return;
        }

        int countDownNum = 0;
        if (isTrueView) {
            // 闭区间, 倒计时最小为0,
            int trueViewTotalCountdown = cTrueViewSkipPos;
            // Whole seconds left until the TrueView skip point, rounded to nearest. With a skip
            // position of 5 s, 3400 ms gives (5000 - 3400) / 1000 = 1.6, which rounds to 2; 4600
            // ms gives 0.4, which rounds to 0 and marks the skip point as reached.
            countDownNum = (int) Math.round((trueViewTotalCountdown * 1000 - currentPositionMs) / 1000.0);
            if (countDownNum <= 0 || hideTrueViewCountDown) {
                countDownNum = 0;
                isTrueViewSkipPosReached = true;
            } else {
                isTrueViewSkipPosReached = false;
            }

        }
        // checkCountDownValue gives the overall countdown for this position. Values of 0 or below
        // are never pushed from here.
        int countDownTime = checkCountDownValue(currentPositionMs);
        if (countDownTime > 0) {
            // Only a strictly smaller value is pushed, so the badge changes once per new second
            // and never counts up. mLastCountdown starts at Integer.MAX_VALUE, so the first
            // positive value always goes through.
            if (countDownTime < mLastCountdown) {
                SLog.d(TAG, currentPositionMs + " countdown=" + countDownTime + ", last=" + mLastCountdown + ",index=" + currentAdItemIndex);
                mLastCountdown = countDownTime;
                mCountDownUI.postSetCountDownValue(countDownTime);
                // The TrueView countdown is pushed only together with a new main value, and not
                // while picInPicState is 1.
                if (isTrueView && picInPicState != 1) {
                    mCountDownUI.postSetTrueViewCountDownValue(countDownNum);
                }
            }
        }
    }

    @Override
    public void notifyOrientationChanged(int orientation) {
        // The generic strategies go first, then the full-screen rule, then the portrait-immersive
        // override. The last one runs after the others, so it wins.
        resetBtnVisibility(returnLayout, "RESET_LAYOUT_RETURN", orientation);
        resetBtnVisibility(mVolumeLayout, "RESET_LAYOUT_VOLUME", orientation);
        resetBtnVisibility(fullScreenLayout, "RESET_LAYOUT_FULLSCREEN", orientation);
        if (fullScreenLayout != null) {
            if (fullScreenView != null) {
                fullScreenView.setImageDrawable(getFullScreenDrawable(false));
            }
            // The full-screen strategy stays -1 when unset, because getBtnVisibilityStrategy does
            // not default it to 3. In portrait the button shows only for 1 or -1; in landscape it
            // shows unless in immersive mode.
            int strategy = getBtnVisibilityStrategy("RESET_LAYOUT_FULLSCREEN");
            if (orientation == Configuration.ORIENTATION_PORTRAIT
                    && (strategy == 1
                    || strategy == -1)) {
                fullScreenLayout.setVisibility(View.VISIBLE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isImmersiveMode()) {
                    fullScreenLayout.setVisibility(View.GONE);
                } else {
                    fullScreenLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT && isImmersiveMode()) {//竖屏沉浸模式下特殊处理
            if (returnLayout != null) {
                returnLayout.setVisibility(View.GONE);
            }
            if (fullScreenLayout != null) {
                fullScreenLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Everything below depends on the request's play strategy or on the player view.
        if (adRequest == null) {
            return;
        }
        handleReturnView(orientation);
        // Margins are adjusted only while the root is attached to a parent.
        if (rootView != null && rootView.getParent() != null) {
            final float sDensity = Utils.sDensity;
            if (adDsrView != null) {
                adDsrView.updateUI(orientation == Configuration.ORIENTATION_PORTRAIT);
            }
            int volumeLeftMarginDp = 6;
            int fullScreenLeftMarginDp = 10;
            int flRightMarginDp = 8;
            int flBottomMarginDp = 8;
            int countDownRightMarginDp = 8;
            // 横屏时，增大margin
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the margins grow from 10, 8, 8 and 8 dp to 16, 12, 12 and 12 dp.
                fullScreenLeftMarginDp = 16;
                flRightMarginDp = 12;
                flBottomMarginDp = 12;
                countDownRightMarginDp = 12;
            }
            // The params are LinearLayout params because fullScreenLayout lives in the row ll.
            // isShown is false when it was never attached, so the cast is not reached then.
            if (fullScreenLayout != null && fullScreenLayout.isShown()) {
                LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) fullScreenLayout
                        .getLayoutParams();
                parms.leftMargin = (int) (sDensity * fullScreenLeftMarginDp);
                fullScreenLayout.setLayoutParams(parms);
            }

            if (mVolumeLayout != null && mVolumeLayout.isShown()) {
                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) mVolumeLayout.getLayoutParams();
                parms.leftMargin = (int) (sDensity * volumeLeftMarginDp);
                mVolumeLayout.setLayoutParams(parms);
            }

            if (fl != null && fl.isShown()) {
                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) fl.getLayoutParams();
                parms.rightMargin = (int) (sDensity * flRightMarginDp);
                parms.bottomMargin = (int) (sDensity * flBottomMarginDp);
                fl.setLayoutParams(parms);
            }

            if (mCountDownUI != null && mCountDownUI.isShown()) {
                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) mCountDownUI
                        .getLayoutParams();
                // When the comment list is open, the badge drops below the status bar plus 10 px.
                // Otherwise it sits 8 dp from the top.
                if (PlayerStatusManager.getInstance().isCommentListShow()) {
                    parms.topMargin = AdCoreUtils.getStatusBarHeight() + 10;
                } else {
                    parms.topMargin = (int) (sDensity * 8.0f);
                }
                parms.rightMargin = (int) (sDensity * countDownRightMarginDp);
                mCountDownUI.setLayoutParams(parms);

                if (PlayerAdManager.getPreAdViewPlayer() != null) {
                    // This registration is what starts onCommentListStatusChange callbacks.
                    // onDestroy removes it.
                    PlayerAdManager.getPreAdViewPlayer().registerPlayerStatusListener(this);
                }
                // Re-applies the top margin from the player's current slide-up state, which
                // replaces the margin set just above.
                adjustCountDownMarginTop(PlayerAdManager.getPreAdViewPlayer() != null && PlayerAdManager.getPreAdViewPlayer().isCommentSlideUp());
            }

            if (mAdSelectorView != null) {
                mAdSelectorView.onOrientationChanged(orientation);
            }
        }
    }

    /**
     * Pushes the badge to status-bar height + 10 px while the comment list is up, and back to 8 dp
     * otherwise.
     */
    private void adjustCountDownMarginTop(boolean hasCommentList) {
        if (mCountDownUI == null) {
            return;
        }
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) mCountDownUI
                .getLayoutParams();
        if (hasCommentList) {
            parms.topMargin = AdCoreUtils.getStatusBarHeight() + 10;
        } else {
            parms.topMargin = (int) (Utils.sDensity * 8.0f);
        }
        mCountDownUI.setLayoutParams(parms);
    }

    private void handleReturnView(int orientation) {
        if (adRequest == null) {
            return;
        }
        // For hot-spot live or normal strategies, or request style "1", the return button is
        // hidden in portrait and shown in landscape.
        if (adRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE")
                || adRequest.getAppPlayStrategy().equals("HOT_SPOT_NORMAL")
                || adRequest.getSingleRequestInfo("style").equals("1")) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                showReturn(false);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showReturn(true);
            }
        }
        // In landscape, a request that disables vertical scroll always shows the return button,
        // even outside the cases above.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && mDisableScrollVertical) {
            showReturn(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContext == null) {
            return false;
        }
        // With vertical scroll disabled, the volume gesture and all strategy checks are skipped.
        if (mDisableScrollVertical) {
            return handleScrollOrClickEvent(ev);
        }
        int orientation = OrientationDetector.getScreenOrientation(mContext);
        // Handled only outside the hot-spot strategies, and then in landscape, or in portrait
        // unless style is "1". Otherwise false is returned and the event is left unconsumed.
        if (adRequest != null && (!adRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE"))
                && !adRequest.getAppPlayStrategy().equals("HOT_SPOT_NORMAL")
                && (orientation == Configuration.ORIENTATION_LANDSCAPE
                || ((orientation == Configuration.ORIENTATION_PORTRAIT)
                && !adRequest.getSingleRequestInfo("style").equals("1")))) {
            if (AdConfig.getInstance().isEnableAdjustVolume()) {
                if (mGestureDetector != null) {
                    // The detector receives events only when volume adjustment is enabled, so
                    // vertical swipes do nothing otherwise.
                    mGestureDetector.onTouchEvent(ev);
                }
            }

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (mDetailView != null && mDetailView.getVisibility() == View.VISIBLE) {
                    mDetailView.setFullScreenImg(true);
                }
                // Stops rootView's ancestors from intercepting the gesture once it starts. UP or
                // CANCEL releases this again.
                rootView.requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mGestureListener != null) {
                    // The volume hint hides as soon as the finger lifts or the gesture is
                    // cancelled.
                    mGestureListener.hideVolumeHint();
                }
                if (mDetailView != null && mDetailView.getVisibility() == View.VISIBLE) {
                    mDetailView.setFullScreenImg(false);
                }
                rootView.requestDisallowInterceptTouchEvent(false);
            }
            return handleScrollOrClickEvent(ev);
        }
        return false;
    }

    private boolean handleScrollOrClickEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        // When neither full-screen click nor disabled scroll applies, the event is consumed at
        // once with no tap tracking.
        if (!isFullScreenClickableAd() && !mDisableScrollVertical) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture restarts the point, the moved distance and the start time.
                downX = ev.getX();
                downY = ev.getY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Adds each step's absolute change. Two moves of 10 px and 15 px along x give
                // moveX = 25, which is past the 20 px tap limit.
                moveX += Math.abs(ev.getX() - downX);
                moveY += Math.abs(ev.getY() - downY);
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                long timesub = System.currentTimeMillis() - currentMS;
                if (mDisableScrollVertical) {
                    // With scroll disabled, a release within 20 px on both axes counts as a tap
                    // and triggers rootView.performClick. Anything larger falls through and
                    // returns false.
                    if (moveX <= 20 && moveY <= 20) {
                        if (rootView != null) {
                            rootView.performClick();
                            return true;
                        }
                        return false;
                    }
                } else {
                    // Otherwise the event is consumed only for a drag longer than 200 ms that
                    // moved over 20 px. Quicker or smaller gestures return false.
                    if (timesub > 200 && (moveX > 20 || moveY > 20)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void notifyVolumeChanged(final float volume) {
        // The icon update is wrapped in AdCoreUtils.runOnUiThread rather than applied directly.
        AdCoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imgVolume != null) {
                    // A volume of 0 or below marks the icon as muted before it is redrawn.
                    if (volume <= 0) {
                        imgVolume.setSelected(true);
                    } else {
                        imgVolume.setSelected(false);
                    }
                    imgVolume.setImageDrawable(getVolumeDrawable(false));
                }
            }
        }, 0);

    }

    /**
     * Strategy codes as applied here: 0 hides in portrait, 1 hides in landscape, 2 hides in both,
     * and anything else shows. For example, code 1 leaves the button visible in portrait and GONE
     * in landscape.
     */
    private void resetBtnVisibility(ViewGroup btn, String strategy, int orientation) {
        if (btn != null) {
            int res = getBtnVisibilityStrategy(strategy);
            if (orientation == Configuration.ORIENTATION_PORTRAIT
                    && (res == 0 || res == 2)) {
                btn.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE
                    && (res == 1 || res == 2)) {
                btn.setVisibility(View.GONE);
            } else {
                if (btn.getVisibility() != View.VISIBLE) {
                    btn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected int getBtnVisibilityStrategy(String strategy) {
        int result = -1;
        if (adRequest != null) {
            // A missing value or a non-Integer value leaves the result at -1.
            Object o = adRequest.getAppStrategy(strategy);
            if (o instanceof Integer) {
                result = (Integer) o;
            }
        }
        // Every key except the full-screen one defaults to 3, which resetBtnVisibility treats as
        // visible in both orientations.
        if (!"RESET_LAYOUT_FULLSCREEN".equals(strategy) && result == -1) {
            result = 3;
        }
        return result;
    }

    private boolean disableScrollVertical() {
        if (adRequest == null) {
            return false;
        }
        Object obj = adRequest.getAppStrategy("disableScrollVertical");
        if (obj != null) {
            // Any value whose string parses to 1 enables the mode. A value that fails to parse
            // counts as 0.
            int flag = Utils.parseInt(obj.toString(), 0);
            if (1 == flag) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showReturn(final boolean show) {
        if (returnLayout != null) {
            returnLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideAdSelector() {
        // The volume icon is restored through a post on rootView. The badge and the selector views
        // use their own postSetVisibility.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (imgVolume != null) {
                    imgVolume.setVisibility(View.VISIBLE);
                }
            }
        });
        mCountDownUI.postSetVisibility(View.VISIBLE);
        mAdSelectorCountDownUI.postSetVisibility(View.GONE);
        mAdSelectorView.postSetVisibility(View.GONE);
    }

    @Override
    public void onCommentListStatusChange(boolean isSlideUps) {

        // Player callback for the comment list sliding up or down. Only the countdown margin
        // follows it.
        adjustCountDownMarginTop(isSlideUps);
    }

    /**
     * Builds a centred volume hint overlay and turns vertical drags on the container into volume
     * rates sent to the listener.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private ViewGroup container;
        private LinearLayout hintLayout;
        private ImageView volumeIcon;
        private TextView percentText;
        /**
         * Vertical offset from the gesture's down event to the current event. It is positive when
         * the finger moves up.
         */
        private float deltaY;

        /**
         * 滑动超过这个阈值，才处理调音量
         */
        private final int scrollThreshold = 10;

        public GestureListener(ViewGroup container) {
            this.container = container;
            hintLayout = new LinearLayout(mContext);
            hintLayout.setVisibility(View.GONE);
            hintLayout.setGravity(Gravity.CENTER);
            hintLayout.setOrientation(LinearLayout.HORIZONTAL);
            int cornerRadius = (int) (5 * Utils.sDensity);
            // RoundRectShape takes eight values, an x and a y radius for each of the four corners,
            // all 5 dp here.
            float[] rids = new float[]{cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius};
            // 圆角矩形
            RoundRectShape rr = new RoundRectShape(rids, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);
            // 设置颜色
            drawable.getPaint().setColor(0x88000000);
            drawable.getPaint().setStyle(Paint.Style.FILL);
            hintLayout.setBackgroundDrawable(drawable);

            // Sized to 20 x 20 dp and placed left of the percentage text.
            volumeIcon = createVolumeIcon();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) (20 * Utils.sDensity), (int) (20 * Utils.sDensity));
            hintLayout.addView(volumeIcon, layoutParams);

            percentText = new TextView(mContext);
            percentText.setText("28%");
            percentText.setTextColor(Color.WHITE);
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = (int) (5 * Utils.sDensity);
            hintLayout.addView(percentText, textParams);
            // 130 x 45 dp overlay centred in the container. It stays GONE until the first volume
            // drag.
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                    (int) (130 * Utils.sDensity), (int) (45 * Utils.sDensity));
            parms.gravity = Gravity.CENTER;
            this.container.addView(hintLayout, parms);
        }

        /**
         * 音量图标，选中状态表示静音
         */
        private ImageView createVolumeIcon() {
            ImageView icon = new ImageView(mContext);
            StateListDrawable stateDrawable = new StateListDrawable();
            // The first matching state wins and an empty state matches everything, so the selected
            // (mute) entry must be added before the default one.
            stateDrawable.addState(new int[]{
                            android.R.attr.state_selected},
                    Utils.drawableFromAssets("images/ad_sound_mute.png", Utils.sDensity / 2));
            stateDrawable.addState(new int[]{},
                    Utils.drawableFromAssets("images/ad_sound.png", Utils.sDensity / 2));
            icon.setImageDrawable(stateDrawable);
            return icon;
        }

        /**
         * 拖动调节音量
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // A missing event is consumed without changing the volume.
            if (e1 == null || e2 == null) {
                return true;
            }
            deltaY = e1.getY() - e2.getY();
            int height = container.getHeight();
            // Acts only when the net drag exceeds 10 px and the current step is more vertical than
            // horizontal.
            if (Math.abs(deltaY) > scrollThreshold && Math.abs(distanceY) > Math.abs(distanceX)) {
                // 计算音量百分比
                float newVolumeRate = deltaY / height + currentVolumeRate;
                if (newVolumeRate < 0) {
                    newVolumeRate = 0;
                }
                if (newVolumeRate > 1) {
                    newVolumeRate = 1;
                }
                if (listener != null) {
                    listener.onVolumeChanged(newVolumeRate);
                }
                showVolume(newVolumeRate);
            }
            return true;
        }

        private void showVolume(final float percent) {
            // Converts to a percentage that is truncated for display, so 0.657 shows as 65%.
            final float volumePercent = percent * 100;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (hintLayout.getVisibility() != View.VISIBLE) {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                    String percenTxtString = (int) (volumePercent) + "%";
                    percentText.setText(percenTxtString);
                    // The icon state follows the currentVolumeRate field, not the percent just
                    // passed in.
                    if (currentVolumeRate > 0) {
                        volumeIcon.setSelected(false);
                    } else {
                        volumeIcon.setSelected(true);
                    }
                }
            });
        }

        private void hideVolumeHint() {
            // Posted to the main looper so it can be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (hintLayout.getVisibility() != View.GONE) {
                        hintLayout.setVisibility(View.GONE);
                    }

                }
            });
        }

    }

    private void createAdSelectorUI(ViewGroup root) {
        // Created with the current orientation. notifyOrientationChanged forwards later rotations
        // to it.
        AdSelectorView adSelector = new AdSelectorView(mContext, OrientationDetector.getScreenOrientation(mContext));
        adSelector.setCaption(AdConfig.getInstance().getAdSelectorCaption());
        adSelector.setAdItems(adResponse.getAdItemArray());
        adSelector.setDuration(AdConfig.getInstance().getAdSelectorDuration());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // Options chosen in the selector go to the shared listener by index.
        adSelector.setAdSelectorListener(new AdSelectorView.AdSelectorListener() {
            @Override
            public void onAdOptionClicked(int which) {
                if (listener != null) {
                    listener.onAdOptionClicked(which);
                }
            }
        });
        root.addView(adSelector, lp);
        mAdSelectorView = adSelector;
    }

    private void createAdSelectorCountDownUI(ViewGroup root) {
        // A plain CountDownView with skip enabled and tips expanded, unlike the main sports badge.
        CountDownView countDownView = new CountDownView(mContext, false, false, true,
                false, false, false, false,
                checkVipCommend(), isVip, true, showSkip, showCountDown);
        // Starts at the selector duration. updateAdSelectorCountDownValue moves it down from
        // there.
        countDownView.setCountDownValue(AdConfig.getInstance().getAdSelectorDuration());
        // The skip tip here declines the selection. Its taps go to
        // onSelectorCountDownSkipTipClick.
        countDownView.setSkipTipText("本周不选");
        countDownView.setSkipTipOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnableClick) {
                    SLog.w(TAG, "doClick failed because mIsEnableClick is false !");
                    return;
                }
                if (listener != null) {
                    listener.onSelectorCountDownSkipTipClick();
                }
            }
        });

        // Full width at the top, with a 4 dp top margin, unlike the wrap-content main badge.
        FrameLayout.LayoutParams countDownViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countDownViewParams.gravity = Gravity.END | Gravity.TOP;
        countDownViewParams.topMargin = Math.round(4 * Utils.sDensity);
        countDownViewParams.rightMargin = Math.round(8 * Utils.sDensity);
        countDownViewParams.leftMargin = Math.round(36 * Utils.sDensity);
        root.addView(countDownView, countDownViewParams);
        mAdSelectorCountDownUI = countDownView;
    }

    // 当前是否为特殊下载广告
    private boolean isCurrentItemSpaDownload() {
        // True only for an item whose SPA params have spaType 2. Callers treat that like download
        // type 2 and check whether the app is installed.
        return adItem != null && adItem.getSpaParams() != null && adItem.getSpaParams().spaType == 2;
    }
}
