/*
 * Turns each player API call into an Android Message posted to a Handler on a caller-supplied
 * Looper, so the real work, done by a TVKPlayerManagerInternalListener, runs on that one thread in
 * the order the calls were queued. msgFunctionInit fills a map from message id to a small
 * executor, and EventHandler looks up each arriving message there and forwards its payload to the
 * matching listener method. Calls that need an answer hold the write side of mLock, post their
 * message and wait up to 500 ms on its condition. The executor stores the answer in a field and
 * signals, and the caller then returns that field. Getters for duration, position, size and
 * similar values, plus touch and key events, skip the queue and call the listener directly from
 * the caller's thread.
 */
package com.tencent.qqlive.tvkplayer.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.bridge.TVKSDKMgrWrapper;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;
import com.tencent.thumbplayer.api.TPOptionalParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a forwarding layer between the public player interfaces and the listener. Its only state
 * of its own is the last answer each query received.
 */
public class TVKPlayerManagerInternal implements ITVKMediaPlayer, ITVKMediaPlayerPrivate
{
    /**
     * Message ids are used both as Message.what and as keys into mMessageHandler, so each sender
     * and its registered executor must use the same value. The ids only need to be distinct; the
     * gaps between them play no part in dispatch.
     */
    private static final int MSG_OPEN_MEDIA_PLAYER = 1;
    
    private static final int MSG_OPEN_MEDIA_PLAYER_BY_URL = 2;
    
    private static final int MSG_OPEN_MEDIA_PLAYER_BY_PFD = 4;
    
    private static final int MSG_UPDATE_PLAYER_VIDEO_VIEW = 5;
    
    private static final int MSG_UPDATE_USER_INFO = 6;
    
    private static final int MSG_SET_VIDEO_SCALE_PARAM = 7;
    
    private static final int MSG_SET_X_Y_AXIS = 8;
    
    private static final int MSG_SET_PLAY_SPEED_RATIO = 9;
    
    private static final int MSG_ON_CLICK_PAUSE = 10;
    
    private static final int MSG_START = 12;
    
    private static final int MSG_PAUSE = 13;
    
    /**
     * Shared by stop() and stopAsync(). The executor chooses the synchronous or asynchronous
     * listener call from what msg.obj holds.
     */
    private static final int MSG_STOP = 14;
    
    private static final int MSG_SWITCH_DEFINITION = 16;
    
    private static final int MSG_SWITCH_DEFINITION_WITH_INFO = 17;
    
    private static final int MSG_SWITCH_DEFINITION_WITH_REOPEN = 18;
    
    private static final int MSG_RELEASE = 21;
    
    private static final int MSG_SKIP_AD = 22;
    
    private static final int MSG_SEEK_TO = 23;
    
    private static final int MSG_SEEK_TO_ACCURATE_POS = 24;
    
    private static final int MSG_SEEK_TO_ACCURATE_POS_FAST = 25;
    
    private static final int MSG_SEEK_FOR_LIVE = 26;
    
    private static final int MSG_SET_OUTPUT_MUTE = 27;
    
    private static final int MSG_SET_LOOPBACK = 29;
    
    private static final int MSG_SET_AUDIO_GAIN_RATIO = 31;
    
    private static final int MSG_ON_SKIP_AD_RESULT = 32;
    
    private static final int MSG_CAPTURE_IMAGE_IN_TIME = 33;
    
    private static final int MSG_PAUSE_DOWNLOAD = 34;
    
    private static final int MSG_RESUME_DOWNLOAD = 35;
    
    private static final int MSG_IS_AD_RUNNING = 47;
    
    private static final int MSG_IS_PLAYING_AD = 48;
    
    private static final int MSG_IS_PLAYING = 49;
    
    private static final int MSG_IS_PAUSING = 50;
    
    private static final int MSG_IS_AD_MID_PAGE_PRESENT = 52;
    
    private static final int MSG_IS_NEED_PLAY_POST_ROLL_AD = 53;
    
    private static final int MSG_GET_STREAM_DUMP_INFO = 54;
    
    private static final int MSG_GET_PROCESS = 55;
    
    private static final int MSG_REMOVE_AD_MID_PAGE_PRESENT = 56;
    
    private static final int MSG_SAVE_REPORT = 57;
    
    private static final int MSG_ADD_TRACK = 58;
    
    private static final int MSG_GET_TRACK_LIST = 59;
    
    private static final int MSG_SEL_TRACK = 60;
    
    private static final int MSG_GET_SELECTED_TRACK = 61;
    
    private static final int MSG_DESELECTED_TRACK = 62;
    
    private static final int MSG_GET_PROPERTY_STRING = 63;
    
    private static final int MSG_GET_PROPERTY_LONG = 64;
    
    private static final int MSG_SET_PLAYER_OPTIONAL_PARAM = 65;
    
    private static final int MSG_GET_RICH_MEDIA_PROCESS = 66;
    
    /**
     * Listener-setter ids start at 1060. The setter methods further down post these as literal
     * numbers, so renumbering a constant here also means changing the matching literal.
     */
    private static final int MSG_SET_ON_PRE_AD_LISTENER = 1060;
    
    private static final int MSG_SET_ON_MID_AD_LISTENER = 1061;
    
    private static final int MSG_SET_ON_POST_ROLL_AD_LISTENER = 1062;
    
    private static final int MSG_SET_ON_AD_CLICKED_LISTENER = 1063;
    
    private static final int MSG_SET_ON_VIDEO_PREPARING_LISTENER = 1064;
    
    private static final int MSG_SET_ON_VIDEO_PREPARED_LISTENER = 1065;
    
    private static final int MSG_SET_ON_NET_VIDEO_INFO_LISTENER = 1066;
    
    private static final int MSG_SET_ON_COMPLETION_LISTENER = 1067;
    
    private static final int MSG_SET_ON_LOOPBACK_CHANGED_LISTENER = 1068;
    
    private static final int MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER = 1069;
    
    private static final int MSG_SET_ON_SEEK_COMPLETE_LISTENER = 1070;
    
    private static final int MSG_SET_ON_CAPTURE_IMAGE_LISTENER = 1071;
    
    private static final int MSG_SET_ON_ERROR_LISTENER = 1072;
    
    private static final int MSG_SET_ON_INFO_LISTENER = 1073;
    
    private static final int MSG_SET_ON_GET_USER_INFO_LISTENER = 1074;
    
    private static final int MSG_SET_ON_LOGO_POSITION_LISTENER = 1075;
    
    private static final int MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER = 1076;
    
    private static final int MSG_SET_ON_SCROLL_AD_LISTENER = 1077;
    
    private static final int MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER = 1078;
    
    private static final int MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER = 1079;
    
    private static final int MSG_SET_ON_AUDIO_PCM_DATA_LISTENER = 1080;
    
    private static final int MSG_SET_NEXT_LOOP_VIDEO_INFO = 1081;
    
    private static final int MSG_ON_REAL_TIME_INFO_CHANGE = 1082;
    
    private static final int MSG_SET_NEXT_PLAYER_VIDEO_INFO = 1083;
    
    private static final int MSG_SET_ON_ANCHORAD_LISTENER = 1085;
    
    private static final int MSG_UPDATE_REPORT_PARAM = 1086;
    
    private static final int MSG_SET_LOOPBACK_WITH_START_END = 1087;
    
    private static final int MSG_REFRESH_PLAYER = 1088;
    
    private static final int MSG_UPDATE_VRREPORT_PARAM = 1089;
    
    private static final int MSG_SET_ON_STOP_ASYNC_COMPLETE_LISTENER = 1090;
    
    private static final int MSG_INDEX = 0;
    
    /**
     * 500 ms, the same bound every synchronous call passes to internalWLockWait as the literal
     * 500L.
     */
    private static final int API_CALL_TIME_OUT_MS = 500;
    
    /**
     * Receives every command. Queued commands reach it on mLooper's thread through the executors,
     * and the direct getters call it on whichever thread calls them. Only the constructor sets it,
     * and EventHandler drops messages while it is null.
     */
    private TVKPlayerManagerInternalListener mHandleListener;
    
    /**
     * Thread whose message queue serializes all posted commands. EventHandler is bound to it in
     * the constructor.
     */
    private Looper mLooper;
    
    private EventHandler mEventHandler;
    
    /**
     * Maps a message id to its executor. msgFunctionInit fills it once in the constructor, and
     * afterwards EventHandler only reads it. A message whose id has no entry is ignored when it
     * arrives.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap();
    
    private String mLogTag;
    
    /**
     * Two uses. The read side is held briefly while a message is posted. The write side is held by
     * a synchronous query around its post and wait, and an executor takes it again to signal the
     * waiting caller.
     */
    private TVKReadWriteLock mLock;
    
    /**
     * This and the following result fields are answer slots. Executors write them on the looper
     * thread, and a caller reads them after its wait ends. On a timeout the caller gets whatever
     * the slot last held, which starts as false, 0 or null.
     */
    private boolean mSetOutPutMuteResult;
    
    private boolean mIsOutPutMute;
    
    private boolean mHandleOnTouchEventResult;
    
    private boolean mOnKeyEventResult;
    
    private boolean mIsAdRunning;
    
