/*
 * Shows a bonus video page. parseParams copies the vid, mute flag, volume and, when its file
 * exists, the cached local path from mParams into one VideoParams object. onCreate builds an
 * AdBonusPagePlayer inside the root view's player container, wraps it in a controller registered
 * with PlayerEventObserver, and starts playback. A cached file is loaded directly; otherwise the
 * vid is resolved to a URL on a worker thread and the first result is loaded back on the main
 * thread. Start, resume, pause, stop and destroy are forwarded to the player.
 */
package com.tencent.ams.adcore.gesture.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.adcore.data.AdCoreFodderItem;
import com.tencent.ams.adcore.data.AdCoreVidInfo;
import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.gesture.player.AdBonusPagePlayer;
import com.tencent.ams.adcore.gesture.player.BonusPagePlayer;
import com.tencent.ams.adcore.gesture.player.PlayerEventObserver;
import com.tencent.ams.adcore.gesture.player.VideoParams;
import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.AdNotchPhoneUtil;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.util.ArrayList;

public class AdBonusPageActivity extends BaseAdEasterEggActivity {
    private static final String TAG = "AdBonusPageActivity";
    private static final String DEFAULT_VID_DEFINITION = "fhd";
    public static final String PARAM_PAGE_INFO = "param_page_info";
    private AdBonusPageView rootView;
    private BonusPagePlayer mPlayer;
    /**
     * Created up front so that buildVideoParams, which runs from parseParams, can fill it;
     * startPlay later reads url and vid from it.
     */
    private VideoParams mVideoParams = new VideoParams();
    /**
     * True only when the local video file exists; shouldShowTips and the load event both report
     * it.
     */
    private boolean mIsVideoCached;
    private AdBonusPagePlayerController mPlayerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is assigned only in createContentView, so that method must have run before this
        // point.
        ViewGroup playerContainer = rootView.getPlayerContainer();
        AdBonusPagePlayerControllerView playerControllerView = rootView.getPlayerControllerContainer();

        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
        }

        initPlayer(playerContainer);
        if (mPlayer != null) {
            // The controller exists only when a player does; onSkipClick and onDestroy check it
            // for null.
            mPlayerController = new AdBonusPagePlayerController(this, mPlayer, playerControllerView, mParams);
            PlayerEventObserver.register(mPlayerController);
        }

        startPlay();
    }

    private void buildVideoParams() {
        if (mParams == null) {
            return;
        }
        mVideoParams.vid = mParams.getVid();
        mVideoParams.mute = mParams.isMutePlay();
        mVideoParams.volume = mParams.getVolumeRatio();
        String localFilePath = mParams.getLocalVideoUrl();
        // A cached path that does not exist leaves url unset, so startPlay falls back to resolving
        // the vid.
        if (AdCoreUtils.isFileExist(localFilePath)) {
            mVideoParams.url = mParams.getLocalVideoUrl();
            mIsVideoCached = true;
        }
    }

    private void loadVideo() {
        SLog.d(TAG, "loadVideo: " + mVideoParams.url);
        if (mPlayer != null) {
            mPlayer.loadVideo(mVideoParams);
            // The event carries whether the video came from the local cache.
            AdDrawGestureManager.getInstance().dispatchBonusPageEvent(this, 8, mIsVideoCached);
        }
    }

    private void requestVideoUrl(final String vid) {
        if (TextUtils.isEmpty(vid)) {
            SLog.w(TAG, "requestVideoUrl fail: empty vid");
            return;
        }

        // Resolving the vid runs on a pooled worker thread, off the main thread.
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AdCoreVidInfo adCoreVidInfo = new AdCoreVidInfo(vid);
                ArrayList<AdCoreFodderItem> partDataList = adCoreVidInfo.getVideos();
                handlerVideoUrl(partDataList);
            }
        });
    }

    private void handlerVideoUrl(final ArrayList<AdCoreFodderItem> videos) {
        // The result is posted to the main looper so that mVideoParams and the player are touched
        // on the main thread, like in the lifecycle callbacks.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list ends here without loading anything or logging.
                if (videos == null || videos.size() == 0) {
                    return;
                }
                // Only the first returned item's URL is played.
                AdCoreFodderItem fodderItem = videos.get(0);
                mVideoParams.url = fodderItem.url;
                loadVideo();
            }
        });
    }


    private void initPlayer(ViewGroup container) {
        // 播放器
        mPlayer = new AdBonusPagePlayer();
        mPlayer.init(this, container);
    }

    private void startPlay() {
        // A missing params object leaves both url and vid empty, so requestVideoUrl logs a warning
        // and nothing plays.
        if (!TextUtils.isEmpty(mVideoParams.url)) {
            loadVideo();
        } else {
            requestVideoUrl(mVideoParams.vid);
        }
    }

    @Override
    public boolean shouldShowTips() {
        return mIsVideoCached;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPlayer != null) {
            mPlayer.onPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPagePause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            mPlayer.onPageStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(this, 12, null);
    }

    @Override
    protected void onDestroy() {
        SLog.i(TAG, "onDestroy");
        // The player leaves the page first, then the controller is released with the page
        // duration, and only then is the base class destroyed.
        if (mPlayer != null) {
            mPlayer.onPageOut();
        }
        if (mPlayerController != null) {
            mPlayerController.release(getDuration());
        }
        super.onDestroy();
    }

    @Override
    public View createContentView(Context context) {
        rootView = new AdBonusPageView(this);
        return rootView;
    }

    private int changeTopMarginIfNeed(Context context, int marginTop) {
        if (context != null) {
            int notchHeight = AdNotchPhoneUtil.obtainNotchHeight(context);
            if (notchHeight == 0) {
                notchHeight = AdCoreStore.getInstance().getNotchHeight();
            }
            SLog.d(TAG, "changeTopMarginIfNeed notchHeight:" + notchHeight);
            if (notchHeight > 0) {
                marginTop = marginTop + notchHeight;
            }
        }
        return marginTop;
    }

    @Override
    public void parseParams(Intent intent) {
        super.parseParams(intent);
        // Runs after the base parse so that it can read mParams.
        buildVideoParams();
    }

    @Override
    public void onSkipClick() {
        // The controller is told about the skip before the base class handles it.
        if (mPlayerController != null) {
            mPlayerController.notifySkipEvent();
        }
        super.onSkipClick();
    }
}
