/*
 * Builds the AdResponse for the current AdRequest from a parsed VideoInfo, copying ids, duration
 * and ad items onto both objects, then validating by ad type and throwing AdException with an
 * ErrorCode on failure. For ad types 1, 3 and 4, each AdItem gets an AdVideoItem that says where
 * its video is played from. The source is the cache, an HLS URL or the item's own URLs when
 * handled inline in create, or cache or a VidInfo lookup inside getvMind. Image loading is handed
 * off to PreLoadLinkageAdThread and to AdSelectorRunnable, which write into the same AdItem
 * objects and into the request's AdMonitor after create has returned.
 */
package com.tencent.ads.service;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.AnchorBindingItem;
import com.tencent.ads.data.CacheHit;
import com.tencent.ads.data.LinkageInfo;
import com.tencent.ads.data.VidInfo;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.offline.OfflineResponse;
import com.tencent.ads.utility.AdVideoCache;
import com.tencent.ads.utility.FeatureUtils;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.util.ArrayList;

public class AdResponseCreator {

    /**
     * The request being answered; create writes the response, aid, request id, vid and tpid back
     * onto it, and AdSelectorRunnable later reads its AdMonitor.
     */
    private AdRequest adRequest;

    public AdResponseCreator(AdRequest adRequest) {
        super();
        this.adRequest = adRequest;
    }

