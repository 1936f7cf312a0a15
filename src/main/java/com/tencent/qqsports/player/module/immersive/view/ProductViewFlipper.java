/*
 * Rotates product cards for the currently playing video, showing one card at a time and advancing
 * on a timed countdown. fillData reads the product response from the player's video and rebuilds
 * one ProductInfoView per marquee item only when the video changes. It hides the flipper when
 * there is nothing to show. With two or more cards, a delayed runnable starts the countdown. The
 * timer's finish advances the index, and the incoming card's in-animation runs; its end listener
 * then starts the next countdown. Visibility changes and detaching pause, resume or reset this
 * loop.
 */
package com.tencent.qqsports.player.module.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.toolbox.PausableCountDownTimer;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKVideoProductEvent;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;
import com.tencent.qqsports.servicepojo.immersive.ProductInfoRespPo;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * Description: 轮播商品
 */
public class ProductViewFlipper extends FrameLayout implements IPlayerVideoListener {
    private static final String TAG = "ProductViewFlipper";
    /**
     * Gap between building the cards and starting the first countdown.
     */
    private static final long START_COUNTDOWN_DELAY = 500;
    /**
     * Static, so every flipper in the process shares the remaining time. onTick lowers it and
     * onFinish restores it to the total. reset leaves it unchanged, so a countdown that was cut
     * short resumes from whatever time remains.
     */
    private static long mLeftCountDown = 10 * 1000;
    private static long mTotalCountDown = 10 * 1000;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    /**
     * Index of the displayed card, kept within the child range by setDisplayedChild and read by
     * getCurrentView.
     */
    private int mWhichChild = 0;
    /**
     * Video whose cards are currently built; fillData compares against it to skip rebuilding, and
     * reset clears it to force a rebuild.
     */
    private IVideoInfo mPlayingVideoInfo;
    private PlayerVideoViewContainer mVideoViewContainer;
    /**
     * Created lazily by startCountDown and reused until clearTimer drops it.
     */
    private PausableCountDownTimer mCountDownTimer;
    private Context mContext;

    public ProductViewFlipper(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor loads the in and out animations. With the one-argument constructor
     * there is no in-animation, so showOnly starts none and nothing fires the listener that begins
     * the next countdown.
     */
    public ProductViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.switcher_bottom_in);
        setOutAnimation(context, R.anim.switcher_top_out);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Example: for a new video, a three-item list yields three cards, the first visible through
     * addView, an exposure event for card 0, and a countdown starting 500 ms later. A one-item
     * list shows card 0 without animation and never starts a countdown.
     */
    public void fillData(PlayerVideoViewContainer videoViewContainer) {
        mVideoViewContainer = videoViewContainer;
        IVideoInfo videoInfo = null;
        if (videoViewContainer != null) {
            videoInfo = videoViewContainer.getPlayingVideoInfo();
        }
        Object productObj = null;
        if (videoInfo != null) {
            productObj = videoInfo.obtainProductInfo();
        }
        if (productObj instanceof ProductInfoRespPo) {
            ProductInfoRespPo productInfo = (ProductInfoRespPo) productObj;
            List<HomeFeedItem> homeFeedItemList = productInfo.getMarqueeList();
            // An empty marquee list clears all cards and state and hides the flipper.
            if (CollectionUtils.isEmpty(homeFeedItemList)) {
                removeAllViews();
                reset();
                setVisibility(View.GONE);
                return;
            }
            // For the same video, the existing cards and any running countdown are left alone.
            boolean isSameVideo = IVideoInfoUtils.isTheSameVideo(videoInfo, mPlayingVideoInfo);
            if (!isSameVideo) {
                removeAllViews();
                reset();
                mPlayingVideoInfo = videoInfo;
                setVisibility(View.VISIBLE);
                int size = homeFeedItemList.size();
                for(int i = 0; i < size; i++) {
                    ProductInfoView productInfoView = new ProductInfoView(mContext);
                    // A width and height of -1 are MATCH_PARENT, so every card fills the flipper;
                    // the addView override then hides every card after the first.
                    addView(productInfoView, -1, -1);
                    productInfoView.fillData(productInfo.getType(), homeFeedItemList.get(i), this);
                }
                Loger.d(TAG, "fillData: ");
                if (size == 1) {
                    showOnly(0, false);
                } else {
                    trackProductExpEvent();
                    UiThreadUtil.postDelay(mStartCountDown, START_COUNTDOWN_DELAY);
                }
            }
        } else {
            reset();
            setVisibility(View.GONE);
        }
    }

