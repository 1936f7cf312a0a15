/*
 * Builds the view tree of a splash ad screen inside one FrameLayout root. getImageLayout or
 * getVideoLayout creates that root and stacks its layers: the welcome image (on top of a video
 * view for video ads), the bottom logo, the ad tag row, and a full-size GestureDetectLayout on
 * top. Callers then attach the skip control, the promotion banner, the mute button and any extra
 * views through the layout* methods, which always add to the most recently built root, so one of
 * the two root builders must run first. The banner, its text, colors and bottom offset come from
 * the current order's fields, falling back to SplashConfig values; mAd is read during these
 * builds, so setAd should come before them.
 */
package com.tencent.ams.splash.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.view.AdVideoViewWrapper;
import com.tencent.ams.splash.view.SplashImageView;
import com.tencent.ams.splash.view.banner.ArrowSurfaceRender;
import com.tencent.ams.splash.view.banner.DefaultSplashBannerController;
import com.tencent.ams.splash.view.banner.SplashBannerController;
import com.tencent.ams.splash.view.banner.SplashBannerViewController;

/**
 * Every root build replaces mFrameLayout, mWelcomeImgView, the tag views and the gesture layer, so
 * the getters return the views of the latest build only.
 */
public final class SplashLayout {

    private static final String TAG = "SplashLayout";
    // 文案与箭头的间距
    private static final int DEFAULT_TEXT_ARROW_MARGIN = 13;

    // 默认推广banner view相关参数
    private static final int DEFAULT_BANNER_TEXT_SIZE = 18;
    /**
     * Banner sizes from here on pass through TadUtil.getRelativeSize before use, so they are
     * design units, not pixels.
     */
    private static final int DEFAULT_BANNER_HEIGHT = 100;
    private static final int DEFAULT_BANNER_ARROW_SIZE = 32;
    private static final int DEFAULT_BANNER_MARGIN = 50;
    private static final int DEFAULT_LOGO_HEIGHT = 200;
    /**
     * Bottom offset of the old-style banner only; the new style computes and clamps its own offset
     * into mBannerBottomMargin.
     */
    private static final int DEFAULT_BANNER_BOTTOM_MARGIN_OLD = 234;
    /**
     * Also the fallback for the new-style banner when the configured background color string
     * cannot be parsed.
     */
    private static final String DEFAULT_BANNER_BACKGROUND_COLOR = "#99000000";
    private static final String DEFAULT_BANNER_STROKE_COLOR = "#38FFFFFF";
    /**
     * Old-style banner text, replaced by the configured WeChat business text when the order's
     * actType is 12.
     */
    private static final String DEFAULT_BANNER_TEXT_OLD = "点击跳转详情页面或第三方应用";
    /**
     * Height of the new-style banner, also used to place the slide arrow just above it in
     * layoutBanner.
     */
    private static final int DEFAULT_BANNER_NEW_HEIGHT = 120;
    private Context mContext;
    private View mBottomLogo;
    /**
     * Created lazily in createAdInfoUI when the caller passed none; its height also raises the
     * mute button in layoutMuteView.
     */
    private FrameLayout.LayoutParams mLogoParams;
    /**
     * When both mSkipView and mSkipParams are set before layoutSkip, that method reuses them
     * instead of building its own skip control.
     */
    private View mSkipView;
    private FrameLayout.LayoutParams mSkipParams;
    private View mBannerView;
    /**
     * Read only on the legacy banner path, where the banner is used only if both this and
     * mBannerView are non-null.
     */
    private ViewGroup.LayoutParams mBannerParams;
    /**
     * Current root; rebuilt by each getImageLayout/getVideoLayout call, and every layout* method
     * adds into it.
     */
    private FrameLayout mFrameLayout;

    private StrokeTextView mDspTag;
    private StrokeTextView mAdvTag;
    private LinearLayout mTagLayout;
    private AdVideoViewWrapper mAdVideoViewWrapper;
    private ImageView mWelcomeImgView;
    /**
     * Top layer that receives gestures; recreated on each root build after the previous one is
     * detached.
     */
    private GestureDetectLayout mInteractiveLayout;
    private SplashAdLoader mAd;
    private GestureDetectLayout.OnSplashTouchListener mOnSplashTouchListener;
    /**
     * Cached after the first successful layoutBanner, so later calls reuse the same controller and
     * only re-attach its view.
     */
    private SplashBannerController mSplashBannerController;
    /**
     * Set only by createBannerViewStyleNew after clamping, and stays 0 otherwise; the slide arrow
     * offset is added on top of it.
     */
    private int mBannerBottomMargin;//布局中推广按钮的底部距离