    private boolean mIsPlayingAD;
    
    private boolean mIsVideoPlaying;
    
    private boolean mIsVideoPausing;
    
    private boolean mIsAdMidPagePresent;
    
    private boolean mIsNeedPlayPostRollAd;
    
    private boolean mIsLoopBack;
    
    private int mCaptureImageInTimeResult;
    
    private TVKNetVideoInfo mCurrentNetVideoInfo;
    
    private String mStreamDumpInfo;
    
    private ITVKPlayerProcess mProcess;
    
    private ITVKRichMediaProcess mRichMediaProcess;
    
    private ITVKVRControl mVRControl;
    
    private TVKTrackInfo[] mTrackInfos;
    
    /**
     * One slot for each track type from 0 to 3, written by the MSG_GET_SELECTED_TRACK executor.
     * Both that executor and getSelectedTrack index it with the caller's trackType, so the type
     * must stay within 0..3.
     */
    private int[] mTrackIndex = { 0, 0, 0, 0 };
    
    private String mPropertyString;
    
    private long mPropertyLong;
    
    /**
     * Caches for the getters that call the listener directly. Each getter overwrites its field and
     * returns it, so a field holds the last value read, on whichever thread happened to call.
     */
    private long mAdCurrentPosition;
    
    private long mVideoDuration;
    
    private long mVideoCurrentPosition;
    
    private long mVideoPlayedTime;
    
    private int mDownloadSpeed;
    
    private int mBufferPercent;
    
    private String mHlsTagInfo;
    
    private int mVideoWidth;
    
    private int mVideoHeight;
    
    private int mVideoRotation;
    
    /**
     * The looper decides which thread runs every queued command and every executor. The lock and
     * handler are created before msgFunctionInit runs, and the map is complete before the
     * constructor returns, so it is filled before any public method can post to it.
     */
    public TVKPlayerManagerInternal(String logTag, Looper looper, TVKPlayerManagerInternalListener listener)
    {
        this.mLogTag = logTag;
        this.mLooper = looper;
        this.mLock = new TVKReadWriteLock();
        this.mEventHandler = new EventHandler(this.mLooper);
        this.mHandleListener = listener;
        msgFunctionInit();
    }

