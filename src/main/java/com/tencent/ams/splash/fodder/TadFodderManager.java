/*
 * Shared base for splash resource caches: it ranks creative resources for download priority and
 * keeps cache directories within age and size limits. generatePriorityMap turns the splash map,
 * ordered by its keys, and the order list into a static resource-key-to-priority map that
 * getPriorityById reads. Subclasses supply loadResource and set path, suffix, maxSize, sharedPath
 * and sharedMaxSize, which updateCache then prunes. validateFileMd5 and getMd5FromUrl let
 * subclasses check downloaded files against the digest carried in a resource URL.
 */
package com.tencent.ams.splash.fodder;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.manager.TadConfig;
import com.tencent.ams.splash.utility.TadSort;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class TadFodderManager {
    private static final String TAG = "TadFodderManager";

    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000; getExpiredTime falls back to it when the configured
     * period is not positive.
     */
    protected static final long MAX_CACHE_DURATION = 604800000L;// default expired time, 7 days

    public final static String PATH_DIV = File.separator;// file path separator

    protected final String TMP_SUFFIX = ".tmp";// tmp suffix

    /**
     * Cached result of getExpiredTime in milliseconds; zero or less means it has not been computed
     * yet.
     */
    protected long expiredTime;// expired time millis

    protected String path;// private path
    protected String suffix;// file suffix
    protected long maxSize;// max-size

    protected String sharedPath;// shared path
    protected long sharedMaxSize;// max-size

    /**
     * Each earlier key outranks the next by this step, which exceeds the largest per-type bonus
     * (image base 5 plus follow-u 10 = 15), so key order outweighs resource type.
     */
    private static final int PRIORITY_STEP = 50;// priority step
    private static final int PRIORITY_H5_BASE = 1;// h5 base priority
    private static final int PRIORITY_VIDEO_BASE = 3;// video base priority
    private static final int PRIORITY_IMG_BASE = 5;// img base priority

    private static final int PRIORITY_FOLLOW_U_PLUS = 10;// follow-u need to add this value

    // resource key - priority
    private static Map<String, Integer> creativePriorityMap;

    /**
     * Ranks every resource the splash map refers to. Keys are sorted ascending; the first key gets
     * size × 50 and each later one gets 50 less; each matching order then adds its type base and
     * any follow-u bonus. With two keys and an image order under the first, resourceUrl0 gets 100
     * + 5 = 105, or 115 for a follow-u order. The new map replaces creativePriorityMap only when
     * it ends non-empty, so an empty result keeps the previous ranking.
     */
    public static void generatePriorityMap(HashMap<String, TadLocItem> splashMap,
            ArrayList<TadOrder> orderList) {
        if (TadUtil.isEmpty(splashMap) || TadUtil.isEmpty(orderList)) {
            SLog.d(TAG, "generatePriorityMap, splashMap or orderList is empty.");
            return;
        }

        Map<String, TadLocItem> sortedSplashMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs != null && rhs != null) {
                    try {
                        // Dashes are removed so each key is compared as one integer, ascending;
                        // null or unparseable keys compare as equal.
                        int lhsDate = Integer.valueOf(lhs.replace("-", ""));
                        int rhsDate = Integer.valueOf(rhs.replace("-", ""));
                        return lhsDate - rhsDate;
                    } catch (Throwable throwable) {
                        return 0;
                    }
                }
                return 0;
            }
        });
        sortedSplashMap.putAll(splashMap);

        if (!TadUtil.isEmpty(sortedSplashMap)) {
            Map<String, Integer> priorityMap = new HashMap<>();
            int count = sortedSplashMap.size();

            for (Map.Entry<String, TadLocItem> entry : sortedSplashMap.entrySet()) {
                SLog.d(TAG, "generatePriorityMap, sortedSplashMap key: " + entry.getKey());
                TadLocItem tadLocItem = entry.getValue();
                RotInfo[] rotInfoList = tadLocItem == null ? null : tadLocItem.getRotInfos();
                // An entry without rotation info ends the whole method, so nothing built so far is
                // published and the previous map stays in effect.
                if (TadUtil.isEmpty(rotInfoList)) {
                    return;
                }

                // count starts at the number of keys, so the first key gets the highest base and
                // the last key gets 50.
                int jsonPriority = count * PRIORITY_STEP;// json priority
                count--;

                for (RotInfo rotInfo : rotInfoList) {
                    SLog.d(TAG, "generatePriorityMap, rotInfo: " + rotInfo);
                    // Entries with a missing oid or oid "55" get no priority.
                    if (rotInfo == null || TextUtils.isEmpty(rotInfo.getOid()) || "55".equals(
                            rotInfo.getOid())) {
                        continue;
                    }
                    for (TadOrder order : orderList) {
                        if (rotInfo.getOid().equals(order.oid)) {
                            switch (order.subType) {
                                case 0:// image
                                    setImgPriority(order, priorityMap, jsonPriority);
                                    break;

                                case 1:// video
                                    setImgPriority(order, priorityMap, jsonPriority);

                                    String videoKey = order.playVid;
                                    // The containsKey check keeps the first, higher priority when
                                    // a resource appears under several keys or orders; the video
                                    // gets base + 3, e.g. 103 under a base of 100.
                                    if (!TextUtils.isEmpty(videoKey)
                                            && !priorityMap.containsKey(videoKey)) {
                                        int videoPriority = jsonPriority + PRIORITY_VIDEO_BASE;
                                        if (TadUtil.isFollowUOrder(order)) {
                                            videoPriority += PRIORITY_FOLLOW_U_PLUS;
                                        }
                                        SLog.d(TAG, "generatePriorityMap, videoPriority: "
                                                + videoPriority);
                                        priorityMap.put(videoKey, videoPriority);
                                    }
                                    break;

                                case 2:// h5
                                    setImgPriority(order, priorityMap, jsonPriority);

                                    String h5Key = order.resourceUrl1;
                                    // H5 packages use resourceUrl1 and rank lowest of the three
                                    // types, at base + 1.
                                    if (!TextUtils.isEmpty(h5Key)
                                            && !priorityMap.containsKey(h5Key)) {
                                        int h5Priority = jsonPriority + PRIORITY_H5_BASE;
                                        if (TadUtil.isFollowUOrder(order)) {
                                            h5Priority += PRIORITY_FOLLOW_U_PLUS;
                                        }
                                        SLog.d(TAG, "generatePriorityMap, h5Priority: " + h5Priority);
                                        priorityMap.put(h5Key, h5Priority);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
            }

            if (!TadUtil.isEmpty(priorityMap)) {
                creativePriorityMap = priorityMap;
                SLog.d(TAG, "generatePriorityMap, creativePriorityMap: " + creativePriorityMap);
            }
        }
    }

    /**
     * Gives the order's image (resourceUrl0) base + 5 unless it is already ranked. For follow-u
     * orders 10 is added, and the follow-u icon and video last frame get the same value,
     * overwriting any earlier entry for them.
     */
    private static void setImgPriority(TadOrder order, Map<String, Integer> map, int jsonPriority) {
        if (order == null || map == null) {
            return;
        }
        String imgKey = order.resourceUrl0;
        if (!TextUtils.isEmpty(imgKey) && !map.containsKey(imgKey)) {
            int imgPriority = jsonPriority + PRIORITY_IMG_BASE;
            if (TadUtil.isFollowUOrder(order)) {
                // follow-u icon and video last-frame share the same priority as img pic(0)
                imgPriority += PRIORITY_FOLLOW_U_PLUS;
                SLog.d(TAG, "setImgPriority, follow u icon, imgPriority: " + imgPriority);
                if (!TextUtils.isEmpty(order.followUIcon)) {
                    map.put(order.followUIcon, imgPriority);
                }
                if (!TextUtils.isEmpty(order.videoLastFrameImg)) {
                    map.put(order.videoLastFrameImg, imgPriority);
                }
            }
            SLog.d(TAG, "setImgPriority, imgPriority: " + imgPriority);
            map.put(imgKey, imgPriority);
        }
    }

    /**
     * Returns 0 for an unknown id or before any map has been published. The static is read once
     * into a local, so a republish cannot swap it between the null check and the lookup.
     */
    public static int getPriorityById(String id) {
        int priority = 0;
        Map<String, Integer> priorityMap = creativePriorityMap;
        if (priorityMap != null) {
            Integer value = priorityMap.get(id);
            if (value != null) {
                priority = value;
            }
        }
        SLog.d(TAG, "getPriorityById, id: " + id + ", priority: " + priority);
        return priority;
    }

    public abstract void loadResource(ArrayList<TadOrder> list);

    /**
     * Prunes the private directory against maxSize, then the shared one against sharedMaxSize; an
     * unset path is skipped.
     */
    public void updateCache() {
        updateCache(path, maxSize);
        updateCache(sharedPath, sharedMaxSize);
    }

    /**
     * Works in two passes. First it deletes every file whose last-modified age exceeds
     * getExpiredTime. Then, if the total still exceeds cacheMaxSize, it deletes files in the order
     * getCacheFiles sorts them until the running total drops to the limit. Subtracting each length
     * before deleting keeps the total current without rescanning.
     */
    protected final void updateCache(String dirPath, long cacheMaxSize) {
        SLog.d(TAG, "updateCache, dirPath: " + dirPath);
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            SLog.d(TAG, "updateCache, dir not exist, return.");
            return;
        }
        File[] files = dir.listFiles();

        long currentTime = System.currentTimeMillis();
        // remove expired files
        if (files != null) {
            for (File f : files) {
                if (f == null) {
                    continue;
                }
                long modifyTime = f.lastModified();
                if (currentTime - modifyTime > getExpiredTime()) {
                    f.delete();
                    SLog.d(TAG, "updateCache, file expired, fileName: " + f.getName());
                }
            }
        }

        // update cache
        long usedSize = getCacheSize(dirPath);
        SLog.d(TAG, "updateCache, splashUsedCacheSize: " + usedSize + ", maxSize: " + cacheMaxSize);
        if (usedSize <= cacheMaxSize) {
            return;
        }

        File[] fileList = getCacheFiles(dirPath);
        if (fileList == null) {
            return;
        }
        for (File f : fileList) {
            if (f == null) {
                continue;
            }
            SLog.d(TAG, "updateCache, file deleted: " + f.getName());
            usedSize -= f.length();
            f.delete();

            if (usedSize <= cacheMaxSize) {
                break;
            }
        }
    }

    /**
     * Returns everything after "?md5=" or, failing that, "&md5=". For "a.zip?md5=ab12" it gives
     * "ab12", and for "a.zip?v=1&md5=ab12&t=2" it gives "ab12&t=2". No match, or a match at index
     * 0, yields null.
     */
    public final String getMd5FromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String md5 = null;
        int index = url.indexOf("?md5=");
        if (index < 0) {
            index = url.indexOf("&md5=");
        }
        if (index > 0) {
            md5 = url.substring(index + 5);
        }
        return md5;
    }

    /**
     * Sums the lengths of the directory's direct entries only; a missing directory counts as 0.
     */
    protected final long getCacheSize(String dirPath) {
        long res = 0;
        File dir = new File(dirPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    res += f.length();
                }
            }
        }
        return res;
    }

    /**
     * Returns null when the directory is missing or cannot be listed. Otherwise the entries are
     * sorted in place by modification time through TadSort, and that order decides what
     * updateCache removes first.
     */
    protected final File[] getCacheFiles(String dirPath) {
        File[] res = null;
        File dir = new File(dirPath);
        if (dir.exists()) {
            res = dir.listFiles();
            if (res != null) {
                TadSort.sortFileByModifyTime(res);
            }
        }
        return res;
    }

    /**
     * The configured period is in days and is converted to milliseconds, so 3 days becomes
     * 259200000. The result is kept in expiredTime, so the config is only read until a positive
     * value has been stored.
     */
    protected long getExpiredTime() {
        // 缓存有效期
        if (expiredTime <= 0) {
            expiredTime = TadConfig.getInstance().getCacheExpiredTime();
            expiredTime *= 24L * 60L * 60L * 1000L;
        }
        // 如果有效期不合法，则设置为 7 天过期
        if (expiredTime <= 0) {
            expiredTime = MAX_CACHE_DURATION;
        }
        return expiredTime;
    }

    protected boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    protected boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return fileExists(new File(path));
    }

    /**
     * Returns 0 when the file is missing and 1 when no digest is expected or the file's MD5
     * matches, ignoring case. A mismatching file is deleted and -1 is returned. A match also
     * resets the modification time, so the file starts a new expiry window in updateCache.
     */
    protected int validateFileMd5(String fileName, String destMd5) {
        File f = new File(fileName);
        if (!f.exists()) {
            SLog.d(TAG, "validateFileMd5, return 0, file not exist.");
            return 0;
        }
        if (TextUtils.isEmpty(destMd5)) {
            SLog.d(TAG, "validateFileMd5, return 1, no destMd5.");
            return 1;
        }
        if (destMd5.equalsIgnoreCase(TadUtil.toMd5(f))) {
            SLog.d(TAG, "validateFileMd5 succeed");
            f.setLastModified(System.currentTimeMillis());
            return 1;
        } else {
            f.delete();
            SLog.d(TAG, "validateFileMd5 failed");
            return -1;
        }
    }

}
