/*
 * Builds the overlay shown over an immersive ad video and routes its clicks to one
 * OnImmersiveAdVideoUIViewInterface callback. The overlay holds a title, author info, back and
 * more buttons, an ad-type action label in an inner-screen and a full-screen variant, a play/pause
 * button and a seek bar. fillData stores the VideoItemInfo and refreshes author, share and ad-type
 * views from it. applyInnerScreen and applyFullScreen swap the bottom containers and set
 * isFullScreen, which updateOMInfo and updateAdTypeText read, so a mode switch after fillData
 * re-targets the label. Download ads are handed to an IAdDownloadListener fetched in init and
 * unregistered on detach.
 */
package com.tencent.qqsports.player.module.ad;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.player.IAdDownloadListener;
import com.tencent.qqsports.player.module.maincontrolbar.VideoProgressBarView;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.BottomMaskImageView;

/**
 * Description: 新播放器沉浸式广告UI面板
 * Packname: com.tencent.qqsports.player.module.ad
 */
public class ImmersiveAdVideoUIView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "ImmersiveAdVideoUIView";

    public static final int CONTENT_TOP_MARGIN = SystemUtil.dpToPx(5);  // 左上角部分UI的topMin

    /**
     * Names this long or longer are cut to MAX_AUTHOR_NAME_LEN - 1 characters plus "...", so a
     * 10-character name shows as 9 characters and the ellipsis.
     */
    public static final int MAX_AUTHOR_NAME_LEN = 10;

    // 底部按钮两个颜色值
    private static final int COLOR_START = Color.parseColor("#33ffffff");
    /**
     * The action-label animation runs from COLOR_START to COLOR_END, and fillData puts COLOR_START
     * back when a new video is loaded.
     */
    private static final int COLOR_END = Color.parseColor("#ff1266ef");

    private TextView mTitleView;  // 标题
    private BottomMaskImageView mAvatarView;  // 作者头像
    private FrameLayout mOMInfoContainer;  // 作者/订阅所在的父容器
    private TextView mAuthorTextView;  // 作者
    private ImageView mBackBtn;
    private View mMoreView;
    private TextView mAdTypeTextView;
    private TextView mAdTypeTextViewFull;
    private LinearLayout mBotContainer;
    private RelativeLayout mBotContainerFull;
    private ViewGroup mOmDirectVg;
    private ImageView mLwPausePlayBtn;
    private View mSeekBarContainer;
    private VideoProgressBarView mPlayerSeekBar;

    private VideoItemInfo mVideoItemInfo;
    /**
     * Set only by applyInnerScreen and applyFullScreen; updateOMInfo and updateAdTypeText read it
     * to decide which variant is live.
     */
    private boolean isFullScreen = false;  // 是否全屏

    private OnImmersiveAdVideoUIViewInterface mViewInterface;
    /**
     * May be null; every use checks it. It starts out bound to the inner-screen label, and
     * refreshDownloadView later points it at whichever label is in use.
     */
    private IAdDownloadListener mAdDownloadListener;
    /**
     * Created on the first startActionButtonAnimation call and reused after that.
     */
    private ValueAnimator mAnimator;

    public ImmersiveAdVideoUIView(Context context) {
        super(context);
        init(context);
    }

    public ImmersiveAdVideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveAdVideoUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this frame, so
        // every findViewById below depends on running after this line.
        LayoutInflater.from(context).inflate(R.layout.immerse_ad_video_ui_layout, this, true);
        mAvatarView = (BottomMaskImageView) findViewById(R.id.img_avatar);
        mOMInfoContainer = (FrameLayout) findViewById(R.id.om_info_container);
        mOMInfoContainer.setOnClickListener(this);
        mOmDirectVg = (ViewGroup) findViewById(R.id.om_info_direct_container);
        mAuthorTextView = (TextView) findViewById(R.id.tv_author_name);
        mTitleView = (TextView) findViewById(R.id.tv_content);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mMoreView = findViewById(R.id.more);
        mAdTypeTextView = (TextView) findViewById(R.id.ad_type_layout);
        mAdTypeTextViewFull = (TextView) findViewById(R.id.ad_type_layout_fullscreen);
        mBotContainer = (LinearLayout) findViewById(R.id.bottom_container);
        mBotContainerFull = (RelativeLayout) findViewById(R.id.bottom_container_fullscreen);
        mLwPausePlayBtn = (ImageView) findViewById(R.id.lw_play_pause_btn);
        mSeekBarContainer = findViewById(R.id.player_seek_bar_container);
        mPlayerSeekBar = (VideoProgressBarView) findViewById(R.id.player_seek_bar);
        mPlayerSeekBar.setSeekbarStyle(R.drawable.seekbar_horizontal, R.drawable.btn_video_progress_selector);

        mBackBtn.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mAdTypeTextView.setOnClickListener(this);
        mAdTypeTextViewFull.setOnClickListener(this);
        mMoreView.setOnClickListener(this);
        mLwPausePlayBtn.setOnClickListener(this);
        // Clicks on this direct container reach onOMInfoContainerClick through the
        // om_info_direct_container branch of onClick.
        mOmDirectVg.setOnClickListener(this);

        mAdDownloadListener = HostAppModuleMgr.getAdDownloadListener(mAdTypeTextView);
    }

    // delegate method of setVideSeekListener for VideoProgressBarView
    public void setVideoSeekListener(VideoProgressBarView.VideoSeekListener videoSeekListener) {
        mPlayerSeekBar.setVideSeekListener(videoSeekListener);
    }

    /**
     * 以半屏播放模式显示
     */
    public void applyInnerScreen() {
        isFullScreen = false;
        ViewUtils.setVisibility(mBotContainer, View.VISIBLE);
        ViewUtils.setVisibility(mBotContainerFull, View.GONE);
        ViewUtils.setVisibility(mOMInfoContainer, View.VISIBLE);
        ViewUtils.setVisibility(mBackBtn, View.VISIBLE);
        // Moves download handling or the plain click listener onto the inner-screen label, which
        // is now the visible one.
        updateAdTypeText(mAdTypeTextView);
    }

    /**
     * 以全屏播放模式显示
     */
    public void applyFullScreen() {
        isFullScreen = true;
        ViewUtils.setVisibility(mBotContainer, View.GONE);
        ViewUtils.setVisibility(mBotContainerFull, View.VISIBLE);
        ViewUtils.setVisibility(mOMInfoContainer, View.GONE);
        ViewUtils.setVisibility(mBackBtn, View.GONE);
        updateAdTypeText(mAdTypeTextViewFull);
        // Returns 0 when the context is not an Activity. The notch height becomes both the left
        // and right padding, and the existing top and bottom padding stay as they are.
        int notchSize = getNotchSizeInFullScreen();
        ViewUtils.setViewPadding(mBotContainerFull, notchSize, mBotContainerFull.getPaddingTop(),
                notchSize, mBotContainerFull.getPaddingBottom());
    }

    /**
     * Gives the back button and the direct info container this top margin; a value of 0 puts them
     * flush with the top.
     */
    public void adjustContentTopMargin(int notchSize) {
        ViewUtils.setViewTopMargin(mBackBtn, notchSize);
        ViewUtils.setViewTopMargin(mOmDirectVg, notchSize);
    }

    /**
     * A null videoInfo is ignored, so the earlier data stays on screen. When newVideo is true, any
     * running color animation stops and both labels go back to COLOR_START.
     */
    public void fillData(VideoItemInfo videoInfo, boolean newVideo) {
        if (videoInfo != null) {
            this.mVideoItemInfo = videoInfo;
            mTitleView.setText(videoInfo.getTitle());
            updateOMInfo();
            updateMore();
            updateAdTypeText();
            if (newVideo) {
                cancelActionButtonAnimation();
                mAdTypeTextView.setBackgroundColor(COLOR_START);
                mAdTypeTextViewFull.setBackgroundColor(COLOR_START);
            }
        }
    }

    protected final int getNotchSizeInFullScreen() {
        if (getContext() instanceof Activity) {
            return NotchPhoneUtil.getNotchHeight((Activity)getContext());
        }
        return 0;
    }

    /**
     * Hidden with INVISIBLE rather than GONE, so the button keeps its layout space when the ad
     * cannot be shared.
     */
    private void updateMore() {
        if (mVideoItemInfo != null && mMoreView != null) {
            boolean canShare = HostAppModuleMgr.isAdShareable(mVideoItemInfo.getAdOrder());
            ViewUtils.setVisibility(mMoreView, canShare ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Puts the ad text on both labels. For a download ad, only the label that matches the current
     * mode is bound to the download listener. Otherwise both labels and the full-screen bottom
     * container get this view as their click listener again.
     */
    private void updateAdTypeText() {
        if (mVideoItemInfo == null) {
            return;
        }
        String adTypeStr = HostAppModuleMgr.getAdTypeText(mVideoItemInfo.getAdOrder());
        mAdTypeTextView.setText(adTypeStr);
        mAdTypeTextViewFull.setText(adTypeStr);
        if (HostAppModuleMgr.isAdDownloadItem(mVideoItemInfo.getAdOrder()) && mAdDownloadListener != null) {
            View view = isFullScreen ? mAdTypeTextViewFull : mAdTypeTextView;
            mAdDownloadListener.refreshDownloadView(view);
            mAdDownloadListener.initData(mVideoItemInfo.getAdOrder());
        } else {
            // 非下载广告采取默认行为
            mAdTypeTextView.setOnClickListener(this);
            mAdTypeTextViewFull.setOnClickListener(this);
            mBotContainerFull.setOnClickListener(this);
        }
    }

    /**
     * Touches only the given label; used on a mode switch so download handling follows the label
     * that has just become visible.
     */
    private void updateAdTypeText(TextView adTypeTextView) {
        if (mVideoItemInfo != null && HostAppModuleMgr.isAdDownloadItem(mVideoItemInfo.getAdOrder())
                && mAdDownloadListener != null) {
            mAdDownloadListener.refreshDownloadView(adTypeTextView);
            mAdDownloadListener.initData(mVideoItemInfo.getAdOrder());
        } else {
            // 非下载广告采取默认行为
            adTypeTextView.setOnClickListener(this);
        }
    }

    private void updateOMInfo() {
        UserInfo userInfo = getSportsomInfo();
        if (userInfo != null) {   // 头像和昵称显隐
            if (mAuthorTextView != null) {
                if (!TextUtils.isEmpty(userInfo.name)) {
                    String authorName = userInfo.name;
                    // Example: "abcdefghij" (length 10) becomes "abcdefghi..."; a 9-character name
                    // is shown unchanged.
                    if (!TextUtils.isEmpty(userInfo.name) && userInfo.name.length() >= MAX_AUTHOR_NAME_LEN) {
                        authorName = userInfo.name.substring(0, MAX_AUTHOR_NAME_LEN - 1) + "...";
                    }
                    mAuthorTextView.setText(authorName);
                } else {
                    mAuthorTextView.setText("");
                }
            }
            if (mAvatarView != null) {
                // The avatar image, the identity-icon mask and a 0.5dp grey border are applied
                // only when user info exists.
                ImageFetcher.loadImage(mAvatarView, userInfo.avatar);
                mAvatarView.setMaskImageUrl(userInfo.getIdentityIcon());
                mAvatarView.setBorder(CApplication.getColorFromRes(R.color.grey7),
                        SystemUtil.dpToPx(0.5f));
            }
        }
        // The container is shown only in inner-screen mode and only when user info is present;
        // otherwise it is GONE.
        ViewUtils.setVisibility(mOMInfoContainer, userInfo == null || isFullScreen ? View.GONE : View.VISIBLE);
    }

    private UserInfo getSportsomInfo() {
        return mVideoItemInfo != null ? mVideoItemInfo.getSportsomInfo() : null;
    }

    public void setViewClickListener(OnImmersiveAdVideoUIViewInterface viewInterface) {
        this.mViewInterface = viewInterface;
    }

    /**
     * Also called from onDetachedFromWindow, so the download listener is released when the view
     * leaves the window.
     */
    public void unregisterDownloadListeners() {
        if (mAdDownloadListener != null) {
            mAdDownloadListener.unRegisterListener();
        }
    }

    /**
     * 下载类广告按钮颜色变换
     */
    public void startActionButtonAnimation() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), COLOR_START, COLOR_END);
            mAnimator.setDuration(600);
            // Both labels get each interpolated ARGB value, so whichever one is visible shows the
            // fade.
            mAnimator.addUpdateListener(animation -> {
                //此时获取到渐变色的Interger类型
                int color = (int) animation.getAnimatedValue();
                mAdTypeTextView.setBackgroundColor(color);
                mAdTypeTextViewFull.setBackgroundColor(color);
            });
        }
        // Cancelling first makes each call restart the 600 ms fade from COLOR_START, even while an
        // earlier run is still going.
        mAnimator.cancel();
        mAnimator.start();
    }

    private void cancelActionButtonAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void hideSeekBar() {
        ViewUtils.setVisibility(mSeekBarContainer, GONE);
    }

    public void showSeekBar() {
        ViewUtils.setVisibility(mSeekBarContainer, View.VISIBLE);
    }

    public void resetSeekBar() {
        if (mPlayerSeekBar != null) {
            mPlayerSeekBar.resetProgress();
        }
    }

    /**
     * With full set, only the seek bar and the play/pause button hide; otherwise back, author
     * info, title and more buttons hide instead.
     */
    public void onHideController(boolean full) {
        if (full) {
            hideSeekBar();
            ViewUtils.setVisibility(mLwPausePlayBtn, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(mBackBtn, GONE);
            ViewUtils.setVisibility(mOMInfoContainer, View.GONE);
            ViewUtils.setVisibility(mTitleView, View.GONE);
            ViewUtils.setVisibility(mMoreView, View.INVISIBLE);
        }
    }

    public void onShowController(boolean full) {
        if (full) {
            showSeekBar();
            ViewUtils.setVisibility(mLwPausePlayBtn, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mBackBtn, View.VISIBLE);
            ViewUtils.setVisibility(mOMInfoContainer, View.VISIBLE);
            ViewUtils.setVisibility(mTitleView, View.VISIBLE);
            // Goes through updateMore instead of showing the button directly, so the more button
            // stays INVISIBLE for ads that cannot be shared.
            updateMore();
        }
    }

    public ImageView getLwPausePlayBtn() {
        return mLwPausePlayBtn;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterDownloadListeners();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setViewClickListener has been called; a view whose id matches
        // no branch produces no callback.
        if (mViewInterface != null) {
            int id = v.getId();
            if (id == R.id.back_btn) {
                mViewInterface.onBackBtnClicked(v);
            } else if (id == R.id.om_info_direct_container) {
                mViewInterface.onOMInfoContainerClick(v);
            } else if (id == R.id.tv_content) {
                mViewInterface.onTitleClick(v);
            }  else if (id == R.id.more) {
                mViewInterface.onShareBtnClicked(v);
            } else if (id == R.id.ad_type_layout
                    || id == R.id.ad_type_layout_fullscreen) {
                mViewInterface.onAdTypeTextClicked(v);
            } else if (id == R.id.lw_play_pause_btn) {
                mViewInterface.onPlayPauseClicked(v);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public VideoProgressBarView getSeekBar() {
        return mPlayerSeekBar;
    }

    /**
     * Receives every click this overlay forwards, one method per button; the clicked view is
     * passed through.
     */
    public interface OnImmersiveAdVideoUIViewInterface {

        void onBackBtnClicked(View view);

        void onOMInfoContainerClick(View view);

        void onTitleClick(View view);

        void onShareBtnClicked(View view);

        void onAdTypeTextClicked(View view);

        void onPlayPauseClicked(View view);
    }
}