    public AdResponse create(LivesRequest request, VideoInfo videoInfo) {
        AdResponse response = null;
        // OfflineResponse is used only when offline ads are supported and the request is offline
        // CPD; it additionally carries R90 and the offline index list from videoInfo.
        if (FeatureUtils.isSupportOfflineAd() && adRequest.isOfflineCPD()) {
            response = new OfflineResponse(adRequest, null, null, adRequest.getAdType());
            ((OfflineResponse)response).setR90(videoInfo.getR90());
            ((OfflineResponse)response).setOfflineAdIndex(videoInfo.getOfflineIndexList());
        } else {
            response = new AdResponse(adRequest, null, null, adRequest.getAdType());
        }

        // The response is attached to the request before any validation below, so the request
        // references it even when an AdException is thrown later.
        adRequest.setAdResponse(response);
        adRequest.setAid(videoInfo.getAid());
        adRequest.setRequestId(request.requestId());
        // A vid already set on the request is never overwritten; videoInfo's vid is only a
        // fallback, and an empty one is ignored.
        if (TextUtils.isEmpty(adRequest.getVid()))
        {
            String vid = videoInfo.getVid();
            if (!TextUtils.isEmpty(vid))
            {
                adRequest.setVid(vid);
            }
        }
        // A tpid from videoInfo wins and is also recorded in the request info map; otherwise the
        // response takes whatever tpid the request already carries.
        String tpid = videoInfo.getTpid();
        if (!TextUtils.isEmpty(tpid))
        {
            adRequest.addRequestInfoMap("tpid", tpid);
            response.setTpid(tpid);
        }
        else
        {
            response.setTpid(adRequest.getSingleRequestInfo("tpid"));
        }
        String aid = videoInfo.getAid();
        String oaid = videoInfo.getOaid();
        response.setAid(aid);
        response.setOaid(oaid);

        int videoDuration = videoInfo.getVideoDuration();
        int adMinVideoDuration = AppAdConfig.getInstance().getMinVideoDurationForAd();
        response.setVideoDuration(videoDuration);
        AdItem[] adItems = videoInfo.getAdItem();
        response.setAdItemArray(adItems);
        response.setAdSelector(videoInfo.isAdSlector());
        response.setAnchorRuleItems(videoInfo.getAnchorRuleItems());
        response.setAnchorBindingItems(videoInfo.getAnchorBindingItems());
        response.setIsVip(videoInfo.isVip());

        response.setAdFlag(videoInfo.getAdFlag());
        response.setVideoDuration(videoDuration);

        AdMonitor monitor = adRequest.getAdMonitor();
        if (monitor != null)
        {
            // The soid is taken only from the report URL of the first anchor binding item of the
            // first ad item.
            monitor.setAdQualityArray(response.getMediaItemStats());
            if ((videoInfo.getAdItem() != null) && (videoInfo.getAdItem().length > 0))
            {
                AnchorBindingItem[] anchorBindingItems = videoInfo.getAdItem()[0].getAnchorBindingItems();
                if ((anchorBindingItems != null) && (anchorBindingItems.length > 0))
                {
                    monitor.setSoid(Utils.getValueFromLink(anchorBindingItems[0].getReportUrl(), "soid"));
                }
            }
        }

        boolean isNoAdid = (TextUtils.isEmpty(aid)) && (TextUtils.isEmpty(oaid));

        // Checks run in this order: missing aid and oaid outside offline CPD (200 for VIP,
        // otherwise 201). Next comes video too short for types 1, 3 and 4 (605). Then null ad
        // items (202). Types 2, 5, 6, 7, 8, 9, 15, 17 and 18 are returned as they are, types 1, 3
        // and 4 are processed, and anything else gets 502. For example, with a minimum of 30 and a
        // duration of 20, type 3 throws 605; a duration of 0 or a minimum of -99 skips that check.
        if ((!adRequest.isOfflineCPD()) && (isNoAdid)){
            if (adRequest.isVip()) {
                throw new AdException(new ErrorCode(200, "User is vip."));
            } else {
                throw new AdException(new ErrorCode(201, "transform adid from video vid failed."));
            }
        } else if (((adRequest.getAdType() == 1) ||
                (adRequest.getAdType() == 3) ||
                (adRequest.getAdType() == 4)) &&
                (adMinVideoDuration != -99) &&
                (videoDuration > 0) && (videoDuration < adMinVideoDuration)) {
            throw new AdException(new ErrorCode(605, "The duration of current video is shorter than the MinVideoDurationForAd."));
        } else if (adItems == null) {
            throw new AdException(new ErrorCode(202, "transform oid from adid failed."));
        } else if (((adRequest.getAdType() == 2) || (adRequest.getAdType() == 6) || (adRequest.getAdType() == 5) || (adRequest.getAdType() == 8) || (adRequest.getAdType() == 7) || (adRequest.getAdType() == 15) || (adRequest.getAdType() == 9)
                || (adRequest.getAdType() == 17) || (adRequest.getAdType() == 18))) {
            return response;
        } else if ((adRequest.getAdType() == 1) || (adRequest.getAdType() == 3) || (adRequest.getAdType() == 4)) {
            // Linkage images are preloaded only for type 1 with linkage info present, on a new
            // thread that create does not wait for.
            if ((adRequest.getAdType() == 1) && Utils.isLinkageInfoInAditems(adItems)) {
                new PreLoadLinkageAdThread(adItems).start();
            }
            boolean isOfflineCPM = adRequest.isOfflineCPM();
            // The inline path covers an HLS URL, merged == 1 or offline CPM. Otherwise offline CPD
            // returns the response without video items, and everything else resolves URLs through
            // getvMind.
            if ((!TextUtils.isEmpty(videoInfo.getHlsUrl())) || (videoInfo.getMerged() == 1) || isOfflineCPM) {
                ArrayList<AdItem> offlineCPMItems = new ArrayList<AdItem>();
                if (FeatureUtils.isSupportOfflineAd() && adRequest.isOfflineCPD() && (response instanceof OfflineResponse)) {
                    ((OfflineResponse)response).setWithVMind(true);
                }
                String fmt = adRequest.getFmt();
                boolean isEnableVideoCache = AdConfig.getInstance().isEnableVideoCache();
                int codeFormat = videoInfo.getId();
                int codeRate = videoInfo.getBr();
                boolean isStreaming = !TextUtils.isEmpty(videoInfo.getHlsUrl());
                // When streaming, every uncached item shares this one-element list holding the HLS
                // URL.
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(videoInfo.getHlsUrl());
                for (AdItem adItem : adItems) {
                    if (adItem != null) {
                        String vid = adItem.getVid();
                        if (!TextUtils.isEmpty(vid)) {
                            String cacheFileName = AdVideoCache.getCacheFileName(vid, fmt, false);
                            AdVideoItem adVideoItem = new AdVideoItem(vid, fmt);
                            adVideoItem.setDuration(adItem.getDuration());
                            boolean isCache = false;
                            // An item is treated as uncached when streaming, when caching is
                            // disabled or when no cache file name is found. It then points to the
                            // video file name, uses the HLS list or its own URLs, and takes its
                            // code format and rate from videoInfo's id and br.
                            if (isStreaming || (!isEnableVideoCache) || (cacheFileName == null)) {
                                String videoFileName = AdVideoCache.getVideoFileName(vid, fmt, false);
                                adVideoItem.setFileSize(adItem.getFileSize());
                                adVideoItem.setSavePath(videoFileName);
                                adVideoItem.setUrlList(isStreaming ? urlList : adItem.getUrlList());
                                adVideoItem.setCodeFormat(codeFormat);
                                adVideoItem.setCodeRate(codeRate);
                                adVideoItem.setIsCache(false);
                                adVideoItem.setIsStreaming(isStreaming);
                            } else {
                                isCache = true;
                                adVideoItem.setSavePath(cacheFileName);
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(cacheFileName);
                                adVideoItem.setUrlList(list);
                                adVideoItem.setIsCache(true);
                                // Under offline CPM only items with a cache file are kept; items
                                // with an empty vid or no cache file are dropped.
                                if (isOfflineCPM) {
                                    offlineCPMItems.add(adItem);
                                }
                            }
                            adItem.setAdVideoItem(adVideoItem);
                            CacheHit cacheHit = new CacheHit(vid, fmt, isCache);
                            // Cache hit statistics are recorded only outside offline CPM.
                            if (!isOfflineCPM) {
                                monitor.getVideoCacheStat().addCacheHit(cacheHit);
                            }
                        }
                    }
                }
                // For offline CPM the response's array is replaced by the cached items alone. For
                // example, with 3 items of which 1 is cached, the array has length 1. The selector
                // task below still receives the full adItems array.
                if (isOfflineCPM) {
                    AdItem[] adItemArray = new AdItem[offlineCPMItems.size()];
                    offlineCPMItems.toArray(adItemArray);
                    response.setAdItemArray(adItemArray);
                }
                if (response.isAdSelector()) {
                    // Selector images load on the background pool; create returns without waiting,
                    // so the images appear on the items later.
                    WorkThreadManager.getInstance().getBackgroundThreadPool().execute(new AdSelectorRunnable(adItems));
                }
            } else if ((adRequest.isOfflineCPD()) || (isOfflineCPM)) {
                return response;
            } else {
                response = getvMind(response, adItems);
            }
        } else {
            throw new AdException(new ErrorCode(502, "ad request is successful, but no ad was returned due to problems such as xml parsing."));
        }

        return response;
    }

