/*
 * Provides a FrameLayout overlay for a small player that switches between an idle play button, a
 * loading animation, an error panel, a mobile-network hint and a device-not-supported message,
 * over a cover image. Each show method sets the visibility of every sub-view so that only one
 * state appears, and then makes the layer itself visible. hideLayer hides the whole layer. The
 * error and mobile-hint panels come from ViewStubs that are inflated on first use and then cached.
 * Clicks on the play button, error panel or hint panel go to the OnSmallAction set through
 * setClickAction, and are ignored while none is set.
 */
package com.tencent.qqsports.player.module.multicamera.small;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

public class SmallPlayerControllerLayer extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "SmallPlayerControllerLayer";
    /**
     * User-facing message that showNotSupported puts in the shared error panel, with the retry
     * group hidden.
     */
    private static final String NOT_SUPPORTED_TEXT = "当前设备不支持多画面同时播放";

    private RecyclingImageView mCoverImageView;
    private ViewStub mErrorStub;
    /**
     * Stays null until the first showError or showNotSupported inflates mErrorStub, so code that
     * runs earlier relies on the null-safe setVisibility helper.
     */
    private ViewGroup mErrorViewGroup;
    private TextView mErrorTextView;
    private View mRetryTextGroupView;
    private ViewStub mMobileHintStub;
    /**
     * Stays null until showMobileHint first inflates mMobileHintStub.
     */
    private ViewGroup mMobileHintViewGroup;
    private LottieAnimationView mLoadingView;
    private View mPlayBtn;
    private OnSmallAction mClickAction;

    public SmallPlayerControllerLayer(Context context) {
        super(context);
        init();
    }

    public SmallPlayerControllerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallPlayerControllerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this. The layout is inflated with this view as its attached
     * parent, so findViewById can find the children. The loading animation is loaded once here,
     * and showLoading only starts it.
     */
    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.small_player_ctr_layout, this, true);
        mCoverImageView = findViewById(R.id.small_ctr_bg_view);
        mErrorStub = findViewById(R.id.small_ctr_error_stub);
        mMobileHintStub = findViewById(R.id.small_ctr_mobile_hint_stub);
        mPlayBtn = findViewById(R.id.small_ctr_play_btn);
        mLoadingView = findViewById(R.id.small_ctr_loading_view);
        LottieHelper.setAnimation(getContext(), mLoadingView, "pic_animation_loading.json");
        mPlayBtn.setOnClickListener(this);
    }

    public void setClickAction(OnSmallAction clickAction) {
        this.mClickAction = clickAction;
    }

    /**
     * A null or empty URL loads a transparent drawable, which replaces any earlier cover instead
     * of leaving a stale image.
     */
    public void setCoverUrl(String coverUrl) {
        Loger.i(TAG, "setCoverUrl, url = " + coverUrl);
        if (TextUtils.isEmpty(coverUrl)) {
            ImageFetcher.loadLocalResImg(mCoverImageView, R.drawable.transparent);
        } else {
            ImageFetcher.loadImage(mCoverImageView, coverUrl);
        }
    }

    /**
     * Idle state in which only the play button shows; the cover image is left as it is.
     */
    public void showReset() {
        Loger.i(TAG, "showReset");
        setVisibility(mErrorViewGroup, GONE);
        setVisibility(mMobileHintViewGroup, GONE);
        setVisibility(mLoadingView, GONE);
        setVisibility(mPlayBtn, VISIBLE);
        setVisibility(this, VISIBLE);
    }

    /**
     * The play button is hidden so it can't be tapped while loading, and the animation is
     * restarted on every call.
     */
    public void showLoading() {
        Loger.i(TAG, "showLoading");
        setVisibility(mErrorViewGroup, GONE);
        setVisibility(mMobileHintViewGroup, GONE);
        setVisibility(mPlayBtn, GONE);
        setVisibility(mLoadingView, VISIBLE);
        LottieHelper.setAnimStart(mLoadingView);
        setVisibility(this, VISIBLE);
    }

    public void showError(String errorTxt) {
        Loger.i(TAG, "showError, text = " + errorTxt);
        // This group is shared with showNotSupported, and whichever runs first inflates it. The
        // listener is attached on every call, as showNotSupported removes it.
        if (mErrorViewGroup == null) {
            mErrorViewGroup = (ViewGroup) mErrorStub.inflate();
            mErrorTextView = (TextView) mErrorViewGroup.findViewById(R.id.error_content);
            mRetryTextGroupView = findViewById(R.id.retry_text_group);
        }
        mErrorViewGroup.setOnClickListener(this);
        setVisibility(mErrorViewGroup, VISIBLE);
        setVisibility(mMobileHintViewGroup, GONE);
        setVisibility(mPlayBtn, GONE);
        setVisibility(mLoadingView, GONE);
        setVisibility(mRetryTextGroupView, VISIBLE);
        setVisibility(this, VISIBLE);
        // With no text, the message view is hidden and only the retry group is left in the panel.
        if (TextUtils.isEmpty(errorTxt)) {
            setVisibility(mErrorTextView, GONE);
        } else {
            setVisibility(mErrorTextView, VISIBLE);
            mErrorTextView.setText(errorTxt);
        }
    }

    /**
     * The listener is attached only when the panel is inflated, since no other method in this
     * class clears it.
     */
    public void showMobileHint() {
        Loger.i(TAG, "showMobileHint");
        if (mMobileHintViewGroup == null) {
            mMobileHintViewGroup = (ViewGroup) mMobileHintStub.inflate();
            mMobileHintViewGroup.setOnClickListener(this);
        }
        setVisibility(mErrorViewGroup, GONE);
        setVisibility(mMobileHintViewGroup, VISIBLE);
        setVisibility(mPlayBtn, GONE);
        setVisibility(mLoadingView, GONE);
        setVisibility(this, VISIBLE);
    }

    /**
     * Reuses the error panel without the retry group. Clearing its click listener at the end means
     * a tap on it no longer reaches onRetryClick until showError attaches the listener again.
     */
    public void showNotSupported() {
        Loger.i(TAG, "showNotSupported");
        if (mErrorViewGroup == null) {
            mErrorViewGroup = (ViewGroup) mErrorStub.inflate();
            mErrorTextView = (TextView) mErrorViewGroup.findViewById(R.id.error_content);
            mRetryTextGroupView = findViewById(R.id.retry_text_group);
        }
        setVisibility(mErrorViewGroup, VISIBLE);
        setVisibility(mMobileHintViewGroup, GONE);
        setVisibility(mPlayBtn, GONE);
        setVisibility(mLoadingView, GONE);
        setVisibility(mErrorTextView, VISIBLE);
        setVisibility(mRetryTextGroupView, GONE);
        mErrorTextView.setText(NOT_SUPPORTED_TEXT);
        setVisibility(this, VISIBLE);
        mErrorViewGroup.setOnClickListener(null);
    }

    public void hideLayer() {
        Loger.i(TAG, "hideLayer");
        setVisibility(this, GONE);
    }

    /**
     * Null-safe because the stub-backed groups may not be inflated yet, for example when showReset
     * runs before any error.
     */
    private void setVisibility(View targetView, int visibility) {
        if (targetView != null) {
            targetView.setVisibility(visibility);
        }
    }

    /**
     * Matches the clicked view by identity against the three listened views, and does nothing when
     * no action is set.
     */
    @Override
    public void onClick(View view) {
        if (mClickAction == null || view == null) {
            return;
        }
        if (view == mPlayBtn) {
            mClickAction.onPlayBtnClick();
        } else if (view == mErrorViewGroup) {
            mClickAction.onRetryClick();
        } else if (view == mMobileHintViewGroup) {
            mClickAction.onMobileHintClick();
        }
    }

    /**
     * Receiver for the overlay's user actions.
     */
    public interface OnSmallAction {
        void onPlayBtnClick();

        void onRetryClick();

        void onMobileHintClick();
    }
}
