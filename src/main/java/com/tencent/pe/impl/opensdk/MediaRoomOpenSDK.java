/*
 * Drives an OpenSDK AV room for the media engine. Entering builds or takes OpenSdkParams and hands
 * them to the AVRoomManager singleton; exiting resets the role state machine and clears the stored
 * room info. Link-mic and room-link calls go through the room held by the AVContextModel
 * singleton, and each is skipped with a log line when the context or room is null. Role changes
 * are queued on a MediaRolesChangeStateMachine. The speaker flag, quality text and per-user volume
 * are read from or written to the same context.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.report.AVReport;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.data.OpenSdkParams;
import com.tencent.impl.AVContextModel;
import com.tencent.impl.AVRoomManager;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomInfo;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.roles.MediaRolesChangeStateMachine;
import com.tencent.pe.roles.MediaRolesInfo;

import java.util.HashMap;

public class MediaRoomOpenSDK extends MediaRoom {
    private static final String TAG = "MediaPE|MediaRoomOpenSDK";
    private MediaRoomEnterInfo enterRoomInfo                          = null;
    /**
     * Created with the room and kept for its lifetime; exitAVRoom resets it but never replaces it.
     */
    private MediaRolesChangeStateMachine mediaRolesChangeStateMachine = new MediaRolesChangeStateMachine();

    public MediaRoomOpenSDK() {
        // The speaker flag starts true, and setDescription here only ever writes true to it.
        mediaDictionary.put("speaker_enable", true);
    }

    @Override
    public void setBuildAndPipelineJson(HashMap<String, Object> buildJsonHashMap, HashMap<String, Object> pipelineJsonHashMap) {
        // An sdkType other than "opensdk", in any letter case, is only logged as an error, and a
        // missing sdkType is not logged. In every case both maps go on to the superclass.
        String sdkTypeString = (String)buildJsonHashMap.get("sdkType");
        if(sdkTypeString != null && sdkTypeString.equalsIgnoreCase("opensdk")){

        }else if(sdkTypeString != null){
            LogUtils.getLogger().e(TAG,"setBuildAndPipelineJson sdk type not OpenSdk!!!! sdkTypeString={}",sdkTypeString);
        }
        super.setBuildAndPipelineJson(buildJsonHashMap, pipelineJsonHashMap);
    }

    @Override
    public void setAvCtrlConfigWithConfigDictionary(Object configDictionary) {
        super.setAvCtrlConfigWithConfigDictionary(configDictionary);
    }

    @Override
    public boolean enterAVRoom(MediaRoomInfo info) {
        if (info == null) {
            LogUtils.getLogger().e(TAG, "->enterAVRoom(MediaRoomInfo info) info isnull");
            return false;
        }

        // Only a MediaRoomEnterInfo starts an entry; any other non-null info skips both branches
        // but is still stored as currentInfo.
        if (info instanceof MediaRoomEnterInfo) {
            enterRoomInfo = (MediaRoomEnterInfo)info;
            // Without ready-made OpenSdkParams, the params are built from the enter info: self
            // uin, anchor uin as uid, room id, auth buffer as room signature, and control role.
            if (enterRoomInfo.getOpenSdkParams() == null) {
                LogUtils.getLogger().i(TAG,
                    "->enterAVRoom info instanceof MediaRoomEnterInfo info.RoomId:{},AnchorUin:{},SelfUin{},SubRoomId{},FreeSig{},FreeFlow{},Role{}",
                    enterRoomInfo.roomId, enterRoomInfo.getAnchorUin(), enterRoomInfo.getSelfUin(), enterRoomInfo.getSubRoomId(), enterRoomInfo.getFreeFlowSig(), enterRoomInfo.isIsFreeFlow(), enterRoomInfo.controlRole);
                AVRoomManager.getInstance().setRoomInfo(
                    new OpenSdkParams.OpenSdkParamsBuilder().setSelfUid(enterRoomInfo.getSelfUin()).setUid(enterRoomInfo.getAnchorUin()).setRoomId(enterRoomInfo.roomId).setRoomSig(enterRoomInfo.authBuffer)
                        .setRoles(enterRoomInfo.controlRole).build(),
                    enterRoomInfo.getAVCoreEventCallback());
                AVRoomManager.getInstance().enterRoom();
            } else {
                LogUtils.getLogger().i(TAG,
                    "->enterAVRoom info don't instanceof MediaRoomEnterInfo info.RoomId{},AnchorUin{},SelfUin{},Role{}",
                    enterRoomInfo.getOpenSdkParams().getRoomId(), enterRoomInfo.getOpenSdkParams().getUin(), enterRoomInfo.getOpenSdkParams().getSelfUin(), enterRoomInfo.controlRole);
                AVRoomManager.getInstance().setRoomInfo(enterRoomInfo.getOpenSdkParams(), enterRoomInfo.getAVCoreEventCallback());
                AVRoomManager.getInstance().enterRoom();
            }
        }

        currentInfo = info;

        // The result is false on every path, including after enterRoom was called, so it does not
        // tell whether entry began.
        return false;
    }

    @Override
    public boolean exitAVRoom() {
        // Order is reset roles, exit the room, then clear the stored infos; true is returned even
        // if no room was entered.
        if (mediaRolesChangeStateMachine != null) {
            mediaRolesChangeStateMachine.resetState(null);
        }

        AVRoomManager.getInstance().exitRoom();
        currentInfo = null;
        nextInfo = null;

        if (enterRoomInfo != null) {
            enterRoomInfo.clear();
            enterRoomInfo = null;
        }

        return true;
    };


    @Override
    public boolean setDescription(MediaDictionary dictionary) {
        Object object = dictionary.get("speaker_enable");
        if (null != object) {
            boolean enable = (boolean)object;
            if (enable) {
                mediaDictionary.put("speaker_enable", enable);
            }
        }

        return super.setDescription(dictionary);
    }

    @Override
    public MediaDictionary getData() {
        // With no media users this gives null rather than an empty dictionary.
        if (mediaUsers.size() <= 0)
            return null;

        return super.getData();
    }

    /**
     * 开始连麦
     */
    public void linkMic() {
        // linkMic and stopLinkMic only change the link-mic flag on the context model and send no
        // request to the room.
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "linkRoom open sdk av context is null.");
            return;
        }

        AVContextModel.getInstance().setLinkMic(true);
    }

    /**
     * 停止连麦
     */
    public void stopLinkMic() {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "stop link room open sdk av context is null.");
            return;
        }

        AVContextModel.getInstance().setLinkMic(false);
    }

    /**
     * @param toRoomId      房间id
     * @param toUid         用户id
     * @param authSig       授权信息
     */
    public void linkRoom(final int toRoomId, final String toUid, String authSig) {
        LogUtils.getLogger().i(TAG, "linkRoom toRoomId = " + toRoomId + " toUid = " + toUid);
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "linkRoom open sdk av context is null.");
            return;
        }

        // The callback runs when the room finishes the link attempt; toRoomId and toUid are final
        // so the callback can use them in the report.
        AVContextModel.getInstance().getAVContext().getRoom().linkRoom(toRoomId, toUid, authSig, new AVCallback() {
            @Override
            public void onComplete(int linkMicErrorCode, String linkMicErrorMsg) {
                LogUtils.getLogger().i(TAG, "linkRoom error code =" + linkMicErrorCode + " error msg=" + linkMicErrorMsg);

                // A nonzero code posts a start-link-mic event carrying "errocode" and "errortext"
                // and clears the flag. The report below is sent for both success and failure, with
                // the code as its result.
                if (linkMicErrorCode != 0) {
                    MediaDictionary info = new MediaDictionary();
                    info.put("errocode", linkMicErrorCode);
                    info.put("errortext", linkMicErrorMsg);
                    postEvent(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC, info);
                    AVContextModel.getInstance().setLinkMic(false);
                }

                AVReport.get(AVReport.ReportType.LINK_MIC_Report)
                    .addKeyValue("roomid", String.valueOf(toRoomId))
                    .addKeyValue("uid", String.valueOf(Account.getInstance().getSelfUin()))
                    .addKeyValue("touids", String.valueOf(toUid))
                    .addKeyValue("eventid", "link-room-user-start")
                    .addKeyValue("result", String.valueOf(linkMicErrorCode))
                    .send();

                // The flag is set only after a zero code, so while the request is pending it keeps
                // its earlier value.
                if (linkMicErrorCode == 0) {
                    AVContextModel.getInstance().setLinkMic(true);
                }
            }
        });
    }

    /**
     * The callback must be non-null, because the completion handler calls it without a check. When
     * the context or room is null the method returns early and the callback never runs.
     */
    public void stopLinkRoom(final AVCallback callback) {
        LogUtils.getLogger().i(TAG, "stop link room");
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "stop link room open sdk av context is null.");
            return;
        }

        AVContextModel.getInstance().getAVContext().getRoom().unlinkRoom(new AVCallback() {
            @Override
            public void onComplete(int result, String errinfo) {
                // The link-mic flag is cleared for any result before the caller's callback runs.
                AVContextModel.getInstance().setLinkMic(false);
                callback.onComplete(result, errinfo);
            }
        });
    }

    @Override
    public String getQualityTips() {
        // Each step of the model, context and room chain is checked, and a missing step or a null
        // quality string gives "", so callers never get null.
        String qualityTips = null;
        AVContextModel instance = AVContextModel.getInstance();
        if (instance != null) {
            AVContext avContext = instance.getAVContext();
            if (avContext != null) {
                AVRoomMulti room = avContext.getRoom();
                if (room != null) {
                    qualityTips = room.getQualityParam();
                }
            }
        }
        if (qualityTips == null) {
            qualityTips = "";
        }
        return qualityTips;
    }

    /**
     * 取出进房间信息
     */
    public MediaRoomEnterInfo getMediaRoomInfo() {
        return enterRoomInfo;
    }

    /*
     * 修改角色
     */
    public void changeRole(MediaRolesInfo aRole, MediaEventCenter.EventObserver observer) {
        // aRole must be non-null, and the observer is attached to it before the request so that
        // the role carries the observer into the state machine.
        LogUtils.getLogger().e(TAG, "changeAVControlRole changeRole aRole=" + aRole);
        aRole.eventObserver = observer;
        mediaRolesChangeStateMachine.request(aRole);
    }

    public long getDynamicVolume(long identifier, boolean bConverToLinear){
        long                   volume = 0;
        // With bConverToLinear true, or with no context or audio control, the result stays 0.
        if(!bConverToLinear){
            // The id is passed as its decimal string. For example, a raw value of 16384 gives
            // 16384 * 100 / 32768 = 50.
            if(AVContextModel.getInstance().getAVContext() != null  && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null){
                // 将原始音量值换算为百分比
                volume = (long)(AVContextModel.getInstance().getAVContext().getAudioCtrl().getDynamicVolumeById(String.valueOf(identifier)) *100 / 32768) ;
            }
        }
        return volume;
    }
}
