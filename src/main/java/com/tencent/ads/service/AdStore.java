/*
 * Keeps process-wide ad state behind a lazily created singleton. Device type, position unit, one
 * preloaded ad and the offline video list are stored here. Uin, intercept list, mid, OS flag,
 * login cookie, guid, data getter and omgid are forwarded to the AdCoreStore singleton.
 */
package com.tencent.ads.service;

import android.content.Context;

import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;
import com.tencent.ams.adcore.service.AdCoreStore;

import java.util.ArrayList;
import java.util.List;

public class AdStore {

    /**
     * Static, so every AdStore instance shares one device value.
     */
    private static int device = 1;
    /**
     * Stays -1 until setPu is called.
     */
    private int positionUnit = -1;
    private LoadAdItem loadAdItem = null;
    private static AdStore mAdStore = null;
    private List<OfflineVideoInfo> offlineVideoList;
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AdStore getInstance() {
        if (mAdStore == null) {
            mAdStore = new AdStore();
        }
        return mAdStore;
    }
    
    /**
     * 当前设备类型。
     */
    public int getDevice() {
        return device;
    }
    public void setDevice(int deviceType) {
        device = deviceType;
    }

    /**
     * 用户标识
     */
    public void setUin(String uin) {
        AdCoreStore.getInstance().setUin(uin);
    }
    public String getUin() {
        return AdCoreStore.getInstance().getUin();
    }
    
    public void setPu(int pu) {
        this.positionUnit = pu;
    }
    public int getPu() {
        return this.positionUnit;
    }
    
    public void setInterceptList(List<String> ids, boolean black) {
        AdCoreStore.getInstance().setInterceptList(ids, black);
    }
    public List<String> getInterceptList() {
        return AdCoreStore.getInstance().getInterceptList();
    }
    public boolean isWhiteList() {
        return AdCoreStore.getInstance().isWhiteList();
    }

    /**
     * 获取已加载的广告。
     */
    public LoadAdItem getPreLoadAd(AdRequest adRequest) {
        // The stored ad is returned only if it passes isValidAd for this request; an invalid one
        // is not cleared and may match a later request.
        if(this.loadAdItem != null && this.loadAdItem.isValidAd(adRequest)) {
            return this.loadAdItem;
        }
        return null;
    }

    /**
     * 设置已读取广告。
     */
    public void setPreLoadAd(LoadAdItem loadAdItem) {
        this.loadAdItem = loadAdItem;
    }
    
    /**
     * 是否存在对该请求有效的已加载广告。
     */
    public boolean hasPreLoadAd(AdRequest adRequest) {
        return getPreLoadAd(adRequest) != null;
    }
    
    public String getMid() {
        return AdCoreStore.getInstance().getMid();
    }
    public void setMid(String mid) {
        AdCoreStore.getInstance().setMid(mid);
    }
    
    public boolean isOS() {
        return AdCoreStore.getInstance().isOS();
    }
    public void setOS(boolean isOS) {
        AdCoreStore.getInstance().setOS(isOS);
    }
    
    public String getLoginCookie() {
        return AdCoreStore.getInstance().getLoginCookie();
    }
    public void setLoginCookie(String loginCookie) {
        AdCoreStore.getInstance().setLoginCookie(loginCookie);
    }

    public String getGuid() {
        return AdCoreStore.getInstance().getGuid();
    }
    public void setGuid(String guid) {
        AdCoreStore.getInstance().setGuid(guid);
    }
    
    public void setCrashTime(Context context){
        try {
            // initParams runs on the caller's thread while setCrashTime runs on a new thread. Any
            // Throwable from either step or from starting the thread is swallowed here, though not
            // one thrown inside the new thread.
            Utils.initParams(context);
            new Thread(new Runnable() {
    
                @Override
                public void run() {
                    AdPlayController.getInstance().setCrashTime();
                }
            }).start();
        } catch (Throwable t) {
            //mute
        }
    }

    public void setOfflineVideoList(List<OfflineVideoInfo> list) {
        // Stores the caller's list reference itself, so a later addOfflineVideoList appends to
        // that same list.
        this.offlineVideoList = list;
    }
    
    /**
     * Appends each entry unless an existing one has the same vid and cid. Duplicates within the
     * incoming list are also dropped because each comparison uses the growing list. For example,
     * existing (v1,c1) plus incoming (v1,c1),(v2,c1),(v2,c1) adds only one (v2,c1).
     */
    public void addOfflineVideoList(List<OfflineVideoInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (offlineVideoList == null) {
            offlineVideoList = new ArrayList<>();
        }

        for (OfflineVideoInfo videoInfo : list) {
            boolean isAdd = true;
            for (OfflineVideoInfo offlineVideo: offlineVideoList) {
                if ((offlineVideo.getVid().equals(videoInfo.getVid())) && (offlineVideo.getCid().equals(videoInfo.getCid()))) {
                    isAdd = false;
                    break;
                }
            }

            if (isAdd) {
                offlineVideoList.add(videoInfo);
            }
        }
    }

    public List<OfflineVideoInfo> getOfflineVideoList() {
        // Returns the live list, or null until a list is set or added.
        return offlineVideoList;
    }

    public void setDataGetter(AdCoreStore.AsyncDataGetter getter) {
        AdCoreStore.getInstance().setDataGetter(getter);
    }

    public String getOmgid() {
        return AdCoreStore.getInstance().getOmgid();
    }

}
