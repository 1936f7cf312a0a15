/*
 * Drives a video cover overlay through three visual states: idle with a play button, a
 * mobile-network hint before playback, and loading. Loading shows either a Lottie spinner or an ad
 * panel with live network speed. Each show*State method sets every child's visibility itself, so
 * callers can switch states in any order. The ad panel and speed polling are built lazily on first
 * use. Clicks and exposures are passed to one optional ICoverViewListener. Hiding the view, or any
 * ancestor, stops the spinner and the speed polling.
 */
package com.tencent.qqsports.player.module.coverlayer;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoAdInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.utils.VodFirstFrameBitmapCacheMgr;
import com.tencent.qqsports.servicepojo.player.KingCardPO;
import com.tencent.qqsports.video.R;

/**
 * Description: 封面播放View
 */
public class VideoCoverView extends RelativeLayout implements NetSpeedHelper.ISpeedListener {

    private static final String TAG = "VideoCoverView";

    private View mPlayContainer;
    private View mNormalPlayBtn;
    private RecyclingImageView mCoverImage;
    private View mMaskView;
    private View mLoadingVg;
    /**
     * Both stubs are inflated at most once, the first time their loading style is needed.
     */
    private ViewStub mAdLottieLoadingVs, mAdContentLoadingVs; // lottie加载地容器, 广告加载容器
    private ImageView mAdImgIv; // 广告Icon
    private TextView mAdTitleTv; // 广告标题
    private TextView mAdSpeedTv; // 网速

    private View mPlayHintBtnGroup;
    private TextView mPlayHintBtn, mPlayNetFreeTv;
    private TextView mBackLiveBtn;

    private LottieAnimationView mProgressBar;
    private ImageView mFullScreenButton;
    private Animator mFadeInAnim;
    /**
     * Stays null until the first ad loading; the ad icon, title and speed views are bound at that
     * same moment.
     */
    private View mAdLoadingVg; // 广告加载的layout

    private ICoverViewListener mCoverViewListener;
    /**
     * Created on the first ad loading. onUpdateSpeedTxt relies on it being non-null only after the
     * speed text view exists.
     */
    private NetSpeedHelper mSpeedHelper;

    /**
     * Set once the Lottie animation file has been requested, so later starts resume the animation
     * instead of loading it again.
     */
    private boolean isInitLottie;

    private static final long FADE_IN_DURATION = 1000;

    public VideoCoverView(Context context) {
        super(context);
        init(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_album_cover, this);
        mCoverImage = findViewById(R.id.video_cover);
        mMaskView = findViewById(R.id.cover_mask_view);
        mLoadingVg = findViewById(R.id.loading_container_vg);
        mAdLottieLoadingVs = findViewById(R.id.lottie_loading_vs);
        mAdContentLoadingVs = findViewById(R.id.ad_loading_vs);

        mPlayContainer = findViewById(R.id.controller_container);
        mNormalPlayBtn = findViewById(R.id.video_play);
        mPlayHintBtnGroup = findViewById(R.id.play_hint_btn_group);
        mPlayHintBtn = findViewById(R.id.play_hint_btn);
        mPlayNetFreeTv = findViewById(R.id.play_free_mob_hint);
        // The clickable span sets the highlight colour. Making it transparent keeps a tap from
        // leaving a tinted block behind the link text. LinkMovementMethod is needed so
        // ClickableSpan receives the tap.
        mPlayNetFreeTv.setHighlightColor(Color.TRANSPARENT);
        mPlayNetFreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProgressBar = findViewById(R.id.video_load_progress);
        mFullScreenButton = findViewById(R.id.controller_fullscreen);
        mBackLiveBtn = findViewById(R.id.back_live_btn);
        // Clicks are forwarded only while a listener is set. A click with no listener does
        // nothing.
        mBackLiveBtn.setOnClickListener(v -> {
            if (mCoverViewListener != null) {
                mCoverViewListener.onBackLiveClick(v);
            }
        });
    }

    public void setOnPlayClickListener(OnClickListener listener) {
        if (mNormalPlayBtn != null) {
            mNormalPlayBtn.setOnClickListener(listener);
        }
    }

    public void setOnHintPlayClickListener(OnClickListener listener) {
        if (mPlayHintBtnGroup != null) {
            mPlayHintBtnGroup.setOnClickListener(listener);
        }
    }

    public void setOnFullScreenClickListener(OnClickListener listener) {
        if (mFullScreenButton != null) {
            mFullScreenButton.setOnClickListener(listener);
        }
    }

