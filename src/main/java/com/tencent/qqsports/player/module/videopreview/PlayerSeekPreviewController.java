/*
 * Shows a seek preview while the user drags the player's progress. It always shows a time label,
 * plus a thumbnail in full screen or a progress bar in half screen. onUIEvent passes each drag
 * update to refreshViewInfo, which checks canShowPreview, switches the layout style and fills the
 * views; a touch-end event hides the view. In full screen, thumbnails come from a lazily created
 * VideoPreviewManager, which answers through onSuccess or onFail. mTryLoadPreview gates those
 * requests: a breaking failure turns it off, and touch end, a new video or a success turns it back
 * on.
 */
package com.tencent.qqsports.player.module.videopreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayTempUIController;
import com.tencent.qqsports.player.module.videopreview.pojo.PreviewInterface;
import com.tencent.qqsports.player.module.videopreview.pojo.VideoPreviewProgressInfo;
import com.tencent.qqsports.player.utils.PlayerTimeUtils;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

/**
 * Description: 播放器中拖动seek时，预览图的显示控制器
 *
 */
public class PlayerSeekPreviewController extends PlayTempUIController implements PreviewImageListener {
    private static final String TAG = "PlayerSeekPreviewController";
    private static final int HALF_SCREEN_STYLE = 1;
    private static final int FULL_SCREEN_STYLE = 2;
    private static final int MAX_PROGRESS = 100;
    private static final String VIP_ICON_PLACE_HOLDER = "[vip]";

    private MappedImageView mPreviewImg;
    private ProgressBar mProgressIndicator;
    private TextView mPositionInfoTv;
    private Space mSpaceHolder;
    private VideoPreviewManager mPreviewManager;

    /**
     * Holds the layout style last applied. It starts at -1, which matches neither style, so the
     * first refresh always applies one.
     */
    private int mStyle = -1;
    /**
     * While false, drag updates still refresh the text but send no thumbnail requests.
     */
    private boolean mTryLoadPreview;
    /**
     * The VIP icon span and drawable are created on first use and reused on every later update.
     */
    private CenterImageSpan mCachedImageSpan = null;
    private Drawable mVipIconDrawable = null;

    public PlayerSeekPreviewController(Context context, final IEventDispatcher dispatcher, ViewGroup bottomContainer, final PlayerVideoViewContainer vvContainer) {
        super(context, dispatcher, bottomContainer, vvContainer);
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mPreviewImg = (MappedImageView) mRootView.findViewById(R.id.video_preview_iv);
        mProgressIndicator = (ProgressBar) mRootView.findViewById(R.id.progress_indicator_bar);
        mPositionInfoTv = (TextView) mRootView.findViewById(R.id.current_time_total_time_tv);
        mSpaceHolder = (Space) mRootView.findViewById(R.id.fs_space_holder);
        // Progress is always set as a share of MAX_PROGRESS, so the bar's maximum must match it.
        mProgressIndicator.setMax(MAX_PROGRESS);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_seek_preview_layout;
    }

    @Override
    public void onUIEvent(final Event event) {
        // A null event is ignored completely and never reaches the superclass.
        if (event != null) {
            super.onUIEvent(event);
            final int evtId = event.getId();
            switch (evtId) {
                case 16101: // seek touching preview
                    refreshViewInfo(event.getMessage());
                    break;
                case 16102: // seek touching end
                    mTryLoadPreview = true; // touch end 时重置 mTryLoadPreview = true
                    hideSelf();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        mTryLoadPreview = true;  // 切换vid时 mTryLoadPreview = true
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, "PlayerSeekPreviewController, onShowConroller do nothing ...");
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "PlayerSeekPreviewController, onHideController do nothing ...");
    }

    @Override
    protected boolean onVideoReleased() {
        // Drops the parsed preview data and the cell on screen, so the next video starts from a
        // fresh parse.
        if (mPreviewManager != null) {
            mPreviewManager.clear();
        }
        if (mPreviewImg != null) {
            mPreviewImg.clear();
        }
        return super.onVideoReleased();
    }

