/*
 * Casts videos to a TV through one shared ProjectController and turns the TV's pushed state into
 * the int codes and callbacks that the Controller interface exposes. Each command (cast, play,
 * pause, seek, volume, danmu, stop) gets a fresh action code, which is returned at once and later
 * reported through onActionDone. Every push from the TV goes through the OnStateChangeListener set
 * up in the constructor. That listener updates position, duration, status, volume, clarity and
 * vid, and fires onStateChanged with action 1 for status, 2 for position, 3 for volume, 5 for the
 * definition list, 6 for the current definition and 7 for a vid change. play and setPosition write
 * into the videoInfo that cast, retryCast or updateCastData last built, so one of those must run
 * first. stop and the TV's 0 status clear the local state.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo;
import com.tencent.qqsports.servicepojo.IJumpParam;
import com.tencent.qqsports.tvproj.common.CommonUtils;
import com.tencent.qqsports.tvproj.common.SpConfig;
import com.tencent.qqsports.tvproj.pojo.ProjectionVideoInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ClarityData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ClarityMap;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ProVideoInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PushClarityData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VolumeData;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectController;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectController.OnResultListener;
import com.tencent.qqsports.tvproj.projection.sdk.model.DanmuItem;
import com.tencent.qqsports.tvproj.projection.sdk.model.ProjectVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 投屏播放控制器
 */
public class TVProjectController implements Controller {
    private static final String TAG = "TvProjectController";
    /**
     * Whole-video length, copied from the pushed alltime; stays 0 until the first push and is
     * zeroed by a new cast or by reset.
     */
    private int duration = 0;

    /**
     * Last known offset, set from pushes, from a successful setPosition, or by the one-second
     * virtual tick in updateVirtualPos.
     */
    private int position = 0;
    /**
     * Status code for getStatus: 0 after reset or a new cast, 3 once the TV accepts a cast or
     * clarity switch, 4 on the first playing push after 3, 5, 7 or 8 mapped from the TV's
     * playStatus, and 10 on error.
     */
    private int curPlayStatus = 0;

    /**
     * Error code that goes with status 10: 2 from the 30-second watchdog, 4 from a failed cast, 5
     * from TV playStatus 6; cleared by a new cast and by reset.
     */
    private int errCode = 0;
    private int mVolume = 0;
    /**
     * Volatile because SDK result callbacks and the Handler can run on other threads;
     * callListeners reads it once into a local.
     */
    private volatile ControlListener listener;
    private ProjectController projectController = null;
    private String mStreamId = null;
    private boolean isLive = false;
    private DeviceWrapper deviceWrapper = null;
    private List<IVideoInfo> mPendingVieoList;
    private IJumpParam mAppJumpParam = null;
    /**
     * What codes mHandler handles: 1 posts a status notification, 3 a definition-list
     * notification, and 4 runs the delayed stop.
     */
    private static final int MSG_UPDATE_STATUS = 1;
    private static final int MSG_UPDATE_POSITION = 2;
    private static final int MSG_UPDATE_DEFINITION = 3;
    private static final int MSG_STOP_PROJECT = 4;
    private static TVProjectController instance;

    /**
     * Guards actionCode so that commands issued from different threads never share a code.
     */
    private final Object actionCodeLock = new Object();
    private int actionCode;
    /**
     * Last request sent to the TV; play, pause, setPosition and stop reuse it, changing only its
     * offset.
     */
    private ProjectVideoInfo videoInfo = null;
    private boolean hasStart = false;
    /**
     * Only true while the TV reports playStatus 1, or again after a failed clarity switch; read by
     * updateVirtualPos on every tick.
     */
    private boolean needUpdateVirtualPos = false;
    /**
     * The instance is replaced when a clarity list arrives and cleared on a new cast, a vid change
     * or reset; an empty list is what lets the next pushed clarity list be parsed again.
     */
    private List<IDefinitionInfo> definitionList = new ArrayList<IDefinitionInfo>();
    /**
     * Holds only the vid now playing on the TV; reset sets it to null so that the first push after
     * a stop does not count as a vid change.
     */
    private IVideoInfo curCastVideoItemData = new ProjectionVideoInfo();
    /**
     * Shared by setVolume and setDanmuState; each of them removes every pending callback on it, so
     * a call to one drops a not-yet-run request of the other.
     */
    private Handler delayHandler;
    /**
     * Latest volume asked for; the delayed runnable reads this field when it runs rather than a
     * captured value.
     */
    private int needSetVolume;
    private boolean isSwitchDefinition;
    private IDefinitionInfo selectDefn;
    /**
     * Clarity key shown as current; set at once when a switch is requested and restored from
     * lastDefinitionValue if the switch fails.
     */
    private String curDefinitionValue;
    /**
     * Clarity from the previous push, used to tell whether a push changed it; it is updated on
     * every push, even to an empty value.
     */
    private String lastDefinitionValue;


