/*
 * Tracks ad-driven game downloads in three lists (downloading, paused, finished) and stores
 * once-a-day display flags in shared preferences. Items enter only when isUseNewGameUnion is on
 * and their reportType is 1. handleApkInfoState moves an item between lists by its state, and each
 * add first drops any entry with the same URL. The can-show checks combine the finished list, the
 * feature switch and the stored date or flag. Every method that reads or changes a list is
 * synchronized on the singleton, though the getters hand out the list objects themselves.
 */
package com.tencent.qqsports.tads.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.fodder.ApkInfo;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 此类采用单例模式
 */
public class AdGameUnionManager {
    /**
     * Each list is created on its first add and stays null until then. Each holds at most one
     * entry per non-empty URL.
     */
    private ArrayList<ApkInfo> mDownloadingItems;
    private ArrayList<ApkInfo> mPausedItems;
    private ArrayList<ApkInfo> mFinishedItems;
    /**
     * Keys in the game_union preferences file: the toast and red-hot keys hold a date, and the red
     * dot key holds a boolean.
     */
    private static final String SHOW_GUIDE_TOAST = "show_guide_toast";
    private static final String SHOW_RED_DOT = "show_red_dot";
    private static final String SHOW_DOWNLOAD_RED_HOT = "show_download_red_hot";

    public static AdGameUnionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder class, so the instance is built on the first getInstance call and class
     * initialization guarantees a single one.
     */
    private static class SingletonHolder {
        private static final AdGameUnionManager instance = new AdGameUnionManager();
    }

    private AdGameUnionManager() {

    }

    /**
     * Sets state 2 and replaces any downloading entry with the same URL by appending this one at
     * the end. It then drops the paused entry for that URL, so an item is not both downloading and
     * paused.
     */
    public synchronized void addDownloadingItem(ApkInfo info) {
        if (!isGameUnionDownloadItem(info)) {
            return;
        }
        if (mDownloadingItems == null) {
            mDownloadingItems = new ArrayList<>();
        }
        info.state = 2;
        removeDownloadItem(info.url);
        mDownloadingItems.add(info);
        removePausedItem(info.url);
    }

    /**
     * Removes by equals, unlike the private URL-based overload. Does nothing when the feature is
     * off or reportType is not 1.
     */
    public synchronized void removeDownloadItem(ApkInfo info) {
        if (!isGameUnionDownloadItem(info)) {
            return;
        }
        if (AdCommonUtil.isEmpty(mDownloadingItems)) {
            return;
        }
        mDownloadingItems.remove(info);
    }

    /**
     * Stops at the first URL match; null entries met before it are dropped along the way.
     */
    private synchronized void removeDownloadItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (AdCommonUtil.isEmpty(mDownloadingItems)) {
            return;
        }
        for (Iterator<ApkInfo> iterator = mDownloadingItems.iterator(); iterator.hasNext();) {
            ApkInfo info = iterator.next();
            if (info == null) {
                iterator.remove();
                continue;
            }
            if (url.equals(info.url)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Returns the field itself, which is null before the first add.
     */
    public synchronized ArrayList<ApkInfo> getDownloadingItems() {
        return mDownloadingItems;
    }

    public synchronized void addPausedItem(ApkInfo info) {
        if (!isGameUnionDownloadItem(info)) {
            return;
        }
        if (mPausedItems == null) {
            mPausedItems = new ArrayList<>();
        }
        // Sets state 5, the value handleApkInfoState routes to this list; an entry with the same
        // URL is replaced.
        info.state = 5;
        removePausedItem(info.url);
        mPausedItems.add(info);
    }

    public synchronized void removePausedItem(ApkInfo info) {
        if (!isGameUnionDownloadItem(info)) {
            return;
        }
        if (AdCommonUtil.isEmpty(mPausedItems)) {
            return;
        }
        mPausedItems.remove(info);
    }

    private synchronized void removePausedItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (AdCommonUtil.isEmpty(mPausedItems)) {
            return;
        }
        for (Iterator<ApkInfo> iterator = mPausedItems.iterator(); iterator.hasNext();) {
            ApkInfo info = iterator.next();
            if (info == null) {
                iterator.remove();
                continue;
            }
            if (url.equals(info.url)) {
                iterator.remove();
                break;
            }
        }
    }

    public synchronized ArrayList<ApkInfo> getPausedItems() {
        return mPausedItems;
    }

    public synchronized void addFinishedItem(ApkInfo info) {
        if (!isGameUnionDownloadItem(info)) {
            return;
        }
        if (mFinishedItems == null) {
            mFinishedItems = new ArrayList<>();
        }
        // Sets state 4, the value handleApkInfoState routes to the finished list; an entry already
        // there under the same URL is replaced.
        info.state = 4;
        removeFinishedItem(info.url);
        mFinishedItems.add(info);
    }

    public synchronized void removeFinishedItem(ApkInfo info) {
        if (!isGameUnionDownloadItem(info)) {
            return;
        }
        if (AdCommonUtil.isEmpty(mFinishedItems)) {
            return;
        }
        mFinishedItems.remove(info);
    }

    private synchronized void removeFinishedItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (AdCommonUtil.isEmpty(mFinishedItems)) {
            return;
        }
        for (Iterator<ApkInfo> iterator = mFinishedItems.iterator(); iterator.hasNext();) {
            ApkInfo info = iterator.next();
            if (info == null) {
                iterator.remove();
                continue;
            }
            if (url.equals(info.url)) {
                iterator.remove();
                break;
            }
        }
    }

    public synchronized ArrayList<ApkInfo> getFinishedItems() {
        return mFinishedItems;
    }

