package com.tencent.ilivesdk.linkmicavservice;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvInfo;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvServiceInterface;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.api.room.IRTCRoomCtrl;

import java.lang.ref.WeakReference;

/**
 * Shows the linked users' streams through the RTC engine's room (the engine that the TRTC media
 * service entered the room with): each linked user's video in the layout the module gives, by the
 * user's uid, which is the TRTC user id; nothing is shown once the room page is gone.
 */
public class LinkMicAvService implements LinkMicAvServiceInterface {
    private static final String TAG = "LinkMicAvService";
    private boolean pageExist = true;
    private boolean mute;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void startLinkMicAv(LinkMicAvInfo linkMicAvInfo, ViewGroup avLayout) {
        if (linkMicAvInfo == null || avLayout == null || !pageExist) {
            return;
        }
        String userId = String.valueOf(linkMicAvInfo.uid);
        inRoom(room -> {
            room.startRemoteView(userId, new WeakReference<>(avLayout));
            room.muteRemoteAudio(userId, mute || linkMicAvInfo.isMute);
        });
    }

    @Override
    public void stopLinkMicAv(LinkMicAvInfo linkMicAvInfo) {
        if (linkMicAvInfo != null) {
            inRoom(room -> room.stopRemoteView(String.valueOf(linkMicAvInfo.uid)));
        }
    }

    @Override
    public void setLinkMicMute(boolean isMute) {
        mute = isMute;
        inRoom(room -> room.muteAllRemoteAudio(isMute));
    }

    @Override
    public void setPageExit(boolean pageExist) {
        this.pageExist = pageExist;
        if (!pageExist) {
            inRoom(IRTCRoomCtrl::stopAllRemoteView);
        }
    }

    @Override
    public void onConnectOtherRoom(String userId, int errorCode, String errMsg) {
        Log.i(TAG, "connect other room: " + userId + " result " + errorCode + " " + errMsg);
    }

    /** Runs the step on the engine's room; before the engine is set up or outside a room there is none. */
    private void inRoom(RoomStep step) {
        try {
            step.run(RTCEngineManager.getRTCEngineInstance().getRoomCtrl());
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "no RTC room: " + e.getMessage());
        }
    }

    private interface RoomStep {
        void run(IRTCRoomCtrl room);
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
        setPageExit(false);
    }
}
