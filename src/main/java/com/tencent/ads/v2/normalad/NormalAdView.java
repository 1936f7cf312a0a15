/*
 * Specialises the shared player ad view: it starts a fresh request once the parent's load
 * succeeds, reports a received ad to the listener, loads the first item's image as fodder, and
 * destroys the view on failure or close. Request, response, ad type, error code, monitor and
 * listener are parent fields that these overrides read after calling the parent, so in most
 * overrides the super call comes first; handleMonitorPing instead sends its own step ping before
 * delegating.
 */
package com.tencent.ads.v2.normalad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.PlayerAdView;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.SLog;

import java.util.ArrayList;

public class NormalAdView extends PlayerAdView implements NormalAd {

    private static final String TAG = NormalAdView.class.getSimpleName();

    /**
     * Appends the runtime class name so subclass logs are distinguishable, for example
     * "NormalAdView (NormalAdView)" for this class itself.
     */
    private String TAG() {
        return TAG + " (" + this.getClass().getSimpleName() + ")";
    }

    public NormalAdView(Context context) {
        super(context);
    }

    /**
     * Proceeds only when the parent's load left mErrorCode null; the old view is then removed and
     * the state reset before the new request goes out.
     */
    @Override
    protected void doLoadAd(AdRequest adRequest) {
        super.doLoadAd(adRequest);

        if (mErrorCode == null) {
            remove();
            mViewState = ViewState.DEFAULT;
            requestAd(adRequest);
        }
    }

    /**
     * Runs after the parent stores the response. A vip request whose response Utils.isVip rejects
     * while it still has items fails with 230 and skips onReceiveAd; a blur-background first item
     * is reported as type -1; otherwise the listener gets mAdType. Exceptions are logged and
     * swallowed.
     */
    @Override
    public void handlerAdResponse(AdResponse adResponse) {
        super.handlerAdResponse(adResponse);

        if (mAdListener != null) {
            try {
                int adType = mAdType;
                if (mAdResponse != null) {
                    if (Utils.isTencentVideoVip(mAdRequest) && !Utils.isVip(mAdResponse, mAdRequest)
                            && mAdResponse.getAdItemArray().length > 0) {
                        SLog.d(TAG(), "User is vip with Ad.");

                        fireFailedEvent(new ErrorCode(230, "User is vip with Ad."));
                        return;
                    }

                    if (mAdResponse.getAdItemArray().length > 0
                            && mAdResponse.getAdItemArray()[0].isBlurBgAd()) {
                        adType = -1;
                    }
                }
                mAdListener.onReceiveAd(null, adType);
            } catch (Exception e) {
                SLog.e(TAG(), e);
            }
        }
    }

    /**
     * Adds an error step ping only before the monitor ping has been sent and only when an error is
     * set; the parent then does its own handling.
     */
    @Override
    protected void handleMonitorPing() {
        if (!hasMonitorPinged) {
            if (mErrorCode != null && mAdMonitor != null) {
                mAdMonitor.setErrorCode(mErrorCode);
                AdPing.doStepPing(mAdRequest, mErrorCode, 0, getCurrentAdItem());
            }
        }
        super.handleMonitorPing();
    }

    @Override
    public ErrorCode fetchFodder(VideoInfo videoInfo) {
        return fetchFodder(videoInfo.getAdItem());
    }

    /**
     * Returns null on success; only the first item is examined, and a null request skips every
     * check.
     */
    protected ErrorCode fetchFodder(AdItem[] adItemArray) {
        if (mAdRequest == null) {
            return null;
        }
        AdMonitor adMonitor = mAdRequest.getAdMonitor();

        AdItem adItem = adItemArray[0];
        // OID 为 1 表示该视频没有广告
        if (adItem.getOid() == 1) {
            // The oid is recorded on the monitor before the no-ad error 101 is returned.
            adMonitor.addOid("1");
            return new ErrorCode(101, "no ad for this vid.");
        }

        // Types 5 and 8, and type 6 on the TV app, succeed without loading an image.
        if (mAdType == 5 || mAdType == 8 || (mAdType == 6
                && AdSetting.getApp() == AdCoreSetting.APP.TV)) {
            // 这些广告类型不加载图片
            return null;
        }

        // 加载图片资源
        long st = System.currentTimeMillis();
        // Only the first URL is tried, checked against the item's md5; the load time is stored on
        // the monitor, and a missing list or null bitmap gives error 220.
        ArrayList<String> urlList = adItem.getUrlList();
        if (urlList != null && urlList.size() > 0) {
            String url = urlList.get(0);
            Bitmap bitmap = FileCache.loadImage(url, adItem.getMd5());
            long et = System.currentTimeMillis();
            if (bitmap != null) {
                adMonitor.setOid2img(et - st);
                adItem.setAdImage(bitmap);

                return null;
            }
        }

        return new ErrorCode(220, "Failed loading ad image or video failed.");
    }

    /**
     * Prefers the ad root layout found inside the given anchor, falling back to the parent's
     * lookup when none is found.
     */
    @Override
    protected ViewGroup findAnchor(ViewGroup anchor) {
        ViewGroup adAnchor = findAdRootLayout(anchor);
        if (adAnchor != null) {
            return adAnchor;
        }

        return super.findAnchor(anchor);
    }

    /**
     * Destroys the view after the parent reports the failure, so any failure sent through here,
     * including the vip rejection, ends the ad.
     */
    @Override
    public void fireFailedEvent(ErrorCode errorCode) {
        super.fireFailedEvent(errorCode);
        destroy();
    }

    /**
     * Null when the response or its item array is null or empty.
     */
    @Override
    protected AdItem getCurrentAdItem() {
        if (mAdResponse != null && mAdResponse.getAdItemArray() != null
                && mAdResponse.getAdItemArray().length != 0) {
            return mAdResponse.getAdItemArray()[0];
        }

        return null;
    }

    /**
     * Passes the first item's duration divided by 1000 to the MRAID view; does nothing without a
     * view or an item.
     */
    @Override
    public void onH5StageReady() {
        if (mBaseMraidAdView != null) {
            AdItem currentAdItem = getCurrentAdItem();
            if (currentAdItem != null) {
                mBaseMraidAdView.onVideoDurationChanged(currentAdItem.getDuration() / 1000);
            }
        }
    }

    /**
     * Runs the parent's close before destroying the view.
     */
    @Override
    public void close() {
        super.close();
        destroy();
    }

    @Override
    public void createUI(ViewGroup parent) {

    }
}
