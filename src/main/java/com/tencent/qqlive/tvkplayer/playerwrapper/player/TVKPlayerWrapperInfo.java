/*
 * Holds the changing playback state of one player wrapper: media source, parsed media attributes,
 * decoder choices, network request options, position, counters, track list and crop data.
 * MediaInfo turns a key=value properties string into stream attributes. RequestInfo carries
 * per-request options and can copy itself, and PlayerInfo records which decoders were picked.
 * resetFields runs at construction, on reset() and on recycle(), and it swaps in fresh nested
 * objects and a new track list, so references taken before a reset keep the old data. HDR10 and
 * super-resolution checks read the current definition of the stored net video info.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPPlayerMsg;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Implements the logging and recycling callbacks so an owner can give it a log tag and later
 * return it to its default state for reuse.
 */
class TVKPlayerWrapperInfo implements ITVKPlayerLogged, ITVKPlayerRecycled {

    /**
     * Gets its values from parseProperties or from the width, height, duration and extra-info
     * setters; before any of these, numbers are 0 and strings are null.
     */
    static class MediaInfo {

        private String rawInfo; // MediaInfo 信息原始字符串
        private String containerFormat; // 封装格式
        private String videoCodec; // 视频编码
        private String videoProfile; // 视频profile
        private int width; // 视频宽
        private int height; // 视频高
        private long videoBitRate; // 视频码率
        private String audioCodec; // 音频解码
        private String audioProfile;
        private long audioBitRate; // 音频码率
        private int channels; // 声道
        private long sampleRate; // 采样率
        private long duration;
        private int bitsPerSample; // 采样精度
        private String extraInfo; // 额外信息

        /**
         * Expects Java properties text, one key=value pair per line, for example "Width=1920" and
         * "Height=1080". Keys are matched exactly as written, so "width" would not be found.
         */
        void parseProperties(String info) {
            try {
                rawInfo = info;
                Properties properties = new Properties();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(info.getBytes(Charset.forName("UTF-8")));
                properties.load(inputStream);
                // The text keys fall back to "" when absent, so a parse that gets this far never
                // leaves them null.
                containerFormat = properties.getProperty("ContainerFormat", "");
                videoCodec = properties.getProperty("VideoCodec", "");
                videoProfile = properties.getProperty("VideoProfile", "");
                // Integer.valueOf and Long.valueOf throw NumberFormatException on a missing key
                // (null) or on text such as "abc". Control then jumps to the catch, and every
                // field after the failing one keeps its earlier value.
                width = Integer.valueOf(properties.getProperty("Width"));
                height = Integer.valueOf(properties.getProperty("Height"));
                videoBitRate = Long.valueOf(properties.getProperty("VideoBitRate"));
                // Unlike the other text keys, AudioCodec has no default, so a missing key leaves
                // audioCodec null.
                audioCodec = properties.getProperty("AudioCodec");
                audioProfile = properties.getProperty("AudioProfile", "");
                audioBitRate = Long.valueOf(properties.getProperty("AudioBitRate"));
                channels = Integer.valueOf(properties.getProperty("Channels"));
                sampleRate = Long.valueOf(properties.getProperty("SampleRate"));

            } catch (Exception e) {
                // Also reached when info is null, because getBytes throws. Only rawInfo is cleared
                // to "", and fields assigned before the failure are not rolled back, so an empty
                // raw string is the sign that the parse failed.
                rawInfo = "";
            }
        }

        String getRawInfo() {
            return rawInfo;
        }

        String getContainerFormat() {
            return containerFormat;
        }

        String getVideoCodec2() {
            return videoCodec;
        }

        String getVideoProfile() {
            return videoProfile;
        }

        int getWidth() {
            return width;
        }

        void setWidth(int width) {
            this.width = width;
        }

        int getHeight() {
            return height;
        }

        void setHeight(int height) {
            this.height = height;
        }

        long getVideoBitRate() {
            return videoBitRate;
        }

        String getAudioCodec() {
            return audioCodec;
        }

        String getAudioProfile() {
            return audioProfile;
        }

        long getAudioBitRate() {
            return audioBitRate;
        }

        int getChannels() {
            return channels;
        }

        long getSampleRate() {
            return sampleRate;
        }

        /**
         * parseProperties never reads a duration key, so this holds only what setDuration stored,
         * or 0.
         */
        long getDuration() {
            return duration;
        }

        void setDuration(long duration) {
            this.duration = duration;
        }

        int getBitsPerSample() {
            return bitsPerSample;
        }

        void setExtraInfo(String info) {
            extraInfo = info;
        }

    }

    /**
     * Holds the options for one network request, with copy helpers so a caller can keep a snapshot
     * that later setters do not change.
     */
    static class RequestInfo {

