/*
 * Groups the logo views of one scene and decides from playback time whether they are shown. The
 * constructor builds one view per logo entry, prepare starts their downloads, and start sets the
 * cycle start, duration and repeat count. flush must then be called with the current times to add
 * or remove every view together. Size, scale mode and host group changes are forwarded unchanged
 * to each view.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;

public class TVKDynamicLogoScene
{
    private static final String TAG = "DynamicsLogo[TVKDynamicLogoScene]";

    private Context mCtx;
    private TVKLogoCommonDefine.Scene mScene;
    private ITVKDynamicLogoView[] mView;
    private long mStartTime;
    private long mDuration;
    private int mRepeat;
    private boolean mShowed;

    /**
     * Rejects a null scene or one with no logo entries, so every later loop has at least one view.
     */
    public TVKDynamicLogoScene(Context ctx, TVKLogoCommonDefine.Scene scene, int scale) throws Exception
    {
        mStartTime = 0;
        mDuration = 0;
        mRepeat = 0;
        mShowed = false;

        if (scene == null || scene.logoInfo == null || scene.logoInfo.length <= 0)
        {
            throw new IllegalArgumentException();
        }

        mCtx = ctx;
        mScene = scene;
        mView = new TVKDynamicLogoImageView[scene.logoInfo.length];
        for (int i = 0; i < scene.logoInfo.length; i++)
        {
            mView[i] = new TVKDynamicLogoImageView(ctx, scene.logoInfo[i], scale);
        }
    }

    public void prepare() throws IllegalStateException
    {

        for (ITVKDynamicLogoView view : mView)
        {
            view.prepare();
        }
    }

    /**
     * A non-positive duration is rejected here, and flush does nothing until start has supplied a
     * positive one.
     */
    public void start(long startTime, long duration, int repeat) throws IllegalArgumentException
    {
        if (duration <= 0)
        {
            throw new IllegalArgumentException();
        }
        mStartTime = startTime;
        mDuration = duration;
        mRepeat = repeat;
    }

    public void pause()
    {

    }

    /**
     * With a zero start time flush measures cycles from wholePlayedTime instead of
     * currentPlayingTime.
     */
    public void resetStartTime()
    {
        mStartTime = 0;
    }

    /**
     * Both helpers compare against the state from the previous flush, so a view is added or
     * removed only on a transition; mShowed is updated after the loop so every view sees the same
     * previous value.
     */
    private void showLogo(ITVKDynamicLogoView dynamicsLogoView)
    {
        if (!mShowed)
        {
            dynamicsLogoView.addLogo();
        }
    }

    private void removeLogo(ITVKDynamicLogoView dynamicsLogoView)
    {
        if (mShowed)
        {
            dynamicsLogoView.removeLogo();
        }
    }

    /**
     * Example with start 0, duration 10000 and repeat 3: the limit is 30000, and wholePlayedTime
     * 12500 gives cycle 1 at offset 2500, shown when scene.end is 0 or 1 lies in [start, end), and
     * 2500 lies strictly between inTimeSec and outTimeSec.
     */
    public void flush(long wholePlayedTime, long currentPlayingTime)
    {
        if (mDuration <= 0)
        {
            return;
        }
        long playedTime;
        long playedCnt;

        long inStartTime = 0;
        if (mRepeat > 0)
        {
            inStartTime = mStartTime + mDuration * mRepeat;
        }
        else
        {
            // A repeat count of zero or less sets no end, so cycles continue for the whole
            // playback.
            inStartTime = Long.MAX_VALUE;
        }

        boolean needDraw;

        if (mStartTime == 0)
        {
            needDraw = wholePlayedTime < inStartTime;
            playedCnt = wholePlayedTime / mDuration;
            playedTime = wholePlayedTime % mDuration;
        }
        else
        {
            // With a non-zero start, both the limit and the cycle count are measured on
            // currentPlayingTime relative to mStartTime.
            needDraw = currentPlayingTime < inStartTime;
            playedCnt = (currentPlayingTime - mStartTime) / mDuration;
            playedTime = (currentPlayingTime - mStartTime) % mDuration;
        }

        boolean show = needDraw && (mScene.end == 0 || (playedCnt >= mScene.start && playedCnt < mScene.end))
                && (playedTime > mScene.inTimeSec && playedTime < mScene.outTimeSec);
        for (ITVKDynamicLogoView dynamicsLogoView : mView)
        {
            if (show)
            {
                showLogo(dynamicsLogoView);
            }
            else
            {
                removeLogo(dynamicsLogoView);
            }
        }
        mShowed = show;


    }

    public void updateView(ViewGroup view)
    {
        for (ITVKDynamicLogoView loser : mView)
        {
            loser.updataView(view);
        }
    }

    public void updatePlayerSurfaceScaleMode(int scaleMode)
    {
        for (ITVKDynamicLogoView loser : mView)
        {
            loser.updatePlayerSurfaceScaleMode(scaleMode);
        }
    }

    public void updateViewWH(int w, int h)
    {
        for (ITVKDynamicLogoView loser : mView)
        {
            loser.updateViewWH(w, h);
        }
    }

    public void updateVideoWH(int w, int h)
    {
        for (ITVKDynamicLogoView loser : mView)
        {
            loser.updateVideoWH(w, h);
        }
    }
}