    /**
     * The arguments are packed into one holder because a Message carries only two ints and one
     * object. The listener is called later on the looper thread, so this method returns before the
     * open has even started.
     */
    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String definition, long startPositionMs, long endPositionMs)
    {
        TVKLogUtil.i(this.mLogTag, "openMediaPlayer,definition:" + definition + ", startPositionMilsec:" + startPositionMs + ", skipEndMilsec:" + endPositionMs);
        TVKPlayerManagerCommons.TVKOpenMediaParams params = new TVKPlayerManagerCommons.TVKOpenMediaParams();
        params.context = context;
        params.userInfo = userInfo;
        params.videoInfo = playerVideoInfo;
        params.definition = definition;
        params.startPositionMs = startPositionMs;
        params.skipEndPositionMs = endPositionMs;
        // Queued without removing anything, so two quick opens both reach the listener in the
        // order they were called.
        internalMessage(MSG_OPEN_MEDIA_PLAYER, params);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long endPositionMs)
    {
        // Delegates with null user info and null video info, so the listener receives null for
        // both of them.
        openMediaPlayerByUrl(context, url, definition, startPositionMs, endPositionMs, null, null);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String mediaUrl, String definition, long startPositionMs, long endPositionMs, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo)
    {
        TVKLogUtil.i(this.mLogTag, "openMediaPlayerByUrl, url:" + mediaUrl + "startPositionMilsec" + startPositionMs + "skipEndMilsec" + endPositionMs);
        // The holder has the same fields as the video-info open, plus the URL. The executor
        // unpacks it in the listener's parameter order, where user and video info come last.
        TVKPlayerManagerCommons.TVKOpenMediaByURLParams params = new TVKPlayerManagerCommons.TVKOpenMediaByURLParams();
        params.context = context;
        params.url = mediaUrl;
        params.definition = definition;
        params.userInfo = userInfo;
        params.videoInfo = playerVideoInfo;
        params.startPositionMs = startPositionMs;
        params.skipEndPositionMs = endPositionMs;
        internalMessage(MSG_OPEN_MEDIA_PLAYER_BY_URL, params);
    }

    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPositionMs, long endPositionMs)
    {
        // The descriptor is only referenced here. It is used later, when the looper thread runs
        // handleOpenMediaPlayerByPfd.
        TVKLogUtil.i(this.mLogTag, "openMediaPlayerByPfd, startPositionMilsec" + startPositionMs + "skipEndMilsec" + endPositionMs);
        TVKPlayerManagerCommons.TVKOpenMediaByPfdParams params = new TVKPlayerManagerCommons.TVKOpenMediaByPfdParams();
        params.context = context;
        params.pfd = pfd;
        params.startPositionMs = startPositionMs;
        params.skipEndPositionMs = endPositionMs;
        internalMessage(MSG_OPEN_MEDIA_PLAYER_BY_PFD, params);
    }

    @Override
    public void refreshPlayer()
    {
        TVKLogUtil.i(this.mLogTag, "refreshPlayer");
        // No payload is needed; the executor calls handleRefreshPlayer without reading msg.obj.
        internalMessage(MSG_REFRESH_PLAYER, null);
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoViewBase)
    {
        TVKLogUtil.i(this.mLogTag, "updatePlayerVideoView");
        // A null view is queued as null, because the two-argument internalMessage does not require
        // an object.
        internalMessage(MSG_UPDATE_PLAYER_VIDEO_VIEW, videoViewBase);
    }

    @Override
    public void updateReportParam(TVKProperties properties)
    {
        TVKLogUtil.i(this.mLogTag, "updateReportParam");
        // The properties object is passed by reference. Changes made to it before the looper
        // handles the message are visible to the listener.
        internalMessage(MSG_UPDATE_REPORT_PARAM, properties);
    }

    @Override
    public void updateVrReportParam(TVKProperties properties)
    {
        TVKLogUtil.i(this.mLogTag, "updateVrReportParam");
        // Separate message id from updateReportParam, so the executor calls
        // handleUpdateVrReportParam on the same kind of payload.
        internalMessage(MSG_UPDATE_VRREPORT_PARAM, properties);
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo)
    {
        TVKLogUtil.i(this.mLogTag, "updateUserInfo");
        internalMessage(MSG_UPDATE_USER_INFO, userInfo);
    }

    @Override
    public void setVideoScaleParam(float scaleParam)
    {
        TVKLogUtil.i(this.mLogTag, "setVideoScaleParam, scale:" + scaleParam);
        // Boxed into a Float because Message args hold only ints. The executor unboxes it again
        // before calling the listener.
        internalMessage(MSG_SET_VIDEO_SCALE_PARAM, Float.valueOf(scaleParam));
    }

    @Override
    public void setXYaxis(int xyaxis)
    {
        TVKLogUtil.i(this.mLogTag, "setXYaxis, type:" + xyaxis);
        // The axis type travels in arg1 instead of obj, which avoids boxing. The executor reads
        // msg.arg1.
        internalMessage(MSG_SET_X_Y_AXIS, xyaxis, 0, null, false, false, 0L);
    }

    @Override
    public void setPlaySpeedRatio(float speed)
    {
        TVKLogUtil.i(this.mLogTag, "handleSetPlaySpeedRatio, speedRatio:" + speed);
        // Uses the same Float boxing as setVideoScaleParam, and is unboxed by its own executor.
        internalMessage(MSG_SET_PLAY_SPEED_RATIO, Float.valueOf(speed));
    }

    @Override
    public void onClickPause()
    {
        // The no-argument form passes a null parent view group through to the listener.
        onClickPause(null);
    }

    @Override
    public void onClickPause(ViewGroup clickParentView)
    {
        TVKLogUtil.i(this.mLogTag, "onClickPause, (parentviewGroup == null):" + (null == clickParentView));
        internalMessage(MSG_ON_CLICK_PAUSE, clickParentView);
    }

    @Override
    public void start()
    {
        TVKLogUtil.i(this.mLogTag, "start");
        // Queued like every other command, so start runs only after any open posted before it,
        // even though both calls return immediately.
        internalMessage(MSG_START, null);
    }

    @Override
    public void pause()
    {
        TVKLogUtil.i(this.mLogTag, "pause");
        // Also queued. A pause issued right after start is handled after that start, never before
        // it.
        internalMessage(MSG_PAUSE, null);
    }

    @Override
    public void stop()
    {
        TVKLogUtil.i(this.mLogTag, "stop");
        // Unlike start and pause, this blocks the caller until the looper thread has run
        // handleStop or 500 ms have passed.
        executeStop();
    }

    /**
     * Holds the write lock, posts MSG_STOP with isRemoveSameMessage set so that any stop or
     * stopAsync still queued is dropped first, then waits for the executor's signal. Called on the
     * looper thread itself, the wait always runs its full 500 ms, because the message can only be
     * handled after this method returns.
     */
    private void executeStop()
    {
        this.mLock.write();
        internalMessage(MSG_STOP, 0, 0, null, false, true, 0L);
        
        internalWLockWait("stop", 500L);
        // Released whether the signal came or the wait timed out. A stop that timed out is still
        // queued and runs when the looper reaches it.
        this.mLock.unWriteLock();
    }

    @Override
    public void stopAsync()
    {
        TVKLogUtil.i(this.mLogTag, "stopAsync");
        executeAsyncStop();
    }

    private void executeAsyncStop()
    {
        // Boolean.TRUE in obj selects the asynchronous branch. Like stop, it clears any queued
        // MSG_STOP messages first, so two quick stopAsync calls leave a single stop pending. No
        // lock or wait is involved.
        internalMessage(MSG_STOP, 0, 0, Boolean.valueOf(true), false, true, 0L);
    }

    @Override
    public void addTrack(int trackType, String filename, String uri) throws IllegalArgumentException
    {
        TVKLogUtil.i(this.mLogTag, "addTrack.");
        // TextUtils.isEmpty treats null as empty. A null or "" filename or uri therefore throws
        // IllegalArgumentException before anything is queued.
        if ((TextUtils.isEmpty(filename)) || (TextUtils.isEmpty(uri))) {
            throw new IllegalArgumentException();
        }
        TVKTrackInfo trackInfo = null;
        // Type 2 becomes an external audio track whose URL list holds only the given uri. Type 3
        // below does the same for a subtitle. The whole object is built on the caller's thread,
        // and only the finished track is queued.
        if (trackType == 2) {
            trackInfo = new TVKTrackInfoWithAudio();
            TVKNetVideoInfo.AudioTrackInfo at = new TVKNetVideoInfo.AudioTrackInfo();
            ArrayList<String> audioUrlList = new ArrayList();
            audioUrlList.add(uri);
            at.setAudioUrlList(audioUrlList);
            ((TVKTrackInfoWithAudio)trackInfo).audioTrack = at;
            ((TVKTrackInfoWithAudio)trackInfo).sourceType = TVKTrackInfoWithAudio.EXTERNAL_AUDIOTRACK;
        } else if (trackType == 3) {
            trackInfo = new TVKTrackInfoWithSubtitle();
            TVKNetVideoInfo.SubTitle st = new TVKNetVideoInfo.SubTitle();
            ArrayList<String> subTitleUrlList = new ArrayList();
            subTitleUrlList.add(uri);
            st.setUrlList(subTitleUrlList);
            ((TVKTrackInfoWithSubtitle)trackInfo).subTitle = st;
            ((TVKTrackInfoWithSubtitle)trackInfo).sourceType = TVKTrackInfoWithSubtitle.EXTERNAL_SUBTITLE;
        } else {
            // Any other type, for example 1, is logged and dropped without an exception, and no
            // message is posted.
            TVKLogUtil.i(this.mLogTag, "the track type not supported.");
            return;
        }
        // New tracks start unselected. The filename argument becomes the track name, and the uri
        // is kept only in the audio or subtitle URL list.
        trackInfo.isSelected = false;
        trackInfo.name = filename;
        trackInfo.trackType = trackType;
        internalMessage(MSG_ADD_TRACK, trackInfo);
    }

    @Override
    public void addTrack(int trackType, String lang, TVKPlayerVideoInfo playerVideoInfo) throws IllegalArgumentException
    {
        TVKLogUtil.i(this.mLogTag, "addTrack. do nothing here");
    }

    @Override
    public void removeTrack(TVKTrackInfo trackInfo)
    {
        TVKLogUtil.i(this.mLogTag, "removeTrack. not support currently");
    }

    @Override
    public TVKTrackInfo[] getTrackInfo()
    {
        // Synchronous: waits up to 500 ms for the executor to store the listener's track array.
        // The empty-string payload is never read by the executor. On a timeout the previous array
        // is returned, or null before the first answer.
        TVKLogUtil.i(this.mLogTag, "getTrackList.");
        this.mLock.write();
        internalMessage(MSG_GET_TRACK_LIST, "");
        internalWLockWait("getTrackList", 500L);
        this.mLock.unWriteLock();
        return this.mTrackInfos;
    }

    @Override
    public void selectTrack(int index)
    {
        TVKLogUtil.i(this.mLogTag, "selectTrack, track index:" + index);
        // The index is boxed into obj, and the executor unboxes it on the looper thread before
        // calling handleSelectTrack.
        internalMessage(MSG_SEL_TRACK, Integer.valueOf(index));
    }

    @Override
    public void selectTrack(TVKTrackInfo trackInfo)
    {
        TVKLogUtil.i(this.mLogTag, "selectTrack with trackInfo. not support currently");
    }

    @Override
    public int getSelectedTrack(int trackType)
    {
        // trackType is boxed into obj so the executor can write the answer into that same slot of
        // mTrackIndex, and the return statement reads that slot after the wait. Example: trackType
        // 2 makes the executor store handleGetSelectedTrack(2) into mTrackIndex[2]. On a timeout
        // the slot still holds its last answer, or 0.
        TVKLogUtil.i(this.mLogTag, "getTrackList.");
        this.mLock.write();
        internalMessage(MSG_GET_SELECTED_TRACK, Integer.valueOf(trackType));
        internalWLockWait("getTrackList", 500L);
        this.mLock.unWriteLock();
        return this.mTrackIndex[trackType];
    }

    @Override
    public void deselectTrack(int index)
    {
        TVKLogUtil.i(this.mLogTag, "deselectTrack, track index:" + index);
        // Handled like selectTrack: the index is boxed, queued, and answered by no signal.
        internalMessage(MSG_DESELECTED_TRACK, Integer.valueOf(index));
    }

    @Override
    public void deselectTrack(TVKTrackInfo trackInfo)
    {
        TVKLogUtil.i(this.mLogTag, "deselectTrack with trackInfo. not support currently");
    }

    @Override
    public void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException
    {
        TVKLogUtil.i(this.mLogTag, "switchDefinition:" + definition);
        // Posts only the definition string. The two overloads below also carry user info and video
        // info in a holder.
        internalMessage(MSG_SWITCH_DEFINITION, definition);
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String definition) throws IllegalStateException, IllegalArgumentException
    {
        // Both overloads with info share TVKSwitchDefinitionParams. Only the message id, 17 or 18,
        // decides whether the executor calls handleSwitchDefinition or
        // handleSwitchDefinitionWithReopen.
        TVKLogUtil.i(this.mLogTag, "switchDefinitionWithUserInfo, videoInfo, definition:" + definition);
        TVKPlayerManagerCommons.TVKSwitchDefinitionParams params = new TVKPlayerManagerCommons.TVKSwitchDefinitionParams();
        params.userInfo = userInfo;
        params.videoInfo = playerVideoInfo;
        params.definition = definition;
        internalMessage(MSG_SWITCH_DEFINITION_WITH_INFO, params);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String definition) throws IllegalStateException, IllegalArgumentException
    {
        TVKLogUtil.i(this.mLogTag, "switchDefinitionWithReopen, videoInfo, definition:" + definition);
        TVKPlayerManagerCommons.TVKSwitchDefinitionParams params = new TVKPlayerManagerCommons.TVKSwitchDefinitionParams();
        params.userInfo = userInfo;
        params.videoInfo = playerVideoInfo;
        params.definition = definition;
        internalMessage(MSG_SWITCH_DEFINITION_WITH_REOPEN, params);
    }

    @Override
    public void release()
    {
        TVKLogUtil.i(this.mLogTag, "release");
        // Queued without removing anything, so commands posted earlier still reach the listener
        // before handleRelease runs.
        internalMessage(MSG_RELEASE, null);
    }

    @Override
    public void skipAd()
    {
        TVKLogUtil.i(this.mLogTag, "skipAd");
        // Queued with no payload. The ad outcome is reported back separately through
        // onSkipAdResult.
        internalMessage(MSG_SKIP_AD, null);
    }

    @Override
    public void seekTo(int seekTimeMs)
    {
        TVKLogUtil.i(this.mLogTag, "seekTo:" + seekTimeMs);
        // The position in ms goes in arg1. seekTo, seekToAccuratePos and seekToAccuratePosFast
        // differ only in message id, and so only in which listener method receives arg1.
        internalMessage(MSG_SEEK_TO, seekTimeMs, 0, null, false, false, 0L);
    }

    @Override
    public void seekToAccuratePos(int seekTimeMs)
    {
        TVKLogUtil.i(this.mLogTag, "seekToAccuratePos:" + seekTimeMs);
        internalMessage(MSG_SEEK_TO_ACCURATE_POS, seekTimeMs, 0, null, false, false, 0L);
    }

    @Override
    public void seekToAccuratePosFast(int seekTimeMs)
    {
        TVKLogUtil.i(this.mLogTag, "seekToAccuratePosFast:" + seekTimeMs);
        internalMessage(MSG_SEEK_TO_ACCURATE_POS_FAST, seekTimeMs, 0, null, false, false, 0L);
    }

    @Override
    public void seekForLive(long seekTime)
    {
        TVKLogUtil.i(this.mLogTag, "seekForLive:" + seekTime);
        // A long does not fit in arg1, so the time travels boxed as a Long in obj.
        internalMessage(MSG_SEEK_FOR_LIVE, Long.valueOf(seekTime));
    }

    @Override
    public void setAudioGainRatio(float audioGainRatio)
    {
        TVKLogUtil.i(this.mLogTag, "setAudioGainRatio:" + audioGainRatio);
        // Boxed as a Float, like the scale and speed setters.
        internalMessage(MSG_SET_AUDIO_GAIN_RATIO, Float.valueOf(audioGainRatio));
    }

    @Override
    public void onSkipAdResult(boolean skipSuccess)
    {
        TVKLogUtil.i(this.mLogTag, "onSkipAdResult:" + skipSuccess);
        // The boolean is boxed into obj, and the executor unboxes it for handleOnSkipAdResult.
        internalMessage(MSG_ON_SKIP_AD_RESULT, Boolean.valueOf(skipSuccess));
    }

    @Override
    public void setLoopback(boolean loopBack)
    {
        TVKLogUtil.i(this.mLogTag, "setLoopback:" + loopBack);
        // This form carries only the flag. The overload below also carries the loop bounds and
        // uses a different message id and listener overload.
        internalMessage(MSG_SET_LOOPBACK, Boolean.valueOf(loopBack));
    }

    @Override
    public void setLoopback(boolean isSetLoopback, long loopStartPositionMs, long loopEndPositionMs)
    {
        TVKLogUtil.i(this.mLogTag, "setLoopback:" + isSetLoopback + "loopStartPositionMs" + loopStartPositionMs + "loopEndPositionMs" + loopEndPositionMs);
        // The flag and both bounds travel together in one holder, so the listener receives them as
        // a single update.
        TVKPlayerManagerCommons.TVKSetLoopBackParams params = new TVKPlayerManagerCommons.TVKSetLoopBackParams();
        params.isLoopback = isSetLoopback;
        params.loopStartPositionMs = loopStartPositionMs;
        params.loopEndPositionMs = loopEndPositionMs;
        internalMessage(MSG_SET_LOOPBACK_WITH_START_END, params);
    }

    @Override
    public boolean isLoopBack()
    {
        // Asks the listener directly on the caller's thread, not through the queue. Right after
        // setLoopback(true), this can still report the old value until the looper has handled
        // MSG_SET_LOOPBACK.
        this.mIsLoopBack = this.mHandleListener.handleIsLoopback();
        return this.mIsLoopBack;
    }

    @Override
    public void pauseDownload()
    {
        TVKLogUtil.i(this.mLogTag, "pauseDownload");
        // Fire-and-forget. resumeDownload below uses the same pattern with its own id.
        internalMessage(MSG_PAUSE_DOWNLOAD, null);
    }

    @Override
    public void resumeDownload()
    {
        TVKLogUtil.i(this.mLogTag, "resumeDownload");
        internalMessage(MSG_RESUME_DOWNLOAD, null);
    }

    @Override
    public boolean setOutputMute(boolean isMute)
    {
        TVKLogUtil.i(this.mLogTag, "setOutputMute:" + isMute);
        // Synchronous: the executor copies the listener's boolean answer into
        // mSetOutPutMuteResult. On a 500 ms timeout the answer from the previous call, or false,
        // is returned, even though the mute request itself still runs later.
        this.mLock.write();
        internalMessage(MSG_SET_OUTPUT_MUTE, Boolean.valueOf(isMute));
        
        internalWLockWait("setOutputMute", 500L);
        this.mLock.unWriteLock();
        return this.mSetOutPutMuteResult;
    }

    @Override
    public boolean getOutputMute()
    {
        // Read directly from the listener. It may not yet reflect a setOutputMute call that timed
        // out and is still queued.
        this.mIsOutPutMute = this.mHandleListener.handleGetOutputMute();
        return this.mIsOutPutMute;
    }

    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo, String definition)
    {
        TVKLogUtil.i(this.mLogTag, "setNextLoopVideoInfo, lastDefinition:" + definition);
        // The holder pairs the next video info with its definition, so both reach
        // handleSetNextLoopVideoInfo together.
        TVKPlayerManagerCommons.TVKSetNextLoopVideoInfoParams params = new TVKPlayerManagerCommons.TVKSetNextLoopVideoInfoParams();
        params.videoInfo = videoInfo;
        params.definition = definition;
        internalMessage(MSG_SET_NEXT_LOOP_VIDEO_INFO, params);
    }

    @Override
    public void onRealTimeInfoChange(int key, Object info) throws IllegalArgumentException
    {
        TVKLogUtil.i(this.mLogTag, "onRealTimeInfoChange, infoKey:" + key);
        // The key goes in arg1 and the info object in obj. info may be null, because this path
        // does not require an object.
        internalMessage(MSG_ON_REAL_TIME_INFO_CHANGE, key, 0, info, false, false, 0L);
    }

    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo)
    {
        TVKLogUtil.i(this.mLogTag, "setNextPlayerVideoInfo");
        // The video info is queued by reference and handed unchanged to
        // handleSetNextPlayerVideoInfo.
        internalMessage(MSG_SET_NEXT_PLAYER_VIDEO_INFO, playerVideoInfo);
    }

    @Override
    public int getBufferPercent()
    {
        // This getter and the others down to getCurNetVideoInfo call the listener without queueing
        // or locking. They never wait, and when called from a thread other than mLooper's they run
        // alongside whatever the looper thread is doing.
        this.mBufferPercent = this.mHandleListener.handleGetBufferPercent();
        return this.mBufferPercent;
    }

    @Override
    public long getDuration()
    {
        // Read directly from the listener, so a duration asked for right after an open call
        // reflects the listener's state before that queued open has run.
        this.mVideoDuration = this.mHandleListener.handleGetDuration();
        return this.mVideoDuration;
    }

    @Override
    public int getDownloadSpeed(int doneType)
    {
        this.mDownloadSpeed = this.mHandleListener.handleGetDownloadSpeed(0);
        return this.mDownloadSpeed;
    }

    @Override
    public long getCurrentPosition()
    {
        // Returns the listener's value straight through without storing it in a field.
        return this.mHandleListener.handleGetCurrentPosition();
    }

    @Override
    public String getHlsTagInfo(String pName)
    {
        // pName is forwarded unchanged, and the answer is cached in mHlsTagInfo before it is
        // returned.
        this.mHlsTagInfo = this.mHandleListener.handleGetHlsTagInfo(pName);
        return this.mHlsTagInfo;
    }

    @Override
    public long getAdCurrentPosition()
    {
        this.mAdCurrentPosition = this.mHandleListener.handleGetAdCurrentPosition();
        return this.mAdCurrentPosition;
    }

    @Override
    public int getVideoWidth()
    {
        // Width, height and rotation are three separate listener calls. Values read one after
        // another can come from different moments if the video changes in between.
        this.mVideoWidth = this.mHandleListener.handleGetVideoWidth();
        return this.mVideoWidth;
    }

    @Override
    public int getVideoHeight()
    {
        this.mVideoHeight = this.mHandleListener.handleGetVideoHeight();
        return this.mVideoHeight;
    }

    @Override
    public int getVideoRotation()
    {
        this.mVideoRotation = this.mHandleListener.handleGetVideoRotation();
        return this.mVideoRotation;
    }

    @Override
    public long getPlayedTime()
    {
        this.mVideoPlayedTime = this.mHandleListener.handleGetPlayedTime();
        return this.mVideoPlayedTime;
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo()
    {
        // The listener's object is returned by reference and also kept in mCurrentNetVideoInfo.
        this.mCurrentNetVideoInfo = this.mHandleListener.handleGetCurNetVideoInfo();
        return this.mCurrentNetVideoInfo;
    }

    @Override
    public boolean isADRunning()
    {
        // Each is-query below uses the same handshake: write lock, post, wait up to 500 ms,
        // unlock, then return the field the executor filled. A timed-out call returns the previous
        // answer, or false before the first one.
        this.mLock.write();
        internalMessage(MSG_IS_AD_RUNNING, null);
        
        internalWLockWait("isADRunning", 500L);
        this.mLock.unWriteLock();
        return this.mIsAdRunning;
    }

    @Override
    public boolean isPlayingAD()
    {
        this.mLock.write();
        internalMessage(MSG_IS_PLAYING_AD, null);
        
        internalWLockWait("isPlayingAD", 500L);
        this.mLock.unWriteLock();
        return this.mIsPlayingAD;
    }

    @Override
    public boolean isPlaying()
    {
        this.mLock.write();
        // A false result here can mean either that nothing is playing or that the looper did not
        // answer within 500 ms. The two cases look the same to the caller.
        internalMessage(MSG_IS_PLAYING, null);
        
        internalWLockWait("isPlaying", 500L);
        this.mLock.unWriteLock();
        return this.mIsVideoPlaying;
    }

    @Override
    public boolean isPausing()
    {
        this.mLock.write();
        // Same handshake as isPlaying, answered from mIsVideoPausing.
        internalMessage(MSG_IS_PAUSING, null);
        
        internalWLockWait("isPausing", 500L);
        this.mLock.unWriteLock();
        return this.mIsVideoPausing;
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent event)
    {
        TVKLogUtil.i(this.mLogTag, "onTouchEvent");
        // Touch events go straight to the listener on the calling thread, so its boolean answer
        // can be returned at once. Queueing would lose that answer.
        return this.mHandleListener.handleOnTouchEvent(view, event);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        TVKLogUtil.i(this.mLogTag, "onKeyEvent");
        // Same direct path as onTouchEvent, for key events.
        return this.mHandleListener.handleOnKeyEvent(event);
    }

    @Override
    public boolean isAdMidPagePresent()
    {
        this.mLock.write();
        // Same handshake, answered through handleIsAdMidPagePresent.
        internalMessage(MSG_IS_AD_MID_PAGE_PRESENT, null);
        
        internalWLockWait("isAdMidPagePresent", 500L);
        this.mLock.unWriteLock();
        return this.mIsAdMidPagePresent;
    }

    @Override
    public boolean isNeedPlayPostRollAd()
    {
        this.mLock.write();
        // Same handshake. The executor overwrites mIsNeedPlayPostRollAd with the listener's
        // answer.
        internalMessage(MSG_IS_NEED_PLAY_POST_ROLL_AD, null);
        
        internalWLockWait("isNeedPlayPostRollAd", 500L);
        this.mLock.unWriteLock();
        return this.mIsNeedPlayPostRollAd;
    }

    private void handleIsNeedPlayPostRollAd()
    {
        this.mIsNeedPlayPostRollAd = true;
    }

    @Override
    public String getStreamDumpInfo()
    {
        TVKLogUtil.i(this.mLogTag, "getStreamDumpInfo");
        this.mLock.write();
        // 54 is the value of MSG_GET_STREAM_DUMP_INFO. Its executor stores the dump string and
        // signals.
        internalMessage(54, null);
        
        internalWLockWait("getStreamDumpInfo", 500L);
        this.mLock.unWriteLock();
        return this.mStreamDumpInfo;
    }

    @Override
    public ITVKPlayerProcess getProcess()
    {
        TVKLogUtil.i(this.mLogTag, "getProcess");
        // Returns the listener's process object. On a timeout it returns the object from an
        // earlier call, or null.
        this.mLock.write();
        internalMessage(MSG_GET_PROCESS, null);
        
        internalWLockWait("get property long", 500L);
        this.mLock.unWriteLock();
        return this.mProcess;
    }

    @Override
    public ITVKRichMediaProcess getRichMediaProcess()
    {
        TVKLogUtil.i(this.mLogTag, "get rich media process");
        // Same handshake as getProcess, answered through handleGetRichMediaProcess into
        // mRichMediaProcess.
        this.mLock.write();
        internalMessage(MSG_GET_RICH_MEDIA_PROCESS, null);
        
        internalWLockWait("get rich media process", 500L);
        this.mLock.unWriteLock();
        return this.mRichMediaProcess;
    }

    @Override
    public ITVKVRControl applyVRControl(boolean reset)
    {
        TVKLogUtil.i(this.mLogTag, "applyVRControl");
        // Direct call: reset is passed through, and the returned control is cached in mVRControl
        // and returned.
        this.mVRControl = this.mHandleListener.handleGetVRControl(reset);
        return this.mVRControl;
    }

    @Override
    public void removeAdMidPagePresent()
    {
        TVKLogUtil.i(this.mLogTag, "removeAdMidPagePresent");
        // Queued with no payload and no answer. Use isAdMidPagePresent afterwards to read the
        // state once the looper has handled it.
        internalMessage(MSG_REMOVE_AD_MID_PAGE_PRESENT, null);
    }

    @Override
    public void saveReport()
    {
        TVKLogUtil.i(this.mLogTag, "saveReport");
        // Queued with no payload.
        internalMessage(MSG_SAVE_REPORT, null);
    }

    @Override
    public int captureImageInTime(int imageWidth, int imageHeight) throws IllegalStateException, IllegalArgumentException, IllegalAccessException
    {
        TVKLogUtil.i(this.mLogTag, "captureImageInTime, width:" + imageWidth + ", height:" + imageHeight);
        // Width goes in arg1 and height in arg2, and the executor stores the listener's int
        // result. This method throws none of the declared checked exceptions itself. On a timeout
        // the previous result, or 0, is returned.
        this.mLock.write();
        internalMessage(MSG_CAPTURE_IMAGE_IN_TIME, imageWidth, imageHeight, null, false, false, 0L);
        
        internalWLockWait("get property long", 500L);
        this.mLock.unWriteLock();
        return this.mCaptureImageInTimeResult;
    }

    @Override
    public String getPropertyString(int id) throws IllegalStateException
    {
        // Synchronous lookup of property id. On a timeout it returns the string from the last
        // answered lookup, which may belong to a different id.
        this.mLock.write();
        internalMessage(MSG_GET_PROPERTY_STRING, Integer.valueOf(id));
        
        internalWLockWait("getPropertyString", 500L);
        this.mLock.unWriteLock();
        return this.mPropertyString;
    }

    @Override
    public long getPropertyLong(int id) throws IllegalStateException
    {
        // Same pattern as getPropertyString, answered into mPropertyLong, which starts at 0.
        this.mLock.write();
        internalMessage(MSG_GET_PROPERTY_LONG, Integer.valueOf(id));
        
        internalWLockWait("getPropertyLong", 500L);
        this.mLock.unWriteLock();
        return this.mPropertyLong;
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam param)
    {
        // Queued by reference and handed unchanged to handleSetPlayerOptionalParam.
        internalMessage(MSG_SET_PLAYER_OPTIONAL_PARAM, param);
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener listener)
    {
        // Listener setters post literal ids that match the MSG_SET_ON_* constants, here 1060.
        // Registration happens later on the looper thread, not by the time this returns.
        internalMessage(1060, listener);
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener listener)
    {
        internalMessage(1061, listener);
    }

    @Override
    public void setOnPostRollAdListener(OnPostRollAdListener listener)
    {
        internalMessage(1062, listener);
    }

    @Override
    public void setOnAnchorAdListener(OnAnchorAdListener listener)
    {
        // 1085 is MSG_SET_ON_ANCHORAD_LISTENER. It sits outside the 1060 to 1080 run used by the
        // other setters.
        internalMessage(1085, listener);
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener listener)
    {
        internalMessage(1063, listener);
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener)
    {
        internalMessage(1064, listener);
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener)
    {
        internalMessage(1065, listener);
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener)
    {
        internalMessage(1066, listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener)
    {
        internalMessage(1067, listener);
    }

    @Override
    public void setOnLoopbackChangedListener(OnLoopBackChangedListener listener)
    {
        internalMessage(1068, listener);
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener)
    {
        internalMessage(1069, listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        internalMessage(1070, listener);
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener)
    {
        internalMessage(1071, listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener)
    {
        internalMessage(1072, listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener)
    {
        internalMessage(1073, listener);
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener listener)
    {
        internalMessage(1074, listener);
    }

    @Override
    public void setOnLogoPositionListener(OnLogoPositionListener listener)
    {
        internalMessage(1075, listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        internalMessage(1076, listener);
    }

    @Override
    public void setOnScrollAdListener(OnScrollAdListener listener)
    {
        internalMessage(1077, listener);
    }

    @Override
    public void setOnAdCustomCommandListener(OnAdCustomCommandListener listener)
    {
        internalMessage(1078, listener);
    }

    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener mListener)
    {
        internalMessage(1079, mListener);
    }

    @Override
    public void setOnAudioPcmDataListener(onAudioPcmDataListener listener)
    {
        internalMessage(1080, listener);
    }

    @Override
    public void setOnStopAsyncCompleteListener(OnVideoStopAsyncCompleteListener listener)
    {
        // 1090 is MSG_SET_ON_STOP_ASYNC_COMPLETE_LISTENER.
        internalMessage(1090, listener);
    }

    @Override
    public boolean isContinuePlaying()
    {
        // Always false. No message or listener call is involved.
        return false;
    }

    private void internalMessage(int message, Object data)
    {
        // Shorthand for the common case: no int args, object optional, nothing removed, no delay.
        // A null data object is therefore still posted.
        internalMessage(message, 0, 0, data, false, false, 0L);
    }

    private void internalMessage(int message, int arg1, int arg2, Object object, boolean requireObj, boolean isRemoveSameMessage, long delayMs)
    {
        // All posting goes through here under the read lock, and every one of the three exits
        // below releases it. Synchronous queries reach this point while already holding the write
        // side, so the read lock is taken by a thread that owns the write lock.
        this.mLock.readLock().lock();
        if (this.mEventHandler == null)
        {
            TVKLogUtil.i(this.mLogTag, messageToCommand(message) + " , send failed , handler null");
            
            this.mLock.readLock().unlock();
            return;
        }
        // requireObj turns a null object into a logged no-op instead of a message with an empty
        // payload.
        if ((requireObj) && (null == object))
        {
            TVKLogUtil.i(this.mLogTag, messageToCommand(message) + ", send failed , params null");
            
            this.mLock.readLock().unlock();
            return;
        }
        // Clears queued messages with the same what before posting. Of several such calls, only
        // the newest stays pending.
        if (isRemoveSameMessage) {
            this.mEventHandler.removeMessages(message);
        }
        // obtainMessage takes a Message from Android's pool with its target already set to this
        // handler, so only what, the args and obj need filling.
        Message msg = this.mEventHandler.obtainMessage();
        msg.what = message;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        // delayMs goes straight to sendMessageDelayed. A delay of 0 places the message in queue
        // order behind those already posted.
        this.mEventHandler.sendMessageDelayed(msg, delayMs);
        this.mLock.readLock().unlock();
    }

    private String messageToCommand(int message)
    {
        return null;
    }

    /**
     * The caller must hold mLock's write side. This blocks until an executor calls
     * unWriteAndCondSignalAll or timeMs pass, and the debug flag only adds a timing log. On
     * mLooper's own thread nothing can signal, because the awaited message runs only after the
     * caller returns, so the wait always lasts the full timeMs.
     */
    private void internalWLockWait(String apiName, long timeMs)
    {
        if (TVKSDKMgrWrapper.isDebug) {
            internalWLockWaitDebug(apiName, timeMs);
        } else {
            internalWLockWaitNormal(timeMs);
        }
    }

    private void internalWLockWaitDebug(String apiName, long timeMs)
    {
        // Wall-clock timing of the wait. A false result from writeLockCondWait is logged as a
        // timeout.
        long time = System.currentTimeMillis();
        boolean isNotify = this.mLock.writeLockCondWait(timeMs);
        long coastTime = System.currentTimeMillis() - time;
        
        TVKLogUtil.i(this.mLogTag, "api ：" + apiName + " , notified , coast time : " + coastTime + ", is timeout :'" + !isNotify);
    }

    private void internalWLockWaitNormal(long timeMs)
    {
        // Ignores whether the wait was signalled or timed out. Callers read their result field
        // either way.
        this.mLock.writeLockCondWait(timeMs);
    }

    /**
     * Order matters: an executor stores its answer first and calls this afterwards, so a woken
     * caller reads the new value rather than the old one.
     */
    private void unWriteAndCondSignalAll()
    {
        this.mLock.write();
        // Wakes every thread waiting on the write-lock condition, not just one.
        this.mLock.writeLockCondSignalAll();
        this.mLock.unWriteLock();
    }

    /**
     * One entry per message id. Each executor casts msg.obj to the exact type its sender packed,
     * so changing a sender's payload type without changing the executor's cast throws
     * ClassCastException on the looper thread. Executors for synchronous queries end with
     * unWriteAndCondSignalAll, and the others return without signalling.
     */
    private void msgFunctionInit()
    {
        this.mMessageHandler.put(Integer.valueOf(MSG_OPEN_MEDIA_PLAYER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The holder is unpacked on the looper thread, after openMediaPlayer has returned.
                // Its fields are read in the listener's parameter order.
                TVKPlayerManagerCommons.TVKOpenMediaParams params = (TVKPlayerManagerCommons.TVKOpenMediaParams)msg.obj;
                TVKPlayerManagerInternal.this.mHandleListener.handleOpenMediaPlayer(params.context, params.userInfo, params.videoInfo, params.definition, params.startPositionMs, params.skipEndPositionMs);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_OPEN_MEDIA_PLAYER_BY_URL), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerCommons.TVKOpenMediaByURLParams params = (TVKPlayerManagerCommons.TVKOpenMediaByURLParams)msg.obj;
                TVKPlayerManagerInternal.this.mHandleListener.handleOpenMediaPlayerByUrl(params.context, params.url, params.definition, params.startPositionMs, params.skipEndPositionMs, params.userInfo, params.videoInfo);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_OPEN_MEDIA_PLAYER_BY_PFD), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerCommons.TVKOpenMediaByPfdParams params = (TVKPlayerManagerCommons.TVKOpenMediaByPfdParams)msg.obj;
                // The descriptor reaches the listener here for the first time. Until then it was
                // only held in the params holder.
                TVKPlayerManagerInternal.this.mHandleListener.handleOpenMediaPlayerByPfd(params.context, params.pfd, params.startPositionMs, params.skipEndPositionMs);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_REFRESH_PLAYER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleRefreshPlayer();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_UPDATE_PLAYER_VIDEO_VIEW), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleUpdatePlayerVideoView((ITVKVideoViewBase)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_UPDATE_REPORT_PARAM), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleUpdateReportParam((TVKProperties)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_UPDATE_VRREPORT_PARAM), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleUpdateVrReportParam((TVKProperties)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_UPDATE_USER_INFO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleUpdateUserInfo((TVKUserInfo)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_VIDEO_SCALE_PARAM), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // msg.obj is always a non-null Float built by setVideoScaleParam, so unboxing
                // cannot meet null.
                TVKPlayerManagerInternal.this.mHandleListener.handleSetVideoScaleParam(((Float)msg.obj).floatValue());
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_X_Y_AXIS), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Reads arg1, matching how setXYaxis packed it. obj is null for this message.
                TVKPlayerManagerInternal.this.mHandleListener.handleSetXYaxis(msg.arg1);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_PLAY_SPEED_RATIO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetPlaySpeedRatio(((Float)msg.obj).floatValue());
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_ON_CLICK_PAUSE), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Casting null to ViewGroup is allowed, so the no-argument onClickPause reaches
                // the listener with null.
                TVKPlayerManagerInternal.this.mHandleListener.handleOnClickPause((ViewGroup)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_START), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleStart();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_PAUSE), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handlePause();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_STOP), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // stopAsync() sends Boolean.TRUE; stop() sends no object and waits for the signal
                boolean async = false;
                // Anything other than a Boolean in obj, including the null sent by stop(), counts
                // as a synchronous stop.
                if ((null != msg) && ((msg.obj instanceof Boolean))) {
                    async = ((Boolean)msg.obj).booleanValue();
                }
                if (async)
                {
                    TVKPlayerManagerInternal.this.mHandleListener.handleStopAsync();
                }
                else
                {
                    TVKPlayerManagerInternal.this.mHandleListener.handleStop();
                    // Only this branch signals, because stopAsync leaves no caller waiting on the
                    // condition.
                    TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
                }
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SWITCH_DEFINITION), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSwitchDefinition((String)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SWITCH_DEFINITION_WITH_INFO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerCommons.TVKSwitchDefinitionParams params = (TVKPlayerManagerCommons.TVKSwitchDefinitionParams)msg.obj;
                // The holder carries all three values, and only this executor's message id decides
                // that the non-reopen listener overload is used.
                TVKPlayerManagerInternal.this.mHandleListener.handleSwitchDefinition(params.userInfo, params.videoInfo, params.definition);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SWITCH_DEFINITION_WITH_REOPEN), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerCommons.TVKSwitchDefinitionParams params = (TVKPlayerManagerCommons.TVKSwitchDefinitionParams)msg.obj;
                TVKPlayerManagerInternal.this.mHandleListener.handleSwitchDefinitionWithReopen(params.userInfo, params.videoInfo, params.definition);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_RELEASE), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // No signal: release has no caller waiting.
                TVKPlayerManagerInternal.this.mHandleListener.handleRelease();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SKIP_AD), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSkipAd();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SEEK_TO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The seek position in ms is read from arg1. The two following seek executors do
                // the same with their own listener methods.
                TVKPlayerManagerInternal.this.mHandleListener.handleSeekTo(msg.arg1);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SEEK_TO_ACCURATE_POS), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSeekToAccuratePos(msg.arg1);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SEEK_TO_ACCURATE_POS_FAST), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSeekToAccuratePosFast(msg.arg1);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SEEK_FOR_LIVE), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Unboxes the Long that seekForLive packed, because a long does not fit in arg1.
                TVKPlayerManagerInternal.this.mHandleListener.handleSeekForLive(((Long)msg.obj).longValue());
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_OUTPUT_MUTE), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The answer is stored before signalling, so the woken setOutputMute caller
                // returns this call's result.
                TVKPlayerManagerInternal.this.mSetOutPutMuteResult = TVKPlayerManagerInternal.this.mHandleListener.handleSetOutputMute(((Boolean)msg.obj).booleanValue());
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_LOOPBACK), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetLoopback(((Boolean)msg.obj).booleanValue());
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_LOOPBACK_WITH_START_END), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerCommons.TVKSetLoopBackParams params = (TVKPlayerManagerCommons.TVKSetLoopBackParams)msg.obj;
                // The flag and both bounds come from one holder, so the listener receives the
                // start and end positions from the same call.
                TVKPlayerManagerInternal.this.mHandleListener.handleSetLoopback(params.isLoopback, params.loopStartPositionMs, params.loopEndPositionMs);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_AUDIO_GAIN_RATIO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetAudioGainRatio(((Float)msg.obj).floatValue());
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_ON_SKIP_AD_RESULT), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleOnSkipAdResult(((Boolean)msg.obj).booleanValue());
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_CAPTURE_IMAGE_IN_TIME), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Width and height come from arg1 and arg2, in that order, as captureImageInTime
                // packed them.
                TVKPlayerManagerInternal.this.mCaptureImageInTimeResult = TVKPlayerManagerInternal.this.mHandleListener.handleCaptureImageInTime(msg.arg1, msg.arg2);
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_PAUSE_DOWNLOAD), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handlePauseDownload();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_RESUME_DOWNLOAD), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleResumeDownload();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_IS_AD_RUNNING), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Each is-query executor stores its answer and then signals. Without the signal,
                // its caller would block the full 500 ms and return a stale field.
                TVKPlayerManagerInternal.this.mIsAdRunning = TVKPlayerManagerInternal.this.mHandleListener.handleIsADRunning();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_IS_PLAYING_AD), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mIsPlayingAD = TVKPlayerManagerInternal.this.mHandleListener.handleIsPlayingAD();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_IS_PLAYING), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mIsVideoPlaying = TVKPlayerManagerInternal.this.mHandleListener.handleIsPlaying();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_IS_PAUSING), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mIsVideoPausing = TVKPlayerManagerInternal.this.mHandleListener.handleIsPausing();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_IS_AD_MID_PAGE_PRESENT), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mIsAdMidPagePresent = TVKPlayerManagerInternal.this.mHandleListener.handleIsAdMidPagePresent();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_IS_NEED_PLAY_POST_ROLL_AD), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Overwrites the field with the listener's answer, whatever value it held before.
                TVKPlayerManagerInternal.this.mIsNeedPlayPostRollAd = TVKPlayerManagerInternal.this.mHandleListener.handleIsNeedPlayPostRollAd();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_STREAM_DUMP_INFO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The dump string may be null if the listener returns null, and getStreamDumpInfo
                // hands it back unchanged.
                TVKPlayerManagerInternal.this.mStreamDumpInfo = TVKPlayerManagerInternal.this.mHandleListener.handleGetStreamDumpInfo();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_PROCESS), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The object reference is stored, not copied, and getProcess returns that same
                // reference.
                TVKPlayerManagerInternal.this.mProcess = TVKPlayerManagerInternal.this.mHandleListener.handleGetProcess();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_RICH_MEDIA_PROCESS), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mRichMediaProcess = TVKPlayerManagerInternal.this.mHandleListener.handleGetRichMediaProcess();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_REMOVE_AD_MID_PAGE_PRESENT), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Queued command with no answer, so there is no signal here.
                TVKPlayerManagerInternal.this.mHandleListener.handleRemoveAdMidPagePresent();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SAVE_REPORT), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSaveReport();
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_PRE_AD_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Setter executors forward the listener unchanged, including null.
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnPreAdListener((ITVKMediaPlayer.OnPreAdListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_MID_AD_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnMidAdListener((ITVKMediaPlayer.OnMidAdListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_POST_ROLL_AD_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnPostRollAdListener((ITVKMediaPlayer.OnPostRollAdListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_AD_CLICKED_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnAdClickedListener((ITVKMediaPlayer.OnAdClickedListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_VIDEO_PREPARING_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnVideoPreparingListener((ITVKMediaPlayer.OnVideoPreparingListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_VIDEO_PREPARED_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnVideoPreparedListener((ITVKMediaPlayer.OnVideoPreparedListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_NET_VIDEO_INFO_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnNetVideoInfoListener((ITVKMediaPlayer.OnNetVideoInfoListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_COMPLETION_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnCompletionListener((ITVKMediaPlayer.OnCompletionListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_LOOPBACK_CHANGED_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnLoopbackChangedListener((ITVKMediaPlayer.OnLoopBackChangedListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnPermissionTimeoutListener((ITVKMediaPlayer.OnPermissionTimeoutListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_SEEK_COMPLETE_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnSeekCompleteListener((ITVKMediaPlayer.OnSeekCompleteListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_CAPTURE_IMAGE_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnCaptureImageListener((ITVKMediaPlayer.OnCaptureImageListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_ERROR_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnErrorListener((ITVKMediaPlayer.OnErrorListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_INFO_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnInfoListener((ITVKMediaPlayer.OnInfoListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_GET_USER_INFO_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnGetUserInfoListener((ITVKMediaPlayer.OnGetUserInfoListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_LOGO_POSITION_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnLogoPositionListener((ITVKMediaPlayer.OnLogoPositionListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnVideoSizeChangedListener((ITVKMediaPlayer.OnVideoSizeChangedListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_SCROLL_AD_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnScrollAdListener((ITVKMediaPlayer.OnScrollAdListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnAdCustomCommandListener((ITVKMediaPlayer.OnAdCustomCommandListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnVideoOutputFrameListener((ITVKMediaPlayer.OnVideoOutputFrameListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_AUDIO_PCM_DATA_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnAudioPcmDataListener((ITVKMediaPlayer.onAudioPcmDataListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_NEXT_LOOP_VIDEO_INFO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The loop video info and definition are unpacked together from the one holder.
                TVKPlayerManagerCommons.TVKSetNextLoopVideoInfoParams params = (TVKPlayerManagerCommons.TVKSetNextLoopVideoInfoParams)msg.obj;
                TVKPlayerManagerInternal.this.mHandleListener.handleSetNextLoopVideoInfo(params.videoInfo, params.definition);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_ON_REAL_TIME_INFO_CHANGE), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The key comes from arg1 and the info object from obj, which may be null.
                TVKPlayerManagerInternal.this.mHandleListener.handleOnRealTimeInfoChange(msg.arg1, msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_NEXT_PLAYER_VIDEO_INFO), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetNextPlayerVideoInfo((TVKPlayerVideoInfo)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_ANCHORAD_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnAnchorAdListener((ITVKMediaPlayer.OnAnchorAdListener)msg.obj);
            }
        });
        this.mMessageHandler.put(Integer.valueOf(MSG_ADD_TRACK), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The track built by addTrack on the caller's thread reaches the listener here,
                // already unselected and named.
                TVKPlayerManagerInternal.this.mHandleListener.handleAddTrack((TVKTrackInfo)msg.obj);
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_TRACK_LIST), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Stores the listener's array itself, and getTrackInfo hands that same reference
                // to its caller.
                TVKPlayerManagerInternal.this.mTrackInfos = TVKPlayerManagerInternal.this.mHandleListener.handleGetTrackInfo();
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_SEL_TRACK), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Unboxes the index that selectTrack put into obj. deselectTrack's executor below
                // does the same.
                TVKPlayerManagerInternal.this.mHandleListener.handleSelectTrack(((Integer)msg.obj).intValue());
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_SELECTED_TRACK), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // trackType arrives boxed because arg1 is not used for this message. It is also
                // the index into mTrackIndex, so it must be 0 to 3.
                int trackType = ((Integer)msg.obj).intValue();
                
                TVKPlayerManagerInternal.this.mTrackIndex[trackType] = TVKPlayerManagerInternal.this.mHandleListener.handleGetSelectedTrack(trackType);
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_DESELECTED_TRACK), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleDeselectTrack(((Integer)msg.obj).intValue());
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_PROPERTY_STRING), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // The id is unboxed from obj, and the answer lands in the single shared
                // mPropertyString slot.
                TVKPlayerManagerInternal.this.mPropertyString = TVKPlayerManagerInternal.this.mHandleListener.handleGetPropertyString(((Integer)msg.obj).intValue());
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_GET_PROPERTY_LONG), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                // Same as the string lookup, with the answer in mPropertyLong.
                TVKPlayerManagerInternal.this.mPropertyLong = TVKPlayerManagerInternal.this.mHandleListener.handleGetPropertyLong(((Integer)msg.obj).intValue());
                TVKPlayerManagerInternal.this.unWriteAndCondSignalAll();
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_PLAYER_OPTIONAL_PARAM), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetPlayerOptionalParam((TPOptionalParam)msg.obj);
            }
        });
        
        this.mMessageHandler.put(Integer.valueOf(MSG_SET_ON_STOP_ASYNC_COMPLETE_LISTENER), new MessageExecutor()
        {
            @Override
            public void execute(Message msg)
            {
                TVKPlayerManagerInternal.this.mHandleListener.handleSetOnStopAsyncCompleteListener((ITVKMediaPlayer.OnVideoStopAsyncCompleteListener)msg.obj);
            }
        });
    }

    /**
     * Bound to mLooper, so handleMessage and every executor run on that looper's thread, one
     * message at a time.
     */
    private class EventHandler
            extends Handler
    {
        private EventHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // With no listener the message is dropped. A synchronous caller waiting for it then
            // gets no signal and returns after its timeout.
            if (TVKPlayerManagerInternal.this.mHandleListener == null)
            {
                TVKLogUtil.e(TVKPlayerManagerInternal.this.mLogTag, "handle listener is null, return");
                return;
            }
            // Ids with no registered executor are ignored without logging.
            MessageExecutor messageExecutor = (MessageExecutor)TVKPlayerManagerInternal.this.mMessageHandler.get(Integer.valueOf(msg.what));
            if (messageExecutor != null) {
                messageExecutor.execute(msg);
            }
        }
    }

    /**
     * One per message id. execute receives the message on the looper thread and unpacks arg1, arg2
     * or obj as its sender packed them.
     */
    static abstract interface MessageExecutor
    {
        public abstract void execute(Message paramMessage);
    }

    /**
     * The real player work. Methods reached through the queue run on mLooper's thread.
     * handleGetBufferPercent through handleGetCurNetVideoInfo, handleGetOutputMute,
     * handleIsLoopback, handleOnTouchEvent, handleOnKeyEvent and handleGetVRControl are instead
     * called directly on whatever thread calls the public method, so an implementation has to
     * handle both threads.
     */
    static abstract interface TVKPlayerManagerInternalListener
    {
        /**
         * Arguments arrive in the order openMediaPlayer packed them: context, user info, video
         * info, definition, then start position and skip-end position in ms.
         */
        public abstract void handleOpenMediaPlayer(Context paramContext, TVKUserInfo paramTVKUserInfo, TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString, long paramLong1, long paramLong2);

        public abstract void handleOpenMediaPlayerByUrl(Context paramContext, String paramString1, String paramString2, long paramLong1, long paramLong2, TVKUserInfo paramTVKUserInfo, TVKPlayerVideoInfo paramTVKPlayerVideoInfo);

        public abstract void handleOpenMediaPlayerByPfd(Context paramContext, ParcelFileDescriptor paramParcelFileDescriptor, long paramLong1, long paramLong2);

        public abstract void handleRefreshPlayer();

        public abstract void handleUpdatePlayerVideoView(ITVKVideoViewBase paramITVKVideoViewBase);

        public abstract void handleUpdateUserInfo(TVKUserInfo paramTVKUserInfo);

        public abstract void handleUpdateReportParam(TVKProperties paramTVKProperties);

        public abstract void handleUpdateVrReportParam(TVKProperties paramTVKProperties);

        public abstract void handleSetVideoScaleParam(float paramFloat);

        public abstract void handleSetXYaxis(int paramInt);

        public abstract void handleSetPlaySpeedRatio(float paramFloat);

        public abstract void handleOnClickPause(ViewGroup paramViewGroup);

        public abstract void handleStart();

        public abstract void handlePause();

        /**
         * Called only for stop(), while that caller is blocked for up to 500 ms waiting on the
         * condition.
         */
        public abstract void handleStop();

        /**
         * Called only for stopAsync(). No caller is waiting when it runs.
         */
        public abstract void handleStopAsync();

        public abstract void handleSwitchDefinition(String paramString);

        public abstract void handleSwitchDefinition(TVKUserInfo paramTVKUserInfo, TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString);

        public abstract void handleSwitchDefinitionWithReopen(TVKUserInfo paramTVKUserInfo, TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString);

        public abstract void handleRelease();

        public abstract void handleSkipAd();

        public abstract void handleSeekTo(int paramInt);

        public abstract void handleSeekToAccuratePos(int paramInt);

        public abstract void handleSeekToAccuratePosFast(int paramInt);

        public abstract void handleSeekForLive(long paramLong);

        public abstract void handleSetLoopback(boolean paramBoolean);

        public abstract void handleSetLoopback(boolean paramBoolean, long paramLong1, long paramLong2);

        public abstract void handleSetAudioGainRatio(float paramFloat);

        public abstract void handleOnSkipAdResult(boolean paramBoolean);

        public abstract void handlePauseDownload();

        public abstract void handleResumeDownload();

        public abstract void handleRemoveAdMidPagePresent();

        public abstract void handleSaveReport();

        /**
         * Its result becomes setOutputMute's return value when it is answered within 500 ms.
         */
        public abstract boolean handleSetOutputMute(boolean paramBoolean);

        public abstract boolean handleGetOutputMute();

        public abstract void handleSetNextLoopVideoInfo(TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString);

        /**
         * Receives the key from arg1 and the info object from obj, which may be null.
         */
        public abstract void handleOnRealTimeInfoChange(int paramInt, Object paramObject);

        public abstract void handleSetNextPlayerVideoInfo(TVKPlayerVideoInfo paramTVKPlayerVideoInfo);

        public abstract int handleGetBufferPercent();

        public abstract long handleGetDuration();

        public abstract int handleGetDownloadSpeed(int paramInt);

        public abstract long handleGetCurrentPosition();

        public abstract String handleGetHlsTagInfo(String paramString);

        public abstract long handleGetAdCurrentPosition();

        public abstract int handleGetVideoWidth();

        public abstract int handleGetVideoHeight();

        public abstract int handleGetVideoRotation();

        public abstract long handleGetPlayedTime();

        public abstract TVKNetVideoInfo handleGetCurNetVideoInfo();

        /**
         * Answers for the synchronous queries. They run on the looper thread while the calling
         * thread waits.
         */
        public abstract boolean handleIsADRunning();

        public abstract boolean handleIsPlayingAD();

        public abstract boolean handleIsPlaying();

        public abstract boolean handleIsPausing();

        /**
         * Receives the width and height in that order. Its int result is what captureImageInTime
         * returns.
         */
        public abstract int handleCaptureImageInTime(int paramInt1, int paramInt2);

        public abstract boolean handleIsAdMidPagePresent();

        public abstract boolean handleIsNeedPlayPostRollAd();

        /**
         * Called directly from isLoopBack on the caller's thread, not through the queue.
         */
        public abstract boolean handleIsLoopback();

        public abstract String handleGetStreamDumpInfo();

        public abstract ITVKPlayerProcess handleGetProcess();
        
        public abstract ITVKRichMediaProcess handleGetRichMediaProcess();

        /**
         * Called directly from onTouchEvent, and its boolean is returned to the caller unchanged.
         */
        public abstract boolean handleOnTouchEvent(View paramView, MotionEvent paramMotionEvent);

        public abstract boolean handleOnKeyEvent(KeyEvent paramKeyEvent);

        /**
         * Called directly from applyVRControl with the reset flag unchanged.
         */
        public abstract ITVKVRControl handleGetVRControl(boolean paramBoolean);

        public abstract void handleSetOnPreAdListener(ITVKMediaPlayer.OnPreAdListener paramOnPreAdListener);

        public abstract void handleSetOnMidAdListener(ITVKMediaPlayer.OnMidAdListener paramOnMidAdListener);

        public abstract void handleSetOnPostRollAdListener(ITVKMediaPlayer.OnPostRollAdListener paramOnPostRollAdListener);

        public abstract void handleSetOnAdClickedListener(ITVKMediaPlayer.OnAdClickedListener paramOnAdClickedListener);

        public abstract void handleSetOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener paramOnVideoPreparingListener);

        public abstract void handleSetOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener paramOnVideoPreparedListener);

        public abstract void handleSetOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener paramOnNetVideoInfoListener);

        public abstract void handleSetOnCompletionListener(ITVKMediaPlayer.OnCompletionListener paramOnCompletionListener);

        public abstract void handleSetOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener paramOnLoopBackChangedListener);

        public abstract void handleSetOnPermissionTimeoutListener(ITVKMediaPlayer.OnPermissionTimeoutListener paramOnPermissionTimeoutListener);

        public abstract void handleSetOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener paramOnSeekCompleteListener);

        public abstract void handleSetOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener paramOnCaptureImageListener);

        public abstract void handleSetOnErrorListener(ITVKMediaPlayer.OnErrorListener paramOnErrorListener);

        public abstract void handleSetOnInfoListener(ITVKMediaPlayer.OnInfoListener paramOnInfoListener);

        public abstract void handleSetOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener paramOnGetUserInfoListener);

        public abstract void handleSetOnLogoPositionListener(ITVKMediaPlayer.OnLogoPositionListener paramOnLogoPositionListener);

        public abstract void handleSetOnVideoSizeChangedListener(ITVKMediaPlayer.OnVideoSizeChangedListener paramOnVideoSizeChangedListener);

        public abstract void handleSetOnScrollAdListener(ITVKMediaPlayer.OnScrollAdListener paramOnScrollAdListener);

        public abstract void handleSetOnAdCustomCommandListener(ITVKMediaPlayer.OnAdCustomCommandListener paramOnAdCustomCommandListener);

        public abstract void handleSetOnVideoOutputFrameListener(ITVKMediaPlayer.OnVideoOutputFrameListener paramOnVideoOutputFrameListener);

        public abstract void handleSetOnAudioPcmDataListener(ITVKMediaPlayer.onAudioPcmDataListener paramonAudioPcmDataListener);

        public abstract void handleSetOnStopAsyncCompleteListener(ITVKMediaPlayer.OnVideoStopAsyncCompleteListener paramOnVideoStopAsyncCompleteListener);

        public abstract void handleSetOnAnchorAdListener(ITVKMediaPlayer.OnAnchorAdListener paramOnAnchorAdListener);

        /**
         * Receives a track built by addTrack: type 2 audio or type 3 subtitle, unselected, with
         * one URL.
         */
        public abstract void handleAddTrack(TVKTrackInfo paramTVKTrackInfo);
        
        /**
         * The returned array reference is handed unchanged to getTrackInfo's caller.
         */
        public abstract TVKTrackInfo[] handleGetTrackInfo();
        
        public abstract void handleSelectTrack(int paramInt);
        
        /**
         * Receives the trackType passed to getSelectedTrack. Its answer is stored in mTrackIndex
         * at that same index.
         */
        public abstract int handleGetSelectedTrack(int paramInt);
        
        public abstract void handleDeselectTrack(int paramInt);
        
        /**
         * Receives the id passed to getPropertyString. Its answer lands in the single shared
         * mPropertyString slot.
         */
        public abstract String handleGetPropertyString(int paramInt);
        
        public abstract long handleGetPropertyLong(int paramInt);
        
        public abstract void handleSetPlayerOptionalParam(TPOptionalParam paramTPOptionalParam);
    }
}