        private String requestUrl; // 请求的URL
        private int priority; // 优先级
        private String requestId; // 请求ID
        private boolean allowCache; // 是否允许缓存
        private String userAgent; // 请求的userAgent
        private boolean allowRetry; // 是否允许重试
        private int offset;
        private boolean keepAlive;
        private long startTime;
        private String referer; // referer

        /**
         * Defaults: empty URL, id and user agent, priority 0, cache, retry and keep-alive on,
         * offset -1. startTime stays 0 and referer stays null because they are not set here.
         */
        RequestInfo() {
            setRequestUrl("");
            setPriority(0);
            setRequestId("");
            setAllowCache(true);
            setAllowRetry(true);
            setUserAgent("");
            setOffset(-1);
            setKeepAlive(true);
        }

        String getRequestUrl() {
            return requestUrl;
        }

        void setRequestUrl(String url) {
            requestUrl = url;
        }

        int getPriority() {
            return priority;
        }

        void setPriority(int priority) {
            this.priority = priority;
        }

        String getRequestId() {
            return requestId;
        }

        void setRequestId(String id) {
            requestId = id;
        }

        boolean isAllowCache() {
            return allowCache;
        }

        void setAllowCache(boolean allowCache) {
            this.allowCache = allowCache;
        }

        String getUserAgent() {
            return userAgent;
        }

        void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        void setAllowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
        }

        boolean isAllowRetry() {
            return allowRetry;
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int offset) {
            this.offset = offset;
        }

        boolean isKeepAlive() {
            return keepAlive;
        }

        void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        long getStartTime() {
            return startTime;
        }

        void setReferer(String referer) {
            this.referer = referer;
        }

        String getReferer() {
            return referer;
        }

        /**
         * Builds a separate object holding all ten fields. Strings are immutable, so sharing them
         * is enough, and setters on either object do not affect the other.
         */
        RequestInfo copy() {
            RequestInfo info = new RequestInfo();
            info.requestUrl = requestUrl;
            info.priority = priority;
            info.requestId = requestId;
            info.allowCache = allowCache;
            info.allowRetry = allowRetry;
            info.userAgent = userAgent;
            info.offset = offset;
            info.keepAlive = keepAlive;
            info.startTime = startTime;
            info.referer = referer;
            return info;
        }