    /**
     * Makes two passes. The first attaches cache-backed AdVideoItems where caching is enabled and
     * a cache file exists, and collects the other vids. Those vids are joined with "|" into a
     * VidInfo, for example "v1|v3". The second pass gives each item the first UrlItem whose vid
     * equals its own. If the lookup returns nothing and no item was cached, it throws 203; if some
     * were cached, uncached items are simply left without an AdVideoItem.
     */
    private AdResponse getvMind(AdResponse response, AdItem[] adItems) {
        AdMonitor monitor = adRequest.getAdMonitor();
        int adItemCount = adItems.length;
        ArrayList<String> vidList = new ArrayList<String>();
        String fmt = adRequest.getFmt();
        boolean isEnableVideoCache = AdConfig.getInstance().isEnableVideoCache();
        boolean isAddCheck = false;
        for (int i = 0; i < adItemCount; i++) {
            AdItem adItem = adItems[i];
            String vid = adItem.getVid();
            if (!TextUtils.isEmpty(vid)) {
                boolean isCache = false;
                String cacheUrl = AdVideoCache.getCacheFileName(vid, fmt, false);
                if (isEnableVideoCache && (cacheUrl != null)) {
                    isCache = true;
                    isAddCheck = true;
                    AdVideoItem adVideoItem = new AdVideoItem(vid, fmt);
                    adVideoItem.setDuration(adItem.getDuration());
                    adVideoItem.setSavePath(cacheUrl);
                    ArrayList<String> cacheUrlList = new ArrayList<String>();
                    cacheUrlList.add(cacheUrl);
                    adVideoItem.setUrlList(cacheUrlList);
                    adVideoItem.setIsCache(true);
                    adItem.setAdVideoItem(adVideoItem);
                } else
                    vidList.add(vid);
                CacheHit cacheHit = new CacheHit(vid, fmt, isCache);
                monitor.getVideoCacheStat().addCacheHit(cacheHit);
            }
        }
        if (vidList.size() > 0)
        {
            // Set to -1 first and overwritten with the elapsed milliseconds of the VidInfo
            // construction only when URL items come back, so -1 remains when the lookup yields
            // nothing.
            monitor.setOid2url(-1L);
            long start = System.currentTimeMillis();
            VidInfo vidInfo = new VidInfo(adRequest, TextUtils.join("|", vidList));
            long stop = System.currentTimeMillis();
            ArrayList<VidInfo.UrlItem> urlItemList = vidInfo.getUrlItemList();
            if ((urlItemList != null) && (urlItemList.size() != 0))
            {
                monitor.setOid2url(stop - start);
                String codeFmt = vidInfo.getCodeFormat();
                String codeRate = vidInfo.getCodeRate();
                // A non-numeric or missing code format or rate falls back to 0.
                int cf = Utils.isNumeric(codeFmt) ? Integer.parseInt(codeFmt) : 0;
                int cr = Utils.isNumeric(codeRate) ? Integer.parseInt(codeRate) : 0;
                for (int i = 0; i < adItemCount; i++)
                {
                    AdItem adItem = adItems[i];
                    String vid = adItem.getVid();
                    for (VidInfo.UrlItem urlItem : urlItemList) {
                        if (!urlItem.getVid().equals(vid))
                        {
                            continue;
                        }
                        AdVideoItem adVideoItem = new AdVideoItem(vid, fmt);
                        adVideoItem.setFileSize(urlItem.getFileSize());
                        adVideoItem.setSavePath(AdVideoCache.getVideoFileName(vid, fmt, false));
                        adVideoItem.setUrlList(urlItem.getUrlList());
                        adVideoItem.setCodeFormat(cf);
                        adVideoItem.setCodeRate(cr);
                        adVideoItem.setDuration(adItem.getDuration());
                        adVideoItem.setIsCache(false);
                        adItem.setAdVideoItem(adVideoItem);
                        break;
                    }
                }
            }
            else if (!isAddCheck)
            {
                throw new AdException(new ErrorCode(203, "transform ad video vid from oid failed."));
            }
        }
        // The same array, now updated in place, becomes the response's items.
        response.setAdItemArray(adItems);
        if (response.isAdSelector())
        {
            WorkThreadManager.getInstance().getBackgroundThreadPool().execute(new AdSelectorRunnable(adItems));
        }
        return response;
    }

