/*
 * Drives the pre-entry loading overlay. onCreate inflates the overlay into the given ViewStub and
 * wires a looping Lottie animation plus retry and close buttons to the callback. The show methods
 * then switch the overlay between busy, error and success states. setAdapter must be called before
 * onCreate, and setLoadingCallback before any show method or button click, since both fields are
 * used without null checks.
 */
package com.tencent.ilive.prepareloadingcomponent;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingAdapter;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingCallback;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/**
 * 准备加载组件实现
 */
public class PrepareLoadingComponentImpl extends UIBaseComponent implements PrepareLoadingComponent {
    private final String TAG = "PrepareLoadingComponent";

    private View rootView;
    private PrepareLoadingAdapter mAdapter;
    private PrepareLoadingCallback mCallback;

    private View loadingView;
    private View loadingAnimViewParent;
    private FrameLayout lottieContainer;
    private LottieAnimationViewInterface loadingLottieAnimView;
    private View loadingFailView;
    private View loadingCloseView;
    private View retryView;

    @Override
    public void setAdapter(PrepareLoadingAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setLoadingCallback(PrepareLoadingCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // rootView must be a ViewStub; any other view fails the cast.
        ViewStub vs = (ViewStub) rootView;
        vs.setLayoutResource(R.layout.prepare_loading_layout);
        View view = vs.inflate();

        loadingView = view.findViewById(R.id.fl_loading);
        loadingAnimViewParent = view.findViewById(R.id.fl_loading_anim);
        lottieContainer = (FrameLayout) view.findViewById(R.id.fl_loading_container);
        loadingLottieAnimView = mAdapter.getLottieAnimationView(view.getContext());
        // The adapter's Lottie object is cast to View to be attached, so its implementation has to
        // be a View.
        lottieContainer.addView((View) loadingLottieAnimView);

        loadingLottieAnimView.setAnimation(LoadingFactory.getDefaultLottieLoadingAnimPath());
        loadingLottieAnimView.setRepeatMode(ValueAnimator.RESTART);
        // RESTART with INFINITE replays the animation from the start for as long as it plays.
        loadingLottieAnimView.setRepeatCount(ValueAnimator.INFINITE);

        loadingFailView = view.findViewById(R.id.fl_loading_err);
        loadingCloseView = view.findViewById(R.id.iv_loading_close);
        retryView = view.findViewById(R.id.tv_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onRetryClick();
            }
        });

        loadingCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCloseClick();
            }
        });
    }

    @Override
    public void showLoginBusy() {
        mAdapter.getLogger().e(TAG, "showLoginBusy");
        // The busy state shows the overlay with the error and close views hidden; showPrepareErr
        // shows all three.
        loadingView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.GONE);
        loadingCloseView.setVisibility(View.GONE);
        mCallback.onShowLoginBusy();
    }

    @Override
    public void showPrepareErr() {
        loadingView.setVisibility(View.VISIBLE);
        loadingFailView.setVisibility(View.VISIBLE);
        loadingCloseView.setVisibility(View.VISIBLE);
        mCallback.onShowPrepareErr();
    }

    @Override
    public void showPrepareSuccess() {
        mAdapter.getLogger().e(TAG, "showPrepareSuccess");
        // Success hides only loadingView; the other views keep their current visibility.
        loadingView.setVisibility(View.GONE);
        mCallback.onShowPrepareSuccess();
    }

    @Override
    public void showLoading() {
        // The visibility check stops repeated calls from restarting playback while the animation
        // is already shown.
        if (loadingAnimViewParent.getVisibility() != View.VISIBLE) {
            loadingAnimViewParent.setVisibility(View.VISIBLE);
            loadingLottieAnimView.playAnimation();
        }
    }

    @Override
    public void hideLoading() {
        // Hides and clears unconditionally, so it can be called whether or not loading is showing.
        loadingAnimViewParent.setVisibility(View.GONE);
        loadingLottieAnimView.clearAnimation();
    }
}
