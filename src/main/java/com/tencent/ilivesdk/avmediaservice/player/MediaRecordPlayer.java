/*
 * Drives an anchor's audio/video session through MediaSdkHelper. init stores the context, view
 * parent and event callback, then creates and starts an anchor user. openAVStream records the
 * request and enters the AV room with parameters built from it. Room events come back through
 * eventCallback, which logs each one and forwards it to the MediaCoreEventCallback given to init,
 * so init must run before openAVStream. close stops the anchor's stream, exits the room, deletes
 * the anchor user and resets the view, context and SDK type. The class also supplies its own
 * beauty and heartbeat-media-info interfaces, the latter reading quality statistics for the self
 * uin.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.data.OpenSdkParams;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.utils.RunningIf;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MediaRecordPlayer implements RecordPlayerInterface,MediaBeautyInterface ,HearMediaInfoInterface{
    private final String TAG ="MediaRecordPlayer"  ;

    private AVMediaRequestInfo mMediaRequestInfo;
    private MediaCoreEventCallback mEventCallback;
    private Context mContext;
    /**
     * SDK type defaults to 1, is overwritten by openAVStream and is set back to 1 by unInit.
     */
    private int mAVSDKType = 1;
    protected View mVideoViewParent;
    private AVMediaServiceAdapter mAdapter;

    /**
     * SDK-side callback handed to the room in enterAVRoom. Every method forwards to
     * mEventCallback, so room events reaching it before init sets that field would find it null.
     * onAVTimeEvent is the only one that forwards without logging.
     */
    protected IAVCoreEventCallback eventCallback = new IAVCoreEventCallback(){

        public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo paramIVideoInfo)
        {
            mAdapter.getLogger().i(TAG,"eventCallback,onAVMediaInfoChange:" + paramIVideoInfo.toString());
            mEventCallback.onAVMediaInfoChange(paramIVideoInfo);
        }

        public void onAVStart()
        {
            mAdapter.getLogger().i(TAG,"eventCallback,onAVStart:");
            mEventCallback.onAVStart();
        }

        public void onAVStop()
        {
            mAdapter.getLogger().i(TAG,"eventCallback,onAVStop:");
            mEventCallback.onAVStop();
        }

        public void onAVTerminated(int paramInt)
        {
            mAdapter.getLogger().i(TAG,"eventCallback,onAVTerminated: errorCode" + paramInt);
            mEventCallback.onAVTerminated(paramInt);
        }

        public void onAVEvent(int paramInt1, int paramInt2) {
            mAdapter.getLogger().i(TAG, "onAVEvent id=" + paramInt1 + ", subEventId" + paramInt2);
                mEventCallback.onAVEvent(paramInt1,paramInt2);
        }

        public void onAVActionEvent(int paramInt1, int paramInt2, String paramString) {
            mAdapter.getLogger().i(TAG, "onAVActionEvent eventId=" + paramInt1 + ", value" + paramInt2+";msg="+paramString);
            mEventCallback.onAVActionEvent(paramInt1, paramInt2,paramString);
        }

        public void onAVTimeEvent(int paramInt, int paramV, String paramString) {
                mEventCallback.onAVTimeEvent(paramInt, paramV, paramString);
        }

        @Override
        public boolean onAVStreamEvent(int paramInt, String aUin) {
            mAdapter.getLogger().i(TAG, "onAVActionEvent eventId=" + paramInt + ", aUin" + aUin);
            // The delegate's boolean is passed back unchanged to the SDK.
            return mEventCallback.onAVStreamEvent(paramInt,aUin);
        }
    };

    public MediaRecordPlayer(AVMediaServiceAdapter adapter){
        mAdapter = adapter;
    }

    @Override
    public void init(Context paramContext, View paramView, MediaCoreEventCallback paramAVCoreEventCallback) {
        // The fields are assigned before initSDK because that method passes mVideoViewParent to
        // the SDK, and its first-frame observer calls mEventCallback.
        mContext = paramContext;
        mEventCallback = paramAVCoreEventCallback;
        mVideoViewParent = paramView;
        initSDK();
    }

    @Override
    public void openAVStream(AVMediaRequestInfo paramAVMediaRequestInfo) {
        mMediaRequestInfo = paramAVMediaRequestInfo;
        // The room signature is logged as hex before anything else reads the request.
        mAdapter.getLogger().i(TAG,"openAVStream:sig="+ HexUtil.bytesToHexString(mMediaRequestInfo.roomSig));
        // The SDK type is copied before entering the room so getRoomAVSDKType reflects the request
        // from this point on.
        this.mAVSDKType = this.mMediaRequestInfo.mSdkType;
        enterAVRoom(this.mMediaRequestInfo);
    }


    public void resumeVideo(){
        // Pause and resume of the own video go through BeautyCtrl, while the WithUin variants
        // below use UserCtrl for a given user.
        MediaSdkHelper.BeautyCtrl.resume();
    }
    public void pauseVideo(){
        MediaSdkHelper.BeautyCtrl.pause();
    }

    public void resumeWithUin(long uin){
        MediaSdkHelper.UserCtrl.resume(String.valueOf(uin));
    }

    @Override
    public void pauseWithUin(long uin) {
        MediaSdkHelper.UserCtrl.pause(String.valueOf(uin));
    }

    @Override
    public void close() {
        // Stops the anchor's stream only when a request was opened, since the anchor uin comes
        // from it; otherwise it logs an error. unInit runs in both cases.
        if(mMediaRequestInfo!=null) {
            MediaSdkHelper.UserCtrl.stop(String.valueOf(mMediaRequestInfo.anchorUin));
        }else{
            mAdapter.getLogger().e(TAG,"mMediaRequestInfo.anchoruin is null");
        }
        unInit();
    }

    @Override
    public void startWithUin(long uin) {
        MediaSdkHelper.UserCtrl.start(String.valueOf(uin));
    }

    @Override
    public void stopWithUin(long uin) {
        MediaSdkHelper.UserCtrl.stop(String.valueOf(uin));
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }

    @Override
    public int getRoomAVSDKType() {
       // Returns 1 before any openAVStream. After close, mMediaRequestInfo is still set, but
       // unInit has reset mAVSDKType to 1. So a request with mSdkType 3 gives 3 while open and 1
       // after close.
       return this.mMediaRequestInfo != null ? mAVSDKType: 1 ;
    }

    @Override
    public void switchRenderView(ViewGroup vp) {

    }

    @Override
    public Bundle getVideoSize() {
        return null;
    }


    public void switchCamera(){
        MediaSdkHelper.CameraCtrl.switchCamera();
    }
    public int getCameraId(){
        return MediaSdkHelper.CameraCtrl.getCameraId();
    }
    public void mirrorCamera(boolean mirror){
        MediaSdkHelper.CameraCtrl.setCameraMirror(mirror);
    }
    public boolean isMirror(){
        return MediaSdkHelper.CameraCtrl.isMirror();
    }
    public boolean setFocus(Rect rect){
        return MediaSdkHelper.CameraCtrl.setFocus(rect);
    }
    @Override
    public void setEnableFocus(boolean isEnable) {

    }

    @Override
    public void setProfile(Object profile) {

    }

    @Override
    public void setBeauty(int beautyLevel) {
        MediaSdkHelper.BeautyCtrl.setBeautyFace(beautyLevel);
    }

    @Override
    public void setWhiten(int whitenLevel) {
        MediaSdkHelper.BeautyCtrl.setClearFace(whitenLevel);
    }

    @Override
    public void setBackground(Bitmap bitmap, Rect rect) {

    }

    @Override
    public void setupCosmeticsLevel(int size, int whiteness) {
        MediaSdkHelper.BeautyCtrl.setupCosmeticsLevel(size,whiteness);
    }

    @Override
    public void setVideoFilter(String name, float ratio) {
        MediaSdkHelper.BeautyCtrl.setVideoFilter(name,ratio);
    }

    @Override
    public void setRoomCoverBmpAndType(int RoomType, Bitmap bmp) {

    }

    @Override
    public void ChangeBeautyMode(int type) {
        MediaSdkHelper.BeautyCtrl.ChangeBeautyMode(type);
    }

    @Override
    public boolean IsSupportBeautyRender() {
        return  MediaSdkHelper.BeautyCtrl.IsSupportPtuBeautyRender();
    }

    @Override
    public boolean IsUseBeautyRender() {
        return MediaSdkHelper.BeautyCtrl.IsUsePtuBeautyRender();
    }

    @Override
    public String getQualityTips() {
        return MediaSdkHelper.getQualityTips()+"Mode:[PE Mode]";
    }


    private void initSDK(){
        mAdapter.getLogger().i(TAG,"initSDK:");
        // Creates the anchor user with a weak reference to the view parent and an empty string.
        // The observer acts only on the first-frame event, which it turns into onFirstFrameReady.
        MediaSdkHelper.UserCtrl.createAVAnchor(new WeakReference<>(mVideoViewParent), "",  new MediaEventCenter.EventObserver() {
            @Override
            public void onEventProcess(int eventId, Map params) {
                if(eventId == PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME){
                    //首帧
                    mAdapter.getLogger().i(TAG,"ID_PE_EVENT_FIRST_FRAME---->");
                    mEventCallback.onFirstFrameReady();
                }
            }
        });
        // Starts the just-created anchor without a uin, unlike startWithUin.
        MediaSdkHelper.UserCtrl.start();
    }

    private void enterAVRoom(AVMediaRequestInfo paramAVMediaRequestInfo)
    {
        // The enter-info constructor takes an int, so the room id is narrowed here, while
        // setRoomId below receives the value uncast.
        MediaRoomEnterInfo enterInfo = new MediaRoomEnterInfo((int)paramAVMediaRequestInfo.roomId,paramAVMediaRequestInfo.mRoomType);
        // Combines the logged-in account's uid with the anchor uin, signature, switch flag, roles
        // and the render container saved by init.
        enterInfo.setOpenSdkParams(new OpenSdkParams.OpenSdkParamsBuilder()
                .setSelfUid(mAdapter.getAccount().getLoginInfo().uid)
                .setUid(paramAVMediaRequestInfo.anchorUin)
                .setRoomId(paramAVMediaRequestInfo.roomId)
                .setRoomSig(paramAVMediaRequestInfo.roomSig)
                .setSwitchRoom(paramAVMediaRequestInfo.mSwitchRoom)
                .setRenderContainer(mVideoViewParent)
                .setRoles(paramAVMediaRequestInfo.currentRoles).build());
        // Routes room events to eventCallback; the roles are set both in the OpenSdkParams and as
        // controlRole.
        enterInfo.setAVCoreEventCallback(eventCallback);
        enterInfo.controlRole = paramAVMediaRequestInfo.currentRoles;
        MediaSdkHelper.RoomCtrl.enterAVRoom(enterInfo);
    }


    private void exitAVRoom()
    {
        MediaSdkHelper.RoomCtrl.exitAVRoom();
    }


    private void unInit(){
        // Exits the room before deleting the anchor user. The request and the event callback are
        // kept, which is why getRoomAVSDKType still takes its first branch after close.
        exitAVRoom();
        if(mMediaRequestInfo!=null)
            MediaSdkHelper.UserCtrl.deleteUser(String.valueOf(mMediaRequestInfo.anchorUin));


        mAVSDKType = 1;
        mVideoViewParent = null;
        mContext = null;
    }

    @Override
    public LinkMicMediaHeartBeat.MediaInfo getHeartBeatMediaInfo() {
        // Looks up the media user registered under the self uin, not the anchor uin from the
        // request.
        MediaUser mediaUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

        if(mediaUser != null ){
            MediaArray dictionary = new MediaArray();
            LinkMicMediaHeartBeat.MediaInfo info = null;
            try {
                // The description is read into a MediaInfo. If this throws, the exception is
                // logged and info stays null, so callers receive null in that case as well as when
                // no user exists.
                info = mediaUser.getDescription( "sender_qualityparam", LinkMicMediaHeartBeat.MediaInfo.class);
            }catch (Exception e){
                mAdapter.getLogger().printException(e);
            }
            // The log line is passed to RunningIf with a count of 30 instead of being written
            // directly.
            RunningIf.instance().ifCountsAfterRun(30, new RunningIf.IRuningIfExecute() {
                @Override
                public void run() {
                    mAdapter.getLogger().i(TAG, "->getHeartBeatMediaInfo()->getCurrentLinkUser()->getDescription(PEConst.VALUES.ID_PE_VALUES_SENDER_QUALITYPARAM,dictionary).");
                }
            });
            return info;
        }else{
            mAdapter.getLogger().e(TAG, "->getHeartBeatMediaInfo()->getCurrentLinkUser() return null.");
        }

       return null;
    }


    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return this;
    }

    @Override
    public HearMediaInfoInterface getHearMediaInfoInterface() {
        return this;
    }


}
