/*
 * Picks and applies AV roles from a configuration map. initWithParam stores the room and indexes
 * each configured scene under the key roomType_sceneType. changeRoles uses the caller's role, or
 * looks one up by that key when none is given, records report flags for it and hands the request
 * to the room. updateRole sends a given role and signature directly, with no lookup and no report
 * flags. The room passed to initWithParam must be a MediaRoomOpenSDK, because both change paths
 * cast it.
 */
package com.tencent.pe.roles;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.utils.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MediaRolesStrategyManager{
    /**
     * Last role chosen by changeRoles or updateRole.
     */
    private String roles;
    private MediaRoom mediaRoom;
    private static final String TAG = "MediaPE|MediaRolesStrategyManager";
    /**
     * Keyed by roomType + "_" + sceneType, for example "0_1" for room type 0 and scene type 1;
     * filled by parseJson.
     */
    private HashMap<String, Scene> sceneConfigMap;

    public MediaRolesStrategyManager(){
        sceneConfigMap = new HashMap<>();
    }

    public void initWithParam(HashMap<String, Object> jsonObjectMap, MediaRoom room){
        mediaRoom = room;
        parseJson(jsonObjectMap);
    }

    public String getRoles(){
        return roles;
    }

    public void changeRoles(MediaRolesInfo info, MediaEventCenter.EventObserver observer) {
        // Example: roles empty, roomType 0, sceneType 1, so queryRole reads key "0_1"; the result
        // is written back into info, and the state machine compares and sends that value.
        if (TextUtils.isEmpty(info.roles)){
            roles = queryRole(info);
            info.roles = roles;
            LogUtils.getLogger().w(TAG, "->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer)." +
                    "TextUtils.isEmpty(info.mRoles).QueryRole( info ) " + roles);
        }else{
            roles = info.roles;
            LogUtils.getLogger().w(TAG, "->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer)." +
                    "mStrategyInfo.mRoles=" + roles);
        }

        processDataForDataReport(roles);
        LogUtils.getLogger().i(TAG, "changeAVControlRole updateStrategy .mRole="
                +roles + " info=" + info );
        ((MediaRoomOpenSDK)mediaRoom).changeRole(info, observer);
    }

    public void updateRole(byte[] sig, String role, MediaEventCenter.EventObserver observer){
        roles = role;
        LogUtils.getLogger().i(TAG, "changeAVControlRole updateStrategy .mRole=" +roles);
        MediaRolesInfo info = new MediaRolesInfo.MediaRolesInfoBuilder()
                .setRoomType(-1)
                .setSceneType(-1)
                .setRoles(role)
                .setSig(sig)
                .build();
        ((MediaRoomOpenSDK)mediaRoom).changeRole(info, observer);
    }

    /**
     * One configured scene: its role candidates and default role, plus the room type and room
     * name, which parseJson sets after construction because they come from the enclosing room
     * entry.
     */
    public class Scene{
        public String sceneName;
        public int sceneType;
        public List<String> roleArray;
        public String defaultRole;
        public String strategyType;
        public String roomName;
        public int roomType;

        public Scene(HashMap<String, Object> dataMap) {
            sceneName = "";
            roleArray = new ArrayList<>();
            defaultRole = "";
            strategyType = "";
            sceneType = 0;
            roomName = "";
            roomType = MediaRolesInfo.RoomType.ROOM_NORMAL;


            // -1 is the fallback handed to MapUtils, replacing the 0 set above.
            sceneType = MapUtils.getInt(dataMap,"sceneType", -1);
            sceneName = MapUtils.getString(dataMap,"sceneName");
            defaultRole = MapUtils.getString(dataMap,"defaultRole");
            strategyType = MapUtils.getString(dataMap,"strategyType");
            // "role" may be a list of maps, whose values are appended map by map, or a single map,
            // whose values are appended. Any other non-null value is stored as its string.
            Object roleArrayObj =  MapUtils.getObject(dataMap,"role");
            if (roleArrayObj instanceof ArrayList){
                //将该部分数据枚举出来，再放入到Array中
                LogUtils.getLogger().e(TAG, "ArrayList nRoleObj=" + roleArrayObj);
                for (HashMap<String, Object> item : (ArrayList<HashMap>)roleArrayObj){
                    roleArray.addAll(MapUtils.getMapValueToArray(item));
                }
            }else if ( roleArrayObj instanceof HashMap){
                LogUtils.getLogger().e(TAG, "HashMap nRoleObj=" + roleArrayObj);
                HashMap<String, Object> obj =(HashMap<String, Object>)roleArrayObj;
                roleArray.addAll(MapUtils.getMapValueToArray(obj));
            }else if (roleArrayObj != null){
                roleArray.add(roleArrayObj.toString());
            }
        }

        @Override
        public String toString() {
            return "Scene{" +
                    "roomType=" + roomType +
                    ", roomName='" + roomName + '\'' +
                    ", sceneName='" + sceneName + '\'' +
                    ", sceneType=" + sceneType+
                    ", strategyType='" + strategyType + '\'' +
                    ", defaultRole='" + defaultRole + '\'' +
                    ", roleArray=" + Arrays.toString(roleArray.toArray()) +
                    '}' + "\n ";
        }
    }

    protected void parseJson(HashMap<String, Object> jsonObjectMap) {
        // Expected shape: strategyArray is a list of rooms, each with roomType, roomName and a
        // scene list.
        ArrayList<HashMap<String, Object>> roomArray = MapUtils.getArrayList(jsonObjectMap, "strategyArray");
        if (roomArray == null){
            LogUtils.getLogger().e(TAG,
                    "parseJson strategyArray room list is null");
            return;
        }

        for (HashMap<String, Object> roomItem: roomArray){
            int roomType = MapUtils.getInt(roomItem, "roomType", -1);
            String roomName = MapUtils.getString(roomItem, "roomName");
            ArrayList<HashMap<String, Object>> sceneArray = MapUtils.getArrayList(roomItem, "scene");
            // A room without a scene list is skipped; the remaining rooms still load.
            if (sceneArray == null){
                LogUtils.getLogger().e(TAG,
                        "parseJson strategyArray scene list is null!");
                continue;
            }

            for (HashMap<String, Object> sceneItem: sceneArray){
                Scene scene = new Scene(sceneItem);
                scene.roomType = roomType;
                scene.roomName = roomName;
                // A later scene with the same room and scene type replaces an earlier one.
                sceneConfigMap.put(roomType + "_"+scene.sceneType, scene);
            }
        }
        LogUtils.getLogger().e(TAG,
                "mSceneConfigMap="+ sceneConfigMap);
    }

    /**
     * Returns the scene's defaultRole when non-empty, else its first listed role, else the empty
     * string; it also returns the empty string when no scene matches.
     */
    protected String queryRole(MediaRolesInfo info) {
        String role = "";
        Scene scene = sceneConfigMap.get(info.roomType + "_" +
                info.sceneType);
        if (scene != null){
            if (TextUtils.isEmpty(scene.defaultRole)){
                if (!scene.roleArray.isEmpty()){
                    role = scene.roleArray.get(0);
                } else{
                    LogUtils.getLogger().e(TAG,
                            "QueryRole role 22 is null info="+info);
                }
            } else{
                role = scene.defaultRole;
            }
        }else{
            LogUtils.getLogger().e(TAG, "QueryRole role is null info="+info);
        }
        return role;
    }

    /**
     * Sets SystemDictionary flags from the role name, compared ignoring case: voicelianmai,
     * linkroomanchor and lianmaianchor set link_mic to 3, 4 and 2; anchor and lianmai set
     * anchor_role to 1 and 2; other roles leave both keys untouched.
     */
    private void processDataForDataReport(String aRole)
    {
        LogUtils.getLogger().i(TAG, "->processDataForDataReport(String aRole{})", aRole);

        if (aRole.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.instance().set("link_mic", 3);
        }

        if (aRole.equalsIgnoreCase("linkroomanchor")) {
            SystemDictionary.instance().set("link_mic", 4);
        }

        if (aRole.equalsIgnoreCase("lianmaianchor")) {
            SystemDictionary.instance().set("link_mic", 2);
        }

        if (aRole.equalsIgnoreCase("anchor")) {
            SystemDictionary.instance().set("anchor_role", 1);
        }

        if (aRole.equalsIgnoreCase("lianmai")) {
            SystemDictionary.instance().set("anchor_role", 2);
        }

        // audio_aec is written on every call: 1 for the four listed roles and 0 for any other
        // role, including anchor.
        if ((aRole.equalsIgnoreCase("lianmai"))
                || (aRole.equalsIgnoreCase("lianmaianchor"))
                || (aRole.equalsIgnoreCase("linkroomanchor"))
                || (aRole.equalsIgnoreCase("voicelianmai"))) {
            SystemDictionary.instance().set("audio_aec", 1);
        } else {
            SystemDictionary.instance().set("audio_aec", 0);
        }
    }
}
