/*
 * Declares the contract for one preload task record. A single object holds the stream URL and
 * local URL, a key id, the state, the priority, the video width, height, fps and bitrate, several
 * timestamps for the snapshot, play and clip phases, an error code, a first-frame bitmap with its
 * orientation, and a nested report holder. Every member is a getter/setter pair except getTaskId,
 * isPlaying, isFirstDownloadFinish and clear. Implementers decide how these values are stored and
 * when clear resets them.
 */
package com.tencent.ilivesdk.avpreloadservice_interface;

import android.graphics.Bitmap;

public interface AVPreloadTaskInterface {

    /**
     * Plain mutable holder for report figures, with no validation in any setter. duration and
     * recBytes are written out as 0, but that is the same value Java gives an int field by
     * default. The boolean starts false, the other numbers 0 and clientIp null until it is set.
     */
    class TaskReportInfo {
        int duration = 0;
        int recBytes = 0;
        long preloadDurationMS;
        long preloadBytes;
        boolean isPlayerConnected;
        int speed;
        String clientIp;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getRecBytes() {
            return recBytes;
        }

        public void setRecBytes(int recBytes) {
            this.recBytes = recBytes;
        }

        public long getPreloadDurationMS() {
            return preloadDurationMS;
        }

        public void setPreloadDurationMS(long preloadDurationMS) {
            this.preloadDurationMS = preloadDurationMS;
        }

        public long getPreloadBytes() {
            return preloadBytes;
        }

        public void setPreloadBytes(long preloadBytes) {
            this.preloadBytes = preloadBytes;
        }

        public boolean isPlayerConnected() {
            return isPlayerConnected;
        }

        public void setPlayerConnected(boolean playerConnected) {
            isPlayerConnected = playerConnected;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }
    }

    /**
     * The Java ordinal of each constant follows its position in this list. Inserting or reordering
     * constants changes ordinal() and compareTo results for any code that relies on them.
     */
    enum AVPreloadState {
        /**
         * 未知状态
         */
        PRELOAD_UNKNOWN,
        /**
         * 等待预加载状态
         */
        PRELOAD_START,
        /**
         * 预加载下载状态
         */
        PRELOAD_UPDATE,
        /**
         * 预加载完成状态(下载完成)
         */
        PRELOAD_FINISH,
        /**
         * 预加载失败状态(下载失败)
         */
        PRELOAD_FAILED,
        /**
         * 销毁状态
         */
        PRELOAD_STOP,
        /**
         * These last two constants carry no description. Their meaning comes only from the code
         * that sets and reads them.
         */
        PRELOAD_PLAY,
        PRELOAD_COMPLETED
    }

    int getSecRefreshCycle();

    void setSecRefreshCycle(int secRefreshCycle);

    int getScreenOffsetY();

    void setScreenOffsetY(int screenOffsetY);

    long getShowSnapshotTime();

    void setShowSnapshotTime(long millisecond);

    long getTimeStamp();

    void setTimeStamp(long timeStamp);

    long getTaskId();

    boolean isPlaying();

    boolean isFirstDownloadFinish();

    void setFirstDownloadFinish(boolean firstDownloadFinish);

    void setIsPlaying(boolean isPlaying);

    void setTaskId(long taskId);

    String getUrl();

    void setUrl(String url);

    void setLocalUrl(String localUrl);

    String getLocalUrl();

    String getKeyId();

    void setKeyId(String keyId);

    AVPreloadState getState();

    void setState(AVPreloadState state);

    int getPriority();

    void setPriority(int priority);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    int getFps();

    void setFps(int fps);

    int getBitrate();

    void setBitrate(int bitrate);

    long getGapTime();

    void setGapTime(long gapTime);

    long getSnapShotTime();

    void setSnapShotTime(long snapShotTime);

    long getRefreshTime();

    void setRefreshTime(long refreshTime);

    long getStartShowSnapShotTime();

    void setStartShowSnapShotTime(long startShowSnapshotTime);

    long getEndShowSnapShotTime();

    void setEndShowSnapShotTime(long finishShowSnapshotTime);

    long getPlayStopTime();

    void setPlayStopTime(long stopTime);

    long getAvgNetSpeed();

    void setAvgNetSpeed(long avgNetSpeed);

    int getErrorCode();

    void setErrorCode(int errorCode);

    /**
     * The getter is spelled differently from its setter setPreFirstFrameLandscape. Implementations
     * must override this exact name or they will not compile.
     */
    boolean getPreFirstFrameLandscapte();

    void setPreFirstFrameLandscape(boolean landscape);

    Bitmap getPreFirstFrameBitmap();

    void setPreFirstFrameBitmap(Bitmap bitmap);

    boolean getBitmapUsed();

    void setBitmapUsed(boolean bUsed);

    long getClipStartTime();

    void setClipStartTime(long clipStartTime);

    long getClipFinishTime();

    void setClipFinishTime(long clipFinishTime);

    TaskReportInfo getTaskReportInfo();

    void setTaskReportInfo(TaskReportInfo taskReportInfo);

    void clear();
}
