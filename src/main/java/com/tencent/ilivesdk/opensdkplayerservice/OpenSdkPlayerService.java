/*
 * Plays a live room's stream through PhonePlayerHelper, as the AVPlayerService used for this SDK.
 * A preparePlay call made before init is only flagged, and init replays it. preparePlay turns the
 * anchor uin into a tiny id through DataService. enterRoom then builds the room parameters, enters
 * the room, creates the download user and render views, and waits for the first frame. The first
 * frame starts a once-a-second handler loop that sorts frame-count gaps into buckets in
 * mCatonReportParams. exitRoom, called from both resetPlayer and uninit, stops that loop and sends
 * the collected figures as one report, while the AV core callback feeds video size, readiness and
 * errors back to the listener.
 */
package com.tencent.ilivesdk.opensdkplayerservice;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.tencent.av.report.AVReport;
import com.tencent.av.report.impl.AVCatonReport;
import com.tencent.av.report.params.AVCatonReportParams;
import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.data.OpenSdkParams;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.avplayerservice.AVPlayerService;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.helper.PhonePlayerHelper;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.thread.ThreadCenter;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 基于opensdk的播放服务
 */
public class OpenSdkPlayerService extends AVPlayerService {
    private static final String TAG = "OpenSdkPlayerService";
    /**
     * Sent as the SDK version, next to SDK_TYPE, in every report built by reportCaton.
     */
    private static final String SDK_VERSION = "1.9.9";
    private static final String SDK_TYPE = "opensdk";



    //当前sdk对象，可用于与sdk外层相关沟通
    private PhonePlayerHelper phonePlayerHelper = new PhonePlayerHelper();
    //父容器
    private FrameLayout parentContainer;
    //当前播放参数
    private PlayerParams playerParams;
    //当前是否正在播放
    private boolean isPlaying = false;
    //是否已初始化
    private boolean isInit = false;
    //等待进房
    private boolean isWaitingEnterRoom = false;
    //进当前播放房间的参数
    private MediaRoomEnterInfo enterRoomParams;
    //opensdk参数
    private OpenSdkParams openSdkParams;
    //当前播放器回调
    private PlayerStatusListener playerStatusListener;
    //当前视频宽度
    private int videoWidth;
    //当前视频高度
    private int videoHeight;
    //卡顿参数
    private AVCatonReportParams mCatonReportParams;
    /**
     * 统计帧间隔的消息
     */
    private static final int GET_GAP_FRAME_MSG = 100;

    /**
     * Delay in milliseconds between two gap samples, so each sample covers about one second of
     * frames.
     */
    private static final int GET_GAP_TIME = 1000;

    // 卡顿上报/播放信息/画面质量
    private Handler mReportHandle = new Handler() {

        // Takes one gap sample and schedules the next one, so one message keeps a loop running
        // until exitRoom or enterRoom clears the queue.
        public void handleMessage(Message msg) {
            // 先全部停止，在重新开始
            removeCallbacksAndMessages(null);

            if (msg == null) {
                return;
            }

            if (mCatonReportParams != null) {
                // Frames counted since the last sample; e.g. frameCount 130 and curFrameCount 122
                // give 8, which bumps gap510.
                long gapFrame = mCatonReportParams.getFrameCount() - mCatonReportParams.getCurFrameCount();
                // With no new frames, or a count that went backwards, no bucket is bumped and the
                // baseline stays the same; only the next sample is scheduled.
                if (gapFrame <= 0) {
                    mReportHandle.sendEmptyMessageDelayed(GET_GAP_FRAME_MSG, GET_GAP_TIME);
                    return;
                }
                if (gapFrame <= 5)
                    mCatonReportParams.setGap05(mCatonReportParams.getGap05() + 1);
                else if (gapFrame <= 10)
                    mCatonReportParams.setGap510(mCatonReportParams.getGap510() + 1);
                else
                    mCatonReportParams.setGap10100(mCatonReportParams.getGap10100() + 1);

                // Moves the baseline up to the current count so the next sample measures only the
                // frames of the next second.
                mCatonReportParams.setCurFrameCount(mCatonReportParams.getFrameCount());

            }

            // The loop also keeps going while mCatonReportParams is null; it stops only when its
            // queue is cleared.
            mReportHandle.sendEmptyMessageDelayed(GET_GAP_FRAME_MSG, GET_GAP_TIME);
        }

    };

