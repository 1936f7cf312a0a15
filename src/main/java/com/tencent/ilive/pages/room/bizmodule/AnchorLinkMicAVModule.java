/*
 * Runs the anchor side of link-mic audio and video: it takes link-list pushes from the link-mic
 * business service, compares them with its own uid map of linked users, and starts or stops the AV
 * stream and the link-mic view for each change. onCreate fetches the services and registers the
 * push and network listeners, onInflateComponent builds the view component, and onCreateCases
 * creates the use case that starting a link depends on. The shared map mLinkMicUserNatives decides
 * when a start or end LinkMicMediaEvent is posted. The module also toggles mute, shows notices
 * when the other side pauses or the network drops, closes the link after a pause timeout, and
 * sends data reports.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.room.basemodule.BaseLinkMicAVModule;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo;
import com.tencent.ilive.pages.room.events.LinkMicMediaEvent;
import com.tencent.ilive.pages.room.events.LinkMicOppositeStatusEvent;
import com.tencent.ilive.pages.room.events.OnComponentContentLoadEvent;
import com.tencent.ilivesdk.domain.factory.BaseObserver;
import com.tencent.ilivesdk.domain.factory.LiveCaseType;
import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.domain.usecase.GetLinkMicUserInfoCase;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvInfo;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.BaseLinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.MuteAnchorAudioCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AnchorLinkMicAVModule主要做链麦音视频的处理，链麦音视频相关的同一时间操作均放在这里
 */