    /**
     * Evaluated on every drag update. When it turns false, further updates are skipped, but a
     * preview already on screen is not hidden here.
     */
    private boolean canShowPreview() {
        return isUiVisible()
                && (!isLiveVideo() || isEnableLiveBack())               // only Vod, or liveBack
                && !isDlnaCasting()                                     // do not show seek touching preview while casting
                && (isPlayerFullScreen() || (isPlayerInnerScreen() && !isLiveVideo()))     // VOD fullScreen, innerScreen
                && !isPlayingPreAd()     // not in pre-ad
                && (isPlaying() || isPlayerPaused());    // playing, or pausing
    }

    private void refreshViewInfo(final Object extra) {
        Loger.d(TAG, "refreshViewInfo canShowPreview=" + canShowPreview() + ", " + extra);
        // Updates whose message is not a VideoPreviewProgressInfo are ignored. The style is
        // applied before filling because fillDataToView checks mStyle to decide whether to move
        // the progress bar.
        if (canShowPreview() && extra instanceof VideoPreviewProgressInfo) {
            showSelf();
            if (isPlayerFullScreen()) {
                applyFullScreenStyle();
            } else {
                applyHalfScreenStyle();
            }
            fillDataToView((VideoPreviewProgressInfo) extra);
        }
    }

    @Override
    protected void applyFloatScreen() {
        super.applyFloatScreen();
        // The preview never shows in float screen, so switching into it hides the view.
        hideSelf();
    }

    private void applyFullScreenStyle() {
        // Full screen hides the bar and shows the spacer. The image slot starts invisible and
        // becomes visible only when a thumbnail arrives.
        if (mStyle != FULL_SCREEN_STYLE) {
            Loger.d(TAG, "applyFullScreenStyle");
            mStyle = FULL_SCREEN_STYLE;
            ViewUtils.setVisibility(mProgressIndicator, View.GONE);
            ViewUtils.setVisibility(mPreviewImg, View.INVISIBLE);
            ViewUtils.setVisibility(mSpaceHolder, View.VISIBLE);
        }
    }

    /**
     * Half screen shows only the progress bar and removes the image slot and the spacer from
     * layout.
     */
    private void applyHalfScreenStyle() {
        if (mStyle != HALF_SCREEN_STYLE) {
            Loger.d(TAG, "applyHalfScreenStyle");
            mStyle = HALF_SCREEN_STYLE;
            ViewUtils.setVisibility(mProgressIndicator, View.VISIBLE);
            ViewUtils.setVisibility(mPreviewImg, View.GONE);
            ViewUtils.setVisibility(mSpaceHolder, View.GONE);
        }
    }