    /**
     * A cached first-frame bitmap for the video id wins over the URL, so a matching frame appears
     * without a network load. The URL is used only when the cache returns null.
     */
    public void setCoverImage(String vid, String imgUrl) {
        if (mCoverImage != null) {
            mCoverImage.setVisibility(VISIBLE);
            Bitmap frameBitmap = VodFirstFrameBitmapCacheMgr.getVideoBitmap(vid);
            Loger.d(TAG, "frameBitmap: " + frameBitmap);
            if (frameBitmap != null) {
                ImageFetcher.loadBitmap(mCoverImage, frameBitmap);
            } else {
                ImageFetcher.loadImage(mCoverImage, imgUrl);
            }
        } 
    }

    public void setCoverViewListener(ICoverViewListener coverViewListener) {
        this.mCoverViewListener = coverViewListener;
    }

    /**
     * Idle state: the mask and the plain play button are shown. The hint group, the free-network
     * text and the spinner are hidden. The full-screen and back-to-live buttons follow the data
     * flags.
     */
    public void showCoverNoneState(CoverDataInfo dataInfo) {
        Loger.d(TAG, "showCoverNoneState");
        updateCoverImgView(dataInfo);
        ViewUtils.setVisibility(mMaskView, VISIBLE);
        ViewUtils.setVisibility(mLoadingVg, GONE);
        mPlayContainer.setVisibility(VISIBLE);
        mNormalPlayBtn.setVisibility(VISIBLE);
        mPlayHintBtnGroup.setVisibility(GONE);
        mPlayNetFreeTv.setVisibility(GONE);
        mFullScreenButton.setVisibility(dataInfo.isShowFsBtn() ? VISIBLE : GONE);
        ViewUtils.setVisibility(mBackLiveBtn, dataInfo.isNeedBackLive ? VISIBLE : GONE);
        hideProgressBar();
        setVisibility(VISIBLE);
    }

    /**
     * Mobile-network hint state: the hint button group replaces the plain play button. The button
     * label and the full-screen button depend on whether the Unicom King Card flag is set.
     */
    public void showMobHintState(CoverDataInfo dataInfo) {
        Loger.d(TAG, "showMobHintState");
        ViewUtils.setVisibility(mMaskView, VISIBLE);
        updateCoverImgView(dataInfo);
        ViewUtils.setVisibility(mLoadingVg, GONE);
        ViewUtils.setVisibility(mBackLiveBtn, dataInfo.isNeedBackLive ? VISIBLE : GONE);
        mPlayContainer.setVisibility(VISIBLE);
        mNormalPlayBtn.setVisibility(GONE);
        mPlayHintBtnGroup.setVisibility(VISIBLE);
        // Read before the branch runs, so the stream branch can tell whether the free-network hint
        // has just become visible.
        int oldState = mPlayNetFreeTv.getVisibility();
        if (dataInfo.isUnicomKingcard) { // 联通卡
            showMobHintStateOnFreeStream(dataInfo);
        } else {
            showMobHintStateOnStream(dataInfo.videoInfo, dataInfo.kingCardPO, oldState);
        }
        hideProgressBar();
        setVisibility(VISIBLE);
    }

    public void updateCoverImgView(CoverDataInfo dataInfo) {
        if (dataInfo.isNeedCoverImg) {
            ViewUtils.setVisibility(mCoverImage, VISIBLE);
            setCoverImage(dataInfo.getVideoId(), dataInfo.getCoverUrl());
        } else {
            ViewUtils.setVisibility(mCoverImage, GONE); // 没有就隐藏
        }
    }

    public void onControllerBarShow() {
        ViewUtils.setVisibility(mBackLiveBtn, GONE);
    }

    /**
     * Free-stream case: no free-network link is shown, and the full-screen button follows the
     * data's flag as in the idle state.
     */
    private void showMobHintStateOnFreeStream(CoverDataInfo dataInfo) {
        mPlayHintBtn.setText(R.string.video_free_stream_play);
        mPlayNetFreeTv.setVisibility(GONE);
        mFullScreenButton.setVisibility(dataInfo.isShowFsBtn() ? VISIBLE : GONE);
    }

    /**
     * The free-network link appears only when both the video info and the tips object are
     * non-null. The full-screen button is always hidden on this path.
     */
    private void showMobHintStateOnStream(IVideoInfo info, KingCardPO tipsPO, int oldVisibilityState) {
        mPlayHintBtn.setText(R.string.video_continue_play);
        mFullScreenButton.setVisibility(GONE);
        boolean isFreeVideo = info != null && tipsPO != null;
        mPlayNetFreeTv.setVisibility(isFreeVideo ? VISIBLE : GONE);
        if (isFreeVideo) {
            mPlayNetFreeTv.setText(getSpannedStringHint(tipsPO));
            // isFreeVideo has already made the text VISIBLE, so this fires only when it was GONE
            // or INVISIBLE before. Repeated calls while it stays visible report no new exposure.
            if (oldVisibilityState != mPlayNetFreeTv.getVisibility()) { // 只有状态切换才会出现
                onFreeNetExp();
            }
        }
    }

