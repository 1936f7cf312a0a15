/*
 * Holds one splash ad selection and turns a chosen TadOrder into the values the splash view reads:
 * display type, durations, volume, text, image size and interactive info. A caller fills
 * videoPath, h5Path or imageBitmap first and then calls setOrder. setOrder may downgrade a video
 * or H5 order to an image, or to -1 when no usable image size is found, and isValidSplash then
 * reports whether any type survived. Bitmaps for the image, the follow-up icon and the video last
 * frame are loaded lazily into volatile fields that other threads can poll, and the recycle
 * methods drop them. Exposure reports, empty-ad reports and play-round counters go through
 * EventCenter and TadManager once the page is shown.
 */
package com.tencent.ams.splash.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.ams.adcore.sharpp.SharpPHelper;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.fodder.TadVideoManager;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.SplashSharedPreferencesUtil;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashAdLoader extends TadLoader {

    private static final String TAG = "SplashAdLoader";

    /**
     * Set only when the timeout check is off, so that onLviewFinished can run the same callback
     * that was also scheduled on the pool.
     */
    private Runnable mPostRunnable;

    private String title;
    private String desc;
    private String url;
    private String icon;
    private int height;
    private int width;
    /**
     * Image display time in ms; stays at the 5000 ms default unless setOrder receives an image
     * order with a positive timelife.
     */
    private int timelife = SPLASH_TIME_SKIP;
    public static final int SPLASH_TIME_SKIP = 5 * 1000;
    public int type = -1;  // -1,0,1,2 No ad,Pic ad,Video ad,H5 ad
    private TadOrder order;
    /**
     * Default margin, replaced in setOrder by a positive logoHeight from the order.
     */
    private int splashMargin = 288;
    private int openSchemeType;
    private String linkToVid;

    /**
     * Stays null until setOrder looks it up; once set, later setOrder calls only re-measure it.
     */
    public ImageBean imageBean;
    public String videoPath;
    public String h5Path;
    private int videoTimelife;
    private int h5TimeLife;
    private int volume;
    private boolean soundOn;
    private InteractiveInfo interactiveInfo;

    private String ipv4PingUrl;

    public TadEmptyItem emptyItem;
    public String selectId;

    public boolean isFirstPlay;

    public boolean isWaiting = true;

    /**
     * Volatile so that a thread polling in tryGetSplashImageBitmap sees a bitmap written by
     * another thread. For real-time material orders it must be set before setOrder, because its
     * size becomes the image size.
     */
    public volatile Bitmap imageBitmap;
    public volatile Bitmap videoLastFrameBitmap;
    public volatile Bitmap followUIconBitmap;
    public boolean isVideoSwitchToImg;
    public boolean isLviewSuccess;

    /**
     * 标识实时拉取广告位的素材是否已经下载完成
     * */
    public boolean shouldStopProcessReadTimeDownloadMaterial;

    /**
     * 实时拉取广告的的素材下载需要锁住主线程, 增加该锁用于素材下载完成后再唤起主线程
     * */
    public final byte[] realTimeDownloadMaterialLock = new byte[0];

    public SplashAdLoader(String selectId) {
        this.selectId = selectId;
    }

    /**
     * Fetches the real-time ad synchronously and then handles the post callback in one of two
     * ways. With the timeout check enabled it runs the callback at once on this thread. Otherwise
     * it keeps the callback in mPostRunnable and schedules it outTime ms later, and
     * onLviewFinished may also run it. A null postRunnable only skips the callback.
     */
    public void loadRTAdvert(Runnable postRunnable, long outTime, String selectId) {
        long start = System.currentTimeMillis();
        TadManager.getInstance().getRealTimeSplashAd(this, selectId);
        long end = System.currentTimeMillis();

        SLog.i(TAG, "loadRTAdvert getRealTimeSplashAd cost: " + (end - start) + "ms");
        if (SplashConfig.getInstance().enableSplashRealtimeRequestTimeoutCheck()) {
            if (postRunnable != null) {
                postRunnable.run();
            }
        } else if (postRunnable != null) {
            mPostRunnable = postRunnable;
            WorkThreadManager.getInstance().getScheduledThreadPool()
                    .schedule(postRunnable, outTime, TimeUnit.MILLISECONDS);
        }
    }

    public boolean isRealTimeBestOrder() {
        return order != null && order.isRealTimeMaterialOrder;
    }

    /**
     * Runs the kept callback on the caller's thread; does nothing when no callback was kept or
     * after removePostRunnable.
     */
    public void onLviewFinished() {
        if (mPostRunnable != null) {
            mPostRunnable.run();
        }
    }

    /**
     * Clears only type, order and emptyItem, so isValidSplash turns false; text fields, durations,
     * image size, imageBean and bitmaps keep their last values.
     */
    public void invalidateOrder() {
        SLog.d(TAG, "invalidateOrder");
        type = -1;
        order = null;
        emptyItem = null;
    }

    /**
     * Maps an order to display values for type 0 image, 1 video or 2 H5; a null order or any other
     * type returns without storing anything. videoPath and h5Path must be filled beforehand,
     * because an empty path downgrades the type to 0. The image size check further down may then
     * drop type 0 to -1.
     */
    public void setOrder(TadOrder order, int type) {
        SLog.d(TAG, "setOrder, type: " + type);
        if (order == null) {
            return;
        }

        switch (type) {
            case 0:
                // Converts seconds to ms: timelife 3 gives 3000, while 0 or a negative value keeps
                // the current value, which is 5000 by default.
                timelife = order.timelife > 0 ? order.timelife * 1000 : timelife;
                this.type = type;
                break;
            case 1:
                // Converts the same way, but with a fixed fallback: videoTimeLife 6 gives 6000,
                // and 0 gives 0, which falls back to 5000 ms.
                videoTimelife = (order.videoTimeLife * 1000);
                videoTimelife = videoTimelife > 0 ? videoTimelife : SPLASH_TIME_SKIP;

                // Only 0 to 100 is taken; 150 leaves volume at its previous value, which is 0 if
                // it was never set.
                volume = order.volume >=0 && order.volume <= 100 ? order.volume : volume;

                soundOn = order.soundOn;

                // A follow-up order needs both the video path and its last-frame file; otherwise
                // it is shown as an image.
                if (TadUtil.isFollowUOrder(order)) {
                    if (TextUtils.isEmpty(this.videoPath) ||
                            !TadUtil.isFollowUVideoLastFrameFileExist(order)) {
                        this.type = 0;
                    } else {
                        this.type = type;
                    }
                } else {
                    if (TextUtils.isEmpty(this.videoPath)) {
                        this.type = 0;
                    } else {
                        this.type = type;
                    }
                }

                break;
            case 2:
                // Uses the same seconds-to-ms rule as video, so 0 falls back to 5000 ms.
                h5TimeLife = (order.h5TimeLife * 1000);
                h5TimeLife = h5TimeLife > 0 ? h5TimeLife : SPLASH_TIME_SKIP;
                // 对于手势开屏, h5路径可能有问题. 如果h5路径不存在, 展示降级为图片
                if (TextUtils.isEmpty(this.h5Path)) {
                    this.type = 0;
                } else {
                    this.type = type;
                }
                break;
            default:
                return;
        }
        // The order is stored before measuring, because caculateImageWidthAndHeight reads order to
        // choose between imageBitmap and imageBean.
        this.order = order;
        // Records the type actually shown, which may differ from the requested one after a
        // downgrade.
        this.order.realPlayType = this.type;

        title = this.order.title;
        desc = this.order.abstractStr;
        url = this.order.url;
        openSchemeType = this.order.openSchemeType;
        linkToVid = this.order.videoVid;
        icon = this.order.icon;

        // Replaces that longer skip label with the shorter one.
        if (!TextUtils.isEmpty(icon) && icon.equals("跳过广告")) {
            icon = "跳过";
        }
        splashMargin = this.order.logoHeight > 0 ? this.order.logoHeight : splashMargin;
        if (imageBean == null) {
            final boolean isInShareMode = TadUtil.isInShareMode();
            // 首次按当前共享模式读取图片
            imageBean = TadManager.getInstance().getImageBean(this.order, isInShareMode);
            if (!caculateImageWidthAndHeight()) {
                // 首次读取失败后再尝试另一个目录
                imageBean = TadManager.getInstance().getImageBean(this.order, !isInShareMode);
                caculateImageWidthAndHeight();
            }
        } else {
            // An imageBean that is already set is kept and only measured again.
            caculateImageWidthAndHeight();
        }

        SLog.d(TAG, "setOrder, type: " + this.type + ", imageBean: " + imageBean);

        // 图片类型但宽高无效时,不展示图片
        if (0 == this.type
                && (this.height <= 0 || this.width <= 0)) {
            SLog.d(TAG, "RealTimeSplashConfig  set type -1");
            // With type -1, isValidSplash returns false, so the order is not shown.
            this.type = -1;
        }

        // Interactive orders get a fresh InteractiveInfo on each call. If the lookup or unzip
        // fails, the info keeps its type but gets no URL, and debug event 9 is fired.
        if (TadUtil.isInteractiveOrder(this.order)) {
            interactiveInfo = new InteractiveInfo();
            SLog.d(TAG, "interactive type order");
            interactiveInfo.setType(this.order.cnyDisplayType);
            try {
                long startTime = System.currentTimeMillis();
                String h5Url = TadUtil.getGestureOrderNativeH5Url(this.order);
                if (TextUtils.isEmpty(h5Url)) {
                    SLog.w(TAG, "h5 url is empty, resource is not downloaded finish, or zip error. "
                            + "reunzip file");
                    // Re-extracts the resource when the first lookup found nothing; a result that
                    // is still empty leaves the URL unset.
                    h5Url = TadUtil.unzipGestureResourceAndReturnNativeH5Url(this.order);
                    SLog.d(TAG, "reunzip h5 url: " + h5Url);
                }
                long endTime = System.currentTimeMillis();
                SLog.d(TAG, "unzip consume time: " + (endTime - startTime));
                if (!TextUtils.isEmpty(h5Url)) {
                    interactiveInfo.setUrl(h5Url);
                }
            } catch (Exception e) {
                SLog.e(TAG, "get gesture order native H5 url error", e);
                EventCenter.getInstance().fireDebugEvent(9,
                        "H5 splash cannot play, due to unzip failed.", null);
            }
            // 此处只是拼接的显示地址. 不会去下载触客视频
            final String bgbonusVid = TadUtil.getGestureOrderBonusVid(this.order);
            if (!TextUtils.isEmpty(bgbonusVid)) {
                interactiveInfo.setVideoUrl(TadVideoManager.get().getFileName(bgbonusVid));
            }
        }
    }

    /**
     * 预解析图片的width/height，宽高均大于0时返回true
     */
    private boolean caculateImageWidthAndHeight() {
        // Real-time orders take their size from the decoded imageBitmap. Other orders read only
        // the header of the cached file: bounds for imgType 2 and SharpP feature data for imgType
        // 1. When no source applies, such as a null imageBitmap or another imgType, height and
        // width keep their earlier values, so a size from a previous call still counts.
        if (order != null && order.isRealTimeMaterialOrder) {
            SLog.d(TAG, "caculateImageWidthAndHeight, real time material order, imageBitmap: "
                    + imageBitmap);
            if (imageBitmap != null) {
                height = imageBitmap.getHeight();
                width = imageBitmap.getWidth();
            }
        } else {
            if (imageBean != null) {
                if (imageBean.imgType == 2) { // 普通图片
                    final File file = new File(imageBean.filePath);
                    final BitmapFactory.Options options = TadImageManager.get().decodeBitmapBounds(file);
                    height = options.outHeight;
                    width = options.outWidth;
                } else if (imageBean.imgType == 1) { // SharpP图片
                    final SharpPHelper.SharpPInfo sharpPInfo = SharpPHelper
                            .decodeSharpPFeature(imageBean.filePath);
                    if (sharpPInfo != null) {
                        height = sharpPInfo.height;
                        width = sharpPInfo.width;
                    }
                }
            }
        }

        // Both values must be positive: a size of 720 by 0 returns false.
        final boolean retVal = width > 0 && height > 0;
        SLog.d(TAG, "caculateImageWidthAndHeight, height: " + height + ", width: " + width);
        return retVal;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public int getTimelife() {
        return timelife;
    }

    public TadOrder getOrder() {
        return this.order;
    }

    public int getSplashMargin() {
        return splashMargin;
    }

    public int getOpenSchemeType() {
        return this.openSchemeType;
    }

    public String getLinkToVid() {
        return this.linkToVid;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getH5Path() {
        return this.h5Path;
    }

    public int getVideoTimelife() {
        return videoTimelife;
    }

    public int getH5Timelife() {
        return h5TimeLife;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    /**
     * 是否是有效的广告数据
     */
    public boolean isValidSplash() {
        // A type of -1, set by invalidateOrder or by the size check in setOrder, makes this false
        // even when an order is present.
        if (order == null) {
            SLog.d(TAG, "isValidSplash = false, order == null.");
            return false;
        }
        SLog.d(TAG, "isValidSplash, type: " + type);
        return type == 0
                || type == 1
                || type == 2;
    }

    /**
     * 图片广告数据是否有效
     */
    public boolean isValidImageAd() {
        // Checks only the measured size, not the type or the order.
        return height > 0 && width > 0;
    }

    @Override
    public void onPageShown() {
        // Fires the empty report first and then counts a play round. The report does nothing when
        // emptyItem is null or already exposed, and the round step does nothing when an order is
        // set.
        pingEmpty();
        gotoNextPlayroundForNoDisplay();
    }

    public void removePostRunnable() {
        // Only stops onLviewFinished from running the callback; a task already scheduled in
        // loadRTAdvert is not cancelled here.
        mPostRunnable = null;
    }

    /**
     * 上报曝光，已曝光的订单不再上报
     */
    public void pingExposure() {
        // Skipped when there is no order or the order is flagged as exposed. Otherwise it fires
        // the exposure and stores the current time as the last play time, with the empty flag
        // false.
        if (order != null && !order.isExposured) {
            SLog.d(TAG, "pingExposure, ping exposure.");
            EventCenter.getInstance().fireExposure(order);
            SplashHighSpeedFileUtils.putLastOrderPlayTime(false, System.currentTimeMillis());
        }
    }

    /**
     * 空广告上报
     */
    private void pingEmpty() {
        // Mirrors pingExposure for the empty item, storing the last play time with the empty flag
        // true.
        if (emptyItem != null && !emptyItem.isExposured) {
            SLog.d(TAG, "pingEmpty, ping empty.");
            EventCenter.getInstance().fireEmptyReport(emptyItem);
            SplashHighSpeedFileUtils.putLastOrderPlayTime(true, System.currentTimeMillis());
        }
    }

    /**
     * 空广告的播放轮数上报
     */
    public void gotoNextPlayroundForNoDisplay() {
        SLog.d(TAG, "gotoNextPlayroundForNoDisplay, isFirstPlay: " + isFirstPlay
                + ", order: " + order);
        // Runs only when no order is shown. Both the brand and effect rounds advance unless this
        // is the first play, and the event fires with true in either case.
        if (order == null) {
            if (!isFirstPlay) {
                TadManager.getInstance().addBrandPlayRound();
                TadManager.getInstance().addEffectPlayRound();
            }
            EventCenter.getInstance().fireAddPlayround(true);
        }
    }

    /**
     * 品牌和效果广告的播放轮数上报
     */
    public void gotoNextPlayroundForDisplay() {
        SLog.d(TAG, "gotoNextPlayroundForDisplay, order: " + order);
        if (order != null) {
            // A first-play splash advances no round and stores today's date instead. Other orders
            // always advance the brand round, and the effect round only for effect orders. The
            // event fires with false either way.
            if (!order.isFirstPlaySplash) {
                TadManager.getInstance().addBrandPlayRound();
                if (TadUtil.isEffectOrder(order)) {
                    TadManager.getInstance().addEffectPlayRound();
                }
            } else {
                // 首播订单记录播放日期
                SplashSharedPreferencesUtil.getInstance(TadUtil.CONTEXT)
                        .putFirstPlayDate(TadUtil.getTodayDate());
            }
            EventCenter.getInstance().fireAddPlayround(false);
        }
    }

    @Override
    public String toString() {
        // channel is inherited from TadLoader; the order text is appended right after the type
        // with no separator.
        return channel + "@SPLASH:" + type + order;
    }

    /**
     * Synchronized so that only one thread decodes, and the result is cached in imageBitmap and
     * reused. If no path is set or decoding yields null, imageBitmap stays null and the next call
     * tries again. SharpP images are decoded at the screen size taken from AdCoreUtils.
     */
    public synchronized Bitmap getSplashImageBitmap() {
        SLog.d(TAG, "RealTimeSplashConfig getSplashImageBitmap, imageBitmap: " + imageBitmap
                + ", imageBean: " + imageBean);
        if (imageBitmap == null) {
            // Decode start and end times are written to CostAnalysis only when imageBitmap was
            // null and a decode is attempted.
            CostAnalysis.preBitmapDecodeStartTime = System.currentTimeMillis();
            Bitmap bitmap = null;
            if (imageBean != null && !TextUtils.isEmpty(imageBean.filePath)) {
                if (imageBean.imgType == 2) {  // 普通图片
                    bitmap = TadImageManager.get().getCacheFile(imageBean.filePath);
                } else if (imageBean.imgType == 1) { // SharpP图片
                    bitmap = SharpPHelper.decodeSharpPtoBitmap(imageBean.filePath, AdCoreUtils.sWidth,
                            AdCoreUtils.sHeight);
                }
            }
            imageBitmap = convertSplashImage(bitmap);
            CostAnalysis.preBitmapDecodeEndTime = System.currentTimeMillis();
        }
        return imageBitmap;
    }

    /**
     * Passes the bitmap through the listener registered on SplashManager, if there is one. A null
     * input, no listener or a null result returns the input unchanged.
     */
    public Bitmap convertSplashImage(Bitmap splashBitmap) {
        final SplashManager.OnImageConvertListener imageConvertListener =
                SplashManager.getOnImageConvertListener();
        SLog.d(TAG, "convertSplashImage, bitmap: " + splashBitmap + ", imageConvertListener: "
                + imageConvertListener);
        if (splashBitmap != null && imageConvertListener != null) {
            final Bitmap grayModeBm = imageConvertListener.convertSplashImage(splashBitmap);
            SLog.d(TAG, "convertSplashImage, grayModeBm: " + grayModeBm);
            if (grayModeBm != null) {
                splashBitmap = grayModeBm;
            }
        }

        return splashBitmap;
    }

    /**
     * Loads the icon only for follow-up orders and only when it is not yet cached. The listener
     * conversion runs on every call, including when the icon was already loaded.
     */
    public void loadFollowUIconBitmap() {
        final boolean isFollowUOrder = TadUtil.isFollowUOrder(order);
        SLog.d(TAG, "loadFollowUIconBitmap, isFollowUOrder: " + isFollowUOrder);
        if (isFollowUOrder) {
            if (followUIconBitmap == null) {
                final String followUIconPath = TadImageManager.get().getFileName(order.followUIcon,
                        2);
                followUIconBitmap = TadImageManager.get().getCacheFile(followUIconPath);
            }

            final SplashManager.OnImageConvertListener imageConvertListener =
                    SplashManager.getOnImageConvertListener();
            if (followUIconBitmap != null && imageConvertListener != null) {
                SLog.d(TAG, "loadFollowUIconBitmap, start convert image");
                final Bitmap grayModeBm = imageConvertListener.convertSplashImage(followUIconBitmap);
                if (grayModeBm != null) {
                    followUIconBitmap = grayModeBm;
                    SLog.d(TAG, "loadFollowUIconBitmap, convert image success");
                }
            }
        }
        SLog.d(TAG, "loadFollowUIconBitmap, followUIconBitmap: " + followUIconBitmap);
    }

    /**
     * Loads the last frame only when setOrder kept type 1, so a follow-up order downgraded to an
     * image gets no last frame. Unlike the icon, no conversion is applied.
     */
    public void loadVideoLastFrameBitmap() {
        final boolean isFollowUOrder = TadUtil.isFollowUOrder(order);
        SLog.d(TAG, "loadVideoLastFrameBitmap, isFollowUOrder: " + isFollowUOrder
                + ", type: " + this.type);
        if (isFollowUOrder && this.type == 1) {
            if (videoLastFrameBitmap == null) {
                final String videoLastFramePath =
                        TadImageManager.get().getFileName(order.videoLastFrameImg, 2);
                videoLastFrameBitmap =
                        TadImageManager.get().getCacheFile(videoLastFramePath);
            }
        }
        SLog.d(TAG, "loadFollowUIconBitmap, videoLastFrameBitmap: " + videoLastFrameBitmap);
    }

    /**
     * Polls imageBitmap up to retryCount times, sleeping 1 ms after each miss, and returns as soon
     * as another thread sets it. A retryCount of 0 or less returns null at once, and 50 misses
     * take at least about 50 ms before returning null. An interrupt is swallowed and polling
     * continues.
     */
    public Bitmap tryGetSplashImageBitmap(int retryCount) {
        Bitmap originBitmap = null;
        int tryCount = 0;
        while (tryCount < retryCount) {
            if (imageBitmap != null) {
                originBitmap = imageBitmap;
                break;
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ignored) {
                }
            }
            tryCount++;
        }
        return originBitmap;
    }

    public void recycleImageBitmap() {
        SLog.d(TAG, "recycleImageBitmap");
        // Only drops the reference; Bitmap.recycle is not called, and a later getSplashImageBitmap
        // decodes the image again.
        imageBitmap = null;
    }

    public void recycleFollowUBitmaps() {
        SLog.d(TAG, "recycleFollowUBitmaps");
        followUIconBitmap = null;
        videoLastFrameBitmap = null;
    }

    public InteractiveInfo getInteractiveInfo() {
        return interactiveInfo;
    }

    public void setIpv4PingUrl(String ipv4PingUrl) {
        this.ipv4PingUrl = ipv4PingUrl;
    }

    public String getIpv4PingUrl() {
        return this.ipv4PingUrl;
    }
}
