/*
 * Lets the user pick a time range of an MP4 video and returns a trimmed copy to the caller as an
 * activity result. The static launcher checks the entity and rejects unsupported input. It then
 * starts this screen, whose onCreate starts a background ExtractFrameWorkThread that writes
 * thumbnails into the cache directory and posts them through MainHandler into the frame strip. The
 * selected range in milliseconds (mLeftProgress, mRightProgress) is rebuilt from both the
 * RangeSeekBar callbacks and the strip's scroll offset (mScrollPlayerPos), and a looping indicator
 * animation seeks playback back to the left edge on each repeat. Tapping finish runs the trim on a
 * background task, returns the result under "extract_video_info", and onDestroy deletes the
 * thumbnail directory.
 */
package com.tencent.qqsports.basebusiness.customshare.videoeditor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.view.RangeSeekBar;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.view.VideoEditorFramesListAdapter;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.MediaUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerInitFactory;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.SimpleVideoPlayListener;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 剪裁Activity
 *
 */

@PVName(name = "video_page_edit")
public class VideoEditorActivity extends BaseActivity implements View.OnClickListener,
        RangeSeekBar.OnRangeSeekBarChangeListener {

    private static final String TAG = "VideoEditorActivity";
    private PlayerVideoViewContainer mVideoPlayerView;
    //开始时间
    private long mLeftProgress;
    //结束时间
    private long mRightProgress;
    //动画拖动的图标
    private ImageView mPositionIndicatorView;
    //总时长
    private long mDuration;
    //缩略图列表
    private RecyclerViewEx mFramesListView;
    /**
     * Holds one placeholder item at each end of the frame list, so thumbnail index i lives at
     * adapter position i + 1.
     */
    private VideoEditorFramesListAdapter mVideoEditorFramesListAdapter;
    /**
     * The source path is passed to the player, the frame extractor and the trimmer, and its MD5
     * names the thumbnail files.
     */
    private String mVideoPath;
    private static final String VIDEO_INFO = "video_info";
    /**
     * The frame width is mMaxWidth / MAX_COUNT_RANGE, so ten frames fill the seek bar, which spans
     * at most 600,000 ms.
     */
    public static final int MAX_COUNT_RANGE = 10;  //seekBar的区域内一共有多少张图片
    /**
     * Horizontal inset of the strip; it is the origin of the indicator's leftMargin and is added
     * into the scroll offset.
     */
    public static final int LEFT_MARGIN = CApplication.getDimensionPixelSize(R.dimen.video_editor_space_width);
    public static final int RIGHT_MARGIN = LEFT_MARGIN;
    public static final int FRAME_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.video_editor_frame_height);
    /**
     * Subdirectory of the app cache that holds thumbnails; onDestroy deletes it.
     */
    private static final String EDIT_PATH = "/EditVideo/";
    /**
     * Combined with the current time and hashed, this gives each output file a fresh name.
     */
    private static final String NEW_VIDEO_FILE_NAME = "new_video_file_name";
    private BaseVideoInfo mBaseVideoInfo;
    private MediaEntity mMediaEntity;
    /**
     * Pixel width the seek bar covers: screen width minus both margins, e.g. 1080 - 40 - 40 =
     * 1000.
     */
    private int mMaxWidth;
    private RangeSeekBar mRangeSeekBar;
    private ValueAnimator mIndicatorAnimator;
    private LinearLayout mRangeSeekBarLayout;
    private String outPutFileDirPath;  //提取缩略图的保存路径
    private TextView mTipsView;
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private MainHandler mUIHandler;
    private int totalThumbnailsCount;  //需要提取的总帧数
    /**
     * Maps strip pixels to video time over the whole strip, e.g. a 1,500,000 ms video on a 2500 px
     * strip gives 600 ms per px.
     */
    private float averageMsPx;//每px对应的毫秒数
    /**
     * Maps time inside the visible window to bar pixels, e.g. 1000 px over a 600,000 ms window
     * gives about 0.00167 px per ms.
     */
    private float averagePxMs;//每毫秒对应的px
    //当前滑动位置对应的视频时间(ms)
    private long mScrollPlayerPos = 0;
    public static final int RANGE_BAR_LEFT_WIDTH = CApplication.getDimensionPixelSize(R.dimen.video_editor_range_bar_width);

    /**
     * Runs the checks in order: null, not a video, not editable, at most 2000 ms, MIME not
     * "video/mp4", larger than 120 MiB. The first failure returns false, and every failure after
     * the first two also shows a toast; true means the editor was launched.
     */
    public static boolean startActivityForResult(Activity activity, MediaEntity mediaEntity, int requestCode,
                                                 boolean isExtraOverSize) {
        if (activity == null || mediaEntity == null) {
            return false;
        }
        if (!mediaEntity.isVideo()) {
            return false;
        }
        if (!VideoEditorUtils.isSupportEditVideo(mediaEntity.getPath())) {
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.ps_video_can_not_open));
            return false;
        }
        // A clip of exactly 2000 ms is also rejected, matching the seek bar's 2000 ms minimum cut.
        if (mediaEntity.getDurationL() <= 2000) {
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.ps_video_too_small));
            return false;
        }
        if (!TextUtils.equals(mediaEntity.getMimeType(), "video/mp4")) {
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.ps_video_editor_support_mime_type));
            return false;
        }
        // The limit is 125,829,120 bytes; isExtraOverSize only chooses which message is shown.
        if (mediaEntity.getSize() > 120 * 1024 * 1024) {
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(isExtraOverSize ?
                    R.string.ps_pick_photo_extra_over_size_video : R.string.ps_video_exceed_128M));
            return false;
        }
        Intent intent = new Intent(activity, VideoEditorActivity.class);
        // Passed as a Serializable extra, which initData reads back with getSerializableExtra.
        intent.putExtra(VIDEO_INFO, mediaEntity);
        activity.startActivityForResult(intent, requestCode);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBarBgLight(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_editor_layout);
        // Must run first: mDuration and mVideoPath feed the frame extraction and the seek bar
        // setup below.
        initData();
        // Created before startExtraFrames because the worker thread posts its frames to this
        // handler.
        mUIHandler = new MainHandler(this);
        // Both startExtraFrames (frame width) and initEditVideo (pixel scales) use this width.
        mMaxWidth = SystemUtil.getCurrentScreenWidth() - LEFT_MARGIN - RIGHT_MARGIN;
        // Must precede initView, which builds the placeholder list from totalThumbnailsCount and
        // outPutFileDirPath set here.
        startExtraFrames();
        initView();
        // Needs mTipsView and mRangeSeekBarLayout, which initView looks up.
        initEditVideo();
        // Metadata is read off the main thread and playback starts only afterwards, because
        // startVideo chooses its layout from the rotation and size that fillMetaInfo stores.
        AsyncOperationUtil.asyncOperation(() -> {
            fillMetaInfo(mMediaEntity);
            return null;
        }, unused -> startVideo());
    }

    /**
     * Forwards the lifecycle to the player so it can react to the screen being shown or hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onUiResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onUiPause();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onMultiWindowMode(isInMultiWindowMode);
        }
    }

    /**
     * Cancels the animator so onAnimationRepeat stops seeking, releases the player and detaches
     * the scroll listener. It also drops queued handler messages, deletes the thumbnail directory
     * in the background and stops the extractor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIndicatorAnimator != null) {
            mIndicatorAnimator.cancel();
        }
        if (mVideoPlayerView != null) {
            mVideoPlayerView.stopPlaying();
            mVideoPlayerView.onUiDestroy();
        }
        mFramesListView.removeOnScrollListener(mOnScrollListener);
        // A null token removes every pending message, so frame results that arrive late never
        // touch the adapter.
        mUIHandler.removeCallbacksAndMessages(null);
        //清理缓存
        AsyncOperationUtil.asyncOperation(() -> {
            if (!TextUtils.isEmpty(outPutFileDirPath)){
                FileHandler.deleteDirectory(outPutFileDirPath);
            }
            return;
        });
        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.stopExtract();
        }
    }

    /**
     * Reads the source entity; its duration comes from the entity, not from the file's metadata.
     */
    private void initData() {
        Object object = getIntent().getSerializableExtra(VIDEO_INFO);
        if (object instanceof MediaEntity) {
            mMediaEntity = (MediaEntity) object;
        }
        if (mMediaEntity == null) {
            finish();
            return;
        }
        mVideoPath = mMediaEntity.getPath();
        mDuration = mMediaEntity.getDurationL();
        mBaseVideoInfo = new BaseVideoInfo();
        // The player opens the source through this file descriptor rather than a URL.
        mBaseVideoInfo.setFileDescriptor(MediaUtils.getFileDescriptor(mVideoPath));
        Loger.d(TAG, "duration :" + mDuration + "  mVideoPath = " + mVideoPath + " length =" + FileHandler.getFileSize(mVideoPath));
    }

    /**
     * 初始化views
     */
    private void initView() {
        // Looks up views, configures the player, and fills the horizontal frame list with
        // placeholders whose paths are known before any thumbnail exists.
        TextView cancelTv = findViewById(R.id.left_cancel_view);
        TextView finishTv = findViewById(R.id.right_finish_view);
        ViewUtils.setBackGroundBgShapeDrawable(finishTv, CApplication.getColorFromRes(R.color.ps_photo_gallery_enbale_color), SystemUtil.dpToPx(4));
        mTipsView = findViewById(R.id.tips_view);
        mFramesListView = findViewById(R.id.video_frames_list);
        mRangeSeekBarLayout = findViewById(R.id.seekBarLayout);
        mPositionIndicatorView = findViewById(R.id.positionIcon);
        mVideoPlayerView = findViewById(R.id.video_player_view);
        mVideoPlayerView.setmInnerWidthLp(ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoPlayerView.setmInnerHeightLp(ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoPlayerView.setScaleType(2);
        mVideoPlayerView.setFsBtnMode(2);
        mVideoPlayerView.setPlayerStyle(1);
        PlayerInitFactory.initPlayer(mVideoPlayerView);

        mFramesListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mVideoEditorFramesListAdapter = new VideoEditorFramesListAdapter(this);
        mFramesListView.addOnScrollListener(mOnScrollListener);
        mFramesListView.setAdapter(mVideoEditorFramesListAdapter);
        // Builds the list right away so MainHandler has items at positions 1..count to update when
        // frames arrive.
        initFrameList(totalThumbnailsCount);
        cancelTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        // Ties the moving indicator to playback: start restarts it, pause hides and cancels it,
        // and a player error closes the screen.
        mVideoPlayerView.setOnPlayListener(new SimpleVideoPlayListener(this) {
            @Override
            public void onVideoStart() {
                Loger.d(TAG, "onVideoStart");
                startIndicatorAnim();
            }

            @Override
            public void onVideoPause() {
                Loger.d(TAG, "onVideoPause");
                if (mPositionIndicatorView.getVisibility() == View.VISIBLE) {
                    mPositionIndicatorView.setVisibility(View.GONE);
                }
                clearIndicatorAnimator();
            }

            @Override
            public void onPlayerError(String msg) {
                TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.ps_video_can_not_open));
                finish();
            }
        });
    }

    /**
     * Returns true for rotation 90 or 270 or when width ≤ height, so square video counts as
     * vertical; e.g. 1920x1080 with rotation 90 is vertical. Returns false when there is no
     * entity.
     */
    private boolean isVideoVertical() {
        boolean result = false;
        if (mMediaEntity != null) {
            int rotation = mMediaEntity.getVideoRotation();
            result = rotation == 90 || rotation == 270 || mMediaEntity.getWidth() <= mMediaEntity.getHeight();
            Loger.d(TAG, "isVideoVertical--rotation:" + rotation + ", isVertical:" + result
                    + ", width:" + mMediaEntity.getWidth() + ", height:" + mMediaEntity.getHeight());
        }
        return result;
    }

    /**
     * Does nothing if already playing; vertical video fills the container with scale type 1, other
     * video uses the list video height with scale type 0, and the layout is applied before the
     * video is set.
     */
    private void startVideo() {
        if (mVideoPlayerView != null && !mVideoPlayerView.isPlaying()) {
            if (isVideoVertical()) {
                mVideoPlayerView.setScaleType(1);
                mVideoPlayerView.setmInnerWidthLp(ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoPlayerView.setmInnerHeightLp(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                mVideoPlayerView.setScaleType(0);
                mVideoPlayerView.setmInnerWidthLp(ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoPlayerView.setmInnerHeightLp(VideoUtils.listVideoHeight());
            }
            mVideoPlayerView.applyInnerScreen();
            mVideoPlayerView.updatePlayVideo(mBaseVideoInfo, true);
        }
    }

    /**
     * Cancels only a running animator, so it can be called repeatedly.
     */
    private void clearIndicatorAnimator() {
        Loger.d(TAG, "-->clearIndicatorAnimator");
        mPositionIndicatorView.clearAnimation();
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.cancel();
        }
    }

    /**
     * 开启时间条滚动
     */
    private void startIndicatorAnim() {
        Loger.d(TAG, "-->startIndicatorAnim(), playingPos=" + mVideoPlayerView.getVideoPlayingPos()
                + ", averagePxMs =" + averagePxMs + ", mLeftProgress=" + mLeftProgress + "  mRightProgress " + mRightProgress+ "  mScrollPlayerPos " + mScrollPlayerPos);
        // Clearing first keeps a second onVideoStart from stacking two animators on the same view.
        clearIndicatorAnimator();
        if (mPositionIndicatorView.getVisibility() == View.GONE) {
            mPositionIndicatorView.setVisibility(View.VISIBLE);
        }
        // The same LayoutParams object is changed and reapplied on every animation frame.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPositionIndicatorView.getLayoutParams();
        // Converts window-relative time to pixels. Example: 60,000 ms video, mMaxWidth 1000,
        // margin 40, range 10,000..30,000, scroll 0: start = 40 + 166 = 206, end = 40 + 500 = 540.
        int start = (int) (LEFT_MARGIN + (mLeftProgress - mScrollPlayerPos) * averagePxMs);
        int end = (int) (LEFT_MARGIN + (mRightProgress - mScrollPlayerPos) * averagePxMs);
        Loger.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + "start = " + start + "   end =" + end + " duration = " + (mRightProgress - mLeftProgress));
        // The duration equals the range length in ms, so the indicator crosses the range in real
        // playback time.
        mIndicatorAnimator = ValueAnimator.ofInt(start, end).setDuration((mRightProgress - mLeftProgress));
        mIndicatorAnimator.setInterpolator(new LinearInterpolator());
        // Repeats forever; each repeat triggers the seek back to mLeftProgress in the listener
        // below.
        mIndicatorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mIndicatorAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            lp.leftMargin = value;
            mPositionIndicatorView.setLayoutParams(lp);
        });
        mIndicatorAnimator.addListener(mIndicatorAnimationListener);
        mIndicatorAnimator.start();
    }

    /**
     * Only the repeat callback acts: while playing it jumps playback back to the range start, so
     * video and indicator loop together.
     */
    private Animator.AnimatorListener mIndicatorAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Loger.d(TAG, "-->onAnimationStart(), animation=" + animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Loger.d(TAG, "-->onAnimationEnd(), seek video to left edge : " + mLeftProgress + ", animation=" + animation);

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Loger.d(TAG, "-->onAnimationCancel(), animation=" + animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Loger.d(TAG, "-->onAnimationRepeat(), animation=" + animation);
            if (mVideoPlayerView.isPlaying()) {
                mVideoPlayerView.seekToPos(mLeftProgress);
            }
        }
    };

    /**
     * 生成一个Frame List，首尾各有一个占位项
     *
     * @param count
     */
    private void initFrameList(int count) {
        if (mVideoEditorFramesListAdapter != null) {
            Loger.d(TAG, "initFrameList size = " + count);
            ArrayList<IBeanItem> frameList = new ArrayList<>();
            frameList.add(CommonBeanItem.newInstance(1, null));
            for (int index = 0; index < count; index++) {
                VideoFrameInfo videoFrameInfo = new VideoFrameInfo();
                videoFrameInfo.setPath(outPutFileDirPath + File.separator + String.format(ExtractFrameWorkThread.FILE_NAME, CommonUtil.md5String(mVideoPath), index));
                frameList.add(CommonBeanItem.newInstance(0, videoFrameInfo));
            }
            frameList.add(CommonBeanItem.newInstance(1, null));
            mVideoEditorFramesListAdapter.onDataSetChanged(frameList);
        }
    }


    private void startExtraFrames() {
        // Ten frames for up to 600,000 ms; longer videos get ten per 10 minutes, truncated, e.g.
        // 1,500,000 ms gives 2.5 * 10 = 25.
        totalThumbnailsCount = isOverMaxExpect(mDuration) ? (int) ((mDuration * 1.0f / (600 * 1000)) * 10) : 10;
        Loger.d(TAG, "-------thumbnailsCount= " + totalThumbnailsCount);
        outPutFileDirPath = getSaveEditThumbnailDir(this);
        int width = mMaxWidth / MAX_COUNT_RANGE;
        // Extracts across the whole video, 0..mDuration, at one frame width each, so the strip is
        // count × width pixels long.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(mUIHandler, width, FRAME_HEIGHT, mVideoPath, outPutFileDirPath, 0, mDuration, totalThumbnailsCount);
        mExtractFrameWorkThread.start();
    }

    /**
     * For videos longer than 10 minutes the seek bar covers only a 600,000 ms window and the strip
     * is wider than the bar. Scrolling then moves the window, as measured by averageMsPx.
     * Otherwise the bar covers the full duration.
     */
    private void initEditVideo() {
        boolean isOverRemainTime = isOverMaxExpect(mDuration);
        // Example: 25 frames at 1000 / 10 = 100 px gives a 2500 px strip.
        int rangeWidth = isOverRemainTime ? mMaxWidth / MAX_COUNT_RANGE * totalThumbnailsCount : mMaxWidth;
        mTipsView.setVisibility(isOverRemainTime ? View.VISIBLE : View.GONE);
        // 初始化裁剪控件
        if (isOverRemainTime) {
            mRangeSeekBar = new RangeSeekBar(this, 0L, 600 * 1000L);
        } else {
            mRangeSeekBar = new RangeSeekBar(this, 0L, mDuration);
        }
        mRangeSeekBar.setMinCutTime(2000);
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(this);
        mRangeSeekBarLayout.addView(mRangeSeekBar);
        // Scales over the full strip and duration so that updateScrollPos can turn scroll pixels
        // into a time offset.
        averageMsPx = ((mDuration * 1.0f) / rangeWidth);
        Loger.d(TAG, "-------rangeWidth = " + rangeWidth + "  averageMsPx =" + averageMsPx);
        mLeftProgress = 0;
        // The initial selection is the whole window: 0..600,000 ms for long videos, otherwise
        // 0..mDuration.
        mRightProgress = isOverRemainTime ? (600 * 1000L) : mDuration;
        averagePxMs = (mMaxWidth * 1.0f) / (mRightProgress - mLeftProgress);
    }

    /**
     * Pauses playback as soon as scrolling starts; once scrolling is idle it recomputes the window
     * offset and seeks to the new range start.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int scrollX = getScrollXDistance();
            Log.d(TAG, "onScrollStateChanged -------newState:>>>>>" + newState + ", current scroll X=" + scrollX
                    + ", isPlaying=" + (mVideoPlayerView != null && mVideoPlayerView.isPlaying()));
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollPos(scrollX);
                mVideoPlayerView.seekToPos((int) mLeftProgress);
            }else {
                if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pausePlaying();
                }
            }
        }
    };

    /**
     * 获取第一个完整缩略图的左边偏移量
     */
    private int getScrollXDistance() {
        RecyclerView.LayoutManager manager = mFramesListView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        // Position 0 is the head placeholder; real frames start at position 1.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            int itemWidth = firstVisibleChildView.getWidth();
            // Assumes every item has the width of the first visible one. Example: position 3,
            // width 100, left -40 gives LEFT_MARGIN + 2 * 100 + 40.
            return (position > 0) ? (LEFT_MARGIN + (position - 1) * itemWidth - firstVisibleChildView.getLeft())
                    : (LEFT_MARGIN - itemWidth - firstVisibleChildView.getLeft());
        }
        return 0;
    }

    /**
     * Turns scroll pixels into a time offset and adds it to the bar's window-relative selection.
     * Example: 500 px × 600 ms/px = 300,000 ms, so selection 0..600,000 becomes 300,000..900,000.
     */
    private void updateScrollPos(int currentScrollX) {
        mScrollPlayerPos = (long) (averageMsPx * currentScrollX );
        mLeftProgress = mRangeSeekBar.getSelectedMinValue() + mScrollPlayerPos;
        mRightProgress = mRangeSeekBar.getSelectedMaxValue() + mScrollPlayerPos;
        Log.d(TAG, "-->updateScrollPos(), currentScrollX=" + currentScrollX
                + ", mScrollPlayerPos=" + mScrollPlayerPos
                + ", mLeftProgress=" + mLeftProgress + ", mRightProgress =" + mRightProgress);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<VideoEditorActivity> activityRef;

        MainHandler(VideoEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEditorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 0 carries the worker's list of extracted frames.
            if (msg.what == 0) {
                if (null != activity.mVideoEditorFramesListAdapter) {
                    ArrayList<VideoFrameInfo> frameList = (ArrayList<VideoFrameInfo>) msg.obj;
                    if (!CollectionUtils.isEmpty(frameList) && activity.mVideoEditorFramesListAdapter.getCount() > 0) {
                        for (int index = 0; index < frameList.size(); index++) {
                            VideoFrameInfo imageInfo = frameList.get(index);
                            // The + 1 skips the head placeholder; path and time are copied into
                            // the existing item rather than replacing it.
                            VideoFrameInfo object = (VideoFrameInfo) activity.mVideoEditorFramesListAdapter.getItem(index + 1);
                            if (object != null && imageInfo != null) {
                                object.setPath(imageInfo.getPath());
                                object.setTime(imageInfo.getTime());
                            }
                        }
                        activity.mVideoEditorFramesListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds a unique .mp4 name in the video cache and creates the empty file. It returns the path
     * if the file already exists or was created, and null if creation fails or throws.
     */
    private String getNewVideoPath() {
        String fileSavePath = null;
        File savedFile = null;
        String fileName = CacheManager.getVideoCacheFileName(CommonUtil.md5String(NEW_VIDEO_FILE_NAME + System.currentTimeMillis()) + ".mp4");
        savedFile = new File(fileName);
        if (!savedFile.exists()) {
            try {
                if (savedFile.createNewFile()) {
                    fileSavePath = fileName;
                }
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            }
        } else {
            fileSavePath = fileName;
        }
        return fileSavePath;
    }

    //选取区间与原视频不同或时长超出最大值时需要裁剪
    private boolean isUseVideoTrim(long leftProgress, long rightProgress) {
        // Example: a 60,000 ms video with selection 0..60,000 is returned unchanged, while
        // 0..59,000 is trimmed.
        return !(leftProgress == 0 && rightProgress == mMediaEntity.getDurationL()) || isOverMaxExpect(rightProgress - leftProgress);
    }

    /**
     * The destination file is created on the main thread before the background work starts; the
     * callback always closes the screen, with RESULT_OK only when an entity was built.
     */
    private void onRecodeVideo() {
        String destPath = getNewVideoPath();
        showProgressDialog("\u8bf7\u7a0d\u5019");
        Loger.d(TAG, "onRecodeVideo  ==  mLeftProgress = " + mLeftProgress + "  mRightProgress = " + mRightProgress + "   destPath  = " + destPath);
        AsyncOperationUtil.asyncOperation(() -> {
            MediaEntity retVal = null;
            boolean isUseVideoTrim = isUseVideoTrim(mLeftProgress, mRightProgress);
            boolean result = false;
            if (isUseVideoTrim) {
                // The trimmer takes seconds, e.g. 10,000..30,000 ms becomes 10.0..30.0.
                result = VideoEditorUtils.startTrim(mVideoPath, destPath, mLeftProgress / 1000f, mRightProgress / 1000f);
            }
            // If no trim was needed or the trim returned false, the source video itself is
            // returned; the trimmed file is passed on as a URI string.
            String extractPath = isUseVideoTrim && result ? MediaUtils.toUri(destPath).toString() : mVideoPath;
            if (MediaUtils.getFileSize(extractPath) > 0) {
                // The entity is kept only when the chosen file has data; otherwise null makes the
                // callback show the failure toast.
                retVal = MediaEntity.newInstance(null, 3, extractPath, null, null, 0);
                fillMetaInfo(retVal);
                //取不到时长时使用选取区间的长度
                if (retVal.getDurationL() <= 0) {
                    retVal.setDurationL(mRightProgress - mLeftProgress);
                }
            }
            return retVal;
        }, object -> {
            dismissProgressDialog();
            if (object != null) {
                Intent intent = new Intent();
                intent.putExtra("extract_video_info", object);
                setResult(RESULT_OK, intent);
            } else {
                TipsToast.getInstance().showTipsText("\u7f16\u8f91\u89c6\u9891\u5931\u8d25\uff01");
            }
            quitActivity();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_cancel_view) {
            quitActivity();
        } else if (v.getId() == R.id.right_finish_view) {
            // Clamps the range into 0..mDuration before estimating size and trimming.
            if (mLeftProgress < 0) {
                mLeftProgress = 0;
            }
            if (mRightProgress > mDuration) {
                mRightProgress = mDuration;
            }
            // Estimates output size in proportion to time. Example: a 200 MiB, 600,000 ms file
            // with 400,000 ms selected is about 133 MiB, which is rejected; 300,000 ms gives 100
            // MiB, which is accepted.
            long extraLength = (mDuration != 0 ? ((mRightProgress - mLeftProgress) * FileHandler.getFileSize(mVideoPath) / mDuration) : 0);
            Loger.d(TAG, "extra video length  = " + extraLength);
            if (extraLength > (120 * 1024 * 1024)) {
                TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.ps_video_exceed_128M));
                return;
            }
            //编辑视频开始前暂停播放
            mVideoPlayerView.pausePlaying();
            // Stopping playback and the indicator first keeps the repeat callback from seeking
            // while the trim runs.
            clearIndicatorAnimator();
            onRecodeVideo();
        }
    }

    /**
     * Returns the cache directory plus EDIT_PATH; File normalizes away the trailing slash, so
     * callers add File.separator themselves.
     */
    public static String getSaveEditThumbnailDir(Context context) {
        File cacheDir = context.getCacheDir();
        String fileAbsolutePath = new File(cacheDir.getAbsolutePath() + EDIT_PATH).getAbsolutePath();
        return fileAbsolutePath;
    }

    /**
     * Stores rotation, width and height read through MediaMetadataRetriever from the entity path
     * parsed as a URI. Duration is not read here. Any exception is only printed, leaving the
     * entity unchanged, and both callers run it off the main thread.
     */
    public void fillMetaInfo(MediaEntity entity) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.parse(entity.getPath()));
            int rotation = CommonUtil.optInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            entity.setVideoRotation(rotation);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoWidth = CommonUtil.optInt(width);
            int videoHeight = CommonUtil.optInt(height);
            entity.setWidth(videoWidth);
            entity.setHeight(videoHeight);
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * minValue and maxValue are relative to the visible window; adding the scroll offset gives
     * absolute times. Action 0 pauses playback, action 1 seeks to the new start, and any other
     * action only updates the range.
     */
    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
        Loger.d(TAG, "-->onRangeChanged, action=" + action + ", mScrollPlayerPos = " + mScrollPlayerPos + ", range bar minValue=" + minValue + ", maxValue=" + maxValue + ", mLeftProgress=" + mLeftProgress + ", mRightProgress=" + mRightProgress + ", pressedThumb=" + pressedThumb);
        mLeftProgress = minValue + mScrollPlayerPos;
        mRightProgress = maxValue + mScrollPlayerPos;

        switch (action) {
            case 0:
                if (mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pausePlaying();
                }
                break;
            case 1:
                mVideoPlayerView.seekToPos((int) mLeftProgress);
                break;
        }
    }

    /**
     * 超出要求的区间
     */
    private boolean isOverMaxExpect(long duration) {
        return duration > (600 * 1000L);
    }

    /**
     * Returns true only when the path is set and the file exceeds 125,829,120 bytes.
     */
    private boolean isVideoSizeBeyondExpect() {
        long fileTmpSize = 0;
        if (!TextUtils.isEmpty(mVideoPath)) {
            fileTmpSize = FileHandler.getFileSize(mVideoPath);
            if (fileTmpSize > 120 * 1024 * 1024) {
                return true;
            }
        }
        return false;
    }
}
