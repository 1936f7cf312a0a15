/*
 * Keeps the client-side view of a live room's mic-link (co-hosting) session and talks to the
 * link-mic server over tRPC through the adapter's channel. Requests from the anchor or a fan
 * (open, close, apply, cancel, mute, fetch state, fetch signature) are serialized as nano protobuf
 * messages, and their callbacks update the open state, link type, play type and config fields
 * before calling the caller back. Server pushes for command 216 arrive in onRecv and update the
 * same fields and the cached participant list. Both requestLinkMicState and push events derive the
 * linking state from the participant list and fan the result out to registered listeners.
 * setAdapter must run before onCreate or any request, since every path reads the adapter, channel
 * or logger it stores.
 */
package com.tencent.ilivesdk.linkmicbizservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.linkmicbizservice.nano.GetMidLinkMicSigReq;
import com.tencent.ilivesdk.linkmicbizservice.nano.GetMidLinkMicSigRsp;
import com.tencent.ilivesdk.linkmicbizserviceinterface.ApplyLinkMicCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.CancelLinkMicCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceAdapter;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicConfig;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.MuteAnchorAudioCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.RequestLinkMicSigCallback;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicEvent;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicApplyReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicCancelReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetRsp;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicSwitchReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteAnchorAudioReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts both as the service behind the link-mic interface and as the push callback registered in
 * onCreate. All state lives in plain fields with no locking, so the network callbacks, push
 * handler and getters are assumed to share one thread.
 */
public class LinkMicBizService implements PushCallback, LinkMicBizServiceInterface {

    private static final int MIC_STATE_CLOSE = 0;
    private static final int MIC_STATE_OPEN = 1;
    private final String TAG = LinkMicBizService.class.getSimpleName();
    /**
     * Created lazily by the first addLinkMicStateListener call; while it is null, notifications
     * are skipped.
     */
    private ArrayList<LinkMicStateListener> listeners;

    /**
     * Push command this object registers for in onCreate and the only type onRecv accepts.
     */
    private final int LINK_MIC_PUSH_CMD = 216;
    /**
     * tRPC service name shared by switch, info, apply, cancel and mute requests; the signature
     * request uses a different service.
     */
    private final String LINK_MIC_SVR_CMD = "ilive-link_mic-link_mic_svr";
    private LinkMicOpenState mLinkMicOpenState = LinkMicOpenState.UNOPEN;
    private LinkMicLinkingState mLinkingState = LinkMicLinkingState.UNLINKING;
    /**
     * 0 = anchor PK, 1 = video link, 2 = audio link, matching the cases in sendOpenLinkMicSwitch
     * and the mapping in requestLinkMicState.
     */
    private int mLinkMicType = 0;
    private int mLinkMicPlayType = 0;
    /**
     * Cached participants, replaced wholesale by requestLinkMicState and by list pushes; the
     * getter hands out this same list object.
     */
    private List<LinkMicUserNative> mLincLinkMicUserNatives = new ArrayList<>();
    /**
     * getLinkMicTime multiplies this by 1000, so once set from a participant's start timestamp it
     * is read as seconds.
     */
    private long mLinkMicStartTime = System.currentTimeMillis();
    private LinkMicBizServiceAdapter mAdapter;
    private LogInterface logger;
    private PushReceiver linkMicPushReceiver;
    private ChannelInterface channel;
    private FailEventListener failEventListener;
    /**
     * Set when an open request succeeds or a state-change push arrives; stays null until then.
     */
    private LinkMicConfig mLinkMicConfig;


    private static final int[] CONFIG_ANCHOR_PK = { 0,0,0,1};// unused,mediaType,mixType,modelType
    private static final int[] CONFIG_VIDEO_LINK = { 0,0,1,0};
    private static final int[] CONFIG_AUDIO_LINK = { 0,1,1,0};

    /**
     * Stores the adapter and caches its channel and logger, which later requests use without null
     * checks, so this must be called first.
     */
    @Override
    public void setAdapter(LinkMicBizServiceAdapter adapter) {
        this.mAdapter = adapter;
        channel = adapter.getChannelInterface();
        logger = mAdapter.getLogger();
    }