    /**
     * Removes the pending start before clearing the timer, so a posted start cannot create a new
     * timer after the cancel. Children are not removed here.
     */
    private void reset() {
        mPlayingVideoInfo = null;
        mWhichChild = 0;
        UiThreadUtil.removeRunnable(mStartCountDown);
        clearTimer();
    }

    private boolean isFlipping() {
        ProductInfoView productInfoView = getCurrentView();
        return productInfoView != null && productInfoView.isAnimating();
    }

    /**
     * Wraps out-of-range indexes: with three cards, advancing from index 2 asks for 3 and lands on
     * 0, and a negative index lands on the last card. If a child held focus before the switch,
     * focus is requested forward again.
     */
    private void setDisplayedChild(int whichChild) {
        Loger.d(TAG, "setDisplayedChild: whichChild " + whichChild);
        mWhichChild = whichChild;
        if (whichChild >= getChildCount()) {
            mWhichChild = 0;
        } else if (whichChild < 0) {
            mWhichChild = getChildCount() - 1;
        }

        boolean hasFocus = getFocusedChild() != null;
        showOnly(mWhichChild, true);
        if (hasFocus) {
            requestFocus(FOCUS_FORWARD);
        }
    }

    private int getDisplayedChild() {
        return mWhichChild;
    }

    /**
     * The chosen card gets the in-animation and an exposure event for the card at mWhichChild,
     * which both callers set to childIndex beforehand. Other cards get the out-animation only when
     * animating and still visible, so cards that are already hidden don't animate. Otherwise a
     * lingering in-animation is cleared before the card is hidden.
     */
    private void showOnly(int childIndex, boolean animate) {
        Loger.d(TAG, "showOnly: childIndex " + childIndex + " animate " + animate);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (i == childIndex) {
                if (animate && mInAnimation != null) {
                    view.startAnimation(mInAnimation);
                }
                trackProductExpEvent();
                view.setVisibility(View.VISIBLE);
            } else {
                if (animate && mOutAnimation != null && (view.getVisibility() == View.VISIBLE)) {
                    view.startAnimation(mOutAnimation);
                } else if (view.getAnimation() == mInAnimation) view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }
    }

    private void trackProductExpEvent() {
        ProductInfoView productInfoView = getCurrentView();
        if (mVideoViewContainer != null && productInfoView != null) {
            WDKVideoProductEvent.trackProductEvent(mContext, productInfoView.getProductItemPO(), productInfoView.getHomeFeedItem(), mVideoViewContainer, "exp");
        }
    }

    /**
     * Held in a field so removeRunnable in reset cancels the same instance that was posted.
     */
    private Runnable mStartCountDown = this::startCountDown;

