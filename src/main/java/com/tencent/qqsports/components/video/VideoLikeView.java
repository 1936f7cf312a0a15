/*
 * Shows a like (thumb-up) button with its count and handles touches on it. Touch events on the
 * inflated root pass through a gesture detector, which turns taps and long presses into
 * onLikeViewClick. That method likes the item through supportComment if it is not yet liked,
 * updating the count, the state and a shared sync pool, and in combo mode it also forwards taps
 * and long presses to the listener. fillDataToView binds the item and listener; before that call,
 * clicks change nothing. Subclasses can swap the layout, the Lottie asset and the empty-count
 * text.
 */
package com.tencent.qqsports.components.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.sync.VideoDataSyncHelper;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.ComponentConstants;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

/**
 * Description: 点赞控件
 */
public class VideoLikeView extends RelativeLayout {
    private static final String TAG = "VideoLikeView";
    private Context mContext;

    protected View mRootView;
    protected VideoItemInfo mVideoItemInfo;
    protected ImageView mThumbView;
    protected TextView mNumberTv;
    private IVideoLikeListener mVideoLikeListener;
    /**
     * When true, taps and long presses on an already-liked item are forwarded to the listener, and
     * supportComment stops firing its own single-tap callback.
     */
    protected boolean mIsComboEnabled = false;
    /**
     * initAttr replaces this default with the lottie_asset XML attribute when that attribute is
     * present.
     */
    private String lottieAsset = ComponentConstants.THUMB_UP_HOME_FILE; // 从xml属性中定义的值

    public VideoLikeView(Context context) {
        this(context, null);
    }