    /**
     * Any view or params may be null: a null logo skips the logo layer, and a null skip view or
     * skip params makes layoutSkip build a default control.
     */
    public SplashLayout(Context context, View bottomLogo, FrameLayout.LayoutParams logoParams, View skip,
            FrameLayout.LayoutParams skipParams, View banner, FrameLayout.LayoutParams bannerParams) {
        mContext = context;
        mBottomLogo = bottomLogo;
        mLogoParams = logoParams;
        mSkipView = skip;
        mSkipParams = skipParams;
        mBannerView = banner;
        mBannerParams = bannerParams;
    }

    public void setAd(SplashAdLoader ad) {
        mAd = ad;
    }

    public void setOnSplashTouchListener(GestureDetectLayout.OnSplashTouchListener onSplashTouchListener) {
        mOnSplashTouchListener = onSplashTouchListener;
    }

    public void setSkipLayoutParams(FrameLayout.LayoutParams params) {
        mSkipParams = params;
    }

    public View getBannerView() {
        return mBannerView;
    }

    public void setBannerView(View bannerView) {
        this.mBannerView = bannerView;
    }

    public ViewGroup.LayoutParams getBannerParams() {
        return mBannerParams;
    }

    public void setBannerParams(ViewGroup.LayoutParams bannerParams) {
        this.mBannerParams = bannerParams;
    }

    public AdVideoViewWrapper getAdVideoViewWrapper() {
        return mAdVideoViewWrapper;
    }

    public ImageView getWelcomeImgView() {
        return mWelcomeImgView;
    }

    public View getBottomLogo() {
        return mBottomLogo;
    }

    public StrokeTextView getDspTag() {
        return mDspTag;
    }

    public StrokeTextView getAdvTag() {
        return mAdvTag;
    }

    public LinearLayout getTagLayout() {
        return mTagLayout;
    }

    public View getSkipView() {
        return mSkipView;
    }

    /**
     * Image-only root. Children are added bottom to top: welcome image, logo, tag row
     * (createAdInfoUI), then the gesture layer, which therefore sits above everything added so
     * far.
     */
    public FrameLayout getImageLayout() {
        mFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams videoPlaceLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoPlaceLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mWelcomeImgView = genWelcomeImageView();
        mWelcomeImgView.setVisibility(View.VISIBLE);
        mFrameLayout.addView(mWelcomeImgView, videoPlaceLayoutParams);
        // ad info related item.
        createAdInfoUI();
        createInteractiveLayout();
        return mFrameLayout;
    }

    /**
     * Null until a root has been built.
     */
    FrameLayout getGestureLayout() {
        return mInteractiveLayout;
    }

    public void hideWelcome() {
        if (mWelcomeImgView != null) {
            mWelcomeImgView.setVisibility(View.GONE);
        }
    }

    private ImageView genWelcomeImageView() {
        return new SplashImageView(mContext);
    }

    /**
     * Uses AdFrameLayout so that any size change of the root resizes the video area. The wrapper
     * gets the application context rather than the given one.
     */
    public FrameLayout getVideoLayout() {
        mFrameLayout = new AdFrameLayout(mContext);
        mAdVideoViewWrapper = AdVideoViewWrapper.create(mContext.getApplicationContext());
        FrameLayout.LayoutParams videoPlaceLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(mAdVideoViewWrapper.getVideoView(), videoPlaceLayoutParams);
        // welcome view
        FrameLayout.LayoutParams welcomeParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the video view so the welcome image covers the video until hideWelcome hides
        // it.
        mWelcomeImgView = genWelcomeImageView();
        mFrameLayout.addView(mWelcomeImgView, welcomeParams);
        // ad info related item.
        createAdInfoUI();
        createInteractiveLayout();
        return mFrameLayout;
    }

    private void createInteractiveLayout() {
        // Detaching the previous layer keeps a rebuild from leaving a stale gesture layer inside
        // an older root.
        if (mInteractiveLayout != null) {
            TadUtil.safeRemoveChildView(mInteractiveLayout);
        }
        mInteractiveLayout = new GestureDetectLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(mInteractiveLayout, params);
    }