    /**
     * Loading state. The view is made visible first, and the play controls are hidden. An ad-info
     * object then picks the ad panel, with the mask shown. Without one, the spinner fades in with
     * the mask hidden.
     */
    public void showLoadingState(CoverDataInfo dataInfo) {
        Loger.d(TAG, "showLoadingState, videoAdInfo: " + dataInfo.videoAdInfo);
        setVisibility(VISIBLE);
        ViewUtils.setVisibility(mMaskView, GONE);
        ViewUtils.setVisibility(mLoadingVg, VISIBLE);
        mPlayContainer.setVisibility(GONE);
        mPlayNetFreeTv.setVisibility(GONE);
        mFullScreenButton.setVisibility(GONE);
        // Drops any touch listener on the whole cover, so touches during loading are not handled
        // by it.
        this.setOnTouchListener(null);
        updateCoverImgView(dataInfo);
        if (dataInfo.videoAdInfo != null) {
            ViewUtils.setVisibility(mMaskView, VISIBLE);
            showAdLoading(dataInfo.videoAdInfo);
            // The ad panel is not faded in. Any running fade is cancelled, and
            // ViewUtils.cleanViewAnimState is called on the loading container.
            cancelFadeInAnim();
            ViewUtils.cleanViewAnimState(mLoadingVg);
        } else {
            ViewUtils.setVisibility(mMaskView, GONE);
            showLottieLoading();
            fadeInLoadingView();
        }
    }

    /**
     * 显示lottie 的加载layout
     */
    private void showLottieLoading() {
        // mProgressBar is normally bound in initView, so the stub is inflated only if that lookup
        // returned null.
        if (mProgressBar == null) {
            mProgressBar = (LottieAnimationView) mAdLottieLoadingVs.inflate();
        }
        ViewUtils.setVisibility(mProgressBar, VISIBLE);
        ViewUtils.setVisibility(mAdLoadingVg, GONE);
        // Speed polling belongs to the ad panel only, so switching to the spinner stops it.
        stopPollSpeed();
    }

    /**
     * 显示广告的加载layout
     */
    private void showAdLoading(IVideoAdInfo videoAdInfo) {
        if (mAdLoadingVg == null) {
            mAdLoadingVg = mAdContentLoadingVs.inflate();
            mAdImgIv = mAdLoadingVg.findViewById(R.id.loading_ad_iv);
            mAdTitleTv = mAdLoadingVg.findViewById(R.id.loading_ad_title);
            mAdSpeedTv = mAdLoadingVg.findViewById(R.id.loading_speed_tv);
            // The click handler reads the ad from the icon's tag rather than capturing it. A later
            // showAdLoading call can then retag the same view with a new ad.
            mAdImgIv.setOnClickListener(v -> onAdViewClick(v));
        }
        hideProgressBar();
        ViewUtils.setVisibility(mAdLoadingVg, VISIBLE);
        ImageFetcher.loadImage(mAdImgIv, videoAdInfo.getLogo());
        mAdTitleTv.setText(videoAdInfo.getTitle());
        mAdImgIv.setTag(videoAdInfo);
        // Clears any speed text left from the previous ad before polling resumes.
        mAdSpeedTv.setText("");
        // An exposure is reported on every call, not only the first inflation.
        onAdViewExp(mAdImgIv);
        startPollSpeed();
    }

    /**
     * 开始网速刷新
     */
    private void startPollSpeed() {
        if (mSpeedHelper == null) {
            mSpeedHelper = new NetSpeedHelper(this);
        }
        mSpeedHelper.startPollSpeed();
    }

    /**
     * 停止网速刷新
     */
    private void stopPollSpeed() {
        if (mSpeedHelper != null) {
            mSpeedHelper.stopPollSpeed();
        }
    }

    /**
     * The fade is cancelled first so its end callback cannot restart the spinner after it has been
     * hidden.
     */
    private void hideProgressBar() {
        cancelFadeInAnim();
        pauseProgressAnim();
        ViewUtils.setVisibility(mProgressBar, GONE);
    }

    private void pauseProgressAnim() {
        if (mProgressBar != null && mProgressBar.isAnimating()) {
            mProgressBar.pauseAnimation();
        }
    }

    /**
     * Runs only when the spinner is visible and not already animating. The first call loads the
     * animation file and plays it on repeat from the callback. Later calls resume it from where
     * pauseProgressAnim stopped.
     */
    private void startProgressAnim() {
        if (mProgressBar != null && (mProgressBar.getVisibility() == View.VISIBLE)) {
            if (!mProgressBar.isAnimating()) {
                if (isInitLottie) {
                    mProgressBar.resumeAnimation();
                } else {
                    // Set before the load call, so a second start before the callback runs does
                    // not request the file again.
                    isInitLottie = true;
                    LottieHelper.setAnimation(getContext(), mProgressBar, "pic_animation_loading.json", () -> {
                        mProgressBar.setRepeatCount(LottieDrawable.INFINITE);
                        mProgressBar.playAnimation();
                    });
                }
            }
        }
    }