public class AnchorLinkMicAVModule extends BaseLinkMicAVModule implements OnNetworkListener,
        ThreadCenter.HandlerKeyable,
        LinkMicComponent.OnLinkMicListener {

    private final static String TAG = "LinkMic|AnchorLinkMicAVModule";
    /**
     * Users this module treats as linked, keyed by uid. executeLinking rebuilds it, executeDelList
     * prunes it and unLinkingAll clears it. Whether it is empty decides if a start or end event
     * goes out, and getLinkMicAnchorUid reads the reported peer uid from its keys.
     */
    protected Map<Long, LinkMicUserNative> mLinkMicUserNatives = new HashMap<>();

    protected LinkMicBizServiceInterface linkMicBizService;
    protected LinkMicAvServiceInterface linkMicAvService;
    protected RoomServiceInterface roomService;
    protected LinkMicComponent linkmicComponent;

    protected ToastInterface toastInterface;
    protected NetworkStateInterface networkService;
    protected DataReportInterface dataReportInterface;
    protected LoginServiceInterface loginServiceInterface;

    /**
     * Set on every startShowLinkMic. reportCloseLinkMicRoom subtracts it to get the link duration.
     */
    protected long linkMicStartTimeMillis;
    /**
     * Local mute state. onLinkMicMute flips it before the server request is sent, and the mute
     * views, the AV service and the reports all read this field.
     */
    protected boolean isMute = false;
    /**
     * Stays null until onCreateCases runs. getSigAndLinkMicUser calls it without a null check.
     */
    protected LiveUseCase getLinkMicUserInfoCase;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // All services come from the room engine. Later code calls linkMicBizService, roomService
        // and loginServiceInterface without null checks, so they must be present.
        linkMicBizService = getRoomEngine().getService(LinkMicBizServiceInterface.class);        //mic biz service
        linkMicAvService = getRoomEngine().getService(LinkMicAvServiceInterface.class);          //mic av service
        roomService = getRoomEngine().getService(RoomServiceInterface.class);                    //room service
        networkService = getRoomEngine().getService(NetworkStateInterface.class);                //network service
        toastInterface = getRoomEngine().getService(ToastInterface.class);
        dataReportInterface = getRoomEngine().getService(DataReportInterface.class);
        loginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        // Registers onNetWorkChange. onDestroy removes the listener again.
        networkService.addListener(this);

        linkMicBizService.addLinkMicStateListener(new LinkMicStateListener() {
            @Override
            public void onStateChange(boolean b, LinkMicStateListener.LinkMicChangePushInfo linkMicChangePushInfo) {
                if (linkMicChangePushInfo == null) {
                    getLog().e(TAG, "addLinkMicStateListener--onStateChange info is null");
                    return;
                }
                // A push is acted on only when the boolean flag is false, and then only
                // NOTIFY-type pushes reach onPushLinkListChange.
                if (!b) {

                    linkMicBizService.getLinkMicState();
                    // state change pushes are not handled here, only link list notifications
                    if (linkMicChangePushInfo.type != LinkMicStateListener.LinkMicEventType.LINK_MIC_STATE_CHANGED.ordinal()
                            && linkMicChangePushInfo.type == LinkMicStateListener.LinkMicEventType.LINK_MIC_EVENT_NOTIFY.ordinal()) {
                        onPushLinkListChange(linkMicChangePushInfo);
                    }
                }
            }
        });
    }

    @Override
    protected void onInflateComponent() {
        // The component is rendered inside the link_mic_slot view. Push handling, mute callbacks
        // and network notices use linkmicComponent without a null check, so this must run before
        // any of them.
        linkmicComponent = getComponentFactory().getComponent(LinkMicComponent.class)
                .setRootView(getRootView().findViewById(R.id.link_mic_slot)).build();
        linkmicComponent.setLinkMicListener(this);
        // The component reports clicks on its mute button that come too fast, and this listener
        // forwards them to the warning report.
        linkmicComponent.setReportListener(new LinkMicComponent.ReportListener() {
            @Override
            public void reportMuteBtnClickFrequently() {
                reportMuteBtnTooFast();
            }
        });
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        // The base class's event setup runs first, then the observer for pause and resume of the
        // other side.
        initOppositeStatusEventListener();
    }

    @Override
    protected void onCreateCases() {
        // Provides the request that fetches the link signature and tinyId for each added user.
        getLinkMicUserInfoCase = getLiveCaseFactory().getCase(LiveCaseType.REQUEST_LINKMIC_USERINFO);
    }

    @Override
    public void onEnterRoom(boolean isEnter) {
        super.onEnterRoom(isEnter);

    }

    /**
     * @描述：静音按钮点击过快
     */
    protected void reportMuteBtnTooFast() {
        // zt_int2 is 1 when muted and 2 when not, and zt_str1 is the peer uid found in the
        // linked-user map.
        if (dataReportInterface != null) {
            dataReportInterface.newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("connect_micro_silent_warn")
                    .setModuleDesc("连麦界面不要频繁点击静音提示")
                    .setActType("view")
                    .setActTypeDesc("提示曝光")
                    .addKeyValue("zt_int1", 1)
                    .addKeyValue("zt_int2", isMute ? 1 : 2)
                    .addKeyValue("zt_str1", getLinkMicAnchorUid())
                    .send();
        }
    }

    /**
     * @描述： 静音按钮点击上报
     */
    protected void reportMuteBtnClick(boolean isMute) {
        if (dataReportInterface != null) {
            dataReportInterface.newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("connect_micro_silent")
                    .setModuleDesc("连麦界面静音按钮")
                    .setActType("click")
                    .setActTypeDesc("点击静音按钮")
                    .addKeyValue("zt_int1", 1)
                    .addKeyValue("zt_int2", isMute ? 1 : 2)
                    .addKeyValue("zt_str1", getLinkMicAnchorUid())
                    .send();
        }
    }

    /**
     * @描述：连麦成功 进入连麦连麦界面
     */
    protected void reportConnectLinkMicRoom() {
        if (dataReportInterface != null) {
            dataReportInterface.newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("connect_micro_room")
                    .setModuleDesc("连麦界面")
                    .setActType("in")
                    .setActTypeDesc("成功进入连麦状态")
                    .addKeyValue("zt_int1", 1)
                    .addKeyValue("zt_str1", getLinkMicAnchorUid())
                    .send();
        }
    }

    /**
     * @描述：取消连麦
     */
    protected void reportCloseLinkMicRoom() {
        if (dataReportInterface != null) {
            // timelong is the time since the latest start. For example, a start at 1000 and a
            // close at 61000 report 60000 ms. stopShowLinkMic sends this report once for every
            // user it stops.
            dataReportInterface.newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("connect_micro_pk")
                    .setModuleDesc("连麦PK玩法界面")
                    .setActType("exit")
                    .setActTypeDesc("退出连麦pk界面")
                    .addKeyValue("zt_str1", getLinkMicAnchorUid())
                    .addKeyValue("timelong", System.currentTimeMillis() - linkMicStartTimeMillis)
                    .send();
        }
    }

    /**
     * Returns the first map key that differs from the logged-in uid, or 0 when the map is empty or
     * holds only that uid. HashMap order is not fixed, so with several peers the returned one is
     * not predictable.
     */
    protected long getLinkMicAnchorUid() {
        Iterator<Long> iterator = mLinkMicUserNatives.keySet().iterator();
        while (iterator.hasNext()) {
            Long key = iterator.next();
            if (!key.equals(loginServiceInterface.getLoginInfo().uid)) {
                return key;
            }
        }
        return 0;
    }

    /**
     * @描述：处理推流连麦变化
     */
    protected void onPushLinkListChange(LinkMicStateListener.LinkMicChangePushInfo linkMicChangePushInfo) {
        // Decides the whole update from the service's current linking state and link type, read
        // once at the start of the push.
        LinkMicLinkingState linkingState = linkMicBizService.getLinkingState();
        int linkMicType = linkMicBizService.getCurrentLinkMicType();
        getLog().i(TAG, "连onPushLinkListChange--linkMicType=" + linkMicType + ";linkingState=" + linkingState);

        if (linkingState == LinkMicLinkingState.LINGKING) {

            // Indexes the pushed current list by uid. Both diffs below compare it against the map
            // as it stood before this push.
            Map<Long, LinkMicUserNative> backCurrentUserMap = getBackCurrentUserMap(linkMicChangePushInfo);

            // Both lists are computed before any step changes mLinkMicUserNatives. Otherwise the
            // second diff would see the first one's changes.
            List<LinkMicUserNative> addList = getAddLinkMicList(backCurrentUserMap, linkMicChangePushInfo.linkMicList.current_list);
            List<LinkMicUserNative> delList = getDelLinkMicList(backCurrentUserMap);

            getLog().i(TAG, "连麦列表change-LINK_MIC_EVENT_NOTIFY--addList=" + addList);
            getLog().i(TAG, "连麦列表change-LINK_MIC_EVENT_NOTIFY--delList=" + delList);

            // Must run before executeLinking fills the map, because it posts a start event only
            // while the map is still empty.
            postLinkMicStartEvent(addList, linkMicType);

            // Removed users are stopped and taken out of the map before new users are linked.
            executeDelList(delList, linkMicType);

            executeLinking(linkMicType, addList, linkMicChangePushInfo);

        } else {
            // When not linking, every linked user is stopped whatever the push contains.
            unLinkingAll(linkMicType);
        }
        // Runs after both branches. For example, with map {A} and an empty current list while
        // linking, A lands in the delete list and is stopped, the map ends up empty, and an end
        // event is posted.
        judgeLinkMicOver(linkMicType);
    }

    /**
     * @描述：当前连麦列表人数为0，说明连麦结束
     */
    private void judgeLinkMicOver(int linkMicType) {
        // An empty map after an update means no one is linked, so the end event is posted. It is
        // posted again on each later push that also leaves the map empty.
        if (mLinkMicUserNatives.size() == 0) {
            LinkMicMediaEvent linkMicMediaEvent = new LinkMicMediaEvent();
            linkMicMediaEvent.isLinckMicStart = false;
            linkMicMediaEvent.linkMicType = linkMicType;
            getEvent().post(linkMicMediaEvent);
        }
    }

    /**
     * If two entries share a uid, the later one wins. An empty list gives an empty map, which
     * makes the add list empty and the delete list everything.
     */
    private Map<Long, LinkMicUserNative> getBackCurrentUserMap(LinkMicStateListener.LinkMicChangePushInfo info) {
        Map<Long, LinkMicUserNative> backCurrentUserMap = new HashMap<>();
        if (info.linkMicList.current_list.size() > 0) {
            for (LinkMicUserNative lmun : info.linkMicList.current_list) {
                backCurrentUserMap.put(lmun.uid, lmun);
            }
        }
        return backCurrentUserMap;
    }

    private void executeLinking(int linkMicType, List<LinkMicUserNative> addList, LinkMicStateListener.LinkMicChangePushInfo info) {
        // type 0 links only the first added user
        if (linkMicType == 0) {
            // For type 0 the map is reduced to just the first added user, even if the push lists
            // others. If nothing was added, the map keeps what the deletions left.
            if (addList.size() > 0) {
                LinkMicUserNative lmun = addList.get(0);
                getSigAndLinkMicUser(linkMicType, info.linkMicId, lmun);
                mLinkMicUserNatives.clear();
                mLinkMicUserNatives.put(lmun.uid, lmun);
            }
        } else {
            if (addList.size() > 0) {
                for (LinkMicUserNative lmun : addList) {
                    getSigAndLinkMicUser(linkMicType, info.linkMicId, lmun);
                }
            }
            // For other types the map mirrors the whole pushed list, including users who were
            // neither added nor deleted in this push.
            mLinkMicUserNatives.clear();
            for (LinkMicUserNative lmun : info.linkMicList.current_list) {
                mLinkMicUserNatives.put(lmun.uid, lmun);
            }
        }
    }

    private void postLinkMicStartEvent(List<LinkMicUserNative> addList, int linkMicType) {
        // Fires only when the map goes from empty to having users, so pushes during an ongoing
        // link do not post the event again.
        if (mLinkMicUserNatives.size() == 0 && addList.size() > 0) {
            LinkMicMediaEvent linkMicMediaEvent = new LinkMicMediaEvent();
            linkMicMediaEvent.isLinckMicStart = true;
            linkMicMediaEvent.linkMicType = linkMicType;
            getEvent().post(linkMicMediaEvent);
        }
    }

    private void executeDelList(List<LinkMicUserNative> delList, int linkMicType) {
        // Each removed user's AV is stopped first, and then the user's key is dropped from the
        // map.
        if (delList.size() > 0) {
            for (LinkMicUserNative lmun : delList) {
                unLinkMicUser(linkMicType, lmun);
                Iterator<Long> iterator = mLinkMicUserNatives.keySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == lmun.uid) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    private void unLinkingAll(int linkMicType) {
        // Stops every linked user, then clears the map. Cancelling the pending pause timeout and
        // hiding the notice happen even when the map was already empty.
        if (mLinkMicUserNatives.size() > 0) {
            for (Long key : mLinkMicUserNatives.keySet()) {
                unLinkMicUser(linkMicType, mLinkMicUserNatives.get(key));
            }
            mLinkMicUserNatives.clear();
        }
        ThreadCenter.removeUITask(this, closeLinkMicRunnable);
        linkmicComponent.showOppositeNoticeText(false, "");
    }

    /**
     * @描述：开始连麦
     */
    protected void getSigAndLinkMicUser(final int linkMicType, String linkMicId, LinkMicUserNative lmun) {
        // A null user is ignored, so no request is made and the map is left unchanged.
        if (lmun == null) {
            return;
        }
        final LinkMicAvInfo linkMicAvInfo = new LinkMicAvInfo();
        linkMicAvInfo.linkMicType = linkMicType;
        linkMicAvInfo.roomId = lmun.roomid;
        linkMicAvInfo.uid = lmun.uid;
        // The anchor uid comes from the room's live info, while uid and roomId describe the linked
        // user.
        linkMicAvInfo.anchorUid = roomService.getLiveInfo().anchorInfo.uid;

        // The signature is fetched per user from that user's room id and the link id. The AV only
        // starts in the observer callback, so it starts after executeLinking has already updated
        // the map. The request is tied to mLifecycleOwner.
        getLinkMicUserInfoCase.roomExecute(getRoomEngine(), mLifecycleOwner,
                new GetLinkMicUserInfoCase.RequestValue(lmun.roomid, linkMicId), new BaseObserver() {
                    @Override
                    public void onChanged(Object value) {
                        // Assumes the case always delivers a GetLinkMicUserInfoCase.ResponseValue.
                        GetLinkMicUserInfoCase.ResponseValue responseValue = (GetLinkMicUserInfoCase.ResponseValue) value;
                        onUserInfoLoaded(responseValue);
                    }

                    public void onUserInfoLoaded(GetLinkMicUserInfoCase.ResponseValue value) {
                        // linkMicAvInfo is final and filled in only here, so startShowLinkMic gets
                        // the signature and tinyId together with the fields set earlier.
                        linkMicAvInfo.linkMicSig = value.linkMicSig;
                        linkMicAvInfo.tinyId = value.tinyId;
                        getLog().i(TAG, "getSigAndLinkMicUser suc-linkMicAvInfo=" + linkMicAvInfo);

                        startShowLinkMic(linkMicAvInfo);
                    }
                });
    }

    /**
     * @描述：关闭连麦
     */
    protected void unLinkMicUser(int linkMicType, LinkMicUserNative lmun) {
        // The stop request carries only type, room and uid, with no signature or tinyId.
        LinkMicAvInfo linkMicAvInfo = new LinkMicAvInfo();
        linkMicAvInfo.linkMicType = linkMicType;
        linkMicAvInfo.roomId = lmun.roomid;
        linkMicAvInfo.uid = lmun.uid;

        stopShowLinkMic(linkMicAvInfo);
    }

    /**
     * @描述： 获取增加的观众
     */
    protected List<LinkMicUserNative> getAddLinkMicList(Map<Long, LinkMicUserNative> backCurrentUserMap,
                                                      List<LinkMicUserNative> newAddList) {
        // An empty push adds no one. While users are linked, the result is the pushed users not
        // already in the map, so map {A} and push {A,B} give [B].
        if (backCurrentUserMap.size() <= 0) {
            return new ArrayList<>();
        }
        if (mLinkMicUserNatives.size() > 0) {
            List<LinkMicUserNative> retList = new ArrayList<>();
            for (Long key : backCurrentUserMap.keySet()) {
                if (!mLinkMicUserNatives.containsKey(key)) {
                    retList.add(backCurrentUserMap.get(key));
                }
            }
            return retList;

        } else {
            // With an empty map, the pushed list itself is returned rather than a copy. The caller
            // passes the same current_list that it later iterates.
            if (newAddList == null) {
                return new ArrayList<>();
            }
            return newAddList;
        }
    }

    /**
     * @描述：  获取消失的观众
     */
    protected List<LinkMicUserNative> getDelLinkMicList(Map<Long, LinkMicUserNative> backCurrentUserMap) {
        // Returns the linked users missing from the push, so map {A,B} and push {B} give [A]. An
        // empty push returns every linked user.
        List<LinkMicUserNative> retList = new ArrayList<>();
        if (mLinkMicUserNatives.size() <= 0) {
            return retList;
        }
        if (backCurrentUserMap.size() > 0) {
            for (Long key : mLinkMicUserNatives.keySet()) {
                if (!backCurrentUserMap.containsKey(key)) {
                    retList.add(mLinkMicUserNatives.get(key));
                }
            }
        } else {
            for (Long key : mLinkMicUserNatives.keySet()) {
                retList.add(mLinkMicUserNatives.get(key));
            }
        }
        return retList;
    }

    /**
     * 开始连麦互动
     */
    protected void startShowLinkMic(LinkMicAvInfo linkMicAvInfo) {
        // If the component was never inflated, nothing is shown and the AV does not start.
        if (linkmicComponent == null) {
            return;
        }
        LinkMicMediaInfo linkMicMediaInfo = parseAvInfoToMediaInfo(linkMicAvInfo);
        // showLinkMicView returns the layout that the AV service renders the stream into.
        ViewGroup avLayout = linkmicComponent.showLinkMicView(true, linkMicMediaInfo);
        // Tells listeners that the link-mic component has content, identified by its simple class
        // name.
        getEvent().post(new OnComponentContentLoadEvent(linkmicComponent.getClass().getSimpleName()));
        if (linkMicAvService != null) {
            linkMicAvService.startLinkMicAv(linkMicAvInfo, avLayout);
        }
        reportConnectLinkMicRoom();
        // Reset on every start, so with several users the close report measures from the most
        // recent start.
        linkMicStartTimeMillis = System.currentTimeMillis();
    }

    /**
     * 停止连麦互动
     */
    protected void stopShowLinkMic(LinkMicAvInfo linkMicAvInfo) {
        if (linkmicComponent == null) {
            return;
        }
        // The AV stream is stopped before the view for that user is hidden.
        if (linkMicAvService != null) {
            linkMicAvService.stopLinkMicAv(linkMicAvInfo);
        }
        LinkMicMediaInfo linkMicMediaInfo = parseAvInfoToMediaInfo(linkMicAvInfo);
        linkmicComponent.showLinkMicView(false, linkMicMediaInfo);
        reportCloseLinkMicRoom();
    }

    protected LinkMicMediaInfo parseAvInfoToMediaInfo(LinkMicAvInfo linkMicAvInfo) {
        LinkMicMediaInfo linkMicMediaInfo = new LinkMicMediaInfo();
        // A null input gives a LinkMicMediaInfo that holds only its default field values.
        if (linkMicAvInfo == null) {
            return linkMicMediaInfo;
        }
        linkMicMediaInfo.roomId = linkMicAvInfo.roomId;
        // Neither getSigAndLinkMicUser nor unLinkMicUser sets businessUid, so whatever
        // LinkMicAvInfo holds by default is copied.
        linkMicMediaInfo.businessUid = linkMicAvInfo.businessUid;
        linkMicMediaInfo.linkMicSig = linkMicAvInfo.linkMicSig;
        linkMicMediaInfo.linkMicType = linkMicAvInfo.linkMicType;
        linkMicMediaInfo.uid = linkMicAvInfo.uid;
        linkMicMediaInfo.isMute = linkMicAvInfo.isMute;

        return linkMicMediaInfo;
    }

    /**
     * @描述：切换连麦静音状态
     */
    @Override
    public void onLinkMicMute(final long linkMicMuteUid) {
        // The toggle happens before the request, and the callbacks read the field when they run. A
        // second click before the first reply makes both replies use the newer value.
        isMute = !isMute;

        if (linkMicBizService != null) {
            linkMicBizService.muteAnchorAudio(linkMicMuteUid, isMute, new MuteAnchorAudioCallback() {
                @Override
                public void onMuteSuccess() {
                    getLog().i(TAG, "onMuteSuccess:");
                    // The mute view and the AV mute are updated only after the server confirms. On
                    // error only a toast is shown.
                    linkmicComponent.showOppsiteMuteView(isMute);
                    if (linkMicAvService != null) {
                        linkMicAvService.setLinkMicMute(isMute);
                    }
                }

                @Override
                public void onMuteError(int errCode, String errMsg) {
                    getLog().i(TAG, "onMuteError:code=" + errCode + ";msg=" + errMsg);
                    if (toastInterface != null) {
                        toastInterface.showToast("静音失败：" + errMsg, 1);
                    }
                }
            });
            // The click report is sent right after the request starts, carrying the toggled value
            // whatever the outcome.
            reportMuteBtnClick(isMute);
        }
    }

    protected void initOppositeStatusEventListener() {

        //对端暂停时显示提示，20s 内未恢复则取消连麦
        getEvent().observe(LinkMicOppositeStatusEvent.class, new Observer<LinkMicOppositeStatusEvent>() {
            @Override
            public void onChanged(LinkMicOppositeStatusEvent oppositeStatusEvent) {
                onOppositeStatusChanged(oppositeStatusEvent);
            }

            private void onOppositeStatusChanged(LinkMicOppositeStatusEvent oppositeStatusEvent) {
                // Pause and resume events are ignored unless the service is currently linking.
                LinkMicLinkingState linkingState = linkMicBizService.getLinkingState();
                if (linkingState == LinkMicLinkingState.LINGKING) {
                    if (oppositeStatusEvent.oppositeStatus == LinkMicOppositeStatusEvent.OppositeStatus.PAUSE) {
                        linkmicComponent.showOppositeNoticeText(true, "主播暂时离开...");
                        // The task is keyed on this module, so unLinkingAll, RESUME and onDestroy
                        // can cancel it before the 20000 ms run out.
                        ThreadCenter.postDelayedUITask(AnchorLinkMicAVModule.this, closeLinkMicRunnable, 20 * 1000);
                    } else if (oppositeStatusEvent.oppositeStatus == LinkMicOppositeStatusEvent.OppositeStatus.RESUME) {
                        linkmicComponent.showOppositeNoticeText(false, "");
                        ThreadCenter.removeUITask(AnchorLinkMicAVModule.this, closeLinkMicRunnable);
                    }
                }
            }
        });
    }

    /**
     * Runs when the pause timeout fires and asks the business service to close the link.
     */
    protected Runnable closeLinkMicRunnable = new Runnable() {

        @Override
        public void run() {
            if (linkMicAvService != null) {
                linkMicBizService.closeLinkMic(new BaseLinkMicSwitchCallback() {
                    @Override
                    public void onCloseLinkMicSuccess() {
                        getLog().i(TAG, "超时请求--closeLinkMic--onCloseLinkMicSuccess--");
                    }

                    @Override
                    public void onCloseLinkMicError(int errCode, String errMsg) {
                        getLog().i(TAG, "超时请求--closeLinkMic--onCloseLinkMicError--");
                        // On error the close is retried once with no callback, so the result of
                        // the retry is not logged.
                        linkMicBizService.closeLinkMic(null);
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        // ThreadCenter.clear drops every task keyed on this module, including a pending pause
        // timeout, so the close cannot fire after destruction.
        super.onDestroy();
        if (networkService != null) {
            networkService.removeListener(this);
        }
        ThreadCenter.clear(this);
    }

    @Override
    public void onNetWorkChange(boolean isNetworkAbnormal, boolean isNetworkLost) {
        // The network notice changes only while linking. An abnormal network shows the reconnect
        // text and any other change hides it.
        LinkMicLinkingState linkingState = linkMicBizService.getLinkingState();
        if (linkingState == LinkMicLinkingState.LINGKING) {
            if (isNetworkAbnormal) {
                linkmicComponent.showAnchorNoticeText(true, "网络异常，\n直播重连中...");
            } else {
                linkmicComponent.showAnchorNoticeText(false, "");
            }
        }
    }
}