    /**
     * Adds the logo and the ad tag row to the current root; both start hidden and are shown later
     * by callers (showTagLayout for the tags).
     */
    private void createAdInfoUI() {
        boolean needLogoCover = SplashManager.needLogoCover;
        SLog.d(TAG, "createAdInforUI, mBottomLogo: " + mBottomLogo + ", needLogoCover: " + needLogoCover);
        if (mBottomLogo != null) {
            // In Android, setting a click listener makes the logo clickable, so touches on it are
            // consumed there (only logged) instead of reaching views beneath. This is done when a
            // logo cover is needed and either slide-on-new-banner is off or full-screen click is
            // on.
            if (needLogoCover && (!TadUtil.enableSplashSlideWhenUseNewBanner(mAd)
                    || SplashConfig.getInstance().enableFullscreenClick())) {
                mBottomLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SLog.d(TAG, "logo is clicked!");
                    }
                });
            }
            // Default placement when the caller gave none: full width, content height, pinned to
            // the bottom.
            if (mLogoParams == null) {
                mLogoParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                mLogoParams.gravity = Gravity.BOTTOM;
            }
            // The same logo instance is reused across builds, and addView throws
            // IllegalStateException for a view that still has a parent, so it is detached first.
            TadUtil.safeRemoveChildView(mBottomLogo);
            mFrameLayout.addView(mBottomLogo, mLogoParams);
            mBottomLogo.setVisibility(View.GONE);
        }
        mTagLayout = new LinearLayout(mContext);
        mTagLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTagLayout.setVisibility(View.GONE);
        mTagLayout.setGravity(Gravity.CENTER);
        mAdvTag = new StrokeTextView(mContext);
        mAdvTag.setTextSize(10f);
        mAdvTag.setTextColor(Color.WHITE);
        mAdvTag.setVisibility(View.GONE);
        // The 2dp right padding separates the advertiser tag from the DSP tag that follows it in
        // the row.
        mAdvTag.setPadding(0, 0, TadUtil.dip2px(2), 0);
        mTagLayout.addView(mAdvTag);

        mDspTag = new StrokeTextView(mContext);
        mDspTag.setTextSize(10f);
        mDspTag.setTextColor(Color.parseColor("#7fffffff"));
        mDspTag.setVisibility(View.GONE);
        mTagLayout.addView(mDspTag);

        // Added after the logo, so the tag row draws above it.
        mFrameLayout.addView(mTagLayout, getTagLayoutParams());
    }

    /**
     * Three cases. Caller-supplied view and params are detached and re-added. Otherwise, with a
     * positive bottomDistance and order-driven skip enabled, a 60x36dp text button is built at the
     * bottom right. Failing both, a hidden image button is built at the top right.
     */
    public void layoutSkip(int bottomDistance, String skipText) {
        if (mSkipView != null && mSkipParams != null) {
            TadUtil.safeRemoveChildView(mSkipView);
        } else {
            if (bottomDistance > 0 && AppTadConfig.getInstance().isUseOrderSkip()) {
                // 使用下发的底部距离
                SLog.d(TAG, "layoutSkip isUseOrderSkip = true, bottomMargin: " + bottomDistance);
                mSkipParams = new FrameLayout.LayoutParams(TadUtil.dip2px(60), TadUtil.dip2px(36));
                int margin = TadUtil.dip2px(10);
                // Bottom margin lifts the button above the supplied distance; e.g. at 3x density
                // the margin is 30px, so bottomDistance 100 gives a bottom margin of 130. The
                // right margin is then overridden to 13dp.
                mSkipParams.setMargins(margin, margin, margin, bottomDistance + margin);
                mSkipParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                mSkipParams.rightMargin = TadUtil.dip2px(13);
                TextView textView = new TextView(mContext);
                // Null, empty or whitespace-only text falls back to the default label.
                if (skipText == null || skipText.trim().length() <= 0) {
                    skipText = "跳过";
                }
                textView.setText(skipText);
                textView.setTextSize(14f);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setColor(Color.parseColor("#72000000"));
                backgroundDrawable.setCornerRadius(TadUtil.dip2px(4));
                // Stroke width is a raw 3 pixels, not converted from dp.
                backgroundDrawable.setStroke(3, Color.parseColor("#99ffffff"));
                textView.setBackgroundDrawable(backgroundDrawable);
                mSkipView = textView;
            } else {
                LinearLayout skipLayout = new LinearLayout(mContext);
                skipLayout.setBackgroundColor(Color.TRANSPARENT);
                mSkipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mSkipParams.gravity = Gravity.RIGHT | Gravity.TOP;
                mSkipParams.topMargin = TadUtil.dip2px(3);
                mSkipParams.rightMargin = TadUtil.dip2px(3);

                int padding = TadUtil.dip2px(10);
                skipLayout.setPadding(padding, padding, padding, padding);
                LinearLayout.LayoutParams skipTextParams =
                        new LinearLayout.LayoutParams(TadUtil.dip2px(71), TadUtil.dip2px(21));
                ImageView skipImgView = new ImageView(mContext);
                final String skipImg = "splash/images/ad_skip.png";
                Drawable skipDrawable = TadUtil.drawableFromAssets(skipImg, 1.0f);
                SLog.d(TAG, "layoutSkip isUseOrderSkip = false, skipDrawable: " + skipDrawable);
                skipImgView.setBackgroundDrawable(skipDrawable);
                skipLayout.addView(skipImgView, skipTextParams);
                // Starts hidden; the caller decides when to show it.
                skipLayout.setVisibility(View.GONE);
                mSkipView = skipLayout;
            }
        }
        // Whichever skip view was chosen goes on top of the children added so far.
        mFrameLayout.addView(mSkipView, mSkipParams);
    }

    /**
     * Chooses the banner source once. New-banner config selects the new or old built-in style.
     * Otherwise the caller's banner is used, only when both view and params exist; if not, no
     * controller is made and null is returned.
     */
    public SplashBannerController layoutBanner() {
        if (mSplashBannerController == null) {
            if (SplashConfig.getInstance().useNewBanner()) {
                if (SplashConfig.getInstance().enableNewBannerStyle()) {
                    //新版推广按钮
                    mSplashBannerController = createBannerViewStyleNew();
                } else {
                    //老版推广按钮
                    mSplashBannerController = createBannerStyleOld();
                }
            } else {
                if (mBannerView == null || mBannerParams == null) {
                } else {
                    mBannerView.setLayoutParams(mBannerParams);
                    mSplashBannerController = new DefaultSplashBannerController(mBannerView);
                }
            }
        }
        if (mSplashBannerController == null) {
        } else {
            View view = mSplashBannerController.getView();
            if (view == null) {
            } else {
                // Detached first because a cached controller's view may still belong to a previous
                // root.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view.getParent() == null) {
                    // indexOfChild gives the logo's position, and inserting there pushes the logo
                    // above the banner. With no logo, or a logo not in this root, the index stays
                    // or becomes -1 and the banner is appended on top.
                    int index = -1;
                    if (mBottomLogo != null) {
                        index = mFrameLayout.indexOfChild(mBottomLogo);
                    }
                    mFrameLayout.addView(view, index);
                }
                // Slide mode adds an animated arrow, 56x96 relative units, centered above the
                // banner. Its bottom margin is the banner offset plus 16 plus the 120-unit banner
                // height, leaving a 16-unit gap over the banner's top edge.
                if (TadUtil.enableSplashSlideWhenUseNewBanner(mAd)) {
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(TadUtil.getRelativeSize(56),//32+12+12
                                    TadUtil.getRelativeSize(96)//12+32+16+32+4
                            );
                    layoutParams.bottomMargin =
                            mBannerBottomMargin + TadUtil.getRelativeSize(16) + TadUtil.getRelativeSize(
                                    DEFAULT_BANNER_NEW_HEIGHT);
                    ArrowSurfaceRender arrowSurfaceRender = new ArrowSurfaceRender(mContext);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    mFrameLayout.addView(arrowSurfaceRender, layoutParams);
                    if (mInteractiveLayout == null) {
                    } else {
                        // With full-screen click on, splash click on the gesture layer is turned
                        // off. The banner's view and the logo are handed to the gesture layer,
                        // presumably as regions it treats separately.
                        boolean enableSplashClick = !SplashConfig.getInstance().enableFullscreenClick();
                        mInteractiveLayout.setEnableSplashClick(enableSplashClick);

                        SplashBannerViewController viewController =
                                mSplashBannerController.getBannerViewController();
                        if (viewController != null) {
                            mInteractiveLayout.setClickButton(viewController.getView());
                        }

                        mInteractiveLayout.setLogoView(mBottomLogo);
                        mInteractiveLayout.setOnSplashTouchListener(mOnSplashTouchListener);
                    }
                }
            }
        }
        return mSplashBannerController;
    }

    /**
     * 24dp square at the bottom end. When logo params exist and the current order's logo type is
     * 0, it is raised by the logo height, e.g. a 300px logo with 12dp = 36px gives a bottom margin
     * of 336.
     */
    public ImageView layoutMuteView() {
        ImageView muteView = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(AdCoreUtils.dip2px(24), AdCoreUtils.dip2px(24));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        int textMargin = AdCoreUtils.dip2px(12);
        if (mLogoParams != null && TadUtil.getLogoType(SplashManager.getCurrentOrder()) == 0) {
            layoutParams.setMargins(textMargin, textMargin, textMargin,
                    mLogoParams.height + textMargin);
        } else {
            layoutParams.setMargins(textMargin, textMargin, textMargin, textMargin);
        }
        muteView.setLayoutParams(layoutParams);
        mFrameLayout.addView(muteView);
        return muteView;
    }

    /**
     * Missing holder, view, params or root means nothing is added.
     */
    public void layoutOtherView(SplashAdView.ViewHolder viewHolder) {
        if (viewHolder == null || viewHolder.view == null || (viewHolder.layoutParams == null
                | mFrameLayout == null)) {
            return;
        }
        // 根据layerType添加到FrameLayout的不同位置
        View view = viewHolder.view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // layerType 1 inserts at index 1, just above the first child (the welcome image or the
        // video view) and below every other layer; all other types go on top.
        if (viewHolder.layerType == 1
                && mFrameLayout.getChildCount() > 0) {
            mFrameLayout.addView(view, 1, viewHolder.layoutParams);
        } else {
            mFrameLayout.addView(view, viewHolder.layoutParams);
        }
    }

    public void showTagLayout() {
        if (mTagLayout != null) {
            mTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A globally configured SplashConfigure.advTagLayoutParams wins outright; otherwise the row is
     * placed top-left with computed margins.
     */
    private FrameLayout.LayoutParams getTagLayoutParams() {
        FrameLayout.LayoutParams params = SplashConfigure.advTagLayoutParams;
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            int marginLeft = getTagLeftMargin();
            int marginTop = getTagTopMargin();
            SLog.d(TAG, "createAdInforUI, marginLeft: " + marginLeft + ", marginTop: " + marginTop);
            params.setMargins(marginLeft, marginTop, 0, 0);
        }
        return params;
    }

    /**
     * Only a positive configured value is used; 0 or negative falls back to 10dp.
     */
    private int getTagLeftMargin() {
        if (SplashConfigure.advTagMarginLeft > 0) {
            return SplashConfigure.advTagMarginLeft;
        } else {
            return TadUtil.dip2px(10);
        }
    }

    /**
     * Order of precedence: a positive configured margin, then 10dp when not notch-friendly. On a
     * notched device it is the notch height plus 5dp, or 50dp when that height reads as 0 or less.
     * Without a notch it is 10dp.
     */
    private int getTagTopMargin() {
        if (SplashConfigure.advTagMarginTop > 0) {
            return SplashConfigure.advTagMarginTop;
        } else if (!SplashConfigure.isNotchFriendly) {
            return TadUtil.dip2px(10);
        } else {
            boolean hasNotch = TadUtil.hasNotch();
            SLog.d(TAG, "getTagTopMargin, hasNotch: " + hasNotch);
            if (hasNotch) {
                int notchHeight = TadUtil.getNotchHeight(mContext);
                SLog.d(TAG, "getTagTopMargin, notchHeight: " + notchHeight);
                if (notchHeight > 0) {
                    return notchHeight + TadUtil.dip2px(5);
                } else {
                    return TadUtil.dip2px(50);
                }
            } else {
                return TadUtil.dip2px(10);
            }
        }
    }

    // 老版推广按钮
    private SplashBannerController createBannerStyleOld() {
        // Builds a pill-shaped row with the text and a right arrow, wrapped in a
        // DefaultSplashBannerController.
        LinearLayout viewBanner = new LinearLayout(mContext);
        int padding = TadUtil.getRelativeSize(DEFAULT_BANNER_MARGIN);
        viewBanner.setPadding(padding, 0, padding, 0);
        viewBanner.setVerticalGravity(Gravity.CENTER_VERTICAL);
        int height = TadUtil.getRelativeSize(DEFAULT_BANNER_HEIGHT);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = TadUtil.getRelativeSize(DEFAULT_BANNER_BOTTOM_MARGIN_OLD);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor(DEFAULT_BANNER_BACKGROUND_COLOR));
        // Radius of half the height turns both ends into semicircles.
        backgroundDrawable.setCornerRadius(height / 2);
        backgroundDrawable.setStroke(TadUtil.dip2px(1), Color.parseColor(DEFAULT_BANNER_STROKE_COLOR));
        // setBackground exists only from API 16; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= 16) {
            viewBanner.setBackground(backgroundDrawable);
        } else {
            viewBanner.setBackgroundDrawable(backgroundDrawable);
        }
        TextView titleView = new TextView(mContext);
        // 允许mAd为null
        if (mAd != null && mAd.getOrder() != null && mAd.getOrder().actType == 12) {
            titleView.setText(SplashConfig.getInstance().getSplashWxBusinessViewClickBannerText());
        } else {
            titleView.setText(DEFAULT_BANNER_TEXT_OLD);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_BANNER_TEXT_SIZE);
        titleView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams textParams_act =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(textParams_act);
        viewBanner.addView(titleView);

        ImageView imageView = new ImageView(mContext);
        final String arrowImg = "splash/images/ad_vertical_right_arrow.png";
        Drawable arrokDrawable = TadUtil.drawableFromAssets(arrowImg, 1.0f);
        imageView.setImageDrawable(arrokDrawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // The arrow is a square of the same relative size on both sides, scaled to fit.
        int bestSize = TadUtil.getRelativeSize(DEFAULT_BANNER_ARROW_SIZE);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(bestSize, bestSize);
        imageParams.leftMargin = TadUtil.getRelativeSize(DEFAULT_TEXT_ARROW_MARGIN);
        imageView.setLayoutParams(imageParams);
        viewBanner.addView(imageView);

        viewBanner.setLayoutParams(layoutParams);
        return new DefaultSplashBannerController(viewBanner);
    }

    /**
     * The order's highlight color is used only for a non-effect order with interactive style 2 or
     * 3 and a non-empty color; any other case takes the configured color.
     */
    private String getBannerBackgroundHighlightColor() {
        if (mAd != null && mAd.getOrder() != null) {
            TadOrder order = mAd.getOrder();
            if (!TadUtil.isEffectOrder(order) && isValidStyle(order.interactiveStyle)
                    && order.actionBtnInfo != null && !TextUtils.isEmpty(
                    order.actionBtnInfo.highlightBackgroundColor)) {
                return order.actionBtnInfo.highlightBackgroundColor;
            }
        }
        return SplashConfig.getInstance().getBannerBackgroundHighlightColor();
    }

    /**
     * Same conditions as the highlight color, but any duration of 0 or more from the order counts,
     * so 0 is honored; a negative value falls back to config.
     */
    private long getBannerBackgroundHighlightDelay() {
        if (mAd != null && mAd.getOrder() != null) {
            TadOrder order = mAd.getOrder();
            if (!TadUtil.isEffectOrder(order) && isValidStyle(order.interactiveStyle)
                    && order.actionBtnInfo != null && order.actionBtnInfo.highlightDuration >= 0) {
                return order.actionBtnInfo.highlightDuration;
            }
        }
        return SplashConfig.getInstance().getBannerBackgroundHighlightDelay();
    }

    //新版推广按钮
    private SplashBannerController createBannerViewStyleNew() {
        // Builds the new-style banner via SplashBannerController.Builder. Color.parseColor throws
        // on malformed input, so each try keeps its preset: default background, a fixed highlight
        // color, or white text.
        final String backgroundColor =
                SplashConfig.getInstance().getBannerBackgroundColor();
        String backgroundHighlightColor = getBannerBackgroundHighlightColor();
        final String textColor =
                SplashConfig.getInstance().getBannerTextColor();
        int backgroundRes = Color.parseColor(DEFAULT_BANNER_BACKGROUND_COLOR);
        try {
            backgroundRes = Color.parseColor(backgroundColor);
        } catch (Exception e) {
            SLog.e(TAG, "parse banner background color error. color str: " + backgroundColor);
        }

        int backgroundHighlightRes = Color.parseColor("#B23281F6");
        try {
            backgroundHighlightRes = Color.parseColor(backgroundHighlightColor);
        } catch (Exception e) {
        }

        int textColorRes = Color.WHITE;
        try {
            textColorRes = Color.parseColor(textColor);
        } catch (Exception e) {
        }

        int height = TadUtil.getRelativeSize(DEFAULT_BANNER_NEW_HEIGHT);

        // 推广按钮底部距离的上限与下限
        int maxBottom =
                TadUtil.sHeight - TadUtil.getStatusBarHeight() - TadUtil.getRelativeSize(16 + 24)
                        - height;
        int minBottom = TadUtil.getRelativeSize(200);

        mBannerBottomMargin = TadUtil.getRelativeSize(SplashConfig.getInstance().getBannerBottomMargin());
        // The lower bound is checked first, e.g. a configured 150 becomes relative(150), below
        // relative(200), so it is raised to minBottom. On a screen so short that maxBottom is
        // under minBottom, small values still end at minBottom.
        if (mBannerBottomMargin < minBottom) {
            mBannerBottomMargin = minBottom;
        } else if (mBannerBottomMargin > maxBottom) {
            mBannerBottomMargin = maxBottom;
        }

        final SplashBannerController.Builder builder =
                new SplashBannerController.Builder().setStartBackgroundColor(backgroundRes)
                        .setEndBackgroundColor(backgroundHighlightRes).setHeight(height)
                        .setBannerTextColor(textColorRes)
                        .setFingerAnimationDelay(
                                SplashConfig.getInstance().getFingerAnimationDelay())
                        .setFactor(SplashConfig.getInstance().getBannerHotZoneFactor()).setBottomMargin(
                        mBannerBottomMargin)
                        .setChangeBackgroundColorInterval(getBannerBackgroundHighlightDelay());
        // Click style applies whenever slide interaction is not enabled for this ad.
        setBannerText(builder,
                !TadUtil.enableSplashSlide(mAd));
        return builder.build(mContext);
    }

    /**
     * Picks the banner text by the order's action, first match wins. The order is canvas URLs or
     * data, actType 9, mini-program username, openAppEnable, actType 12, then H5 as the default.
     * With no ad or order it returns before setting text or style.
     */
    private void setBannerText(SplashBannerController.Builder builder,
            boolean isClickStyle) {
        if (mAd == null || mAd.getOrder() == null) {
            return;
        }
        if (builder == null) {
            return;
        }
        SLog.d(TAG, "isClickStyle:" + isClickStyle);
        TadOrder order = mAd.getOrder();
        if (order != null && (!TextUtils.isEmpty(order.canvasHorizontalUrl)
                || !TextUtils.isEmpty(order.canvasVerticalUrl) || !TextUtils.isEmpty(
                order.canvasData))) {
            SLog.d(TAG, "select CanvasAction");
            builder.setBannerText(isClickStyle ? getSplashClickInAppText(order)
                    : getSplashSlideInAppText(order));
        } else if (order != null && order.actType == 9) {
            SLog.d(TAG, "select WxMiniGameAction");
            builder.setBannerText(isClickStyle ? SplashConfig.getInstance().getBannerText()
                    : SplashConfig.getInstance().getSplashSlideOutAppText());
        } else if (order != null && !TextUtils.isEmpty(order.miniProgramUsername)) {
            SLog.d(TAG, "select WxMiniProgramAction");
            builder.setBannerText(isClickStyle ? getSplashClickMiniProgramText(order)
                    : getSplashSlideMiniProgramText(order));
        } else if (order != null && order.openAppEnable) {
            builder.setBannerText(isClickStyle ? getSplashClickOutAppText(order)
                    : getSplashSlideOutAppText(order));
            SLog.d(TAG, "select OpenAppAction");
        } else if (order != null && order.actType == 12) {
            builder.setBannerText(isClickStyle ?
                    SplashConfig.getInstance().getSplashWxBusinessViewClickBannerText() :
                    SplashConfig.getInstance().getSplashWxBusinessViewSlideBannerText());
            SLog.d(TAG, "select WXBusinessViewAction");
        } else {
            SLog.d(TAG, "select H5Action");
            builder.setBannerText(isClickStyle ? getSplashClickInAppText(order)
                    : getSplashSlideInAppText(order));
        }
        //设置推广按钮样式，滑动样式固定为0
        builder.setStyle(
                isClickStyle ? SplashConfig.getInstance().getBannerStyle()
                        : 0);
    }

    /**
     * The order's own button text is used only for a non-effect order whose interactive style is 3
     * and whose text is non-empty.
     */
    private String getSplashSlideInAppText(TadOrder order) {
        if (TadUtil.isEffectOrder(order) || !isValidSlideBannerText(order)) {
            return SplashConfig.getInstance().getSplashSlideInAppText();
        }
        return order.actionBtnInfo.text;
    }

    private String getSplashSlideOutAppText(TadOrder order) {
        if (TadUtil.isEffectOrder(order) || !isValidSlideBannerText(order)) {
            return SplashConfig.getInstance().getSplashSlideOutAppText();
        }
        return order.actionBtnInfo.text;
    }

    /**
     * Unlike the in-app case, an effect order gets the generic out-app slide text, and an order
     * without usable text gets the contract mini-program text.
     */
    private String getSplashSlideMiniProgramText(TadOrder order) {
        if (TadUtil.isEffectOrder(order)) {
            return SplashConfig.getInstance().getSplashSlideOutAppText();
        } else if (isValidSlideBannerText(order)) {
            return order.actionBtnInfo.text;
        }
        return SplashConfig.getInstance().getContractMiniProgramBannerSplashText();
    }

    private String getSplashClickInAppText(TadOrder order) {
        if (TadUtil.isEffectOrder(order) || !isValidClickBannerText(order)) {
            return SplashConfig.getInstance().getBannerText();
        }
        return order.actionBtnInfo.text;
    }

    /**
     * An effect order gets the generic banner text; otherwise the order's text if valid for click
     * style, else the configured out-app click text.
     */
    private String getSplashClickOutAppText(TadOrder order) {
        if (TadUtil.isEffectOrder(order)) {
            return SplashConfig.getInstance().getBannerText();
        } else if (isValidClickBannerText(order)) {
            return order.actionBtnInfo.text;
        }
        return SplashConfig.getInstance().getSplashClickOutAppText();
    }

    private String getSplashClickMiniProgramText(TadOrder order) {
        if (TadUtil.isEffectOrder(order)) {
            return SplashConfig.getInstance().getBannerText();
        } else if (isValidClickBannerText(order)) {
            return order.actionBtnInfo.text;
        }
        return SplashConfig.getInstance().getContractMiniProgramBannerClickText();
    }

    /**
     * Click-style text requires interactive style 2, slide-style text requires style 3; both
     * require non-empty button text.
     */
    private boolean isValidClickBannerText(TadOrder order) {
        return order != null && order.interactiveStyle == 2
                && order.actionBtnInfo != null && !TextUtils.isEmpty(order.actionBtnInfo.text);
    }

    private boolean isValidSlideBannerText(TadOrder order) {
        return order != null && order.interactiveStyle == 3
                && order.actionBtnInfo != null && !TextUtils.isEmpty(order.actionBtnInfo.text);
    }

    private boolean isValidStyle(int interactiveStyle) {
        return interactiveStyle == 3
                || interactiveStyle == 2;
    }


    /**
     * Inner class so it can reach the outer instance's video wrapper, which it resizes whenever
     * its own size changes.
     */
    public class AdFrameLayout extends FrameLayout {

        public AdFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
            // The resize is posted, so it runs after the current layout pass instead of inside
            // onSizeChanged.
            super.onSizeChanged(w, h, oldw, oldh);
            SLog.d(TAG, "AdFrameLayout onSizeChanged, w: " + w + ", h: " + h +
                    ", oldw: " + oldw + ", oldh: " + oldh);
            // Final copies let the anonymous Runnable capture the new width and height.
            final int width = w;
            final int height = h;
            if (mAdVideoViewWrapper != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mAdVideoViewWrapper.resizeVideoArea(width, height);
                    }
                });
            }
        }
    }
}