    private void fillDataToView(VideoPreviewProgressInfo seekInfo) {
        // The thumbnail request uses the raw seek position, before the live offset below is added.
        long position = seekInfo.seekPos;

        if (isPlayerFullScreen()) {
            updatePreviewImage(position);
        }
        long minPosition, maxPosition;
        if (!isLiveVideo()) { // 点播时的显示
            minPosition = 0;
            maxPosition = getVideoDuration();
        } else {              // 直播回看时的显示
            // In live look-back the seek position is relative to the window start. For example, a
            // start of 1000, a window of 600 and a seek of 50 display 1050 within the range 1000
            // to 1600.
            minPosition = getLiveBackSeekStartPos();
            maxPosition = minPosition + getLiveBackTimeWin();
            position += minPosition;
        }
        // An empty or inverted range skips all text and progress updates, which also keeps the
        // division below from dividing by zero.
        if (maxPosition > minPosition) {
            String durationText = PlayerTimeUtils.stringForTime(position, false);
            int durationTextLength = durationText.length();
            int vipStrLen;
            boolean bShowVipIcon;
            // The VIP icon appears only for live look-back. Its placeholder text is covered by an
            // image span, so the time text starts at index vipStrLen.
            if (isLiveVideo() && isEnableLiveBack()) {
                bShowVipIcon = true;
                vipStrLen = VIP_ICON_PLACE_HOLDER.length();
            } else {
                vipStrLen = 0;
                bShowVipIcon = false;
            }
            // The builder is reused only when the text view's tag already holds one; otherwise
            // each update makes a new builder.
            Object tag = mPositionInfoTv.getTag();     // 存储当前的info
            SpannableStringBuilder builder;
            if (tag instanceof SpannableStringBuilder) {
                builder = (SpannableStringBuilder)tag;
                builder.clear();
            } else {
                builder = new SpannableStringBuilder();
            }
            if (bShowVipIcon) {
                builder.append(VIP_ICON_PLACE_HOLDER);
                if (mVipIconDrawable == null) {
                    mVipIconDrawable = CApplication.getDrawableFromRes(R.drawable.vip_icon_orange);
                    // The icon's bounds are fixed at 20dp square when it is first loaded.
                    mVipIconDrawable.setBounds(0, 0, SystemUtil.dpToPx(20), SystemUtil.dpToPx(20));
                }
                if (mCachedImageSpan == null) {
                    mCachedImageSpan = new CenterImageSpan(mVipIconDrawable);
                }
                builder.setSpan(mCachedImageSpan, 0, vipStrLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(durationText);
            builder.setSpan(new ForegroundColorSpan(0xffffffff), vipStrLen, vipStrLen + durationTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPositionInfoTv.setText(builder);
            if (mStyle == HALF_SCREEN_STYLE) { // Half ScreenStyle
                // Secondary progress is zeroed so the bar shows only the seek position.
                mProgressIndicator.setSecondaryProgress(0);
                long totalDuration = maxPosition - minPosition;
                // Percent of the range, out of MAX_PROGRESS, computed in long. For example, min
                // 0, max 200000, position 50000 gives 25.
                int progress = (int) ((position - minPosition) * MAX_PROGRESS / totalDuration);
                mProgressIndicator.setProgress(progress);
            }
        }
    }

    private void updatePreviewImage(final long position) {
        if (mPreviewManager == null) {
            mPreviewManager = new VideoPreviewManager();
            mPreviewManager.setPreviewImageListener(this);
            mTryLoadPreview = true; // 当初次创建mPreviewManager时，需可尝试加载预览图
        }
        mPreviewImg.setVisibility(View.INVISIBLE);   // hide image while fetching preview bitmap
        // Live previews are requested by absolute time, the window start plus the seek offset,
        // together with the video id. On-demand previews first need the net video info to parse,
        // and parseNetVideoInfo returns its cached result when given the same object.
        if (mTryLoadPreview) {
            if (isLiveVideo()) {
                mPreviewManager.loadLivePreviewBitmap(getLiveBackWinStartTime()+position, getVideoVid());
            } else {
                if (mPreviewManager.parseNetVideoInfo(getTvkNetVideoInfo())) {
                    mPreviewManager.loadPreviewBitmap(position);
                }
            }
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap, PreviewInterface data, long position) {
        Loger.d(TAG, "onSuccess");
        mTryLoadPreview = true;
        if (bitmap != null && data != null) {
            // getCell maps the position to a cell index counted row by row. With 5 columns, cell 7
            // is row 1, column 2. A negative index or a zero column count leaves the image
            // invisible.
            int cellSequence = data.getCell(position);
            Loger.d(TAG, "position:" + position + ", cellSeq:" + cellSequence);
            if (cellSequence >= 0 && data.getColumn() > 0) {
                int row = cellSequence / data.getColumn();
                int column = cellSequence % data.getColumn();
                Loger.d(TAG, "row:" + row + ", column:" + column);
                mPreviewImg.setVisibility(View.VISIBLE);
                mPreviewImg.setData(bitmap, data.getWidth(), data.getHeight());
                mPreviewImg.setOffset(row, column);
            }
        }
    }

    @Override
    public void onFail(boolean breakPreview) {
        Loger.d(TAG, "onFail breakPreview="+breakPreview);
        // Only failures flagged breakPreview stop further requests. The manager sends that flag on
        // a live data error, while a failed image download lets the next drag update try again.
        if (breakPreview) {
            mTryLoadPreview = false;
        }
    }
}
