/*
 * Manages the anchor's video quality levels: it holds the selectable levels, lets the anchor
 * switch level from a dialog, warns about stutter, and runs a repeating task on the logic thread.
 * onEnterRoom seeds the list with a single default level, wires the dialog and the event
 * observers, fetches the server's level list, and starts the periodic task. Link-mic and
 * accompany-watch events toggle the shared notNeedWork flag, and stutter events record a timestamp
 * that the periodic task uses to back off. Manual switches go through the room control service and
 * move mCurItem only when that service reports success.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.changevideoratecomponent_interface.model.ChangeVideoRateListener;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.commonpages.room.basemodule.BaseChangeVideoRateModule;
import com.tencent.ilive.pages.room.events.AccompanyWatchEvent;
import com.tencent.ilive.pages.room.events.AnchorClickVideoRateEvent;
import com.tencent.ilive.pages.room.events.LinkMicStateEvent;
import com.tencent.ilive.pages.room.events.LiveStateEvent;
import com.tencent.ilivesdk.anchorchangerateservice.AnchorChangeRateInterface;
import com.tencent.ilivesdk.anchorchangerateservice.RateInfo;
import com.tencent.ilivesdk.anchorchangerateservice.RateRequestInfo;
import com.tencent.ilivesdk.anchorchangerateservice.VideoRateReceiver;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCGearParam;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AnchorChangeVideoRateModule extends BaseChangeVideoRateModule implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "AnchorChangeVideoRateModule";
    private VideoRateItemData defaultItem;
    private TRTCRoomCtrlServiceInterface trtcRoomCtrlServiceInterface;
    /**
     * Time of the most recent stutter event in ms; the periodic task waits until goodNetInterval
     * has passed since it.
     */
    private long lastCatonTm;
    /**
     * Time the last stutter warning toast was shown; together with showLowToastInterval (600000
     * ms, ten minutes) it limits warnings to one per window.
     */
    private long lastShowSugLowToastTm;
    private int showLowToastInterval = 1000 * 60 * 10;
    /**
     * Delay between runs of the periodic task, 300000 ms by default and replaced from config in
     * initComponent.
     */
    private int goodNetInterval = 1000 * 60 * 5;
    /**
     * Set while linked by mic or in accompany-watch mode; volatile because event observers write
     * it and the periodic task reads it on the logic thread.
     */
    private volatile boolean notNeedWork = false;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
    }

    @Override
    public void onEnterRoom(boolean bSuccess) {
        super.onEnterRoom(bSuccess);
        // The default item must exist before initComponent hands mDataList to the dialog, and the
        // service lookup must come before getRateList because the response callback calls getGear.
        initDefaultItem();
        initComponent();
        initEventListener();
        trtcRoomCtrlServiceInterface = getRoomEngine().getService(TRTCMediaServiceInterface.class).getRoomCtrlService();
        getRateList();
        listenLinkMicState();
        listenAccompanyWatchState();
    }

    private void listenAccompanyWatchState() {
        getEvent().observe(AccompanyWatchEvent.class, new Observer<AccompanyWatchEvent>() {
            @Override
            public void onChanged(AccompanyWatchEvent accompanyWatchEvent) {
                onAccompanyWatchEvent(accompanyWatchEvent);
            }

            public void onAccompanyWatchEvent(AccompanyWatchEvent accompanyWatchEvent) {
                // Type 1 pauses the periodic work and closes the dialog, type 2 resumes it, and
                // other types leave the flag untouched.
                if (accompanyWatchEvent.type == 1) {
                    notNeedWork = true;
                    mChangeVideoRateComponent.hideChangeDialog();
                } else if (accompanyWatchEvent.type == 2) {
                    notNeedWork = false;
                }
            }
        });
    }

    private void listenLinkMicState() {
        //如果已经在连麦状态了，不再做功能
        getEvent().observe(LinkMicStateEvent.class, new Observer<LinkMicStateEvent>() {
            @Override
            public void onChanged(LinkMicStateEvent linkMicStateEvent) {
                onLinkMicStateEvent(linkMicStateEvent);
            }

            public void onLinkMicStateEvent(LinkMicStateEvent linkMicStateEvent) {
                // Any state other than 1 clears the flag, unlike the accompany-watch observer,
                // which reacts to only two types.
                if (linkMicStateEvent.linkMicState == 1) {
                    notNeedWork = true;
                    mChangeVideoRateComponent.hideChangeDialog();
                } else {
                    //断开链接后，回来需要检测速率
                    notNeedWork = false;
                }
            }
        });
    }

    private void initDefaultItem() {
        // Placeholder level shown until the server list arrives; transResp removes it from
        // mDataList once a non-empty list is received.
        defaultItem = new VideoRateItemData();
        defaultItem.level = 3;
        defaultItem.videoRate = 2000;
        defaultItem.wording = "超清";
        defaultItem.selected = true;
        // Threshold used by calUpStream, here 2000 * 3 * 1024 = 6,144,000.
        defaultItem.levelChangeRate = defaultItem.videoRate * 3 * 1024;

        mCurItem = defaultItem;
        mDataList.add(defaultItem);
    }

    private void reportDefinitionPlatformCancel() {
        getRoomEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("definition_platform")
                .setModuleDesc("清晰度选择面板")
                .setActType("result")
                .setActTypeDesc("结果")
                .addKeyValue("zt_int1", mCurItem.level)//当前
                .addKeyValue("zt_int2", 6)//取消  6
                .send();

    }

    private void reportDefinitionPlatformClick(VideoRateItemData videoRateItemData) {
        getRoomEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("definition_platform")
                .setModuleDesc("清晰度选择面板")
                .setActType("result")
                .setActTypeDesc("结果")
                .addKeyValue("zt_int1", mCurItem.level)//当前
                .addKeyValue("zt_int2", videoRateItemData.level)//选中
                .send();

    }

    /**
     * pullOrAuto tells the outcome apart: 1 after a successful switch, 2 for stutter at the lowest
     * level, 3 for a failed non-silent switch, 4 for stutter above the lowest level. The second
     * field is 0 once the anchor has picked a level by hand.
     */
    private void reportDefinitionChange(int pullOrAuto) {
        getRoomEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("definition_warn_anchor")
                .setModuleDesc("主播端清晰度提示")
                .setActType("view")
                .setActTypeDesc("曝光")
                .addKeyValue("zt_int1", mCurItem.level)//当前
                .addKeyValue("zt_int2", userHasSelected ? 0 : 1)
                .addKeyValue("zt_int3", pullOrAuto)
                .send();
    }

    /**
     * Sends the anchor's uid for both user fields of the switch report; skipped when the quality
     * report service is absent.
     */
    private void qualityReportSwitchLevel() {
        if (qualityReportServiceInterface != null) {
            qualityReportServiceInterface.getVideoRateQualityReporter().anchorSwitchLevel(roomBizContext.mLiveInfo.roomInfo.roomId, roomBizContext.mLiveInfo.anchorInfo.uid, roomBizContext.mLiveInfo.anchorInfo.uid);
        }
    }

    //监听事件
    private void initEventListener() {
        getEvent().observe(AnchorClickVideoRateEvent.class, new Observer<AnchorClickVideoRateEvent>() {
            @Override
            public void onChanged(AnchorClickVideoRateEvent accompanyWatchEvent) {
                onAnchorClickVideoRateEvent(accompanyWatchEvent);
            }

            public void onAnchorClickVideoRateEvent(AnchorClickVideoRateEvent accompanyWatchEvent) {
                // A list whose head is still defaultItem means the server list has not loaded yet,
                // so opening the dialog retries the fetch on the logic thread; requestBusy drops
                // the retry if a fetch is already pending.
                if(mDataList.size()!=0 && mDataList.get(0) == defaultItem){
                    ThreadCenter.postLogicTask(new Runnable() {
                        @Override
                        public void run() {
                            getRateList();
                        }
                    });
                }
                if (mCurItem != null) {
                    getRoomEngine().getService(DataReportInterface.class)
                            .newTask()
                            .setPage("room_page")
                            .setPageDesc("直播间")
                            .setModule("definition")
                            .setModuleDesc("清晰度")
                            .setActType("click")
                            .setActTypeDesc("点击")
                            .addKeyValue("zt_int1", mCurItem.level)//当前
                            .send();
                }
                mChangeVideoRateComponent.showChangeDialog();
            }
        });

        getEvent().observe(LiveStateEvent.class, new Observer<LiveStateEvent>() {
            @Override
            public void onChanged(LiveStateEvent liveStateEvent) {
                onLiveStateEvent(liveStateEvent);
            }

            public void onLiveStateEvent(LiveStateEvent liveStateEvent) {
                getLog().i(TAG, "monitorVideoStatus LiveStateEvent");
                if (liveStateEvent != null) {
                    getLog().i(TAG, "monitorVideoStatus VIDEO_CATON");
                    // Only the stutter state triggers handling; other live states are just logged.
                    if (liveStateEvent.liveState == LiveStateEvent.LiveState.VIDEO_CATON) {
                        showDebugToast("Debug : 播放器卡顿事件");
                        monitorAnchorVideoState();
                    }
                }
            }
        });
    }



    private void setGearByHand(final VideoRateItemData newItem) {
        rtcSetGear(newItem, false);

    }

    protected void initComponent() {
        mChangeVideoRateComponent.setVideoRateList(mDataList);
        mChangeVideoRateComponent.setChangeVideoRateListener(new ChangeVideoRateListener() {

            @Override
            public void onClickCancel() {
                mChangeVideoRateComponent.hideChangeDialog();
                reportDefinitionPlatformCancel();
            }

            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onClickDataItem(VideoRateItemData item, int position) {
                // Tapping the level that is already selected does nothing and leaves the dialog
                // open.
                if (item == mCurItem) return;

                // Without the room control service the switch is only logged, but the dialog still
                // closes below.
                if (trtcRoomCtrlServiceInterface != null) {
                    qualityReportSwitchLevel();
                    reportDefinitionPlatformClick(item);
                    setGearByHand(item);
                    getLog().i(TAG, "setGear " + item.level);
                    // userHasSelected is set as soon as the request is sent, not when it succeeds.
                    userHasSelected = true;
                } else {
                    getLog().i(TAG, "recordInterface = null setGear " + item.level);
                }
                mChangeVideoRateComponent.hideChangeDialog();

            }
        });

        LiveConfigServiceInterface liveConfigServiceInterface = getLiveEngine().getService(LiveConfigServiceInterface.class);
        JSONObject jsonObject = liveConfigServiceInterface.getJson("video_level_enable");

        int firstIntervalTime = getFirstIntervalTime(jsonObject);
        // Starts the periodic task after the first interval; it then reschedules itself with
        // goodNetInterval, which the next line sets before that first run.
        ThreadCenter.postDelayedLogicTask(detectNetBandWidth, firstIntervalTime);
        goodNetInterval = getIntervalTime(jsonObject);
    }

    protected int getFirstIntervalTime(JSONObject jsonObject) {
        // The config value is in minutes and defaults to 2 when the JSON or the key is absent, so
        // the default delay is 2 * 60 * 1000 = 120000 ms.
        int firstTm = 2;
        if (jsonObject != null) {
            firstTm = jsonObject.optInt("host_auto_level_first_interval", 2); //2 minutes
        }

        return firstTm * 60 * 1000;
    }

    protected int getIntervalTime(JSONObject jsonObject) {
        // Same conversion with a 5 minute default, giving 300000 ms.
        int intervalTm = 5;
        if (jsonObject != null) {
            intervalTm = jsonObject.optInt("host_auto_level_interval", 5); //5 minutes
        }

        return intervalTm * 60 * 1000;
    }

    /**
     * Keeps fetches from overlapping; either callback clears it.
     */
    private boolean requestBusy = false;

    protected void getRateList() {
        if (requestBusy) {
            return;
        }
        requestBusy = true;
        RateRequestInfo rateRequestInfo = new RateRequestInfo();
        rateRequestInfo.roomId = roomBizContext.getRoomInfo().roomId;
        rateRequestInfo.anchorId = roomBizContext.getAnchorInfo().uid;

        VideoRateReceiver callback = new VideoRateReceiver() {
            @Override
            public void onReceive(List<RateInfo> rateInfoList) {
                // The current gear from the room control service decides which returned level
                // becomes mCurItem.
                int gear = trtcRoomCtrlServiceInterface.getGear();
                transResp(rateInfoList, gear);
                requestBusy = false;
            }

            @Override
            public void onFailed(int code, String msg) {
                requestBusy = false;
            }
        };

        AnchorChangeRateInterface anchorChangeRateInterface = getRoomEngine().getService(AnchorChangeRateInterface.class);
        anchorChangeRateInterface.getAnchorVideoRate(rateRequestInfo, callback);
    }

    public void transResp(List<RateInfo> rateInfoList, int gear) {
        // A null or empty response leaves the existing list, including the default item,
        // untouched.
        if (rateInfoList != null && rateInfoList.size() > 0) {
            mDataList.clear();
        } else {
            return;
        }
        for (RateInfo rateInfo : rateInfoList) {
            VideoRateItemData item = new VideoRateItemData();
            item.level = rateInfo.level;
            item.wording = rateInfo.name;
            item.videoRate = rateInfo.bitrate;
            item.width = rateInfo.width;
            item.levelChangeRate = item.videoRate * 3 * 1024;
            // If no returned level matches the gear, mCurItem keeps its previous value.
            if (gear == rateInfo.level) {
                item.selected = true;
                mCurItem = item;
            }
            mDataList.add(item);
        }

        // Sorts by level in descending order, so levels 1, 3, 2 become 3, 2, 1 and the head is the
        // highest level; calUpStream relies on this order.
        Collections.sort(mDataList, new Comparator() {
            public int compare(Object o1, Object o2) {
                VideoRateItemData item = (VideoRateItemData) o1;
                VideoRateItemData item2 = (VideoRateItemData) o2;
                // 必须得小于0，等于0，大于0
                return item2.level - item.level;
            }
        });
    }

    //卡顿时记录并提示主播
    private void monitorAnchorVideoState() {
        lastCatonTm = System.currentTimeMillis();

        getLog().i(TAG, "caton now!!");

        if (qualityReportServiceInterface != null) {
            qualityReportServiceInterface.getVideoRateQualityReporter().anchorCaton(roomBizContext.mLiveInfo.roomInfo.roomId, roomBizContext.mLiveInfo.anchorInfo.uid, roomBizContext.mLiveInfo.anchorInfo.uid);
        }
        // Example: a stutter 3 minutes after the last warning gives 180000 < 600000, so only a
        // debug toast is shown and lastShowSugLowToastTm stays unchanged.
        if (System.currentTimeMillis() - lastShowSugLowToastTm < showLowToastInterval) {
            showDebugToast("卡顿，间隔期内已经提醒过了");
            getLog().i(TAG, "System.currentTimeMillis() - lastShowSugLowToastTm < showLowToastInterval = " + (System.currentTimeMillis() - lastShowSugLowToastTm));
        } else {
            lastShowSugLowToastTm = System.currentTimeMillis();
            // At the lowest level there is nothing lower to suggest, so the toast asks the anchor
            // to change network instead.
            if (mCurItem.level == getLowLevelItem().level) {
                getLog().i(TAG, "mCurShowItem.level == ChangeVideoRateComponent.FLOW");
                showFormalToast("当前的网络不支持开播，请切换网络", 1);
                reportDefinitionChange(2);
            } else {
                showFormalToast("当前网络不佳，建议切换至更低清晰度档位", 1);
                reportDefinitionChange(4);
            }
        }
    }

    /**
     * Returns the field itself, so callers see later changes made by transResp.
     */
    public ArrayList<VideoRateItemData> getDataList() {
        return mDataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both the periodic runnable and any tasks keyed to this module, so nothing posted
        // by it runs after destruction.
        ThreadCenter.removeLogicTask(detectNetBandWidth);
        ThreadCenter.clear(this);
    }

    Runnable detectNetBandWidth = new Runnable() {
        @Override
        public void run() {
            // Example: with goodNetInterval at 300000 ms, a stutter 100000 ms ago defers the run
            // by another full interval.
            if (System.currentTimeMillis() - lastCatonTm < goodNetInterval) {
                getLog().i(TAG, "detectNetBandWidth not allowed lastCatonTm = " + lastCatonTm + " duration = " + (System.currentTimeMillis() - lastCatonTm));
                ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
            } else {
                // Returning here without reposting ends the periodic loop.
                if (mCurItem == null) {
                    getLog().i(TAG, "mCurItem == null");
                    return;
                }
                if (notNeedWork) {
                    getLog().i(TAG, "isAnchorLinking just return");
                    ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
                    return;
                }

                // At the highest level there is nothing higher to move to, so only the next run is
                // scheduled.
                if (mCurItem.level == getHighLevelItem().level) {
                    getLog().i(TAG, "mCurItem.level == ChangeVideoRateComponent.SUPER_HIGH is biggest just return");
                    ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
                    return;
                }

                if (qualityReportServiceInterface != null) {
                    qualityReportServiceInterface.getVideoRateQualityReporter().anchorStartNetDetect(roomBizContext.mLiveInfo.roomInfo.roomId,
                            roomBizContext.mLiveInfo.anchorInfo.uid, roomBizContext.mLiveInfo.anchorInfo.uid  );
                }

                showDebugToast("开始测速");

                getLog().i(TAG, "detectNetBandWidth");
                // Every branch except the null mCurItem case reposts the task.
                ThreadCenter.postDelayedLogicTask(detectNetBandWidth, goodNetInterval);
            }
        }
    };

    //按上行速率选出第一个可承载的档位
    public VideoRateItemData calUpStream(long curUpStream, VideoRateItemData curVideoRate) {
        // The rate is multiplied by 8 and compared against levelChangeRate, and with the list
        // sorted highest level first, the first level whose threshold is exceeded wins. Example:
        // curUpStream 1,000,000 gives 8,000,000, which is above the default item's 6,144,000. If
        // no level qualifies, curVideoRate is returned unchanged.
        long kbUpStream = curUpStream * 8;
        for (VideoRateItemData videoRate : mDataList) {
            if (kbUpStream > videoRate.levelChangeRate) {
                curVideoRate = videoRate;
                break;
            }
        }

        return curVideoRate;
    }

    private void qualityReportAnchorNetDetectHigh() {
        if (qualityReportServiceInterface != null) {
            qualityReportServiceInterface.getVideoRateQualityReporter().anchorNetDetectHigher(roomBizContext.mLiveInfo.roomInfo.roomId, roomBizContext.mLiveInfo.anchorInfo.uid, roomBizContext.mLiveInfo.anchorInfo.uid);
        }
    }

    private void qualityReportAutoSwitchHigh() {
        if (qualityReportServiceInterface != null) {
            qualityReportServiceInterface.getVideoRateQualityReporter().anchorAutoSwitchHigh(roomBizContext.mLiveInfo.roomInfo.roomId,
                    roomBizContext.mLiveInfo.anchorInfo.uid, roomBizContext.mLiveInfo.anchorInfo.uid);
        }
    }

    /**
     * @param item     需要设置的档位
     * @param isSilent 是否促发提示，是静默不提示，否提示
     */
    private void rtcSetGear(final VideoRateItemData item, final boolean isSilent) {
        // Without the service the request is dropped with no toast.
        if (trtcRoomCtrlServiceInterface == null) return;
        TRTCGearParam param = new TRTCGearParam();
        param.anchorId = roomBizContext.mLiveInfo.anchorInfo.uid;
        param.roomId = roomBizContext.mLiveInfo.roomInfo.roomId;
        // The old level is read from the service, not from mCurItem.
        param.oldLevel = trtcRoomCtrlServiceInterface.getGear();
        param.newLevel = item.level;
        trtcRoomCtrlServiceInterface.setGear(param, new TRTCRoomCtrlServiceInterface.OnChangeAnchorGearListener() {
            @Override
            public void onComplete(final int code, String msg) {
                getLog().i(TAG, "setGear onComplete code " + code + " msg " + msg);
                onSetGearComplete(item, isSilent, code);
            }
        });

    }

    private void onSetGearComplete(VideoRateItemData newItem, boolean isSilent, int code) {
        // Code 0 means success, and the selected flag moves from the old item to the new one. On
        // failure mCurItem is unchanged, and the toast appears only when isSilent is false, which
        // is always so for switches made through setGearByHand.
        if (code == 0) {
            showFormalToast("清晰度切换成功！", 2);
            reportDefinitionChange(1);

            mCurItem.selected = false;
            mCurItem = newItem;
            mCurItem.selected = true;
        } else {
            if (!isSilent) {
                showFormalToast("清晰度切换失败", 1);
                reportDefinitionChange(3);
            }
        }
    }
}
