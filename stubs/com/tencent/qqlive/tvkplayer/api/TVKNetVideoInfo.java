// Stand-in for the TVK player SDK's TVKNetVideoInfo (maker's player engine, not served): the definitions of the opened video.
package com.tencent.qqlive.tvkplayer.api;

import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;

import java.util.ArrayList;

public class TVKNetVideoInfo {
    public static class DefnInfo {
        private String mDefn;
        private String mDefnName;

        public DefnInfo(String defn, String defnName) {
            mDefn = defn;
            mDefnName = defnName;
        }

        public String getDefn() {
            return mDefn;
        }

        public String getDefnName() {
            return mDefnName;
        }

        // The stand-in plays no DRM, audio-only or VIP streams and numbers no definitions.
        public int getDefnId() {
            return 0;
        }

        public int isVip() {
            return 0;
        }

        public boolean isAudioOnly() {
            return false;
        }

        public int getDrm() {
            return 0;
        }
    }

    /**
     * Apart from the vid and the definitions, this stub gives no field a setter, so these getters
     * keep their defaults: null, 0, or -1 for the remaining pre-play count. getCGIVideoInfo always
     * gives null here.
     */
    private String mVid;
    int mDuration;
    private long mFileSize;
    private int mIsPay;
    private int mNeedPay;
    private int mRestPrePlayCount = -1;
    private String mPLString;
    private int mPLType;
    private String mLnk;
    private String mErrInfo;
    private String mErrtitle;
    private long mPlayBackStart;
    private long mPlayBackTime;
    long mSvrTick;
    private String mTitle;
    private TVKCGIVideoInfo mCGIVideoInfo;
    private DefnInfo mCurDefinition;
    private final ArrayList<DefnInfo> mDefinitionList = new ArrayList<>();

    public DefnInfo getCurDefinition() {
        return mCurDefinition;
    }

    public void setCurDefinition(DefnInfo curDefinition) {
        mCurDefinition = curDefinition;
    }

    /**
     * The live list is returned, so a caller adds definitions to it directly rather than through a
     * setter.
     */
    public ArrayList<DefnInfo> getDefinitionList() {
        return mDefinitionList;
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public String getTitle() {
        return mTitle;
    }

    public TVKCGIVideoInfo getCGIVideoInfo() {
        return mCGIVideoInfo;
    }

    /**
     * In seconds.
     */
    public int getDuration() {
        return mDuration;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public int getIsPay() {
        return mIsPay;
    }

    public int getNeedPay() {
        return mNeedPay;
    }

    public int getRestPrePlayCount() {
        return mRestPrePlayCount;
    }

    public String getPLString() {
        return mPLString;
    }

    public int getPLType() {
        return mPLType;
    }

    public String getLnk() {
        return mLnk;
    }

    public String getErrInfo() {
        return mErrInfo;
    }

    public String getErrtitle() {
        return mErrtitle;
    }

    /**
     * In seconds.
     */
    public long getPlayBackStart() {
        return mPlayBackStart;
    }

    /**
     * In seconds.
     */
    public long getPlayBackTime() {
        return mPlayBackTime;
    }

    /**
     * Server time in seconds.
     */
    public long getSvrTick() {
        return mSvrTick;
    }
}
