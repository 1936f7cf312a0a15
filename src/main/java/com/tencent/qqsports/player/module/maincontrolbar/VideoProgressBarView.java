/*
 * Shows playback progress on a seek bar scaled to 0..10000, with current and end time labels, and
 * holds mark nodes placed at positions derived from their timestamps. setProgress stores the total
 * duration that mark placement, tap lookup and drag conversion all divide by, so it must first be
 * called with a positive duration before marks or lookups give results. While the user drags, the
 * inner seek listener sets a dragging flag that makes setProgress skip player updates. It reports
 * intermediate positions to the VideoSeekListener and issues a single seek when the touch ends.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.utils.PlayerTimeUtils;
import com.tencent.qqsports.servicepojo.video.MarkDataPO;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * 进度条管理类
 */
public class VideoProgressBarView extends RelativeLayout {
    private static final String TAG = "VideoProgressBarView";
    /**
     * Seek bar maximum; every progress value is the position as ten-thousandths of the duration,
     * e.g. 30000 ms of 120000 ms becomes 2500.
     */
    private static final int MAX_PROGRSS_VALUE = 10000;
    /**
     * Key of the node drawn at the very end of the bar, kept apart from the MarkDataPO keys used
     * for marks.
     */
    private static final String END_NODE_KEY = "video_end";   //结束标志的节点

    private TextView mCurrentTime;
    private TextView mEndTime;
    private NodeSeekBar mProgress;
    private NodeFactory mNodeFactory;

    /**
     * True between the start and stop of a touch drag; setProgress ignores player updates
     * meanwhile so the thumb does not jump away from the finger.
     */
    private boolean mIsDragging = false;
    private VideoSeekListener mVideoSeekListener = null;
    /**
     * Last duration passed to setProgress; zero until then, which disables mark placement and tap
     * lookup.
     */
    private long mTotalDuration = 0;

    public VideoProgressBarView(Context context) {
        super(context);
        initView(context);
    }

    public VideoProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        mProgress = (NodeSeekBar) findViewById(R.id.controller_progress);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setMax(MAX_PROGRSS_VALUE);
        if (VersionUtils.hasLOLLIPOP()) {
            // On Lollipop and later, the track is drawn continuously under the thumb instead of
            // being split around it.
            mProgress.setSplitTrack(false);
        }
        mEndTime = (TextView) findViewById(R.id.controller_end_time);
        mCurrentTime = (TextView) findViewById(R.id.controller_current_time);

