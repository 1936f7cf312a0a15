/*
 * Draws dark masks over regions of a video view, one FrameLayout per MaskData, and tags each with
 * its uin so it can be looked up, tested and removed. showMask maps each rectangle from video
 * coordinates to the video view. The scale is view height over video height, and x positions are
 * shifted left by half of the scaled video's overflow past the view width. setVideoView must be
 * called before showMask, because showMask reads that view's current size. init supplies the
 * adapter for logging and Lottie views. Each mask shows either a "host away" text or a looping
 * Lottie loading animation.
 */
package com.tencent.ilive.linkmicmaskcomponent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponent;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponentAdapter;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.List;

public class LinkMicMaskComponentImpl extends UIBaseComponent implements LinkMicMaskComponent {
    private static final String TAG = "LinkMicMaskComponent";
    private LinkMicMaskComponentAdapter mAdapter;
    private View mVideoView;
    private RelativeLayout mMaskContainer;
    private Context mContext;

    /**
     * Size of the video view in pixels, read again on every showMask call.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Source video size in the coordinate space of MaskData.
     */
    private float videoWidth;
    private float videoHeight;
    private int maskBackgroundColor = 0xB3000000;


    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);

        ViewStub viewStub = (ViewStub) contentView;
        mContext = viewStub.getContext();
        viewStub.setLayoutResource(R.layout.link_mic_mask_layout);
        mMaskContainer = (RelativeLayout) viewStub.inflate();
    }

    @Override
    public void init(LinkMicMaskComponentAdapter impl) {
        mAdapter = impl;
    }

    @Override
    public void showMask(int videoWidth, int videoHeight, List<MaskData> maskList) {

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.screenWidth = mVideoView.getWidth();
        this.screenHeight = mVideoView.getHeight();

        mAdapter.getLog().i(TAG, "video mask width=" + videoWidth);
        mAdapter.getLog().i(TAG, "video mask height=" + videoHeight);
        mAdapter.getLog().i(TAG, "screen height=" + screenHeight + "screen width=" + screenWidth);

        // Each entry becomes a FrameLayout positioned by margins inside the RelativeLayout
        // container.
        for (final MaskData maskData : maskList) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getMaskWidth(maskData),
                    getMaskHeight(maskData));
            lp.leftMargin = getRectLeftMargin(maskData);
            lp.topMargin = getRectTopMargin(maskData);
            frameLayout.setLayoutParams(lp);
            frameLayout.setBackgroundColor(maskBackgroundColor);
            frameLayout.addView(getNoticeView(maskData.isShowText, frameLayout));
            // Tags the mask with its uin so containMask and removeMask can find it through
            // findViewWithTag.
            frameLayout.setTag(maskData.uin);

            // A uin that is already shown is skipped, and later entries in maskList are still
            // added in this call.
            if(mMaskContainer.findViewWithTag(maskData.uin) != null) {
                continue;
            }

            mMaskContainer.addView(frameLayout);
        }
    }

    @Override
    public void removeMask(long uin) {


        // Does nothing if the container has not been inflated yet.
        if(mMaskContainer != null) {
            View mask = mMaskContainer.findViewWithTag(uin);
            if(mask != null) {
                // When no view with the Lottie container id exists, the mask is simply removed.
                FrameLayout votingRecommendLayout = (FrameLayout)mMaskContainer.findViewById(R.id.link_mic_mask_lottie);
                if(votingRecommendLayout == null) {
                    mMaskContainer.removeView(mask);
                    return;
                }
                LottieAnimationViewInterface lottieAnimationView = mAdapter.getLottieAnimationView(mContext);
                votingRecommendLayout.addView((View)lottieAnimationView);
                if(lottieAnimationView != null) {
                    lottieAnimationView.clearAnimation();
                }
                mMaskContainer.removeView(mask);
            }
        }
    }

    @Override
    public void removeAllMask() {
        if(mMaskContainer != null) {
            mMaskContainer.removeAllViews();
        }
    }

    @Override
    public boolean containMask(long uin) {
        // True only when a view tagged with this uin exists in the container.
        return mMaskContainer != null && mMaskContainer.findViewWithTag(uin) != null;
    }

    @Override
    public void setVideoView(View videoView) {
        mVideoView = videoView;
    }

    private int getMaskTopLeftX(MaskData maskData) {
        // Example: a 1440x1280 video in a 1080x1920 view gives a scale of 1.5. The scaled width is
        // 2160, which overflows by 1080, so the shift is 540. A mask at x=200 then starts at
        // 300-540 = -240.
        return (int)(maskData.x * getMagnification() - getVideoOuterScreenHalfX());
    }

    private float getMagnification() {
        return screenHeight / videoHeight;
    }

    //连麦大小屏之间存在一半视频是在屏幕外面，蒙层要考虑到这部分
    private float getVideoOuterScreenHalfX() {
        float magnification = getMagnification();
        // In the example above: 1440*1.5 - 1080 = 1080. Half of that, 540, hangs off each side.
        float outer = videoWidth * magnification - screenWidth;
        return outer/2;
    }

    private int getRectLeftMargin(MaskData maskData) {
        int leftMargin = (int)(maskData.x*getMagnification() - getVideoOuterScreenHalfX());
        // A mask that would start left of the view is pinned to its left edge. getMaskWidth
        // shrinks the width to match.
        if(leftMargin < 0) {
            leftMargin = 0;
        }
        return leftMargin;
    }

    private int getRectTopMargin(MaskData maskData) {
        // Scaled y plus a 3 px downward nudge, clamped at 0.
        int topMargin = (int)(maskData.y*getMagnification()) + 3;
        if(topMargin < 0) {
            topMargin = 0;
        }
        return topMargin;
    }


    private int getMaskWidth(MaskData maskData) {

        int maskLeftX = getMaskTopLeftX(maskData);
        int maskWidth;

        // A mask with a negative left x loses its overhang, so its right edge stays where it was.
        // Example: x=-240 and w1=400 give 600-240 = 360, drawn from 0 to 360.
        if(maskLeftX < 0) {
            maskWidth = (int)(maskData.w1 * getMagnification() + maskLeftX);
        } else {
            maskWidth = (int)(maskData.w1 * getMagnification());
        }

        // The width is capped at the view width.
        if(maskWidth > screenWidth) {
            maskWidth = (int)screenWidth;
        }

        return maskWidth;
    }

    private int getMaskHeight(MaskData maskData) {
        // Scaled height plus 2 px.
        return (int)(maskData.h1 * getMagnification()) + 2;
    }

    private View getNoticeView(boolean showText, ViewGroup root) {
        if(showText) {
            TextView view = new TextView(mContext);
            view.setText("主播暂时离开...");
            setNoticeTextStyle(view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            return view;
        } else {
            LayoutInflater mInflater =
                    (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against root so its layout params resolve, but not attached; the caller
            // adds it to the mask.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.notice_lottie_view, root, false);
            FrameLayout container = (FrameLayout)layout.findViewById(R.id.link_mic_mask_lottie);
            final LottieAnimationViewInterface lottieAnimationView = mAdapter.getLottieAnimationView(mContext);
            container.addView((View)lottieAnimationView);
            // The loading animation restarts and repeats without end.
            lottieAnimationView.setAnimation(LoadingFactory.getWhiteLottieLoadingAnimPath());
            lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            // playAnimation is posted to the view's message queue, so it runs after this method
            // returns and the layout has been added.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.playAnimation();
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layout.setLayoutParams(layoutParams);
            return layout;
        }
    }

    /**
     * Like the link-mic notice style, but with no background, because the mask frame already draws
     * the dark fill.
     */
    private void setNoticeTextStyle(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setLineSpacing(UIUtil.dp2px(mContext, 4), 1);
        textView.setGravity(Gravity.CENTER);
        textView.setAlpha(0.7f);
    }
}
