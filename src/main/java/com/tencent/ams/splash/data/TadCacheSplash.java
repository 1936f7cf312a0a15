/*
 * Keeps one process-wide splash cache of loc index entries and ad orders. get() loads it lazily
 * from a Parcelable store, falls back to a Serializable store when that copy is missing or fails
 * its digest check, and ends with an empty instance if both fail. encodeSelf records MD5 digests
 * of the index and order maps; these travel in the parcel so validateSelf can reject a mismatched
 * copy. The query methods walk a loc's rotation entries, look each uoid up in the order map and
 * check which creative files are on disk. They build parallel id lists for real-time requests and
 * keep them for later retrieval.
 */
package com.tencent.ams.splash.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.cache.TadCache;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.fodder.TadH5Manager;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.fodder.TadVideoManager;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TadCacheSplash extends SplashCache implements Parcelable, Serializable {

    private static final long serialVersionUID = -7891271544087833221L;
    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must follow the
     * write order in writeToParcel.
     */
    public static final Creator<TadCacheSplash> CREATOR = new Creator<TadCacheSplash>() {
        @Override
        public TadCacheSplash createFromParcel(Parcel in) {
            return new TadCacheSplash(in);
        }

        @Override
        public TadCacheSplash[] newArray(int size) {
            return new TadCacheSplash[size];
        }
    };
    private static final String TAG = "TadCacheSplash";
    /**
     * Shared instance, filled lazily by get() and cleared by reset().
     */
    private static TadCacheSplash sINSTANCE = null;
    /**
     * Digests set by encodeSelf and compared in validateSelf; a stored empty string never
     * validates, because validateSelf rejects an empty computed digest and any non-empty one
     * differs from it.
     */
    private String splashAdMapMd5 = "";
    private String orderMapMd5 = "";
    /**
     * Latest results of the two real-time queries, replaced on each call that gets past the
     * empty-map and loc checks, and returned as they are by the getters.
     */
    private Map<String, ArrayList<String>> cachedBrandOrderList;
    private Map<String, ArrayList<String>> cachedEffectOrderList;
    /**
     * Marker written after the superclass fields and checked on read; a parcel carrying any other
     * value is treated as incompatible.
     */
    private long parcelVersionId = -20200417L;

    public TadCacheSplash() {
    }

    /**
     * Reads the superclass fields first, then the marker and both digests, in the order
     * writeToParcel writes them. On a marker mismatch the exception is caught and logged and the
     * digests stay empty, so validateSelf returns false and get() falls back to the Serializable
     * copy.
     */
    protected TadCacheSplash(Parcel in) {
        super(in);
        try {
            long lastParcelVersionId = in.readLong();
            SLog.d(TAG, "TadCacheSplash, parcelVersionId: " + parcelVersionId + ", lastParcelVersionId: " + lastParcelVersionId);
            if (lastParcelVersionId != parcelVersionId) {
                throw new RuntimeException("TadCacheSplash parcelVersionId error.");
            }
            splashAdMapMd5 = in.readString();
            orderMapMd5 = in.readString();
        } catch (Throwable t) {
            SLog.e(TAG, "TadCacheSplash Parcelable error.", t);
        }
    }

    /**
     * Appends the marker and digests after the superclass data; the Parcel constructor must read
     * them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(parcelVersionId);
        dest.writeString(splashAdMapMd5);
        dest.writeString(orderMapMd5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * On the first call, tries the Parcelable store, then the digest check, then the Serializable
     * store if either step fails. Later calls return the held instance until reset() clears it;
     * the class lock stops concurrent first calls from loading twice.
     */
    public synchronized static TadCacheSplash get() {
        if (sINSTANCE == null) {
            sINSTANCE = TadCache.readSplashCacheWithParcelable();
            if (sINSTANCE == null) {
                SLog.d(TAG, "sINSTANCE == null");
                readSplashCacheWithSerializable(false);
            } else {
                // Measures how long validateSelf takes to hash both maps, for the performance log.
                long performanceStartTime = CostAnalysis.currentTimeMillis();
                boolean isValid = sINSTANCE.validateSelf();
                long performanceCost = CostAnalysis.currentTimeMillis() - performanceStartTime;
                CostAnalysis.printPerformance("[TadCacheSplash.get] validateSelf", performanceCost);
                SLog.d(TAG, "validateSelf, isValid: " + isValid);
                if (!isValid) {
                    readSplashCacheWithSerializable(true);
                }
            }
        }
        return sINSTANCE;
    }

    /**
     * Replaces the shared instance with the Serializable copy, or with a new empty instance when
     * that copy is also missing, and fires a debug event naming the path taken; validateSelfFailed
     * only chooses between the two success events.
     */
    private static void readSplashCacheWithSerializable(boolean validateSelfFailed) {
        sINSTANCE = TadCache.readSplashSerializableCache();
        SLog.e(TAG, "readSplashCache with Serializable, TadCacheSplash: " + sINSTANCE);
        if (sINSTANCE == null) {
            sINSTANCE = new TadCacheSplash();
            EventCenter.getInstance().fireDebugEvent(45, "Parcelable and Serializable all failed.", null);
        } else {
            if (validateSelfFailed) {
                EventCenter.getInstance().fireDebugEvent(5, "cache order with Parcelable validate error but Seializable success.", null);
            } else {
                EventCenter.getInstance().fireDebugEvent(4, "cache order with Parcelable error but Seializable success.", null);
            }
        }
    }

    /**
     * Takes the order map, index map, A/B test data and IPv4 ping URL from the given cache's
     * getters, and a null argument leaves this instance unchanged. The digests are not recomputed
     * here; until encodeSelf runs, validateSelf compares against the old values.
     */
    public void setSplashCache(SplashCache splashCache) {
        if (splashCache != null) {
            this.orderMap = splashCache.getOrderMap();
            this.indexMap = splashCache.getIndexMap();
            this.amsABTest = splashCache.getAmsABTest();
            this.ipv4PingUrl = splashCache.getIpv4PingUrl();
        }
    }

    /**
     * 移除过期的订单
     */
    public void removeExpiredOrder() {
        // Drops null orders and every order whose uoid no loc item in indexMap references. If
        // indexMap is empty, isValidOrder returns false for every order, so the whole order map is
        // cleared.
        if (TadUtil.isEmpty(orderMap)) {
            return;
        }
        // Removal goes through the iterator so the map can shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, TadOrder>> it = orderMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TadOrder> item = it.next();
            TadOrder order = item.getValue();
            if (order == null) {
                it.remove();
                continue;
            }
            if (!isValidOrder(order.uoid)) {
                it.remove();
            }
        }
    }

    /**
     * 检测当前订单是否有效
     *
     * @param uoid 订单唯一ID
     * @return true/false
     */
    private boolean isValidOrder(String uoid) {
        // An order counts as valid as soon as any loc item names its uoid as its first-play entry,
        // its preview entry or one of its rotation entries. Null entries, null loc items and empty
        // uoids are skipped.
        if (TadUtil.isEmpty(indexMap)) {
            return false;
        }
        for (Map.Entry<String, TadLocItem> entry : indexMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            TadLocItem locItem = entry.getValue();
            if (locItem == null) {
                continue;
            }
            RotInfo firstPlayRotInfo = locItem.getFirstPlayRotInfo();
            if (firstPlayRotInfo != null && !TextUtils.isEmpty(firstPlayRotInfo.getUoid())
                    && firstPlayRotInfo.getUoid().equalsIgnoreCase(uoid)) {
                return true;
            }
            RotInfo previewRotInfo = locItem.getPreviewRotInfo();
            if (previewRotInfo != null && !TextUtils.isEmpty(previewRotInfo.getUoid())
                    && previewRotInfo.getUoid().equalsIgnoreCase(uoid)) {
                return true;
            }
            RotInfo[] rotInfos = locItem.getRotInfos();
            if (TadUtil.isEmpty(rotInfos)) {
                continue;
            }
            for (RotInfo rotInfo : rotInfos) {
                if (rotInfo == null || TextUtils.isEmpty(rotInfo.getUoid())) {
                    continue;
                }
                if (rotInfo.getUoid().equals(uoid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first non-empty amsTraceId among the orders that the effect loc's rotation
     * entries point to, in rotation order. Returns null when either map is empty, the loc is
     * absent, or no such order has a trace id.
     */
    public String getAmsTraceId() {
        SLog.d(TAG, "getAmsTraceId");
        if (!TadUtil.isEmpty(indexMap) && !TadUtil.isEmpty(orderMap)) {
            TadLocItem locItem = indexMap.get("effect");
            SLog.d(TAG, "getAmsTraceId: " + locItem);
            if (locItem == null || TadUtil.isEmpty(locItem.getRotInfos())) {
                return null;
            }
            RotInfo[] rotInfos = locItem.getRotInfos();
            for (RotInfo rotInfo : rotInfos) {
                if (rotInfo == null || TextUtils.isEmpty(rotInfo.getUoid())) {
                    continue;
                }
                // A rotation entry whose uoid is not in orderMap is skipped, and the search goes
                // on.
                TadOrder order = orderMap.get(rotInfo.getUoid());
                if (order != null) {
                    String amsTraceId = order.amsTraceId;
                    if (!TextUtils.isEmpty(amsTraceId)) {
                        return amsTraceId;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds four parallel lists for the effect loc: the oid, cid, aidTs and adContext of each
     * referenced order whose image file is found. Each ready order appends to all four lists, so
     * index i refers to the same order in every list. Returns null, and keeps the previously
     * stored map, when a map is empty or the loc has no rotation entries.
     */
    public Map<String, ArrayList<String>> getCachedEffectOrderForRealTimeRequest() {
        SLog.d(TAG, "getCachedEffectOrderForRealTimeRequest");
        if (!TadUtil.isEmpty(indexMap) && !TadUtil.isEmpty(orderMap)) {
            TadLocItem locItem = indexMap.get("effect");
            SLog.d(TAG, "getCachedEffectOrderForRealTimeRequest: " + locItem);
            if (locItem == null || TadUtil.isEmpty(locItem.getRotInfos())) {
                return null;
            }
            RotInfo[] rotInfos = locItem.getRotInfos();
            ArrayList<String> aidArrayList = new ArrayList<>();
            ArrayList<String> cidArrayList = new ArrayList<>();
            ArrayList<String> aidTsArrayList = new ArrayList<>();
            ArrayList<String> adContextArrayList = new ArrayList<>();
            cachedEffectOrderList = new HashMap<>();
            cachedEffectOrderList.put("aids", aidArrayList);
            cachedEffectOrderList.put("cids", cidArrayList);
            cachedEffectOrderList.put("aidtss", aidTsArrayList);
            cachedEffectOrderList.put("adContexts", adContextArrayList);
            for (RotInfo rotInfo : rotInfos) {
                if (rotInfo == null || TextUtils.isEmpty(rotInfo.getUoid())) {
                    continue;
                }
                TadOrder order = orderMap.get(rotInfo.getUoid());
                if (order != null) {
                    // The file check goes in this order: the sharpP URL with type 2, shared then
                    // local, when both sharpP flags are on; then resourceUrl0 with type 2, shared
                    // then local; then the sharpP URL with type 1, shared then local, when sharpP
                    // is on. Shared copies are consulted only in share mode, and the first hit
                    // marks the order ready.
                    boolean isService = TadUtil.isInShareMode();
                    boolean useSharpPFile = SplashHighSpeedFileUtils.useSharpP();
                    boolean useSharpPJpegFile = SplashHighSpeedFileUtils.useSharpPToJpeg();

                    boolean isFileReady = false;
                    if (isService && useSharpPFile && useSharpPJpegFile
                            && TadImageManager.get().isSharedFileExists(order.sharpPUrl, 2)) {
                        isFileReady = true;
                    } else if (useSharpPFile && useSharpPJpegFile
                            && TadImageManager.get().isFileExists(order.sharpPUrl, 2)) {
                        isFileReady = true;
                    } else if (isService && TadImageManager.get().isSharedFileExists(order.resourceUrl0, 2)) {
                        isFileReady = true;
                    } else if (TadImageManager.get().isFileExists(order.resourceUrl0, 2)) {
                        isFileReady = true;
                    } else if (isService && useSharpPFile && TadImageManager.get().isSharedFileExists(order.sharpPUrl, 1)) {
                        isFileReady = true;
                    } else if (useSharpPFile && TadImageManager.get().isFileExists(order.sharpPUrl, 1)) {
                        isFileReady = true;
                    }

                    if (isFileReady) {
                        aidArrayList.add(order.oid);
                        cidArrayList.add(order.cid);
                        // A non-positive aidTs is sent as an empty string: aidTs 0 gives an empty
                        // entry and 1234 gives 1234, so the four lists stay the same length.
                        if (order.aidTs > 0) {
                            aidTsArrayList.add(String.valueOf(order.aidTs));
                        } else {
                            aidTsArrayList.add("");
                        }
                        // A null adContext also becomes an empty string, for the same alignment.
                        adContextArrayList.add(order.adContext != null ? order.adContext : "");
                    }
                }
            }
            return cachedEffectOrderList;
        }
        return null;
    }

    /**
     * 获取实时请求的order
     */
    public Map<String, ArrayList<String>> getCachedBrandOrderForRealTimeRequest(String loc, boolean shouldFireMonitor) {
        // Builds parallel uoid and oid lists for the given loc and stores them in
        // cachedBrandOrderList. Each rotation entry with a non-empty uoid adds exactly one pair.
        // That pair holds the order's own ids when its creative is on disk; otherwise it is the
        // fixed fallback pair, unless addOrReplaceOrderIdToRealTimeParam keeps the real ids.
        // shouldFireMonitor only decides whether missing follow-u material raises a custom event.
        SLog.d(TAG, "getCachedBrandOrderForRealTimeRequest:" + loc);
        if (!TadUtil.isEmpty(indexMap) && !TadUtil.isEmpty(orderMap)) {
            // An empty loc returns null, as do empty maps or a loc with no rotation entries; the
            // stored list then stays as it was.
            if (TextUtils.isEmpty(loc)) {
                return null;
            }
            TadLocItem locItem = indexMap.get(loc);
            SLog.d(TAG, "getCachedOrder: " + locItem);
            if (locItem == null || TadUtil.isEmpty(locItem.getRotInfos())) {
                return null;
            }
            final RotInfo[] rotInfos = locItem.getRotInfos();
            final ArrayList<String> uoidArrayList = new ArrayList<>();
            final ArrayList<String> oidArrayList = new ArrayList<>();

            cachedBrandOrderList = new HashMap<>();
            cachedBrandOrderList.put("uoids", uoidArrayList);
            cachedBrandOrderList.put("oids", oidArrayList);
            TadOrder order = null;
            // order is reused across iterations, and each order found has its loid set to 0 on the
            // cached object itself, so this query changes orders held in orderMap.
            for (RotInfo rotInfo : rotInfos) {
                if (rotInfo == null || TextUtils.isEmpty(rotInfo.getUoid())) {
                    continue;
                }
                order = orderMap.get(rotInfo.getUoid());
                // A uoid with no order still gets the fixed fallback pair, so the list length
                // equals the count of rotation entries with a non-empty uoid.
                if (order == null) {
                    uoidArrayList.add("NwAAAAAAAAA=");
                    oidArrayList.add("55");
                    continue;
                }
                // 每次都置成0
                order.loid = 0;
                // 是否可播放
                final boolean isInShareMode = TadUtil.isInShareMode();
                final boolean useSharpPFile = SplashHighSpeedFileUtils.useSharpP();
                final boolean useSharpPJpegFile = SplashHighSpeedFileUtils.useSharpPToJpeg();
                // Same image lookup order as in the effect query; a hit here makes the order
                // playable as an image, and the H5 and video checks are then skipped.
                boolean isCanPlay = false;
                if (isInShareMode && useSharpPFile && useSharpPJpegFile
                        && TadImageManager.get().isSharedFileExists(order.sharpPUrl, 2)) {
                    isCanPlay = true;
                } else if (useSharpPFile && useSharpPJpegFile
                        && TadImageManager.get().isFileExists(order.sharpPUrl, 2)) {
                    isCanPlay = true;
                } else if (isInShareMode && TadImageManager.get().isSharedFileExists(order.resourceUrl0, 2)) {
                    isCanPlay = true;
                } else if (TadImageManager.get().isFileExists(order.resourceUrl0, 2)) {
                    isCanPlay = true;
                } else if (isInShareMode && useSharpPFile && TadImageManager.get().isSharedFileExists(order.sharpPUrl, 1)) {
                    isCanPlay = true;
                } else if (useSharpPFile && TadImageManager.get().isFileExists(order.sharpPUrl, 1)) {
                    isCanPlay = true;
                }
                // 可播放
                if (isCanPlay) {
                    // A follow-u order also needs its followUIcon image. Without it, the order
                    // takes the fallback path and, when monitoring is on, an event tagged 0 is
                    // fired.
                    if (TadUtil.isFollowUOrder(order)) {
                        // 获取该素材的跟我互动
                        boolean isFollowUIconExist = TadImageManager.get().isFileExists(order.followUIcon, 2);
                        SLog.d(TAG, "getCachedBrandOrderForRealTimeRequest, follow u, isFollowUIconExist: " + isFollowUIconExist);
                        if (isFollowUIconExist) {
                            // 能拿到跟我互动icon，物料可以上报实时
                            uoidArrayList.add(order.uoid);
                            oidArrayList.add(order.oid);
                        } else {
                            // 拿不到跟我互动icon，物料不能上报实时
                            addOrReplaceOrderIdToRealTimeParam(order, uoidArrayList, oidArrayList);
                            if (shouldFireMonitor) {
                                //上报底层中间态加载结果，数据上报监控
                                EventCenter.getInstance().fireCustomEvent(1655,
                                        "Follow u material not exist.", order, "0");
                            }
                        }
                    } else {
                        // 非跟我互动素材
                        uoidArrayList.add(order.uoid);
                        oidArrayList.add(order.oid);
                    }
                } else {
                    // 检查H5素材文件是否存在
                    boolean isFrameExist = false;
                    if (order.subType == 2 && TadH5Manager.get().canPlayH5()
                            && (TadH5Manager.get().isFileExists(order.resourceUrl1)
                            || (isInShareMode && TadH5Manager.get().isSharedFileExists(order.resourceUrl1)))) {
                        isFrameExist = true;
                    }
                    if (isFrameExist) {
                        // 能获取到H5素材，物料可以上报实时
                        uoidArrayList.add(order.uoid);
                        oidArrayList.add(order.oid);
                    } else {
                        // A subType 1 order needs video playback support and its playVid file, and
                        // a follow-u video also needs its last-frame image and its follow-u icon.
                        // Its monitor event carries 1 or 0 to show whether the icon was found. For
                        // example, a follow-u video whose video and icon exist but whose
                        // last-frame image is missing falls back and fires the event tagged 1.
                        if (order.subType == 1 && TadVideoManager.get().canPlayVideo()) {
                            if (TadUtil.isFollowUOrder(order)) {// 获取该视频的跟我互动
                                boolean isLastFrameImgExist = TadImageManager.get().isFileExists(order.videoLastFrameImg, 2);
                                boolean isIconExist = TadImageManager.get().isFileExists(order.followUIcon, 2);
                                boolean isVideoExist = (TadVideoManager.get().isFileExists(order.playVid)
                                        || (isInShareMode && TadVideoManager.get().isSharedFileExists(order.playVid)));
                                SLog.d(TAG, "getCachedBrandOrderForRealTimeRequest, follow u, isVideoLastFrameImgExist: "
                                        + isLastFrameImgExist + ", isFollowUIconExist: " + isIconExist + ", isVideoExist: " + isVideoExist);
                                if (isVideoExist && isIconExist && isLastFrameImgExist) {// 能拿到三个文件，物料可以上报实时
                                    uoidArrayList.add(order.uoid);
                                    oidArrayList.add(order.oid);
                                } else {// 拿不到三个文件（视频，最后一帧，icon），物料不能上报实时
                                    addOrReplaceOrderIdToRealTimeParam(order, uoidArrayList, oidArrayList);
                                    if (shouldFireMonitor) {
                                        //上报底层中间态加载结果，数据上报监控
                                        EventCenter.getInstance().fireCustomEvent(1655,
                                                "Follow u material not exist.", order, isIconExist ? "1" : "0");
                                    }
                                }
                            } else {// 非跟我互动素材
                                boolean isVideoExist = (TadVideoManager.get().isFileExists(order.playVid)
                                        || (isInShareMode && TadVideoManager.get().isSharedFileExists(order.playVid)));
                                if (isVideoExist) {// 可以拿到视频文件，素材可以上报实时
                                    uoidArrayList.add(order.uoid);
                                    oidArrayList.add(order.oid);
                                } else {// 拿不到视频文件，素材不能上报实时
                                    addOrReplaceOrderIdToRealTimeParam(order, uoidArrayList, oidArrayList);
                                }
                            }
                        }
                        // 其他未知类型
                        else {
                            // Any other subType, or a video order when video playback is
                            // unavailable, goes straight to the fallback path.
                            addOrReplaceOrderIdToRealTimeParam(order, uoidArrayList, oidArrayList);
                        }
                    }
                }
            }
            // The returned map is the same object now held in cachedBrandOrderList, so later
            // changes to it also show in getCachedBrandOrderList.
            return cachedBrandOrderList;
        }
        return null;
    }

    /**
     * 当某条order不能实时上报时，用垫底的id替换；并行选单的物料仍上报原id
     *
     * @param order         物料
     * @param uoidArrayList 存储实时上报的uoid
     * @param oidArrayList  存储实时上报的oid
     */
    private void addOrReplaceOrderIdToRealTimeParam(TadOrder order, ArrayList<String> uoidArrayList,
                                                    ArrayList<String> oidArrayList) {
        // Null arguments add nothing.
        if (order == null || uoidArrayList == null || oidArrayList == null) {
            return;
        }
        // 并行选单的物料上报原id
        if (order.priceMode == 1
                && SplashConfig.getInstance().enableParallelSelectOrder()) {
            uoidArrayList.add(order.uoid);
            oidArrayList.add(order.oid);
            return;
        }
        // 其它情况用垫底的oid替换
        uoidArrayList.add("NwAAAAAAAAA=");
        oidArrayList.add("55");
    }

    /**
     * Return the map built by the last query of that kind on this instance, or null if none has
     * run; writeToParcel does not write them.
     */
    public Map<String, ArrayList<String>> getCachedBrandOrderList() {
        return cachedBrandOrderList;
    }

    public Map<String, ArrayList<String>> getCachedEffectOrderList() {
        return cachedEffectOrderList;
    }

    /**
     * Records digests of the current index and order maps. Call it after the maps reach the state
     * that will be checked; otherwise validateSelf compares against stale or empty digests and
     * fails.
     */
    public void encodeSelf() {
        splashAdMapMd5 = getMapMd5(indexMap);
        SLog.d(TAG, "encodeSelf splashAdMapMd5: " + splashAdMapMd5);
        orderMapMd5 = getMapMd5(orderMap);
        SLog.d(TAG, "encodeSelf orderMapMd5: " + orderMapMd5);
    }

    /**
     * Recomputes both digests and compares them with the stored ones, ignoring case. A null map, a
     * hashing failure or any mismatch gives false, and the order map is hashed only after the
     * index map passes.
     */
    public boolean validateSelf() {
        String sMd5 = getMapMd5(indexMap);
        SLog.d(TAG, "sMd5: " + sMd5 + ", splashAdMapMd5: " + splashAdMapMd5);
        if (TextUtils.isEmpty(sMd5) || !sMd5.equalsIgnoreCase(splashAdMapMd5)) {
            return false;
        }
        String oMd5 = getMapMd5(orderMap);
        SLog.d(TAG, "oMd5: " + oMd5 + ", orderMapMd5: " + orderMapMd5);
        if (TextUtils.isEmpty(oMd5) || !oMd5.equalsIgnoreCase(orderMapMd5)) {
            return false;
        }
        return true;
    }

    /**
     * Copies the map into a TreeMap so its string form lists keys in sorted order, whatever the
     * source map's iteration order, and then hashes that string. The digest therefore also depends
     * on each value's toString. A null map, or a null key that TreeMap rejects, gives an empty
     * string.
     */
    private <T> String getMapMd5(Map<String, T> map) {
        try {
            if (map != null) {
                return TadUtil.toMd5(new TreeMap<>(map).toString());
            }
        } catch (Exception e) {
            SLog.e(TAG, "map to md5 error.", e);
        }
        return "";
    }

    /**
     * Clears the shared instance, whichever instance this is called on, so the next get() reloads
     * from storage.
     */
    public void reset() {
        sINSTANCE = null;
    }
}
