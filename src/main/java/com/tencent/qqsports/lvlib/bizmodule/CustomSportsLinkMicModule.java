/*
 * Tracks co-streaming ("link mic") state for the room and feeds it to the shared LiveLinkMicInfo
 * singleton, which the audience heart module uses to ignore taps inside the linked anchor's view.
 * On enter it records the living anchor and listens for two things: link-mic broadcast events and
 * link-mic state pushes from the service. State pushes update the linking flag and, when they
 * carry layout data, the border size and other anchors' locations.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;
import com.tencent.qqsports.lvlib.utils.LiveLinkMicInfo;

/**
 * Description: 对连麦业务进行封装
 */

public class CustomSportsLinkMicModule extends RoomBizModule implements LinkMicStateListener {

    private static final String TAG = "CustomAudLinkMicModule";

    protected LinkMicBizServiceInterface mLinkMicBizServiceInterface;
    protected boolean mIsAnchorMicLinking = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The service stays null if no room engine exists; onEnterRoom then skips listener
        // registration, so onStateChange is never called.
        RoomEngine roomEngine = getRoomEngine();
        if (roomEngine != null) {
            mLinkMicBizServiceInterface = roomEngine.getService(LinkMicBizServiceInterface.class);
        }
        // Requires context to be an Activity; any other Context throws ClassCastException here.
        LiveLinkMicInfo.getInstance().setNotchHeight(NotchPhoneUtil.getNotchHeight((Activity)context));
    }

    @Override
    public void onEnterRoom(boolean needRestoreParams) {
        super.onEnterRoom(needRestoreParams);
        getEvent().observe(SportsBroadcastEvent.class, mMsgObserver);
        if (roomBizContext != null && roomBizContext.getAnchorInfo() != null) {
            long uid = roomBizContext.getAnchorInfo().uid;
            int clientType = roomBizContext.getAnchorInfo().initialClientType;
            LiveLinkMicInfo.getInstance().setLivingAnchorInfo(uid, clientType);
        }
        if (null != mLinkMicBizServiceInterface) {
            mLinkMicBizServiceInterface.addLinkMicStateListener(this);
        }
    }

    @Override
    public void onExitRoom(boolean closePageByHand) {
        super.onExitRoom(closePageByHand);
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    protected void release(){
        getEvent().removeObserver(SportsBroadcastEvent.class, mMsgObserver);
        // Clearing locations stops later taps from being matched against a stale link-mic view.
        LiveLinkMicInfo.getInstance().clearLocation();
    }


    private Observer mMsgObserver = new Observer<SportsBroadcastEvent>() {
        @Override
        public void onChanged(SportsBroadcastEvent sportsBroadcastEvent) {
            handleLinkMicMsg(sportsBroadcastEvent);
        }

        public void handleLinkMicMsg(SportsBroadcastEvent event) {
            if (event == null) return;

            // Only link-mic broadcasts update the link anchor info; others are ignored.
            if (event.getMsg() != null && event.getMsg().isLinkMicType()) {
                Loger.d(TAG, "getSrcName : " + event.getMsg().getSrcLiveUID()
                        + ",getDstName : " + event.getMsg().getDstLiveUID());
                LiveLinkMicInfo.getInstance().setLinkAnchorInfo(event.getMsg());
            }
        }
    };

    @Override
    public void onStateChange(boolean bAll, LinkMicChangePushInfo linkMicChangePushInfo) {
        // The flag comes from the service's current state, not from the push, so every push
        // re-syncs it.
        mIsAnchorMicLinking = mLinkMicBizServiceInterface.getLinkingState() == LinkMicLinkingState.LINGKING;
        Loger.i(TAG, "linkMic onStateChange onStateChange isFirstRequest :" + bAll + ", type :" + linkMicChangePushInfo.type
                + ",isAnchorMicLinking:" + mIsAnchorMicLinking);
        LiveLinkMicInfo.getInstance().setAnchorLinkMic(mIsAnchorMicLinking);
        // Full pushes are always parsed. Incremental ones are parsed only when their type is not
        // the LINK_MIC_STATE_CHANGED ordinal.
        if (bAll) {
            parseLinkMicInfo(linkMicChangePushInfo);
        } else if (linkMicChangePushInfo.type != LinkMicEventType.LINK_MIC_STATE_CHANGED.ordinal()) {
            parseLinkMicInfo(linkMicChangePushInfo);
        }
    }

    private void parseLinkMicInfo(LinkMicChangePushInfo linkMicChangePushInfo) {
        LinkMicLocationInfoNative micLocationInfoNative = linkMicChangePushInfo.micLocationInfo;
        if(micLocationInfoNative != null && micLocationInfoNative.userLocations.size() > 0){
            LiveLinkMicInfo.getInstance().setBorderValue(micLocationInfoNative.borderWidth,micLocationInfoNative.borderHeight);
            Loger.d(TAG,"micLocationInfoNative:" + micLocationInfoNative);
            for (Long uid : micLocationInfoNative.userLocations.keySet()) {
                // Without anchor info the living anchor cannot be excluded, so parsing stops for
                // all remaining uids.
                if (roomBizContext.getAnchorInfo() == null) {
                    Loger.e(TAG, "on parseLinkMicInfo, but AnchorInfo is null");
                    return;
                }
                // Compares by value after unboxing, so only uids other than the living anchor's
                // are stored, one setLinkAnchorLocation call per such uid.
                if(uid != roomBizContext.getAnchorInfo().uid) {
                    LiveLinkMicInfo.getInstance().setLinkAnchorLocation(micLocationInfoNative.userLocations.get(uid));
                }
            }
        }
    }
}
