/*
 * Minimal IVideoInfo for a projected video that carries only a vid and an optional map of ad
 * extras. Every other getter returns null, false or 0, and the setters for auto-play and ad
 * strategy ignore their input.
 */
package com.tencent.qqsports.tvproj.pojo;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class ProjectionVideoInfo implements IVideoInfo {

    /**
     * The map is created on the first putAdExtraInfo, so lookups before that return null without
     * allocating. Being transient, it is left out of default Java serialization.
     */
    private transient Map<String, Object> adExtraInfo;
    private String mVid;
    private String mPid;

    @Override
    public int getAdStrategy() {
        // Fixed at 1 because setAdStrategy discards its value, so the strategy cannot be changed
        // on this object.
        return 1;
    }

    @Override
    public String getCid() {
        return null;
    }

    @Override
    public String getMainVid() {
        return null;
    }

    @Override
    public String getProgramId() {
        return null;
    }

    @Override
    public String getVid() {
        return mVid;
    }

    @Override
    public void setVid(String vid) {
        mVid = vid;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getRelatedMatchId() {
        return null;
    }

    @Override
    public String getRelatedNewsId() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getStreamUrl() {
        return null;
    }

    @Override
    public boolean isLiveVideo() {
        return false;
    }

    @Override
    public boolean isNeedPay() {
        return false;
    }

    @Override
    public boolean isVerticalVideo() {
        return false;
    }

    @Override
    public boolean isOnlyAudio() {
        return false;
    }

    @Override
    public int getViewCnt() {
        return 0;
    }

    @Override
    public float getAspect() {
        return 0;
    }

    @Override
    public Object getExtraInfo() {
        return null;
    }

    @Override
    public void putAdExtraInfo(String key, Object val) {
        // A lazily created HashMap accepts null keys and values. A later put with the same key
        // replaces the earlier value.
        if (adExtraInfo == null) {
            adExtraInfo = new HashMap<>();
        }
        adExtraInfo.put(key, val);
    }

    @Override
    public Object getAdExtraInfo(String key) {
        // A null result cannot tell a missing key from a key stored with a null value.
        return adExtraInfo == null ? null : adExtraInfo.get(key);
    }

    /**
     * Left empty, so isAutoPlay stays false whatever is passed.
     */
    @Override
    public void setAutoPlay(boolean isAutoPlay) {

    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public void setAdStrategy(int adStrategy) {

    }

}