    /**
     * A running fade is cancelled before restarting, so the alpha always animates from 0 to 1
     * again.
     */
    private void fadeInLoadingView() {
        cancelFadeInAnim();
        makesureFadeInAnim();
        mFadeInAnim.start();
    }

    /**
     * 取消淡入动画
     */
    private void cancelFadeInAnim() {
        if (mFadeInAnim != null && mFadeInAnim.isRunning()) {
            mFadeInAnim.cancel();
        }
    }

    /**
     * 淡入动画
     */
    private void makesureFadeInAnim() {
        if (mFadeInAnim == null) {
            // The animator is built once for mLoadingVg and reused by every fade-in.
            mFadeInAnim = ViewUtils.alphaAnimator(mLoadingVg, 0f, 1f, FADE_IN_DURATION, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Loger.d(TAG, "onAnimationStart ...");
                    // Makes the container visible as soon as the fade begins, even if another path
                    // had hidden it.
                    ViewUtils.setVisibility(mLoadingVg, VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "onAnimationEnd");
                    // The spinner is started only if it is still visible when the fade ends.
                    // isShown also checks the ancestors: visible but off-screen pauses the spinner
                    // instead of playing it.
                    if (mLoadingVg != null && ViewUtils.isVisible(mProgressBar)) {
                        if (mProgressBar.isShown()) {
                            startProgressAnim();
                        } else {
                            pauseProgressAnim();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel only logs. It does not touch the spinner, which hideProgressBar
                    // already handles.
                    Loger.d(TAG, "onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    Loger.d(TAG, "onAnimationRepeat");
                }
            });
            // An ease-in curve. At input 0.5 the output is 1 - cos(π/4) ≈ 0.29, so alpha rises
            // slowly at first and quickly near the end.
            mFadeInAnim.setInterpolator(input -> 1.0f - (float) Math.cos(input * Math.PI / 2));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Loger.d(TAG, "onVisibilityChanged: " + visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            hideProgressBar();
            stopPollSpeed();
        }
    }

    /**
     * Builds the tips text followed by the jump text, with only the jump part clickable. For
     * example, tips of length 6 and jump text of length 4 give a span from 6 to 10.
     * EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is added at its edges.
     */
    private CharSequence getSpannedStringHint(KingCardPO tipsPO) {
        String tips = tipsPO == null ? "" : tipsPO.getTips();
        String jumpTxt = tipsPO == null ? "" : tipsPO.getJumpText();
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        final int tipOffset = tips == null ? 0 : tips.length();
        spannableStringBuilder.append(tips).append(jumpTxt);
        final int length = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Loger.i(TAG, "clicked view, widget: " + widget);
                onFreeNetClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link colour comes from a resource, and the underline is turned off on each draw.
                ds.setColor(CApplication.getColorFromRes(R.color.blue_links));
                ds.setUnderlineText(false);
            }
        }, tipOffset, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onUpdateSpeedTxt(CharSequence speedTxt) {
        if (mSpeedHelper != null) {
            ViewUtils.setVisibility(mAdSpeedTv, VISIBLE);
            mAdSpeedTv.setText(speedTxt);
        }
    }

    private void onFreeNetClick() {
        if (mCoverViewListener != null) {
            mCoverViewListener.onFreeNetClick();
        }
    }

    private void onFreeNetExp() {
        if (mCoverViewListener != null) {
            mCoverViewListener.onFreeNetExp();
        }
    }

    private void onAdViewExp(View v) {
        if (mCoverViewListener != null) {
            mCoverViewListener.onAdViewExp(v);
        }
    }

    private void onAdViewClick(View adView) {
        // A missing view, or a tag that is not an IVideoAdInfo, is ignored without notifying the
        // listener.
        Object advInfo = adView != null ? adView.getTag() : null;
        if (mCoverViewListener != null && advInfo instanceof IVideoAdInfo) {
            mCoverViewListener.onAdViewClick(adView, (IVideoAdInfo) advInfo);
        }
    }

    /**
     * Callbacks for the free-network link, ad exposure and click, and the back-to-live button.
     * Every call is guarded, so the view works with no listener set.
     */
    public interface ICoverViewListener {
        void onFreeNetClick();

        void onFreeNetExp();

        void onAdViewExp(View v);

        void onAdViewClick(View v, IVideoAdInfo videoAdInfo);

        void onBackLiveClick(View v);
    }

}
