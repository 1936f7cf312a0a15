/*
 * Describes one role-change request: the role string sent to the AV room, the room and scene types
 * used to look up that string when it is empty, an optional signature, and the observer told of
 * the result. Two instances are equal when their roles match ignoring case, which is how the state
 * machine decides that a request is already current or in flight.
 */
package com.tencent.pe.roles;

import com.tencent.pe.core.MediaEventCenter;

import java.util.Arrays;

public class MediaRolesInfo {
    static final String TAG = "MediaPE|MediaRolesInfo";
    public int roomType = RoomType.ROOM_NORMAL;
    public int sceneType;
    /**
     * Starts empty; an empty value makes MediaRolesStrategyManager.changeRoles fill it from
     * configuration.
     */
    public String roles = "";
    public MediaEventCenter.EventObserver eventObserver;
    /**
     * When non-null, the role change is sent with this signature as auth data.
     */
    public byte[] sig;

    @Override
    public String toString() {
        return "MediaRolesInfo{" +
                "roomType=" + roomType +
                ", sceneType=" + sceneType +
                ", roles='" + roles + '\'' +
                ", eventObserver=" + eventObserver +
                ", sig=" + Arrays.toString(sig) +
                '}';
    }

    public interface RoomType{
        int ROOM_NORMAL = 0;
    }
    /**
     *  场景：0 表示听众，1 表示主播，2 表示直播间视频连麦者，3 表示直播间语音连麦者，4 表示直播间连麦主播，5 表示房间模式连麦，
     *  6 表示房间模式连麦（540）
     */
    public interface SceneType{
        int SCENE_ANCHOR = 1;
        int SCENE_AUDIENCE = 0;
        int SCENE_LINK_MIC_ANCHOR = 4;
        int SCENE_LINK_MIC_AUDIO = 3;
        int SCENE_LINK_MIC_ROOM = 5;
        int SCENE_LINK_MIC_ROOM_540 = 6;
        int SCENE_LINK_MIC_VIDEO = 2;
    }
    public MediaRolesInfo(){ }
    public static class MediaRolesInfoBuilder{
        private MediaRolesInfo mediaRolesInfo;

        public MediaRolesInfoBuilder(){
            mediaRolesInfo = new MediaRolesInfo();
        }

        public MediaRolesInfoBuilder setRoles(String roles){
            mediaRolesInfo.roles = roles;
            return this;
        }

        public MediaRolesInfoBuilder setSceneType(int sceneType){
            mediaRolesInfo.sceneType = sceneType;
            return this;
        }
        public MediaRolesInfoBuilder setRoomType(int roomType){
            mediaRolesInfo.roomType = roomType;
            return this;
        }

        public MediaRolesInfoBuilder setSig(byte[] sig){
            mediaRolesInfo.sig = sig;
            return this;
        }

        /**
         * Returns the builder's single instance, so setters called after build still change the
         * built object.
         */
        public MediaRolesInfo build(){
            return mediaRolesInfo;
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaRolesInfo){
            // Only roles is compared; sig, observer and the types do not affect equality.
            return roles.equalsIgnoreCase(((MediaRolesInfo)obj).roles);
        }
        return false;
    }
}