    public VideoLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttr must run first because init reads getLottieAsset to set up the animation.
        initAttr(context, attrs, defStyleAttr);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoLikeView, defStyleAttr, 0);
        try {
            if (ta != null) {
                if (ta.hasValue(R.styleable.VideoLikeView_lottie_asset)) {
                    lottieAsset = ta.getString(R.styleable.VideoLikeView_lottie_asset);
                    Loger.d(TAG, "-->initAttr()--lottieAsset from attribute:" + lottieAsset);
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "-->Exception:" + e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        Loger.d(TAG, "-->initAttr()--finally lottieAsset:" + lottieAsset);
    }

    protected void init(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so mRootView and its touch
        // listener cover the whole control.
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        mThumbView = findViewById(R.id.thumb_view);
        mNumberTv = findViewById(R.id.number_tv);
        // getLottieAsset is called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        if (!TextUtils.isEmpty(getLottieAsset()) && mThumbView instanceof LottieAnimationView) {
            LottieAnimationView animView = (LottieAnimationView) mThumbView;
            LottieHelper.setAnimation(mContext, animView, getLottieAsset());
        }
        mGestureDetector = new GestureDetectorCompat(mContext, new LikeGestureListener());
        mRootView.setOnTouchListener((v, event) -> {
            boolean result = mGestureDetector.onTouchEvent(event);
            final int ac = event.getAction();
            // Up and cancel are reported on every gesture, whether or not the detector handled it,
            // including the up that ends a long press.
            if (ac == MotionEvent.ACTION_UP || ac == MotionEvent.ACTION_CANCEL) {
                if (mVideoLikeListener != null) {
                    mVideoLikeListener.onVideoLikeActionUp(mRootView);
                }
            }
            return result;
        });
    }

    protected int getLayoutResId() {
        return R.layout.layout_video_like_view;
    }

    protected String getLottieAsset() {
        return lottieAsset;
    }

    public void fillDataToView(VideoItemInfo videoItemInfo, IVideoLikeListener listener) {
        mVideoLikeListener = listener;
        mVideoItemInfo = videoItemInfo;
        setSupportState();
    }

    private void setSupportState() {
        if (mVideoItemInfo != null) {
            // A null item hides the view entirely.
            setVisibility(View.VISIBLE);
            updateThumbUpState();
        } else {
            setVisibility(View.GONE);
        }
    }


    protected void updateThumbUpState() {
        if(mVideoItemInfo == null || mNumberTv == null) {
            return;
        }
        updateThumbUpView();
        updateNumberTextColor();
        // The count is shown only when it parses above zero and the raw string is non-empty;
        // otherwise getEmptyStr, which is empty here, fills the text.
        mNumberTv.setText(mVideoItemInfo.getThumbUpAsLong() > 0 && !TextUtils.isEmpty(mVideoItemInfo.thumbUpNum) ?
                CommonUtil.tenTh2wan(mVideoItemInfo.thumbUpNum) : getEmptyStr());
    }

    protected void updateThumbUpView() {
        if (mThumbView instanceof LottieAnimationView) {
            LottieAnimationView animView = (LottieAnimationView) mThumbView;
            // Jumps the animation to its last frame when liked and to its first frame otherwise,
            // without playing it.
            float progress = mVideoItemInfo.isThumbed() ? 1f : 0f;
            animView.setProgress(progress);
        }
    }

    protected void updateNumberTextColor() {
        if (mNumberTv != null && mVideoItemInfo != null) {
            mNumberTv.setTextColor(mVideoItemInfo.isThumbed() ? CApplication.getColorFromRes(R.color.std_blue3) : CApplication.getColorFromRes(R.color.std_grey1));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mThumbView != null) {
            mThumbView.setClickable(enabled);
        }
    }

    /**
     * Handed to the login dialog so that the like can be retried after login.
     */
    private Runnable mThumbsUpRunnable = () -> supportComment();

    /**
     * 请求解析,内部会处理是否已登录，如未登录，则尝试申请登录，该过程是异步的。
     *
     * @return 请求状态，true：则可认为当前已发送请求，false表示未发送
     */
    private boolean supportComment() {
        boolean result = false;
        if (mVideoItemInfo != null) {
            if (LoginModuleMgr.isLogined()) {
                // An empty count is treated as 0, and "12" becomes 13, written to both the text
                // and the item. A non-numeric string leaves increasedNum at 0, so the text and
                // item keep their old count, yet the item is still marked liked and synced with 0.
                String thumbUpNum = mVideoItemInfo.thumbUpNum;
                if (TextUtils.isEmpty(thumbUpNum)) {
                    thumbUpNum = "0";
                }
                int increasedNum = 0;
                try {
                    increasedNum = Integer.valueOf(thumbUpNum) + 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (increasedNum > 0) {
                    String newNum = String.valueOf(increasedNum);
                    mNumberTv.setText(newNum);
                    mVideoItemInfo.thumbUpNum = newNum;
                }
                mVideoItemInfo.setThumbed(true);
                // Re-renders through updateThumbUpState, which overwrites the text set above with
                // the formatted count.
                setSupportState();
                VideoDataSyncHelper.syncSupportInfoToPool(mVideoItemInfo.getVid(), true, LoginModuleMgr.getUserId(), increasedNum);
                result = true;
                // In combo mode onLikeViewClick fires the tap callback itself right after this
                // returns, so firing it here too would report the tap twice.
                if (mVideoLikeListener != null && !mIsComboEnabled) { // 连击模式下不在此回调单击
                    mVideoLikeListener.onVideoLikeSingleTap(mThumbView, mVideoItemInfo);
                }
            } else {
                // Returns false with no state change; the dialog may later run mThumbsUpRunnable.
                LoginModuleMgr.showLoginDialog(mContext, mThumbsUpRunnable);
            }
        }
        return result;
    }

    private boolean isThumbed() {
        return mVideoItemInfo != null && mVideoItemInfo.isThumbed();
    }

    public void onLikeViewClick(boolean isLongPressed) {
        // With no listener, clicks are allowed. The network check runs even when clicks are
        // disabled, so it may still show its no-network tip.
        boolean enable = mVideoLikeListener == null || mVideoLikeListener.isVideoLikeClickEnabled();
        boolean networkAvailable = SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet));
        if (networkAvailable && enable) {
            // 未点赞时先点赞
            if (!isThumbed()) {
                boolean result = supportComment();
                String asset = getLottieAsset();
                if (result && !TextUtils.isEmpty(asset) && mThumbView instanceof LottieAnimationView) {
                    LottieAnimationView animView = (LottieAnimationView) mThumbView;
                    LottieHelper.playAnim(animView);
                }
            }
            // isThumbed is checked again after the like above, so in combo mode the first tap both
            // likes and is forwarded. Outside combo mode a tap on an already-liked item does
            // nothing; there is no unlike.
            if (mVideoLikeListener != null && mIsComboEnabled && isThumbed()) {
                // 连击模式
                if (isLongPressed) {
                    mVideoLikeListener.onVideoLikeLongPressed(mThumbView);
                } else {
                    mVideoLikeListener.onVideoLikeSingleTap(mThumbView, mVideoItemInfo);
                }
            }
        }
    }

    protected String getEmptyStr() {
        return "";
    }

    private GestureDetectorCompat mGestureDetector;

    private class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Loger.d(TAG, "onSingleTapUp: ");
            onLikeViewClick(false);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector go on to report single taps and long
            // presses for the rest of the gesture.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Loger.d(TAG, "onLongPress: ");
            // After a long press the detector does not also report onSingleTapUp, so each gesture
            // leads to a single onLikeViewClick.
            onLikeViewClick(true);
            super.onLongPress(e);
        }
    }
}
