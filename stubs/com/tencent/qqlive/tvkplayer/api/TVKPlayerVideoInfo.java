// Stand-in for the TVK player SDK's TVKPlayerVideoInfo (maker's player engine, not served): what to play and its request params.
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the vid can be read back in this stub; the cid, pid, play type, parameter maps and report
 * properties are stored but never exposed.
 */
public class TVKPlayerVideoInfo {
    private String mVid;
    private String mCid;
    private String mPid;
    private int mPlayType;
    private final Map<String, String> mExtraRequestParams = new HashMap<>();
    private final Map<String, String> mAdRequestParams = new HashMap<>();
    private final Map<String, Object> mAdParams = new HashMap<>();
    private final Map<String, String> mConfigMap = new HashMap<>();
    private TVKProperties mReportInfoProperties;

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void addExtraRequestParamsMap(String key, String value) {
        mExtraRequestParams.put(key, value);
    }

    public void addConfigMap(String key, String value) {
        mConfigMap.put(key, value);
    }

    public void addAdRequestParamMap(Map<String, String> params) {
        mAdRequestParams.putAll(params);
    }

    public void addAdParamsMap(Map<String, Object> params) {
        mAdParams.putAll(params);
    }

    public void setReportInfoProperties(TVKProperties properties) {
        mReportInfoProperties = properties;
    }
}