    /**
     * Static, so it holds no reference to the creator; it fetches each linkage image by URL and
     * MD5 synchronously on its own thread.
     */
    private static class PreLoadLinkageAdThread extends Thread {

        private AdItem[] adItems;

        public PreLoadLinkageAdThread(AdItem[] adItems) {
            super();
            this.adItems = adItems;
        }

        @Override
        public void run() {
            if ((adItems != null) && (adItems.length >= 1)) {
                for (AdItem adItem : adItems) {
                    LinkageInfo mLinkageInfo = adItem.getLinkageInfo();
                    if (mLinkageInfo != null) {
                        FileCache.fetchImageSynchronizedByImgUrl(mLinkageInfo.getImageUrl(), mLinkageInfo.getImageMd5());
                    }
                }
            }
        }

    }

    /**
     * Non-static so it can read adRequest's monitor. It exits early when the items are null or the
     * selector is disabled by AdConfig or AppConfigController. The oid2img timing stays at -1
     * until the loop finishes.
     */
    private class AdSelectorRunnable
            implements Runnable
    {
        AdItem[] adItems;

        public AdSelectorRunnable(AdItem[] items)
        {
            this.adItems = items;
        }

        public void run()
        {
            int i;
            if (this.adItems == null) {
                return;
            }
            if ((!AdConfig.getInstance().isAdSelectorEnabled()) || (AppConfigController.getInstance().isAdSelectorDisabled())) {
                return;
            }
            AdMonitor adMonitor = adRequest.getAdMonitor();
            long start = System.currentTimeMillis();
            adMonitor.setOid2img(-1L);
            for (i = 0; i < this.adItems.length; i++) {
                AdItem adItem = this.adItems[i];
                // An item with oid 1 is treated as an empty order and skipped with a warning.
                long dummyOrderId = 1L;
                if (adItem.getOid() == dummyOrderId) {
                    SLog.w("ADSELECTOR", "empty order in AdSelector Ad items");
                } else {
                    String adImageUrl = adItem.getAdSelectorImgUrl();
                    if (adImageUrl == null) {
                        SLog.w("ADSELECTOR", "AdSelector order without image url for oid: " + adItem.getOid());
                    } else {
                        Bitmap adSelectorImg = FileCache.loadImage(adImageUrl, null);
                        // When the image fails to load, the item keeps no selector image and only
                        // a warning is logged.
                        if (adSelectorImg != null) adItem.setAdSelectorImage(adSelectorImg);
                        else SLog.w("ADSELECTOR", "Failed loading AdSelector image for oid: " + adItem.getOid());
                    }
                }
            }
            adMonitor.setOid2img(System.currentTimeMillis() - start);
        }
    }
}