    /**
     * Checks only reportType here, so URL removals run even with the feature off, while the add
     * calls recheck it. State 0 clears the URL from all lists, 5 moves it to paused and 4 to
     * finished. State 3 only removes it from downloading, 6 or 7 remove it from finished, and
     * other states change nothing.
     */
    public synchronized void handleApkInfoState(ApkInfo downloadItm) {
        if (downloadItm == null) {
            return;
        }
        if (downloadItm.reportType != 1) {
            return;
        }
        switch(downloadItm.state) {
            case 0:
                removeDownloadItem(downloadItm.url);
                removeFinishedItem(downloadItm.url);
                removePausedItem(downloadItm.url);
                break;
            case 5:
                removeDownloadItem(downloadItm.url);
                addPausedItem(downloadItm);
                break;
            case 4:
                removeDownloadItem(downloadItm.url);
                addFinishedItem(downloadItm);
                break;
            case 3:
                removeDownloadItem(downloadItm.url);
                break;
            case 6:
            case 7:
                removeFinishedItem(downloadItm.url);
                break;
            default:
                break;
        }
    }

    /**
     * Prefers the earliest-added remaining downloading entry, then the earliest-added finished
     * one. Paused items are never returned, and null means both lists are empty.
     */
    public synchronized ApkInfo getTopDownloadItem() {
        ApkInfo info = null;
        if (!AdCommonUtil.isEmpty(mDownloadingItems)) {
            info = mDownloadingItems.get(0);
        } else if (!AdCommonUtil.isEmpty(mFinishedItems)) {
            info = mFinishedItems.get(0);
        }
        return info;
    }

    /**
     * Empties the lists but keeps them allocated; the preference flags are not reset.
     */
    public synchronized void clear() {
        if (!AdCommonUtil.isEmpty(mDownloadingItems)) {
            mDownloadingItems.clear();
        }
        if (!AdCommonUtil.isEmpty(mPausedItems)) {
            mPausedItems.clear();
        }
        if (!AdCommonUtil.isEmpty(mFinishedItems)) {
            mFinishedItems.clear();
        }
    }

    /**
     * Stores today's date so canShowDownloadGuideToast returns false for the rest of the day.
     */
    public void setShowDownloadGuideToast() {
        try {
            AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.game_union",
                    Context.MODE_PRIVATE).edit().putString(SHOW_GUIDE_TOAST, AdCommonUtil.getTodayDate()).apply();
        } catch (Exception e) {
            ALog.getInstance().e(e.getMessage());
        }
    }

    /**
     * True only with at least one finished item, the feature on, and a stored date other than
     * today. A failed preference read is logged and gives false.
     */
    public synchronized boolean canShowDownloadGuideToast() {
        if (AdCommonUtil.isEmpty(mFinishedItems)) {
            return false;
        }
        if (!AdConfig.getInstance().isUseNewGameUnion()) {
            return false;
        }
        try {
            String saveDate = AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.game_union",
                    Context.MODE_PRIVATE).getString(SHOW_GUIDE_TOAST, "");
            return !AdCommonUtil.getTodayDate().equals(saveDate);
        } catch (Exception e) {
            ALog.getInstance().d(e.getMessage());
        }
        return false;
    }

    /**
     * A null info skips the item check and still writes the flag; a non-null info must pass the
     * feature and reportType check.
     */
    public void setShownRedDot(boolean flag, ApkInfo info) {
        if (info != null && !isGameUnionDownloadItem(info)) {
            return;
        }
        try {
            AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.game_union",
                    Context.MODE_PRIVATE).edit().putBoolean(SHOW_RED_DOT, flag).apply();
        } catch (Exception e) {
            ALog.getInstance().d(e.getMessage());
        }
    }

    /**
     * The stored flag defaults to true when unset and the result is its negation. So this returns
     * true only after setShownRedDot stored false and while the feature is on.
     */
    public boolean canShowRedDot() {
        if (!AdConfig.getInstance().isUseNewGameUnion()) {
            return false;
        }
        try {
            return !AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.game_union",
                    Context.MODE_PRIVATE).getBoolean(SHOW_RED_DOT, true);
        } catch (Exception e) {
            ALog.getInstance().d(e.getMessage());
        }
        return false;
    }

    public void setShowDownloadRedDot() {
        try {
            AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.game_union",
                    Context.MODE_PRIVATE).edit().putString(SHOW_DOWNLOAD_RED_HOT, AdCommonUtil.getTodayDate()).apply();
        } catch (Exception e) {
            ALog.getInstance().d(e.getMessage());
        }
    }

    /**
     * Same daily rule as canShowDownloadGuideToast, keyed on the date that setShowDownloadRedDot
     * writes.
     */
    public synchronized boolean canShowDownloadRedHot() {
        if (AdCommonUtil.isEmpty(mFinishedItems)) {
            return false;
        }
        if (!AdConfig.getInstance().isUseNewGameUnion()) {
            return false;
        }
        try {
            String saveDate = AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.game_union",
                    Context.MODE_PRIVATE).getString(SHOW_DOWNLOAD_RED_HOT, "");
            return !AdCommonUtil.getTodayDate().equals(saveDate);
        } catch (Exception e) {
            ALog.getInstance().d(e.getMessage());
        }
        return false;
    }

    /**
     * Gate for every add and for the object-based removals: info must be non-null, the feature
     * switch on, and reportType 1.
     */
    private boolean isGameUnionDownloadItem(ApkInfo info) {
        if (info == null) {
            return false;
        }
        if (!AdConfig.getInstance().isUseNewGameUnion()) {
            return false;
        }
        return info.reportType == 1;
    }

}