    /**
     * Registers this object as the push callback for LINK_MIC_PUSH_CMD; if the adapter returns no
     * receiver, no pushes are delivered and onDestroy has nothing to undo.
     */
    @Override
    public void onCreate(Context linkMicModule) {
        linkMicPushReceiver = mAdapter.createPushReceiver();
        if (linkMicPushReceiver != null) {
            linkMicPushReceiver.init(LINK_MIC_PUSH_CMD, this);
        }
    }


    /**
     * Resets the play type to 0 before sending, so a later open without a play type does not reuse
     * the previous one.
     */
    @Override
    public void openLinkMic(final int linkMicType, final LinkMicSwitchCallback callback) {
        mLinkMicPlayType = 0;
        sendOpenLinkMicSwitch(linkMicType,callback);

    }

    /**
     * Stores playType before the request goes out; it is kept even if the request fails.
     */
    @Override
    public void openLinkMic(final int linkMicType, int playType,final LinkMicSwitchCallback callback) {
        mLinkMicPlayType = playType;
        sendOpenLinkMicSwitch(linkMicType,callback);

    }

    /**
     * Builds the link config from the type's row of the CONFIG tables plus the current play type,
     * then sends a mic-open switch for the logged-in uid. For example openLinkMic(2, cb) sends
     * playType 0, mediaType 1, mixType 1, modelType 0. An unknown type falls to default and sends
     * the blank LinkConfig created above.
     */
    private void sendOpenLinkMicSwitch(final int linkMicType, final LinkMicSwitchCallback callback) {
        LinkConfig config = new LinkConfig();
        switch (linkMicType){
            case 0:
                config = generateLinkMicConfig(mLinkMicPlayType,CONFIG_ANCHOR_PK[1],CONFIG_ANCHOR_PK[2],CONFIG_ANCHOR_PK[3]);
                break;
            case 1:
                config = generateLinkMicConfig(mLinkMicPlayType,CONFIG_VIDEO_LINK[1],CONFIG_VIDEO_LINK[2],CONFIG_VIDEO_LINK[3]);
                break;
            case 2:
                config = generateLinkMicConfig(mLinkMicPlayType,CONFIG_AUDIO_LINK[1],CONFIG_AUDIO_LINK[2],CONFIG_AUDIO_LINK[3]);
                break;
                default:
        }
        final LinkMicSwitchReq request = new LinkMicSwitchReq();
        request.micState = MIC_STATE_OPEN;
        request.uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        request.linkConfig = config;

        byte[] reqBa = MessageNano.toByteArray(request);

        LiveLogger.onlineLogImmediately().d("直播页面请求打开连麦", TAG, "request open link mic, mediaType = "+config.mediaType+", mixType = "+
                config.mixType+", modelType = "+config.modelType+", playType = "+config.playType);

        // Open state, link type and saved config change only after the server answers, so a failed
        // request leaves them as they were.
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicSwitch", reqBa, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                LiveLogger.onlineLogImmediately().i("直播页面打开连麦成功", TAG, "onOpenLinkMicSuccess");
                // Saves the config that was sent, not anything parsed from the response.
                saveLinkMicConfig(request.linkConfig);
                mLinkMicOpenState = LinkMicOpenState.OPENING;
                mLinkMicType = linkMicType;
                // callback is used without a null check, unlike closeLinkMic.
                callback.onOpenLinkMicSuccess();

            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                LiveLogger.onlineLogImmediately().e("直播页面打开连麦失败", TAG, "onOpenLinkMicError--" +
                        "code=" + retCode + ";msg=" + errMsg);
                callback.onOpenLinkMicError(retCode,errMsg);
                // The optional fail listener is told after the caller's own callback.
                if(failEventListener!=null){
                    failEventListener.onOpenLinkMicFail();
                }

            }
        });

    }

    /**
     * Copies the four values into a new LinkConfig field by field; parameter order differs from
     * the field order written.
     */
    private LinkConfig generateLinkMicConfig(int playType,int mediaType,int mixType,int modelType) {
        LinkConfig config = new LinkConfig();
        config.mixType = mixType;
        config.mediaType = mediaType;
        config.playType = playType;
        config.modelType = modelType;
        return config;
    }

    /**
     * Sends a mic-close switch with no link config; only the open state is reset on success, while
     * link type, play type and config keep their last values.
     */
    @Override
    public void closeLinkMic( final LinkMicSwitchCallback switchCallback) {
        LinkMicSwitchReq req = new LinkMicSwitchReq();
        req.uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        req.micState = MIC_STATE_CLOSE;
        LiveLogger.onlineLogImmediately().d("直播页面关闭连麦", TAG, "enter clock Link Mic");
        byte[] backData = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicSwitch", backData,  new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                LiveLogger.onlineLogImmediately().i("直播页面关闭连麦成功", TAG, "onCloseLinkMicSuccess");
                mLinkMicOpenState = LinkMicOpenState.UNOPEN;
                // switchCallback may be null here, and both branches check it.
                if(null != switchCallback)
                    switchCallback.onCloseLinkMicSuccess();
            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                LiveLogger.onlineLogImmediately().e("直播页面关闭连麦失败", TAG, "onOpenLinkMicError--" +
                        "code=" + retCode + ";msg=" + errMsg);
                if(null != switchCallback)
                    switchCallback.onCloseLinkMicError(retCode,errMsg);
            }
        });
    }

    /**
     * Fetches the anchor's current link-mic info and rebuilds local state from it: open state,
     * link type, play type, participant list and linking state, then notifies listeners with
     * fromRequest true. A network error only logs, and a parse failure only prints the stack
     * trace; in both cases state and listeners are left untouched.
     */
    @Override
    public void requestLinkMicState(long anchorUid) {

        LinkMicInfoGetReq request = new LinkMicInfoGetReq();
        request.anchorUid = anchorUid;
        byte[] reqBa = MessageNano.toByteArray(request);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicInfoGet", reqBa, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    LinkMicInfoGetRsp rsp = LinkMicInfoGetRsp.parseFrom(data);
                    // Any nonzero micState counts as open.
                    if(rsp.micState==0){
                        mLinkMicOpenState = LinkMicOpenState.UNOPEN;
                    }else{
                        mLinkMicOpenState = LinkMicOpenState.OPENING;
                    }
                    // Audio media takes priority over mix type; if neither branch matches,
                    // mLinkMicType keeps its previous value. For example mediaType equal to
                    // AUDIO's ordinal gives 2 whatever the mix type.
                    if(rsp.linkConfig.mediaType== LinkMicStateListener.LinkMicVideoType.AUDIO.ordinal()){
                        mLinkMicType = 2;
                    }else if(rsp.linkConfig.mixType== LinkMicStateListener.LinkMicPushType.SAME_SCREEN.ordinal()){
                        mLinkMicType = 0;
                    }else if(rsp.linkConfig.mixType== LinkMicStateListener.LinkMicPushType.BIG_SMALL_SCREEN.ordinal()){
                        mLinkMicType = 1;
                    }
                    mLinkMicPlayType = rsp.linkConfig.playType;
                    LiveLogger.onlineLogImmediately().i("直播页面拉取连麦信息成功", TAG, "requestLinkMicState success," +
                            "state is:"+String.valueOf(mLinkMicOpenState)+";mLinkMicType="+mLinkMicType);

                    // Each place entry becomes one participant; muteType is set to 1 only when its
                    // uid is in the mute list and is otherwise left at its default.
                    ArrayList<LinkMicUserNative> current_list = new ArrayList<>();
                    if (rsp.placeInfos != null && rsp.placeInfos.length > 0) {
                        for (int i = 0; i < rsp.placeInfos.length; i++) {
                            UserPlaceInfo userPlaceInfo = rsp.placeInfos[i];
                            LinkMicUserNative LinkMicUserNative = new LinkMicUserNative();
                            LinkMicUserNative.uid = userPlaceInfo.uid;
                            LinkMicUserNative.roomid = userPlaceInfo.roomid;
                            LinkMicUserNative.userType = userPlaceInfo.userType;
                            if(rsp.muteList!=null&&rsp.muteList.uids!=null){
                                if(contain(rsp.muteList.uids, LinkMicUserNative.uid)){
                                    LinkMicUserNative.muteType = 1;
                                }
                            }

                            LinkMicUserNative.startLinkTime = userPlaceInfo.linkMicStartTs;
                            current_list.add(LinkMicUserNative);

                        }
                    }
                    // The cache receives the same objects before parseCurrentLinkingState runs, so
                    // when the anchor's own entry is later removed from current_list, the cache
                    // still holds it while listeners get the list without it.
                    mLincLinkMicUserNatives.clear();
                    mLincLinkMicUserNatives.addAll(current_list);
                    logger.i(TAG, "requestLinkMicState success,current_list is:" +current_list);

                    parseCurrentLinkingState(current_list);
                    LinkMicStateListener.LinkMicChangePushInfo info = new LinkMicStateListener.LinkMicChangePushInfo();
                    info.linkMicState = new LinkMicStateListener.LinkMicState();
                    info.linkMicState.anchor_uid = rsp.anchorUid;
                    // Listeners get the ordinal of the open state, UNOPEN or OPENING, not the raw
                    // micState.
                    info.linkMicState.state = mLinkMicOpenState.ordinal();
                    info.linkMicList = new LinkMicStateListener.LinkMicList();
                    info.linkMicList.current_list = current_list;
                    info.micLocationInfo = PushPbDataConvertUtils.generateLinkMicLocationInfo(rsp);
                    info.micStatusInfo = PushPbDataConvertUtils.generateLinkMicStatusInfo(rsp);
                    info.linkMicId = rsp.linkMicId;
                    onLinkMicStateNotify(true, info);

                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                LiveLogger.onlineLogImmediately().e("直播页面拉取连麦状态失败", TAG, "requestLinkMicState error");
            }
        });
    }


    /**
     * Linear scan; a null array counts as no match, and duplicates make no difference.
     */
    private boolean contain(long[] uids, long uid){
        if(uids == null) return false;
        for(long u : uids){
            if(u==uid) return true;
        }
        return false;
    }


    /**
     * Calls listeners in registration order on the caller's thread; a listener added twice is
     * called twice.
     */
    private void onLinkMicStateNotify(boolean fromRequest, LinkMicStateListener.LinkMicChangePushInfo info) {
        if (listeners != null) {
            for (LinkMicStateListener listener : listeners) {
                listener.onStateChange(fromRequest, info);
            }
        }

    }

    /**
     * No duplicate check and no null check, so the same listener can be registered more than once.
     */
    @Override
    public void addLinkMicStateListener(LinkMicStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public LinkMicOpenState getLinkMicState() {
        return mLinkMicOpenState;
    }

    @Override
    public LinkMicLinkingState getLinkingState() {
        return mLinkingState;
    }

    @Override
    public int getCurrentLinkMicType() {
        return mLinkMicType;
    }

    @Override
    public int getCurrentLinkMicPlayType() {
        return mLinkMicPlayType;
    }

    /**
     * Returns the live cached list, so callers see later replacements and any changes they make
     * affect the cache.
     */
    @Override
    public List<LinkMicUserNative> getCurrentLinkMicList() {
        return mLincLinkMicUserNatives;
    }

    /**
     * Asks the signature service for a link signature for the given room and link id and passes
     * the sig and tiny id to the callback. A response that fails to parse is reported as code -1;
     * both failure paths also notify the optional fail listener.
     */
    @Override
    public void requestLinkMicUserInfo(long mRoomId, String linkMicId, final RequestLinkMicSigCallback requestSigCallback) {
        GetMidLinkMicSigReq req = new GetMidLinkMicSigReq();
        req.roomId = mRoomId;
        req.linkMicId = linkMicId;
        byte[] reqBa = MessageNano.toByteArray(req);

        channel.sendWithTRpc("link_mic-live_link_mic_sig-live_link_mic_sig", "GetMidLinkMicSig", reqBa, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    GetMidLinkMicSigRsp rsp = GetMidLinkMicSigRsp.parseFrom(data);
                    long midTinyId = rsp.imsdkTinyid;
                    LiveLogger.onlineLogImmediately().i("直播页面拉取连麦Sig成功", TAG, "get userSig success" +
                            ";tinyId=" + midTinyId);
                    requestSigCallback.onSuccess(rsp.sig,midTinyId);

                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    requestSigCallback.onFail(-1, "requestLinkMicSig parse exception");
                    if(failEventListener!=null){
                        failEventListener.onGetSigFail();
                    }
                }
            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                requestSigCallback.onFail(retCode, errMsg);
                if(failEventListener!=null){
                    failEventListener.onGetSigFail();
                }
                LiveLogger.onlineLogImmediately().e("直播页面拉取连麦Sig失败", TAG, "get userSig fail");
            }
        });
    }

    /**
     * Sends a fan's request to link with the anchor, using the logged-in uid as the fan uid. No
     * local state changes here; any resulting change arrives later through pushes.
     */
    @Override
    public void applyLinkMic(long anchorUid, final ApplyLinkMicCallback callback) {
        long fansUid = mAdapter.getLoginInterface().getLoginInfo().uid;
        LinkMicApplyReq req = new LinkMicApplyReq();
        req.fansUid = fansUid;
        req.anchorUid = anchorUid;
        byte[] backData = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicApply", backData,  new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                logger.d(TAG, "onApplyLinkMicSuccess");
                callback.onApplyLinkMicSuccess();
            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                logger.d(TAG, "onApplyLinkMicError");
                callback.onApplyLinkMicError(retCode,errMsg);
            }
        });

    }

    /**
     * Withdraws the logged-in fan's apply request; like applyLinkMic, it only relays the server's
     * result to the callback.
     */
    @Override
    public void cancelLinkMic(long anchorUid, final CancelLinkMicCallback callback) {
        long fansUid = mAdapter.getLoginInterface().getLoginInfo().uid;
        LinkMicCancelReq req = new LinkMicCancelReq();
        req.fansUid = fansUid;
        req.anchorUid = anchorUid;
        byte[] backData = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicCancel", backData,  new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                logger.d(TAG, "onCancelLinkMicSuccess");
                callback.onCancelLinkMicSuccess();
            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                logger.d(TAG, "onCancelLinkMicError");
                callback.onCancelLinkMicError(retCode,errMsg);
            }
        });

    }

    /**
     * The logged-in user is sent as the operator and uid as the target whose audio is muted or
     * unmuted; local mute flags are not updated.
     */
    @Override
    public void muteAnchorAudio(long uid, boolean isMute, final MuteAnchorAudioCallback callback) {
        long anchorUid = mAdapter.getLoginInterface().getLoginInfo().uid;
        final MuteAnchorAudioReq req = new MuteAnchorAudioReq();
        req.opUid = anchorUid;
        req.dstUid = uid;
        // 1 = mute, 2 = unmute
        req.muteOption = isMute ? 1 : 2;
        byte[] backData = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "MuteAnchorAudio", backData,  new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                logger.d(TAG, "onMuteSuccess");
                callback.onMuteSuccess();
            }

            @Override
            public void onError(boolean isNetError, int retCode, String errMsg) {
                logger.d(TAG, "onMuteError");
                callback.onMuteError(retCode,errMsg);
            }
        });

    }

    @Override
    public void clearEventOutput() {

    }

    /**
     * Resets only the open and linking states; link type, play type, participant list and config
     * are kept.
     */
    @Override
    public void clearLinkState() {
        mLinkMicOpenState = LinkMicOpenState.UNOPEN;
        mLinkingState = LinkMicLinkingState.UNLINKING;
    }

    @Override
    public void setFailEventListener(FailEventListener listener) {
        failEventListener = listener;
    }

    /**
     * Returns elapsed milliseconds while linking, else 0. The start value is scaled by 1000 before
     * subtracting, e.g. a start of 100 with the clock at 160000 ms gives 60000.
     */
    @Override
    public long getLinkMicTime() {
        long linkTime = 0;
        if(mLinkingState == LinkMicLinkingState.LINGKING){
            linkTime = System.currentTimeMillis() - mLinkMicStartTime*1000;
        }
        return linkTime;
    }

    /**
     * Copies a protobuf LinkConfig into the interface's LinkMicConfig so callers of
     * getLinkMicConfig do not depend on the protobuf type.
     */
    private void saveLinkMicConfig(LinkConfig config){
        mLinkMicConfig = new LinkMicConfig();
        mLinkMicConfig.media_type = config.mediaType;
        mLinkMicConfig.mix_type = config.mixType;
        mLinkMicConfig.play_type = config.playType;
        mLinkMicConfig.model_type = config.modelType;
    }

    /**
     * Not part of the interface; returns null until an open succeeds or a state-change push
     * arrives.
     */
    public LinkMicConfig getLinkMicConfig(){
        return mLinkMicConfig;
    }

    /**
     * Stops push delivery; other state is left as is, so this instance keeps its last view.
     */
    @Override
    public void onDestroy() {
        if (linkMicPushReceiver != null) {
            linkMicPushReceiver.unInit();
        }
    }

    /**
     * Handles link-mic pushes: type 1 carries the open state and config, type 2 the participant
     * list. Other push types and null data are ignored. For any other event type, listeners are
     * still notified with an info object that has none of these fields set here.
     */
    @Override
    public void onRecv(int type, byte[] data, MsgExtInfo ext) {
        if(type == LINK_MIC_PUSH_CMD && data != null){
            logger.i(TAG,"Link mic push onRecv");
            try {
                LinkMicEvent linkMicEvent = LinkMicEvent.parseFrom(data);
                if(linkMicEvent == null){
                    return;
                }
                LinkMicStateListener.LinkMicChangePushInfo info = new LinkMicStateListener.LinkMicChangePushInfo();
                if(linkMicEvent.type==1){
                    info.type = LinkMicStateListener.LinkMicEventType.LINK_MIC_STATE_CHANGED.ordinal();
                    info.linkMicState = PushPbDataConvertUtils.generateLinkMicState(linkMicEvent);
                    // Link and play type are taken from the push before the open state, which only
                    // changes for state values 0 and 1; any other value leaves it as it was.
                    mLinkMicType = info.linkMicState.linkMicType;
                    mLinkMicPlayType = info.linkMicState.linMicPlayType;
                    logger.i(TAG,"Link mic push onRecv LINK_MIC_STATE_CHANGED-linkMicState="+info.linkMicState+
                            ";mLinkMicType="+mLinkMicType);
                    if(info.linkMicState.state == 0){
                        mLinkMicOpenState = LinkMicOpenState.UNOPEN;
                    }else if(info.linkMicState.state == 1){
                        mLinkMicOpenState = LinkMicOpenState.OPENING;
                    }
                    LinkMicConfig linkMicConfig = new LinkMicConfig();
                    // The push's state values are narrowed to int, and the config replaces
                    // mLinkMicConfig wholesale.
                    linkMicConfig.play_type = (int) linkMicEvent.state.playType;
                    linkMicConfig.media_type = (int) linkMicEvent.state.mediaType;
                    linkMicConfig.mix_type = (int) linkMicEvent.state.mixType;
                    linkMicConfig.model_type = linkMicEvent.state.modelType;
                    mLinkMicConfig = linkMicConfig;

                }else if(linkMicEvent.type==2) {
                    logger.i(TAG,"Link mic push onRecv LINK_MIC_EVENT_NOTIFY");
                    info.type = LinkMicStateListener.LinkMicEventType.LINK_MIC_EVENT_NOTIFY.ordinal();
                    info.linkMicList = PushPbDataConvertUtils.generateLinkMicUserList(linkMicEvent);
                    // The cache is refilled before the loop below, but since both lists hold the
                    // same objects, the cached entries also get the push timestamp as their start
                    // time.
                    mLincLinkMicUserNatives.clear();
                    mLincLinkMicUserNatives.addAll(info.linkMicList.current_list);
                    logger.i(TAG,"Link mic push onRecv LINK_MIC_EVENT_NOTIFY-linkMicList="+info.linkMicList.current_list);
                    // Every participant gets the list's single timestamp, so getAnchorLinkTime
                    // later picks this value whenever the anchor is on the list.
                    for(LinkMicUserNative userNative:info.linkMicList.current_list){
                        userNative.startLinkTime = info.linkMicList.ts;
                    }
                    // For the anchor this can remove its own entry from current_list, the list
                    // listeners receive, while the cache above keeps it.
                    parseCurrentLinkingState(info.linkMicList.current_list);
                    info.micLocationInfo = PushPbDataConvertUtils.generateLinkMicLocationInfo(linkMicEvent);
                    info.linkMicId = linkMicEvent.list.linkMicId;
                }
                onLinkMicStateNotify(false,info);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets mLinkingState from the participant list. The anchor counts as linking only when it is
     * on the list and someone else is too; a fan counts as linking whenever the list has more than
     * one entry, whether or not the fan is on it. For example a list of anchor plus one fan gives
     * LINGKING on both sides, and a list holding only the anchor gives UNLINKING.
     */
    private void parseCurrentLinkingState(List<LinkMicUserNative> list) {
           if(selfIsAnchor()){
                if(micListContainsSelf(list)) {
                    parseLinkMicList(list);
                }else {
                    mLinkingState = LinkMicLinkingState.UNLINKING;
                }
           }else {
               // The start time is updated only when linking begins or continues; on UNLINKING it
               // keeps its old value, but getLinkMicTime returns 0 then.
               if(list.size()>1){
                  mLinkingState = LinkMicLinkingState.LINGKING;
                  mLinkMicStartTime = getAnchorLinkTime(list);
              }else {
                  mLinkingState = LinkMicLinkingState.UNLINKING;
              }
           }
    }

    /**
     * Returns the start time of the entry whose uid matches the room's anchor; if several match,
     * the last wins, and 0 is returned when none match or the list is null or empty.
     */
    private long getAnchorLinkTime(List<LinkMicUserNative> list) {
        long startLinkTime = 0;
        if(list!= null && list.size()>0){
            for(LinkMicUserNative userNative:list){
                if(userNative.uid == mAdapter.getAnchorUid()) {
                    startLinkTime = userNative.startLinkTime;
                }
            }
        }
        return startLinkTime;
    }

    /**
     * Called only for the anchor once its own entry is known to be present. It mutates the passed
     * list, removing every entry with the logged-in uid, so callers that share this list see it
     * shrink.
     */
    private void parseLinkMicList(List<LinkMicUserNative> list) {
        // The size is checked before removal, so the anchor itself is counted: anchor plus one
        // guest gives size 2 and LINGKING.
        if(list.size()>1){
            mLinkingState = LinkMicLinkingState.LINGKING;
            mLinkMicStartTime = getAnchorLinkTime(list);
        }else {
            mLinkingState = LinkMicLinkingState.UNLINKING;
        }
        // 移除list中自己
        Iterator<LinkMicUserNative> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().uid == mAdapter.getLoginInterface().getLoginInfo().uid) {
                iterator.remove();
            }
        }
    }

    /**
     * Checks every entry even after a match; a null or empty list gives false.
     */
    private boolean micListContainsSelf(List<LinkMicUserNative> list) {
        boolean contain = false;
        if(list!= null && list.size()>0){
            for(LinkMicUserNative userNative:list){
                if(userNative.uid == mAdapter.getLoginInterface().getLoginInfo().uid) {
                    contain = true;
                }
            }
        }
        return contain;
    }

    /**
     * Compares the logged-in uid with the adapter's anchor uid; both are read again on each call,
     * so a change in either is picked up at once.
     */
    private boolean selfIsAnchor() {
        boolean selfIsAnchor = false;
        long selfUid = mAdapter.getLoginInterface().getLoginInfo().uid;
        long anchorUid = mAdapter.getAnchorUid();
        if(selfUid == anchorUid){
            selfIsAnchor = true;
        }
        return selfIsAnchor;
    }
}
