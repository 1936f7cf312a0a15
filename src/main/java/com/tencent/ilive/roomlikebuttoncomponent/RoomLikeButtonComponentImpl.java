/*
 * Inflates a like-button layout into a ViewStub and puts a Lottie animation view, supplied by the
 * adapter, into the same root. The animator listener swaps the two views. While the animation
 * runs, the Lottie view is shown and the button image is hidden, and both are restored when it
 * ends. setAdapter must be called before onCreate, because initLottieView asks the adapter for the
 * animation view. Click handling and visibility apply to the whole inflated root, not only to the
 * button image.
 */
package com.tencent.ilive.roomlikebuttoncomponent;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponent;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;

public class RoomLikeButtonComponentImpl extends UIBaseComponent implements RoomLikeButtonComponent {

    private ImageView mRoomLikeButton;
    private LottieAnimationViewInterface mLottieAnimationViewInterface;
    private RoomLikeButtonComponentAdapter mRoomLikeButtonComponentAdapter;
    private ViewGroup mRootView;
    private View.OnClickListener roomLikeClickListener;

    @Override
    public void onCreate(View containerView) {
        super.onCreate(containerView);
        // Only a ViewStub container is inflated. With any other container, mRootView stays null,
        // yet the later methods read it directly.
        if (containerView instanceof ViewStub){
            ViewStub stub = (ViewStub) containerView;
            stub.setLayoutResource(R.layout.operate_heart_icon);
            mRootView = (ViewGroup)stub.inflate();
            // The button is looked up first because the animation listener added in initLottieView
            // changes its visibility.
            initRoomLikeBtn();
            initLottieView(mRootView.getContext());
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public UIView getView() {
        return super.getView();
    }

    @Override
    public void setAdapter(RoomLikeButtonComponentAdapter adapter) {
        mRoomLikeButtonComponentAdapter = adapter;
    }

    public void initRoomLikeBtn() {
        mRoomLikeButton = mRootView.findViewById(R.id.room_like_btn);
    }

    public void initLottieView(Context context) {
        // Reads mRoomLikeButtonComponentAdapter, so setAdapter must already have been called.
        mLottieAnimationViewInterface = mRoomLikeButtonComponentAdapter.getLottieAnimationView(context);
        mLottieAnimationViewInterface.setAnimation("like.json");
        mLottieAnimationViewInterface.setRepeatMode(ValueAnimator.RESTART);
        // Starts hidden so that only the static button shows until an animation begins.
        mLottieAnimationViewInterface.setVisibility(View.GONE);
        // The object returned by the adapter must also be a View, because it is cast before being
        // added to the root.
        mRootView.addView((View)mLottieAnimationViewInterface);
        mLottieAnimationViewInterface.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getLog().d("lottie", "onAnimationStart");
                mLottieAnimationViewInterface.setVisibility(View.VISIBLE);
                mRoomLikeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getLog().d("lottie", "onAnimationEnd animationTimes");
                mRoomLikeButton.setVisibility(View.VISIBLE);
                mLottieAnimationViewInterface.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling only logs here; visibility is changed only in the start and end
                // callbacks.
                getLog().d("lottie", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                getLog().d("lottie", "onAnimationRepeat");
            }
        });
    }

    @Override
    public void setOnRoomLikeBtnClickListener(View.OnClickListener onClickListener) {
        roomLikeClickListener = onClickListener;
        // The listener is placed on the root, so a tap anywhere in the inflated area, Lottie view
        // included, triggers it.
        mRootView.setOnClickListener(roomLikeClickListener);
    }

    @Override
    public void playAnimation() {
        getLog().d("lottie", "playAnimation");
        // A running animation is cancelled before playAnimation is called again.
        if (mLottieAnimationViewInterface.isAnimating()) {
            mLottieAnimationViewInterface.cancelAnimation();
        }
        // isShown is false if this view or any ancestor is not visible. In that case the view
        // itself is made visible before playing.
        if (!mLottieAnimationViewInterface.isShown()) {
            mLottieAnimationViewInterface.setVisibility(View.VISIBLE);
        }
        mLottieAnimationViewInterface.playAnimation();
    }

    @Override
    public void cancelAnimation() {
        mLottieAnimationViewInterface.cancelAnimation();
    }

    @Override
    public View getRootView() {
        return mRootView;
    }


    @Override
    public void setVisibility(int visibility) {
        // Applies to the whole root, so it hides or shows the button and the Lottie view together.
        mRootView.setVisibility(visibility);
    }

    @Override
    public int getVisibility() {
        return mRootView.getVisibility();
    }
}