    @Override
    public void init(Context context, FrameLayout parentContainer) {
        super.init(context,parentContainer);

        // Sends LogUtils output to the logger of the adapter supplied by the base class.
        LogUtils.getLogger().init(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLog() {
                return adapter.getLogger();
            }
        });
        // Stats holder that enterRoom, exitRoom, reportCaton and the gap handler all work on.
        mCatonReportParams = new AVCatonReportParams();

        phonePlayerHelper.createMediaRoom(context);
        // Registers the listener held at this moment; a listener set later through
        // setPlayerStatusListener is not passed to avPlayerPushMgr.
        avPlayerPushMgr.addPlayerStatusListener(playerStatusListener);
        this.parentContainer = parentContainer;
        isPlaying = false;
        isInit = true;

        // 初始化前已请求播放，此时补做进房准备
        if(isWaitingEnterRoom) {
            // Replays a preparePlay that came in before init; the flag is cleared afterwards so it
            // runs once.
            preparePlay();
            isWaitingEnterRoom = false;
        }

    }

    @Override
    public void uninit() {
        super.uninit();

        // Tears down the user and background before exitRoom, which leaves the room and sends the
        // stats.
        phonePlayerHelper.stopUser();
        phonePlayerHelper.stopCanvasBackground();
        phonePlayerHelper.destroyRenderBackground();
        phonePlayerHelper.deleteUser();
        exitRoom();

        if (openSdkParams != null) {
            openSdkParams.clear();
            openSdkParams = null;
        }
        parentContainer = null;
        isPlaying = false;
        isInit = false;
        isWaitingEnterRoom = false;
        // After uninit, listener callbacks from late SDK events are dropped by the null checks.
        playerStatusListener = null;
    }

    @Override
    public void setParams(PlayerParams playerParams) {
        this.playerParams = playerParams;
        // When a login is present, userId is replaced with the login uid; otherwise the caller's
        // value is kept and later sent in the report.
        if (adapter != null && adapter.getAccount() != null && adapter.getAccount().getLoginInfo() != null) {
            this.playerParams.userId = adapter.getAccount().getLoginInfo().uid + "";
        }
    }

    @Override
    public void preparePlay() {
        // Without init there is no media room or container yet, so the request is only remembered.
        if(!isInit) {
            isWaitingEnterRoom = true;
            return;
        }

        // Asks for the tiny id of the anchor uin; entering the room waits for this answer.
        DataService.requestUserId2TinyId(adapter, new long[]{playerParams.anchorUin}, new RequestTinyId2UserIdCallback() {
            @Override
            public void onSuccess(long[] uidList, long[] tinyIdList) {
                // The last non-zero tiny id wins; if every id is 0, anchorUin keeps its uin and
                // enterRoom uses that.
                for (long tinyId : tinyIdList) {
                    if (tinyId != 0) {
                        playerParams.anchorUin = tinyId;
                    }
                }
                enterRoom();
            }

            @Override
            public void onFail(int code) {
                // Failure stops here: the room is not entered and the request's code goes to the
                // listener.
                if (playerStatusListener != null) {
                    playerStatusListener.onError(code, "tinyId request failed");
                }
            }
        });
    }

    @Override
    public void resetPlayer() {

        // Same teardown as uninit, but init state, container and listener are kept, so preparePlay
        // can start a new room.
        phonePlayerHelper.stopUser();
        phonePlayerHelper.stopCanvasBackground();
        phonePlayerHelper.destroyRenderBackground();
        phonePlayerHelper.deleteUser();
        exitRoom();
        if (openSdkParams != null) {
            openSdkParams.clear();
            openSdkParams = null;
        }
        isPlaying = false;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void resumePlay() {
        if (phonePlayerHelper != null) {
            phonePlayerHelper.resumeUser();
            isPlaying = true;
        }
    }

    @Override
    public void startPlay(){
        // isPlaying follows only these control calls, not room events or first-frame callbacks.
        isPlaying = true;
        phonePlayerHelper.startUser();
    }

    @Override
    public void pausePlay() {
        isPlaying = false;
        phonePlayerHelper.pauseUser();
    }

    @Override
    public void stopPlay() {
        isPlaying = false;
        phonePlayerHelper.stopUser();
    }


    @Override
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public int getVideoWidth() {
        // Stays 0 until onAVMediaInfoChange reports a size.
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setPlayerSurface() {

    }

    @Override
    public Rect getDisplayViewRect() {
        return phonePlayerHelper.getDisplayViewRect();
    }

    @Override
    public void onSwitch() {

    }

    @Override
    public void onScreenOrientationChange(boolean isLandscape) {
    }

    public void handleNetwork(int networkState) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needs the container's context, so the result is ignored after uninit has cleared
        // parentContainer.
        if (phonePlayerHelper != null && parentContainer != null) {
            phonePlayerHelper.onRequestPermissionsResult(parentContainer.getContext(), requestCode, grantResults);
        }
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

    }

    /**
     * Uses the anchor tiny id set by preparePlay, replaces any earlier room parameters, resets the
     * stats, then enters and renders the room.
     */
    private void enterRoom() {
        try {
            Uri uri = Uri.parse(playerParams.url);
            uri.getQueryParameter("roomid");
            uri.getQueryParameter("authsig");
            uri.getQueryParameter("anchor");
            uri.getQueryParameter("anchortinyid");
        } catch (Exception e) {

        }

        // Self is the account's tiny id, the remote user is the anchor tiny id, and video is drawn
        // into parentContainer.
        openSdkParams = new OpenSdkParams.OpenSdkParamsBuilder()
                .setSelfUid(Account.getInstance().getYunTinyId())
                .setUid(playerParams.anchorUin)
                .setRoomId(playerParams.roomId)
                .setRoomSig(playerParams.sig)
                .setRenderContainer(parentContainer)
                .setSwitchRoom(false)
                .setRoles(AVConfig.getAnchorRolesValue())
                .build();

        // Detaches the old entry info's callback so a previous room can no longer update size or
        // status here.
        if (enterRoomParams != null) {
            adapter.getLogger().i(TAG, "remove last av core event callback");
            enterRoomParams.setAVCoreEventCallback(null);
        }
        // roomId is narrowed to int for the entry info, while the stats below keep the long value.
        enterRoomParams = new MediaRoomEnterInfo((int) playerParams.roomId, playerParams.roomType);
        enterRoomParams.setOpenSdkParams(openSdkParams);
        enterRoomParams.setAVCoreEventCallback(avCoreEventCallback);
        enterRoomParams.controlRole = AVConfig.getAnchorRolesValue();

        //上报信息记录
        mReportHandle.removeCallbacksAndMessages(null);

        mCatonReportParams.init(playerParams.getPlayUrl(), playerParams.roomId);
        // Start time is the base for the first-frame delay that reportCaton sends.
        mCatonReportParams.setStartPlayTime(System.currentTimeMillis());
        //进房
        phonePlayerHelper.enterAVRoom(enterRoomParams);
        //播放
        phonePlayerHelper.createDownLoadUser(String.valueOf(playerParams.anchorUin));
        phonePlayerHelper.renderCreateMainView(new WeakReference<>(parentContainer), 3);
        phonePlayerHelper.renderCreateBackground(new WeakReference<>(parentContainer));


        //事件监听
        phonePlayerHelper.registerEvents(new MediaEventCenter.EventObserver() {
            @Override
            public void onEventProcess(int eventId, Map eventParams) {
                switch (eventId) {
                    // First frame: stamps its time, starts the gap loop, and tells the listener on
                    // the UI thread.
                    case PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME:
                        mCatonReportParams.setFirstFrameTime(System.currentTimeMillis());

                        mReportHandle.sendEmptyMessage(GET_GAP_FRAME_MSG);
                        ThreadCenter.postDefaultUITask(new Runnable() {
                            @Override
                            public void run() {
                                if(playerStatusListener != null) {
                                    playerStatusListener.onFirstFrameCome();
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    private void exitRoom() {
        phonePlayerHelper.exitAVRoom();

        // The stop time and report come before init clears the stats; done the other way round,
        // the room's figures would be lost.
        mCatonReportParams.setStopPlayTime(System.currentTimeMillis());

        reportCaton();

        mCatonReportParams.init("",0);

        // Clears the loop last, so no sample runs on the stats that were just reset.
        mReportHandle.removeCallbacksAndMessages(null);
    }

    private void reportCaton() {
        // A room that never showed a first frame sends no report.
        if (mCatonReportParams.getFirstFrameTime() <= 0) {
            return;
        }

        AVCatonReport reportCaton = (AVCatonReport) AVReport.get(AVReport.ReportType.Caton_Report);

        reportCaton.addGapValue(mCatonReportParams.getGap05(),
                mCatonReportParams.getGap510(),
                mCatonReportParams.getGap10100(),
                mCatonReportParams.getFrameCount());

        reportCaton.addPlayerParams(mCatonReportParams.getUrl(),
                mCatonReportParams.getResolution(),
                mCatonReportParams.getRoomId() + "",
                SDK_TYPE,
                SDK_VERSION,
                playerParams == null ? "" : playerParams.userId);

        // First-frame delay is firstFrameTime minus startPlayTime; e.g. start 1000 and first frame
        // 1800 give 800 ms.
        reportCaton.addTimeValue(mCatonReportParams.getFirstFrameTime() - mCatonReportParams.getStartPlayTime(), mCatonReportParams.getPlayDutation());
        reportCaton.send();
    }

    /**
     * Attached to each room's entry info in enterRoom and taken off again when a new room replaces
     * it.
     */
    private IAVCoreEventCallback avCoreEventCallback =new IAVCoreEventCallback() {
        @Override
        public void onAVStart() {
            adapter.getLogger().i(TAG,"onAVStart");
            // Readiness reaches the listener through a UI-thread post, while onAVTerminated calls
            // it directly on the callback's own thread.
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    if(playerStatusListener != null) {
                        playerStatusListener.onReadyCompleted();
                    }
                }
            });
        }

        @Override
        public void onAVStop() {
            adapter.getLogger().i(TAG,"onAVStop");
        }

        @Override
        public void onAVTerminated(int error) {
            adapter.getLogger().i(TAG,"onAVTerminated error code:" + error);
            if(playerStatusListener != null) {
                // The listener always receives 400 and a blank message; the real code appears only
                // in the log line above.
                playerStatusListener.onError(400,  " ");
            }
        }

        @Override
        public void onAVEvent(int eventId, int subEventId) {
            adapter.getLogger().i(TAG,"onAVTerminated event id:" + eventId + " subEventId:" + subEventId);
        }

        @Override
        public void onAVActionEvent(int eventId, int subEventId, String reason) {

        }

        @Override
        public boolean onAVStreamEvent(int eventId, String reason) {
            return false;
        }

        @Override
        public void onAVTimeEvent(int eventId, int subEventId, String reason) {

        }

        @Override
        public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo videoInfo) {
            adapter.getLogger().i(TAG,"onAVMediaInfoChange");

            if (videoInfo != null) {
                videoWidth = videoInfo.mWidth;
                videoHeight = videoInfo.mHeight;

                // Keeps the resolution in the stats so the report carries the latest size.
                mCatonReportParams.setResolution(videoWidth, videoHeight);
            }
        }
    };

}