    /**
     * The singleton is built when getInstance is first called, and JVM class initialisation
     * ensures it is built once.
     */
    private static class InstanceHolder {
        static TVProjectController instance = new TVProjectController();
    }

    public static TVProjectController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first calls getInstance, so the
     * messages and posted runnables below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_STATUS:
                    // A status update cancels a pending delayed stop, so a non-zero status within
                    // 3 seconds of a 0 status keeps the cast alive.
                    removeMessages(MSG_STOP_PROJECT);
                    callListeners(1);
                    break;
                case MSG_STOP_PROJECT:
                    // stop clears state through reset without notifying, so action 1 follows to
                    // let the listener read status 0.
                    stop();
                    callListeners(1);
                    break;
                case MSG_UPDATE_DEFINITION:
                    CommonUtils.showShortToast("清晰度列表改变");
                    callListeners(6);
                    break;
            }
        }
    };


    public void setTvInfo(TVInfo tvInfo) {
        projectController.setTVInfo(tvInfo);
    }

    public void bind(String tvGuid, final OnResultListener resultListener) {
        projectController.bindTv(tvGuid, resultListener);
    }

    public TVInfo getActiviteTV() {
        return projectController.getTvInfo();
    }


    /**
     * True only when a TV is set and its guid is non-empty.
     */
    public boolean hasDevice() {
        return projectController.getTvInfo() != null && !TextUtils.isEmpty(projectController.getTvInfo().tvGuid);
    }

    private Handler mCheckPlayStateHandler;

    /**
     * 30-second watchdog started after the TV accepts a cast or clarity switch. onChange cancels
     * it when any non-zero playStatus arrives; otherwise it sets error 2 and status 10 and stops
     * the virtual tick.
     */
    private void startCheckPlayStateTimer() {
        if (mCheckPlayStateHandler == null) {
            mCheckPlayStateHandler = new Handler();
        }
        mCheckPlayStateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errCode = 2;
                curPlayStatus = 10;
                callListeners(1);
                needUpdateVirtualPos = false;//停止更新虚拟进度时间
            }
        }, 30 * 1000);
    } 

    private TVProjectController() {
        projectController = new ProjectController();
        // Every push is read back through the getters on projectController instead of from
        // callback arguments; only the first Push2PhoneData entry is used.
        projectController.setOnStateChangeListener(new ProjectController.OnStateChangeListener() {
            @Override
            public void onChange() {
                ArrayList<Push2PhoneData> videoInfos = projectController.getPlayingVideoInfo();
                if (!CommonUtils.isEmpty(videoInfos)) {
                    ProVideoInfo videoInfo = videoInfos.get(0).stProVideoInfo;
                    int allTime = (int) videoInfo.alltime;
                    duration = allTime;
                    int offsetTime = (int) videoInfo.offset;
                    // Action 2 fires only when the offset really changed, e.g. pushes of 30, 30,
                    // 31 notify twice.
                    if (position != offsetTime) {
                        position = offsetTime;
                        callListeners(2);
                    }
                    int videoPlaystatus = videoInfo.playStatus;
                    Loger.d(TAG, "-->onChange(), videoPlaystatus=" + videoPlaystatus);
                    // Maps TV playStatus to local status: 1, 4 and 7 map to 5; 2 maps to 7; 5 maps
                    // to 8; 6 maps to 10 with error 5; 3 and any unlisted value keep 0.
                    int state = 0;
                    switch (videoPlaystatus) {
                        case 1:
                            state = 5;
                            break;
                        case 2:
                            state = 7;
                            break;
                        case 3:
                            break;
                        case 4:
                            state = 5;
                            break;
                        case 5:
                            state = 8;
                            break;
                        case 6:
                            errCode = 5;
                            state = 10;
                            break;
                        case 7:
                            state = 5;
                            break;
                    }
                    // Right after an accepted command (status 3), the first push that maps to 5
                    // first reports 4. Since 5 then differs from 4, the block below moves the
                    // status to 5 and posts a second update, so the listener sees 3, then 4, then
                    // 5.
                    if (state == 5 && curPlayStatus == 3) {
                        curPlayStatus = 4;
                        callListeners(1);
                    }
                    // Only real changes are sent out. A 0 status schedules stop after 3 seconds
                    // instead of at once; repeated 0 pushes do not reschedule because the status
                    // is already 0.
                    if (state != curPlayStatus) {
                        curPlayStatus = state;
                        // 状态为0时，延迟3秒后停止投屏
                        if (state == 0) {
                            mHandler.sendEmptyMessageDelayed(MSG_STOP_PROJECT, 3000);
                        } else {
                            mHandler.sendEmptyMessage(MSG_UPDATE_STATUS);
                        }
                    }
                    if (videoPlaystatus == 1) {
                        needUpdateVirtualPos = true;
                    } else {
                        needUpdateVirtualPos = false;
                    }
                    // Any status other than 0 shows that the TV is responding, so the watchdog
                    // from startCheckPlayStateTimer is dropped.
                    if (videoPlaystatus != 0 && mCheckPlayStateHandler != null) {
                        mCheckPlayStateHandler.removeCallbacksAndMessages(null);
                    }

                    if (!TextUtils.isEmpty(videoInfo.clarity) && !videoInfo.clarity.equals(lastDefinitionValue)) {
                        curDefinitionValue = videoInfo.clarity;
                        CommonUtils.showShortToast("清晰度改变：" + curDefinitionValue);
                        callListeners(6);
                    }
                    lastDefinitionValue = videoInfo.clarity;
                    // A vid change counts only when a previous vid is known. It clears the
                    // definition list so the clarity block below can rebuild it, and sends action
                    // 7.
                    if (curCastVideoItemData != null && curCastVideoItemData.getVid() != null && !curCastVideoItemData.getVid().equals(videoInfo.vid)) {
                        curCastVideoItemData.setVid(videoInfo.vid);
                        definitionList.clear();
                        callListeners(7);
                    }
                    curCastVideoItemData.setVid(videoInfo.vid);
                }

                VolumeData stVolumeData = projectController.getVolumeData();
                // A null VolumeData is ignored; otherwise action 3 fires only when the value
                // differs from mVolume.
                if (stVolumeData != null && stVolumeData.iVolumeData != mVolume) {
                    mVolume = stVolumeData.iVolumeData;
                    callListeners(3);
                    CommonUtils.showShortToast("音量改变:" + mVolume);
                }

                PushClarityData pushClarityData = projectController.getVideoClarityData();
                if (pushClarityData != null) {
                    ClarityData clarityData = pushClarityData.stClarityData;
                    if (clarityData != null && !CommonUtils.isEmpty(clarityData.vecclarity)) {
                        // The list is parsed only while definitionList is empty, so later pushes
                        // of the same list do nothing. Action 5 fires right away, and action 6
                        // plus a toast follow through mHandler.
                        if (CommonUtils.isEmpty(definitionList)) {
                            clarityData.vecclarity.size();
                            definitionList = LocalDefinitionInfo.parseTVProjectList(clarityData.vecclarity);
                            callListeners(5);
                            mHandler.sendEmptyMessage(MSG_UPDATE_DEFINITION);
                        }
                    }
                }
            }
        });
    }

    /**
     * Increments under the lock and skips 0 on wrap-around, e.g. -1 goes to 0 and then to 1, so 0
     * is never returned; the public cast returns 0 to mean nothing was sent.
     */
    private int generateActionCode() {
        synchronized (actionCodeLock) {
            actionCode++;
            if (actionCode == 0) {
                actionCode++;
            }

            return actionCode;
        }
    }

    /**
     * 开始投屏
     * @param isSwitchDefinition 是否是切清晰度
     */
    private int cast(IDefinitionInfo defn, String vid, String cid, String lid, String pid, boolean isSwitchDefinition) {
        // Runs one of two paths. A clarity switch sends setClarity and shows the new key before
        // the TV answers. A fresh cast clears progress, status and definitions, notifies 2 and 5,
        // then sends play from offset 0.
        final int code = generateActionCode();
        videoInfo = new ProjectVideoInfo();
        videoInfo.cid = cid;
        videoInfo.lid = lid;
        videoInfo.vid = vid;
        videoInfo.pid = pid;
        selectDefn = defn;
        this.isSwitchDefinition = isSwitchDefinition;
        // Null when no definition or no key is given; the TV request then carries no definition.
        String definition = defn != null && defn.getDefinitionKey() != null ? defn.getDefinitionKey() : null;
        videoInfo.definition = definition;
        videoInfo.offset = 0;
        if (isSwitchDefinition) {
            ClarityData clarityData = new ClarityData();
            clarityData.cid = cid;
            clarityData.lid = lid;
            clarityData.vid = vid;
            clarityData.pid = pid;
            ArrayList<ClarityMap> clarities = new ArrayList<>();
            ClarityMap clarityMap = new ClarityMap();
            clarityMap.clarityvalue = definition;
            clarities.add(clarityMap);
            clarityData.vecclarity = clarities;
            // The request carries exactly one ClarityMap holding the chosen key along with the
            // same ids as videoInfo.
            projectController.setClarity(clarityData, new OnResultListener() {
                @Override
                public void onSuc() {
                    // The code is reported first, then status 3 is set on mHandler's thread and
                    // the watchdog starts; later pushes move the status on from 3.
                    callListeners(code, false);
                    Loger.d(TAG, "setClarity actionCode:" + code + " onSuc");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            curPlayStatus = 3;
                            callListeners(1);
                        }
                    });
                    startCheckPlayStateTimer();
                }

                @Override
                public void onFail(int errCode, String message) {
                    callListeners(code, true);
                    Loger.d(TAG, "setClarity actionCode:" + code + " onFail errCode:" + errCode);
                    // Fires action 6 again after the value set optimistically below is rolled
                    // back.
                    curDefinitionValue = lastDefinitionValue;
                    callListeners(6);//切换清晰度失败时恢复原来的清晰度显示
                    needUpdateVirtualPos = true;//继续更新虚拟进度时间
                    CommonUtils.showShortToast("切换清晰度失败 :errCode:" + errCode);
                }
            });
            // Runs right after setClarity is called, so the new key usually shows before the
            // result arrives.
            curDefinitionValue = definition;
            callListeners(6);
        } else {
            duration = 0;
            position = 0;
            errCode = 0;
            callListeners(2);
            curPlayStatus = 0;
            if (definitionList != null) {
                definitionList.clear();
            }
            callListeners(5);
            projectController.play(videoInfo, new OnResultListener() {
                @Override
                public void onSuc() {
                    callListeners(code, false);
                    Loger.d(TAG, "cast actionCode:" + code + " onSuc");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            curPlayStatus = 3;
                            callListeners(1);
                        }
                    });
                    startCheckPlayStateTimer();
                }

                @Override
                public void onFail(int errCode, String message) {
                    callListeners(code, true);
                    Loger.d(TAG, "cast actionCode:" + code + " onFail errCode:" + errCode);
                    // Qualified because the callback parameter errCode hides the field.
                    TVProjectController.this.errCode = 4;
                    curPlayStatus = 10;
                    callListeners(1);
                    needUpdateVirtualPos = false;//停止更新虚拟进度时间
                    CommonUtils.showShortToast("投射失败 :errCode:" + errCode);
                }
            });
        }

        Loger.d(TAG, "cast actionCode:" + code + " videoInfo: cid:" + cid + " vid:" + vid + " pid:" + pid + " definition:" + videoInfo.definition );
        return code;
    }

    /**
     * Does nothing and returns 0 for a null item or an empty vid. Live items send the program id
     * as pid and no cid; other items send cid and no pid; lid is always null.
     */
    @Override
    public int cast(Activity context, IJumpParam jumpParam, IDefinitionInfo streamItem, IVideoInfo videoItem, int caller, boolean isSwitchDefn, TVKUserInfo userInfo) {
        if (videoItem == null || TextUtils.isEmpty(videoItem.getVid())) return 0;
        isLive = videoItem.isLiveVideo();
        mAppJumpParam = jumpParam;
        return cast(streamItem, videoItem.getVid(), isLive ? null : videoItem.getCid(), null, isLive ? videoItem.getProgramId() : null, isSwitchDefn);
    }

    /**
     * Replays the last request with the stored definition and switch flag; returns false when
     * nothing has been cast or updateCastData has not run yet.
     */
    @Override
    public boolean retryCast() {
        if (videoInfo != null) {
            cast(selectDefn, videoInfo.vid, videoInfo.cid, videoInfo.lid, videoInfo.pid, isSwitchDefinition);
            return true;
        }
        return false;
    }

    /**
     * Sends the stored request again through play with offset -1, unlike cast's 0 or a seek
     * position; videoInfo must already exist.
     */
    @Override
    public int play() {
        final int code = generateActionCode();

        videoInfo.offset = -1;
        projectController.play(videoInfo, new OnResultListener() {
            @Override
            public void onSuc() {
                callListeners(code, false);
                Loger.d(TAG, "play actionCode:" + code + " onSuc");
            }

            @Override
            public void onFail(int errCode, String message) {
                callListeners(code, true);
                Loger.d(TAG, "play actionCode:" + code + " onFail errCode:" + errCode);
                CommonUtils.showShortToast("播放失败 :errCode:" + errCode);
            }
        });
        Loger.d(TAG, "play actionCode:" + code );
        return code;
    }

    @Override
    public int pause() {
        final int code = generateActionCode();
        // Nothing changes locally here; the status change comes from the next push.
        projectController.pause(videoInfo, new OnResultListener() {
            @Override
            public void onSuc() {
                callListeners(code, false);
                Loger.d(TAG, "pause actionCode:" + code + " onSuc");
            }

            @Override
            public void onFail(int errCode, String message) {
                callListeners(code, true);
                Loger.d(TAG, "pause actionCode:" + code + " onFail errCode:" + errCode);
                CommonUtils.showShortToast("暂停失败 :errCode:" + errCode);
            }
        });
        Loger.d(TAG, "pause actionCode:" + code);
        return code;
    }

    @Override
    public IVideoInfo getCastingVideoInfo() {
        return curCastVideoItemData;
    }

    /**
     * Replaces the stored request with cid, lid and vid only, so pid and definition are left
     * unset. It neither notifies nor resets state, and always returns true.
     */
    @Override
    public boolean updateCastData(String vid, String cid, String lid, String ext1, String ext2) {
        videoInfo = new ProjectVideoInfo();
        videoInfo.cid = cid;
        videoInfo.lid = lid;
        videoInfo.vid = vid;
        Loger.d(TAG, "updateCastData vid:" + vid + " cid:" + cid + "  lid:" + lid);
        return true;
    }

    /**
     * Sends exit and then resets local state at once without waiting for the result; the result
     * still arrives through onActionDone with this code.
     */
    @Override
    public int stop() {
        final int code = generateActionCode();
        projectController.exit(videoInfo, new OnResultListener() {
            @Override
            public void onSuc() {
                callListeners(code, false);
                Loger.d(TAG, "stop actionCode:" + code + " onSuc");
            }

            @Override
            public void onFail(int errCode, String message) {
                callListeners(code, true);
                Loger.d(TAG, "stop actionCode:" + code + " onFail errCode:" + errCode);
            }
        });
        Loger.d(TAG, "stop actionCode:" + code);

        reset();
        return code;
    }

    @Override
    public int getStatusError() {
        return errCode;
    }

    /**
     * Constant 0; no URL fetch happens in this class.
     */
    @Override
    public int getFetchUrlError() {
        return 0;
    }

    @Override
    public int getStatus() {
        return curPlayStatus;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getVolume() {
        return mVolume;
    }

    /**
     * The query methods return constant 0; live values reach callers through the getters, which
     * pushes keep up to date.
     */
    @Override
    public int queryStatus() {
        return 0;
    }

    @Override
    public int queryPosition() {
        return 0;
    }

    @Override
    public int queryVolume() {
        return 0;
    }

    /**
     * Seeks by replaying the stored request with the new offset; position and action 2 change only
     * after the TV confirms.
     */
    @Override
    public int setPosition(final int pos) {
        final int code = generateActionCode();
        videoInfo.offset = pos;
        projectController.play(videoInfo, new OnResultListener() {
            @Override
            public void onSuc() {
                callListeners(code, false);
                Loger.d(TAG, "setPosition actionCode:" + code + " onSuc");
                TVProjectController.this.position = pos;
                callListeners(2);
            }

            @Override
            public void onFail(int errCode, String message) {
                callListeners(code, true);
                Loger.d(TAG, "setPosition actionCode:" + code + " onFail errCode:" + errCode);
                CommonUtils.showShortToast("设置进度失败 :errCode:" + errCode);
            }
        });
        Loger.d(TAG, "setPosition pos:" + pos + "vid:" + videoInfo.vid);
        return code;
    }

    /**
     * Debounced by 200 ms: each call cancels the pending send, so calls of 10 then 20 within 200
     * ms send only 20, and only the second call's code is ever reported.
     */
    @Override
    public int setVolume(final int volume) {
        Loger.d(TAG, "setVolume:" + volume);
        final int code = generateActionCode();
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        needSetVolume = volume;
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                projectController.setVolume(needSetVolume, new OnResultListener() {
                    @Override
                    public void onSuc() {
                        callListeners(code, false);
                        // Equal to needSetVolume here, since only the most recent call's runnable
                        // is still pending when one runs.
                        TVProjectController.this.mVolume = volume;
                        callListeners(3);
                        Loger.d(TAG, "setVolume actionCode:" + code + " onSuc");
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        callListeners(code, true);
                        CommonUtils.showShortToast("设置音量失败 :errCode:" + errCode);
                        Loger.d(TAG, "setVolume actionCode:" + code + " onFail");
                    }
                });
            }
        }, 200);
        return code;
    }

    @Override
    public List<IDefinitionInfo> getDefnList() {
        // Returns the live list; it may be cleared or replaced by a later push or cast.
        return definitionList;
    }

    @Override
    public IDefinitionInfo getCurDefn() {
        // Finds the entry whose key matches curDefinitionValue in the current list.
        return CommonUtils.getDefinitionFromList(definitionList, curDefinitionValue);
    }

    @Override
    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the volatile field once so that a concurrent setListener(null) cannot clear it
     * between the null check and the call.
     */
    private void callListeners(int action) {
        ControlListener listener = this.listener;
        if (listener != null) listener.onStateChanged(action);
    }

    /**
     * Every caller passes false from onSuc and true from onFail.
     */
    private void callListeners(int action, boolean success) {
        ControlListener listener = this.listener;
        if (listener != null) listener.onActionDone(action, success);
    }

    @Override
    public String getStreamId() {
        return mStreamId;
    }

    public TVKUserInfo getUserInfoInUse() {
        return null;
    }

    /**
     * Debounced by 300 ms on the shared delayHandler; the outcome goes to this class's listener
     * and then to resultListener when one is given.
     */
    public int setDanmuState(final boolean state, final OnResultListener resultListener) {
        final int code = generateActionCode();
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                projectController.setDanmuState(state, new OnResultListener() {
                    @Override
                    public void onSuc() {
                        callListeners(code, false);
                        Loger.d(TAG, "setDanmuState actionCode:" + code + " onSuc");
                        if (resultListener != null){
                            resultListener.onSuc();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        callListeners(code, true);
                        Loger.d(TAG, "setDanmuState actionCode:" + code + " onFail errCode:" + errCode);
                        if (resultListener != null){
                            resultListener.onFail(errCode, message);
                        }
                    }
                });
                Loger.d(TAG, "setDanmuState actionCode:" + code + " state:" + state);
            }
        }, 300);
        return code;
    }

    /**
     * Wraps plain text in a DanmuItem with only content set.
     */
    public int sendDamu2Tv(String content) {
        DanmuItem danmuItem = new DanmuItem();
        danmuItem.content = content;
        return sendDamu2Tv(danmuItem);
    }

    public int sendDamu2Tv(DanmuItem danmuItem) {
        final int code = generateActionCode();
        projectController.sendDanmu2Tv(danmuItem, new OnResultListener() {
            @Override
            public void onSuc() {
                callListeners(code, false);
                Loger.d(TAG, "sendDamu2Tv actionCode:" + code + " onSuc");
            }

            @Override
            public void onFail(int errCode, String message) {
                callListeners(code, true);
                Loger.d(TAG, "sendDamu2Tv actionCode:" + code + " onFail errCode:" + errCode);
                CommonUtils.showShortToast("弹幕发失败 :errCode:" + errCode);
            }
        });
        Loger.d(TAG, "sendDamu2Tv actionCode:" + code + " content:" + (danmuItem != null ? danmuItem.content : ""));
        return code;
    }

    /**
     * hasStart makes sure only one tick loop is started, because updateVirtualPos reschedules
     * itself forever.
     */
    private void startUpdateVirtualPos() {
        if (!hasStart) {
            updateVirtualPos();
        }
        hasStart = true;
    }

    /**
     * Ticks once a second on mHandler and adds 1 only while needUpdateVirtualPos is set, capped at
     * duration - 1. For duration 100, position 99 stays at 99, and with duration 0 the cap sets it
     * to -1. Live videos are counted but not notified.
     */
    private void updateVirtualPos() {
        if (needUpdateVirtualPos) {
            position++;
            if (position >= duration - 1) {
                position = duration - 1;
            }
            if (!isLive) {
                callListeners(2);
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVirtualPos();
            }
        }, 1000);
    }

    /**
     * Clears the playback fields without notifying listeners; videoInfo, volume, the clarity
     * values and the virtual-progress flag are kept.
     */
    private void reset() {
        curCastVideoItemData.setVid(null);
        duration = 0;
        position = 0;
        errCode = 0;
        curPlayStatus = 0;
        definitionList.clear();
        mStreamId = null;
        mAppJumpParam = null;
    }

    @Override
    public String getVid() {
        return curCastVideoItemData != null ? curCastVideoItemData.getVid() : null;
    }

    @Override
    public DeviceWrapper getActiveDevice() {
        // One wrapper is reused and refreshed with the controller's current TV on each call, so
        // callers that hold it see later changes.
        if (deviceWrapper == null) {
            deviceWrapper = new DeviceWrapper(projectController.getTvInfo());
        } else {
            deviceWrapper.setTVInfo(projectController.getTvInfo());
        }
        return deviceWrapper;
    }

    @Override
    public boolean isCurrentActiveDevice(DeviceWrapper wrapper) {
        // False for a null wrapper, a null wrapper TV or no active TV; a null guid on the
        // wrapper's TV throws NullPointerException.
        return !(wrapper == null || wrapper.tvInfo == null) && (projectController.getTvInfo() != null && wrapper.tvInfo.tvGuid.equals(projectController.getTvInfo().tvGuid));
    }

    @Override
    public void setPreferedDevice(DeviceWrapper wrapper) {
        // Besides making the TV active, stores its guid through SpConfig so it persists beyond
        // this session.
        if (wrapper != null && wrapper.tvInfo != null) {
            projectController.setTVInfo(wrapper.tvInfo);
            SpConfig.setLastProjectTVGuid(wrapper.tvInfo.tvGuid);
        }
    }

    /**
     * Appends the pushed ids, status, clarity, offset and total time to the message and shows it
     * as a toast.
     */
    private void change(String msg, Push2PhoneData pushData) {
        if (pushData != null && pushData.stProVideoInfo != null) {
            msg += ("cid:" + pushData.stProVideoInfo.cid + " vid:" + pushData.stProVideoInfo.vid + " status:" + pushData.stProVideoInfo.playStatus + " clarity:" + pushData.stProVideoInfo.clarity + "  offset:" + pushData.stProVideoInfo.offset + " all_time:" + pushData.stProVideoInfo.alltime);
        }
        CommonUtils.showShortToast(msg);
    }

    @Override
    public IJumpParam getAppJumpParam() {
        return mAppJumpParam;
    }

    @Override
    public void storePendingVideoList(List<IVideoInfo> videoList) {
        mPendingVieoList = videoList;
    }
}
