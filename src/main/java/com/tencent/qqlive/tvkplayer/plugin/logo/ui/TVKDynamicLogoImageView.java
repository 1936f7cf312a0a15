/*
 * Positions one downloaded logo bitmap over the player as a child of a host ViewGroup, scaled and
 * offset to match where the video frame lands inside that view. prepare starts the bitmap
 * download, and the update methods record video size, view size, scale mode and host group. Once
 * addLogo has set mAdded, each real change reruns flush, which calls calculate and then reattaches
 * the image view with new layout params on the main thread. The public mutators are synchronized
 * on the instance, so flush reads the sizes and mAdded that they share consistently.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.plugin.logo.utils.TVKLogoDownload;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

public class TVKDynamicLogoImageView implements ITVKDynamicLogoView
{
    private static final String TAG = "DynamicsLogo[TVKDynamicLogoImageView]";
    private TVKLogoInfo mLogo;
    private int mViewW;
    private int mViewH;
    /**
     * Single image view reused for every attach; flush detaches it from any current parent before
     * adding it again.
     */
    private TVKLogoImageView mView;
    private ViewGroup mVg;
    private Context mCtx;
    private int mVideoW;
    private int mVideoH;
    /**
     * Scale mode passed to updatePlayerSurfaceScaleMode; calculate treats the values 6 and 2
     * specially and every other value the same way.
     */
    private int mMode = 0;
    /**
     * True between addLogo and removeLogo; only while it is set do size, mode and group changes
     * trigger a re-layout.
     */
    private boolean mAdded = false;
    /**
     * Divisor in calculate that turns the shorter video side into the factor applied to the logo's
     * own coordinates.
     */
    private int mScale;

    public TVKDynamicLogoImageView(Context context, TVKLogoInfo logoInfo, int scale)
    {
        mCtx = context;
        mLogo = logoInfo;
        mView = new TVKLogoImageView(context);
        mScale = scale;
    }

    /**
     * Starts the download asynchronously; the view stays empty until onSuccess hands it the
     * bitmap, and on failure no image is set, though the view can still be attached and laid out.
     */
    @Override
    public void prepare() throws IllegalStateException
    {
        TVKLogUtil.i(TAG, "TVKDynamicLogoImageView prepare.");
        new TVKLogoDownload(mCtx, new TVKLogoDownload.CallBack()
        {
            @Override
            public void onSuccess(Bitmap bitmap)
            {
                TVKLogUtil.i(TAG, "dynamic logo download onSuccess.");
                mView.setBitmap(bitmap);
                mView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int i)
            {
                TVKLogUtil.i(TAG, "dynamic logo download onFailure.");
            }
        }).execute(mLogo.getLogoUrl(),
                mLogo.getLogoHttpsUrl(),
                mLogo.getMd5(),
                String.valueOf(mLogo.getId()));
    }

    /**
     * Returns false without touching the view until a host group and positive video and view sizes
     * are all known, so earlier calls are no-ops; otherwise it computes the layout on the calling
     * thread and posts the attach to the main thread if needed.
     */
    private boolean flush()
    {
        final ViewGroup vg = mVg;
        TVKLogUtil.i(TAG, "flush, vg:" + vg + ", mVideoW:" + mVideoW + ", mVideoH:" + mVideoH + ", mViewH:" + mViewH + ", mViewW:" + mViewW);
        if (vg == null || mVideoW <= 0 || mVideoH <= 0 || mViewH <= 0 || mViewW <= 0)
        {
            return false;
        }

        LogoShowInfo showInfo = calculate(mLogo, mScale);
        // Margins are right and top because gravity pins the logo to the top-right corner, so posX
        // is measured from the view's right edge, not its left.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) showInfo.logoWidth, (int) showInfo.logoHeight);
        layoutParams.setMargins(0, (int) showInfo.posY, (int) showInfo.posX, 0);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        TVKLogUtil.i(TAG, "logoW=" + showInfo.logoWidth + "::logoH" + showInfo.logoHeight + "x="+ showInfo.posX + "y="+showInfo.posY);

        // View hierarchy changes must happen on the main thread; vg and layoutParams are captured
        // as finals so a posted run uses this call's values even if mVg changes meanwhile.
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            // Removing from the current parent first avoids adding a view that already has a
            // parent, which the framework rejects.
            if (mView.getParent() != null)
            {
                ((ViewGroup)mView.getParent()).removeView(mView);
                vg.addView(mView ,layoutParams);
            }
            else
            {
                vg.removeView(mView);
                vg.addView(mView ,layoutParams);
            }
        }
        else
        {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mView.getParent() != null)
                    {
                        ((ViewGroup)mView.getParent()).removeView(mView);
                        vg.addView(mView ,layoutParams);
                    }
                    else
                    {
                        vg.removeView(mView);
                        vg.addView(mView ,layoutParams);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Re-lays out only on an actual size change and only while the logo is added; before that the
     * size is just stored for the first flush.
     */
    @Override
    public synchronized void updateVideoWH(int width, int height) {
        if (mVideoH != height || mVideoW != width)
        {
            mVideoH = height;
            mVideoW = width;
            if (mAdded)
            {
                TVKLogUtil.i(TAG, "updateVideoWH, width:" + width + ", height:" + height);
                flush();
            }
        }
    }

    @Override
    public synchronized void updateViewWH(final int width, final int height) {
        if (mViewH != height || mViewW != width)
        {
            mViewH = height;
            mViewW = width;
            if (mAdded) {
                // Detaches at once and re-adds from a posted task; that task locks this instance
                // and rechecks mAdded, so a removeLogo landing in between keeps the logo off.
                _removeLogo();
                TVKThreadUtil.postRunnableOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        synchronized (TVKDynamicLogoImageView.this)
                        {
                            if (mAdded)
                            {
                                TVKLogUtil.i(TAG, "updateViewWH flush");
                                flush();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public synchronized void updatePlayerSurfaceScaleMode(int scaleMode) {
        if (mMode != scaleMode)
        {
            mMode = scaleMode;
            if (mAdded) {
                TVKLogUtil.i(TAG, "updatePlayerSurfaceScaleMode flush");
                flush();
            }
        }
    }

    /**
     * When not added it only records the group for a later addLogo; when added it detaches from
     * the old group and reattaches to the new one, and a null group leaves it detached with mAdded
     * cleared.
     */
    @Override
    public synchronized void updataView(ViewGroup vg) {
        if(mVg == vg)
        {
            return;
        }

        if (!mAdded)
        {
            mVg = vg;
            return;
        }

        if (mVg != null)
        {
            removeLogo();
        }
        mVg = vg;
        if (mVg != null)
        {
            addLogo();
        }
    }

    /**
     * Maps the logo's x, y, width and height from video coordinates to view pixels using the same
     * fit as the video: height-limited when the view is relatively wider than the video,
     * width-limited otherwise. All results stay zero when the video size is unknown or info is
     * null.
     */
    private LogoShowInfo calculate(TVKLogoInfo info, int scale) {
        float x = 0.0f;
        float y = 0.0f;
        float width = 0.0f;
        float height = 0.0f;
        int alpha = 0;
        float ratio = 0.0f;
        float tempRatio = 0.0f;
        float temp = 0.0f;
        float videoScale = 0.0f;
        if (mVideoH > 0 && mVideoW > 0 && info != null) {
            ratio = (float) mViewW / mVideoW;
            tempRatio = (float) mViewH / mVideoH;
            // The float operand promotes the whole ternary, so this is float division: a 1440x1080
            // video with scale 1080 gives 1080 / 1080 = 1.0.
            videoScale = (mVideoH > mVideoW ? (float) mVideoW : mVideoH) / scale;
            // Example: view 1920x1080 and video 1440x1080 give ratio 1.333 and tempRatio 1.0, so
            // this branch runs and, outside modes 6 and 2, x gains (1920 - 1440) / 2 = 240 for the
            // side bar.
            if (ratio - tempRatio > 0.001) {
                // 如果视频宽于播放器高，则以高为准，图片放到播放器右上角
                if (mMode == 6) {//拉伸全屏时需要考虑两个方向的缩放
                    float tempRatio2 = (float) mVideoW / mVideoH;//另一个方向的缩放比
                    // temp reduces to mVideoH / mVideoW, folding the video's width-to-height ratio
                    // into every term.
                    temp = mViewH / (tempRatio2 * mViewH);
                    width = info.getWidth() * tempRatio * videoScale * temp;
                    height = info.getHeight() * tempRatio * videoScale * temp;
                    x =  info.getX() * tempRatio * videoScale * temp + (mViewW - mVideoW * tempRatio * temp) / 2 ;
                    y = info.getY() * tempRatio * videoScale * temp;
                } else if (mMode == 2) {
                    // Mode 2 scales by the width ratio alone and adds no offset.
                    width = info.getWidth() * ratio * videoScale;
                    height = info.getHeight() * ratio * videoScale;
                    x = info.getX() * ratio * videoScale ;
                    y = info.getY() * ratio * videoScale ;
                } else {
                    width = info.getWidth() * tempRatio * videoScale;
                    height = info.getHeight() * tempRatio * videoScale;
                    x =  info.getX() * tempRatio * videoScale + (mViewW - mVideoW * tempRatio) / 2 ;
                    y = info.getY() * tempRatio * videoScale;
                }

                alpha = info.getAlpha();
            }
            else {
                // 如果视频高于播放器宽，则以宽为准，图片放到播放器右上角
                width = info.getWidth() * ratio * videoScale;
                height = info.getHeight() * ratio * videoScale;
                alpha = info.getAlpha();
                x = info.getX() * ratio * videoScale;
                // Vertical offset of the frame: view 1920x1080 with video 1920x800 gives ratio 1.0
                // and temp (1080 - 800) / 2 = 140 added to y.
                temp = (mViewH - mVideoH * ratio) / 2;
                y = info.getY() * ratio * videoScale + temp;
            }
        }
        LogoShowInfo infoObject = new LogoShowInfo();
        infoObject.logoHeight = height;
        infoObject.logoWidth = width;
        infoObject.alpha = alpha;
        infoObject.posX = x;
        infoObject.posY = y;
        return infoObject;
    }

    /**
     * Sets mAdded before flush, so if flush returns false for a missing size or group, the later
     * update that supplies it performs the attach.
     */
    @Override
    public synchronized void addLogo() {
        if (mAdded)
        {
            return;
        }
        mAdded = true;
        TVKLogUtil.i(TAG, "addLogo flush");
        flush();
    }

    /**
     * Detaches without touching mAdded, letting updateViewWH detach while still counting the logo
     * as added; a null group means nothing is attached, so it returns.
     */
    private void _removeLogo()
    {
        final ViewGroup vg = mVg;
        if (vg == null)
        {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            vg.removeView(mView);
        }
        else
        {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    vg.removeView(mView);
                }
            });
        }
    }

    /**
     * Clears mAdded so later size, mode and group updates stop re-laying out; repeat calls do
     * nothing.
     */
    @Override
    public synchronized void removeLogo() {
        if (!mAdded)
        {
            return;
        }
        mAdded = false;
        TVKLogUtil.i(TAG, "removeLogo flush");
        _removeLogo();
    }

    /**
     * Result of calculate: top and right offsets and size in view pixels, plus alpha.
     */
    private static class LogoShowInfo
    {
        private float posX;
        private float posY;
        private float logoWidth;
        private float logoHeight;
        private int alpha;

        public LogoShowInfo()
        {
            posX = 0;
            posY = 0;
            logoWidth = 0;
            logoHeight = 0;
            alpha = 100;
        }
    }
}