        /**
         * Overwrites every field, startTime and referer included, through the setters. A null
         * argument throws NullPointerException before anything changes.
         */
        void copyFrom(RequestInfo info) {

            setRequestUrl(info.requestUrl);
            setPriority(info.priority);
            setRequestId(info.requestId);
            setAllowCache(info.allowCache);
            setAllowRetry(info.allowRetry);
            setUserAgent(info.userAgent);
            setOffset(info.offset);
            setKeepAlive(info.keepAlive);
            setStartTime(info.startTime);
            setReferer(info.referer);
        }
    }

    /**
     * Records decoder decisions as int codes. The video and audio decoders start at
     * PLAYER_DECODER_UNKNOWN and decodeMode starts at 0 until a setter runs.
     */
    static class PlayerInfo {

        private int decodeMode = 0;
        private int videoDecoder = TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
        private int audioDecoder = TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
        private boolean hardwareDecode;

        int getVideoDecoder() {
            return videoDecoder;
        }

        void setVideoDecoder(int videoDecoder) {
            this.videoDecoder = videoDecoder;
        }

        int getDecodeMode() {
            return decodeMode;
        }

        void setDecodeMode(int decodeMode) {
            this.decodeMode = decodeMode;
        }

        int getAudioDecoder() {
            return audioDecoder;
        }

        void setAudioDecoder(int audioDecoder) {
            this.audioDecoder = audioDecoder;
        }

        /**
         * Stored apart from the decoder codes, and nothing here keeps the two consistent.
         */
        void setHardwareDecode(boolean isHardwareDecode) {
            hardwareDecode = isHardwareDecode;
        }

        boolean isHardwareDecode() {
            return hardwareDecode;
        }
    }

    /**
     * Set only by logContext and left alone by resetFields, so it keeps the same tag across
     * resets.
     */
    private String logTag;
    private int mode;
    private TVKMediaSource mediaSource;
    private MediaInfo mediaInfo;
    private PlayerInfo playerInfo;
    private TVKNetVideoInfo netVideoInfo;
    private RequestInfo requestInfo;
    /**
     * Starts at 1 after every reset.
     */
    private int status;
    private long elapsedTime;
    private long startPosition;
    private long position;
    private int bufferCount;
    private int errorCode;
    private int sceneType;
    /**
     * -1 after every reset, meaning no track has been selected through setSelectedTrack yet.
     */
    private int selectedTrack;
    private boolean ready;
    private String videoId;
    private String playUrl;
    private int streamType;
    private int playbackSpeed;
    private int downloadSpeed;
    private boolean paused;

    private TPPlayerMsg.TPVideoCropInfo cropInfo; // hdr视频裁边信息
    private ArrayList<TVKTrackInfo> trackInfos; // 轨道信息

    /**
     * resetFields sets up the nested objects and list here. Fields it does not touch start at Java
     * defaults: 0, false or null.
     */
    TVKPlayerWrapperInfo() {
        resetFields();
    }

    void setMediaSource(TVKMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    TVKMediaSource getMediaSource() {
        return mediaSource;
    }

    void setStatus(int status) {
        this.status = status;
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    long getStartPosition() {
        return startPosition;
    }

    void setPlayUrl(String url) {
        this.playUrl = url;
    }

    void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns the live object, and setters on it change this wrapper's state directly. After a
     * reset it is a different instance.
     */
    MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    void setNetVideoInfo(TVKNetVideoInfo netVideoInfo) {
        this.netVideoInfo = netVideoInfo;
    }

    TVKNetVideoInfo getNetVideoInfo() {
        return netVideoInfo;
    }

    /**
     * Returns the live object, so use copy() to keep values unchanged across later edits or a
     * reset.
     */
    RequestInfo getRequestInfo() {
        return requestInfo;
    }

    long getElapsedTime() {
        return elapsedTime;
    }

    void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    long getPosition() {
        return position;
    }

    void setPosition(long position) {
        this.position = position;
    }

    int getBufferCount() {
        return bufferCount;
    }

    void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setSelectedTrack(int selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    int getSelectedTrack() {
        return selectedTrack;
    }

    int getSceneType() {
        return sceneType;
    }

    PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    boolean isPaused() {
        return paused;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    public TPPlayerMsg.TPVideoCropInfo getCropInfo() {
        return cropInfo;
    }

    public void setCropInfo(TPPlayerMsg.TPVideoCropInfo cropInfo) {
        this.cropInfo = cropInfo;
    }

    /**
     * Returns the list itself, not a copy, so callers see later additions until the next reset
     * replaces it.
     */
    public ArrayList<TVKTrackInfo> getTrackInfos() {
        return trackInfos;
    }

    /**
     * The list is never null after construction. Duplicate or null entries are added as given.
     */
    public void addTrackInfo(TVKTrackInfo trackInfo) {
        this.trackInfos.add(trackInfo);
    }

    /**
     * All four checks must pass: a net video info, a current definition, a definition name equal
     * to "hdr10" (case-sensitive) and a video codec value of 3. For example, "HDR10" fails the
     * third check.
     */
    boolean isHdr10() {

        return netVideoInfo != null &&
                netVideoInfo.getCurDefinition() != null &&
                netVideoInfo.getCurDefinition().getDefn().equals("hdr10") &&
                netVideoInfo.getCurDefinition().getVideoCodec() == 3;
    }

    /**
     * True only for a positive value: a super-resolution value of 1 gives true, and 0 or any
     * negative value gives false.
     */
    boolean isSuperResolution() {
        return netVideoInfo != null &&
                netVideoInfo.getCurDefinition() != null &&
                netVideoInfo.getCurDefinition().getSuperResolution() > 0;
    }

    /**
     * Defaults are mode 0, status 1 and selectedTrack -1. elapsedTime, videoId, ready, streamType,
     * playbackSpeed, downloadSpeed and logTag are not touched, so they survive reset() and recycle().
     */
    private void resetFields() {
        // New instances, not cleared ones, so any reference a caller took from getMediaInfo or
        // getPlayerInfo still holds the old values.
        mediaInfo = new MediaInfo();
        playerInfo = new PlayerInfo();
        mode = 0;
        mediaSource = null;
        status = 1;
        // After a reset this is an empty object, not null, so the null guards in isHdr10 and
        // isSuperResolution apply only after setNetVideoInfo(null).
        netVideoInfo = new TVKNetVideoInfo();
        requestInfo = new RequestInfo();
        startPosition = 0;
        playUrl = null;
        selectedTrack = -1;
        sceneType = 0;
        position = 0;
        bufferCount = 0;
        errorCode = 0;
        paused = false;
        cropInfo = null;
        // A new list instead of clear(), so a list already returned by getTrackInfos keeps its
        // entries and no longer follows this object.
        trackInfos = new ArrayList<>();
    }

    public int getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(int playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Same state change as recycle(), but without the log line.
     */
    public void reset() {
        resetFields();
    }

    @Override
    public void logContext(TVKPlayerLogContext logContext) {
        // Builds the tag from the given context. recycle() uses it, and it stays in place across
        // resets.
        logTag = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    @Override
    public void recycle() {
        // Resets the fields first and then logs with the current tag.
        resetFields();
        TVKLogUtil.i(logTag, "wrapper models recycle : wrapper info recycled");
    }
}