    /**
     * Starts the current card's Lottie animation and runs the timer from mLeftCountDown with
     * one-second ticks, so an interrupted countdown continues rather than restarting.
     */
    private void startCountDown() {
        Loger.d(TAG, "startCountDown: ");
        ProductInfoView productInfoView = getCurrentView();
        if (productInfoView != null) {
            productInfoView.playAnimation();
        }
        if (mCountDownTimer == null) {
            mCountDownTimer = new PausableCountDownTimer(mLeftCountDown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mLeftCountDown = millisUntilFinished;
                    Loger.d(TAG, "onTick: mLeftCountDown " + mLeftCountDown/1000);
                }

                @Override
                public void onFinish() {
                    Loger.d(TAG, "onFinish: ");
                    // Restored before switching so the next card's countdown runs the full ten
                    // seconds.
                    mLeftCountDown = mTotalCountDown;
                    setDisplayedChild(mWhichChild + 1);
                }
            };
        }
        mCountDownTimer.start(mLeftCountDown, 1000);
    }

    /**
     * Returns null when the index has no child, for example before any card is added.
     */
    private ProductInfoView getCurrentView() {
        int displayedChild = getDisplayedChild();
        View currentView = getChildAt(displayedChild);
        if (currentView instanceof ProductInfoView) {
            return (ProductInfoView) currentView;
        }
        return null;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    /**
     * Sets the animation used when a View is shown; the countdown starts when it ends.
     *
     * @param inAnimation Animation needed to make new view appear
     */
    public void setInAnimation(Animation inAnimation) {
        mInAnimation = inAnimation;
        if (mInAnimation != null) {
            // The end of each in-animation starts the next countdown, which keeps the carousel
            // looping for as long as an in-animation is set.
            mInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Loger.d(TAG, "onAnimationStart: ");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Loger.d(TAG, "onAnimationEnd: ");
                    startCountDown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Sets the animation used when a View is hidden.
     *
     * @param outAnimation Animation needed to make old view disappear
     */
    public void setOutAnimation(Animation outAnimation) {
        mOutAnimation = outAnimation;
    }

    /**
     * Sets which animation is used when new Views are displayed.
     *
     * @param context The application's environment.
     * @param resourceID The resource id of the animation to load
     */
    public void setInAnimation(Context context, int resourceID) {
        setInAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Sets which animation is used to hide old Views.
     *
     * @param context The application's environment.
     * @param resourceID The resource id of the animation to load
     */
    public void setOutAnimation(Context context, int resourceID) {
        setOutAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Acts only while the current card's countdown animation is running and the flipper is
     * visible; it then pauses both the timer and that animation.
     */
    public void pause() {
        Loger.d(TAG, "pause: isFlipping " + isFlipping());
        if (isFlipping() && ViewUtils.isVisible(this)) {
            if (mCountDownTimer != null) {
                mCountDownTimer.pause();
            }
            ProductInfoView productInfoView = getCurrentView();
            if (productInfoView != null) {
                productInfoView.pause();
            }
        }
    }

    public void resume() {
        Loger.d(TAG, "resume: isFlipping " + isFlipping());
        // Resumes only when the card's animation is not running, so a countdown that is already
        // playing is left alone.
        if (!isFlipping() && ViewUtils.isVisible(this)) {
            if (mCountDownTimer != null) {
                mCountDownTimer.resume();
            }
            ProductInfoView productInfoView = getCurrentView();
            if (productInfoView != null) {
                productInfoView.resume();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending start and the timer and forgets the video, so the next fillData
        // rebuilds the cards.
        super.onDetachedFromWindow();
        reset();
        Loger.d(TAG, "onDetachedFromWindow: ");
    }

    /**
     * Cancels the timer only if it is unfinished, then drops it so startCountDown builds a fresh
     * one.
     */
    public void clearTimer() {
        Loger.d(TAG, "clearTimer: ");
        if (mCountDownTimer != null) {
            if(!mCountDownTimer.isFinished()) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = null;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The first child added is shown and later ones are hidden, which matches mWhichChild
        // being 0 after reset.
        if (getChildCount() == 1) {
            child.setVisibility(VISIBLE);
        } else {
            child.setVisibility(GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Loger.d(TAG, "onVisibilityChanged: visibility " + visibility);
        // Resumes only while the player is playing; any state other than visible pauses.
        if (visibility == VISIBLE) {
            if (mVideoViewContainer != null && mVideoViewContainer.isPlaying()) {
                resume();
            }
        } else {
            pause();
        }
    }

    /**
     * Lets each card reach the player container for click tracking; the other listener methods
     * return fixed values.
     */
    @Override
    public PlayerVideoViewContainer getPlayerView() {
        return mVideoViewContainer;
    }

    @Override
    public String getPlayingVid() {
        return null;
    }

    @Override
    public boolean updatePlayVideo(IVideoInfo videoInfo, boolean autoStart) {
        return false;
    }
}