        // The factory builds the node objects that refreshMarkData puts onto this seek bar and
        // takes back through recycle.
        mNodeFactory = new NodeFactory(mProgress);
    }

    /**
     * Subclasses may inflate another layout here, but it must still contain the ids looked up in
     * initView.
     */
    protected int getLayoutResId() {
        return R.layout.player_vod_progress_bar;
    }

    // 更新进度条
    public boolean setProgress(long startPos, long curPos, long totalDuration, int percent) {
        // Returns true only when the bar was updated, i.e. for a non-negative position outside a
        // drag; the duration is stored even when the update is skipped. Example: curPos 45000,
        // totalDuration 90000 gives 5000, and percent 30 gives a secondary progress of 3000; both
        // labels add startPos, so startPos 60000 shifts them by one minute.
        Loger.d(TAG, "-->setProgress(), position=" + curPos + ", startPosition: " + startPos + ", duration=" + totalDuration + ", bufferPercentage=" + percent
                + ", mIsDragging: " + mIsDragging);
        mTotalDuration = totalDuration;
        boolean retStatus = false;
        if (curPos >= 0 && !mIsDragging) {  // 进度条正常情况下，更新进度
            // Clamps an overrun so the bar never exceeds its maximum.
            if (curPos > totalDuration) {   // 当前播放位置超出总时长时做下容错
                curPos = totalDuration;
            }
            int pos = 0;
            // A zero or negative duration leaves the bar at 0 instead of dividing by it.
            if (totalDuration > 0) {
                pos = (int)(MAX_PROGRSS_VALUE * curPos / totalDuration);
            }
            setSeekBarProgress(pos);
            // percent is on a 0..100 scale, so 30 maps to 3000 of 10000.
            pos = (MAX_PROGRSS_VALUE * percent / 100);
            setSeekBarSecondaryProgress(pos);
            setEndTime(PlayerTimeUtils.stringForTime(startPos + totalDuration, false));
            setCurTime(PlayerTimeUtils.stringForTime(startPos + curPos, false));
            retStatus = true;
        }
        return retStatus;
    }

    /**
     * Rebuilds the nodes only while the bar is visible: the old ones go back to the factory, the
     * end node is placed at the maximum, then each mark with a positive time, an icon and a known
     * duration is added; marks are skipped entirely when starPos is not positive.
     */
    public void refreshMarkData(List<MarkDataPO> markDataList, long starPos) {
        if (mProgress != null && mProgress.getVisibility() == VISIBLE) { //进度条不可见时，不需要做进度条点的回收加载
            mNodeFactory.recycle(mProgress.getNodes());
            mProgress.clearNodes();
            // 结束标志节点
            if (mProgress.getNode(VideoProgressBarView.END_NODE_KEY) == null) {
                mProgress.putNode(VideoProgressBarView.END_NODE_KEY, mNodeFactory.createNode(MAX_PROGRSS_VALUE, R.drawable.control_live));
            }

            if (markDataList != null && !markDataList.isEmpty() && starPos > 0) {
                for (int i = 0, size = markDataList.size(); i < size; i++) {
                    final MarkDataPO markData = markDataList.get(i);
                    final long timeMills = markData.getTimeMills();
                    final String iconUrl = markData.getIcon();
                    if (timeMills > 0 && !TextUtils.isEmpty(iconUrl) && mTotalDuration > 0) {
                        // Mark times are offset by starPos: timeMills 90000, starPos 60000,
                        // duration 120000 gives 10000 * 30000 / 120000 = 2500.
                        int progress = (int) (MAX_PROGRSS_VALUE * (timeMills - starPos) / mTotalDuration);
                        // The MarkDataPO itself is the node key, which lets queryMarkDataAtPos and
                        // getNodePosition hand it back.
                        mProgress.putNode(markData, mNodeFactory.createNode(progress, iconUrl));
                    }
                }
            }
            // Redraws so the rebuilt node set appears.
            mProgress.invalidate();
        }
    }

    // 进度点击位置可以播放的markData
    public MarkDataPO queryMarkDataAtPos(long position) {
        // Converts the position to bar units and returns the key found there only when it is a
        // mark; the end node's String key, or no duration, yields null.
        if (mProgress != null && mTotalDuration > 0) {
            Object nodeKey = mProgress.queryNodeKeyAtPos((int) (MAX_PROGRSS_VALUE * position / mTotalDuration));
            if (nodeKey instanceof MarkDataPO) {
                return (MarkDataPO) nodeKey;
            }
        }
        return null;
    }

    private long getNodePosition(MarkDataPO markData) {
        long position = -1;
        if (mProgress != null && markData != null) {
            // Converts the node's bar progress back to milliseconds, e.g. 2500 * 120000 / 10000 =
            // 30000; stays -1 when no progress is found.
            final int progress = mProgress.getNodeProgress(markData);
            if (progress >= 0) {
                position = progress * mTotalDuration / MAX_PROGRSS_VALUE;
            }
        }
        return position;
    }

    /**
     * Snaps a position onto the position of a mark found there; otherwise the position is returned
     * unchanged.
     */
    public long getAdjustPosition(long position) {
        // 调整位置修正
        MarkDataPO markData = queryMarkDataAtPos(position);
        if (markData != null) {
            long adjustPos = getNodePosition(markData);
            if (adjustPos >= 0) {
                position = adjustPos;
            }
        }
        return position;
    }

    // 控制界面消失时需要重置进度条数据
    public void resetProgress() {
        Loger.d(TAG, "-->resetProgress()");
        setSeekBarProgress(0);
        setSeekBarSecondaryProgress(0);
        setEndTime("00:00");
        setCurTime("00:00");
        clearNodes();
        // Also clears the drag flag so the next setProgress call is applied.
        mIsDragging = false;
    }

    /**
     * Progress setters do nothing while the bar is hidden.
     */
    private void setSeekBarProgress(int progress) {
        if (mProgress.getVisibility() == VISIBLE) {
            mProgress.setProgress(progress);
        }
    }

    private void setSeekBarSecondaryProgress(int secondaryProgress) {
        if (mProgress.getVisibility() == VISIBLE) {
            mProgress.setSecondaryProgress(secondaryProgress);
        }
    }

    private void clearNodes() {
        if (mProgress != null) {
            mProgress.clearNodes();
        }
    }

    private void setCurTime(String time) {
        if (mCurrentTime != null) {
            mCurrentTime.setText(time);
        }
    }

    private void setEndTime(String time) {
        if (mEndTime != null) {
            mEndTime.setText(time);
        }
    }

    public void setVideSeekListener(VideoSeekListener listener) {
        mVideoSeekListener = listener;
    }

    public void setSeekbarStyle(int seekBarDrawableId, int seekBarThumbDrawableId) {
        if (mProgress != null) {
            mProgress.setProgressDrawable(CApplication.getDrawableFromRes(seekBarDrawableId));
            mProgress.setThumb(CApplication.getDrawableFromRes(seekBarThumbDrawableId));
        }
    }

    public interface VideoSeekListener {
        void onSeekBegin(SeekBar seekBar);
        void onSeekChange(SeekBar seekBar, long position, int pos);
        void onSeekTo(SeekBar seekBar, long position);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Last position reached by a user drag, consumed by onStopTrackingTouch.
        private long pendingSeekPosition = -1;   // 拖动结束时待跳转的位置，-1表示无

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mIsDragging = true;
            if (mVideoSeekListener != null) {
                mVideoSeekListener.onSeekBegin(bar);
            }
        }

        // 这里只做进度更改，快速拖动进度条时这里的回调会很密集，因此这里不处理拖动seek跳转，只在拖动手势结束时做跳转播放处理
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Programmatic changes from setProgress arrive with fromuser false and are ignored, so
            // only user drags produce callbacks.
            if (!fromuser || mTotalDuration < 0) {
                return;
            }
            // Example: progress 2500 of a 120000 ms duration gives 30000, then clamped to
            // 0..duration.
            long position = mTotalDuration * progress / MAX_PROGRSS_VALUE;
            position = Math.max(0, Math.min(mTotalDuration, position));
            if (mVideoSeekListener != null) {
                mVideoSeekListener.onSeekChange(bar, (int)position, progress);
            }
            pendingSeekPosition = position;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mIsDragging = false;
            // Seeks only if a user change was recorded during this touch; the reset to -1 keeps a
            // later touch without movement from reusing an old target.
            if (mTotalDuration >= 0 && pendingSeekPosition >= 0 && mVideoSeekListener != null) {
                mVideoSeekListener.onSeekTo(bar, pendingSeekPosition);
            }
            pendingSeekPosition = -1;
        }
    };
}
