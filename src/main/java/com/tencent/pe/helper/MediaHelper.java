/*
 * Wraps one MediaRoomOpenSDK, built with the object, for subclasses and also tracks the users
 * created through it. Every user made by createUser is tagged with its identifier under the
 * description key "identifier". getUserWithIdentifier and deleteUser(String) find users by
 * scanning the local mediaUsers list with that key. Role changes go to a separate
 * MediaRolesStrategyManager, which builds roles either from a ready MediaRolesInfo or from the
 * current room type plus a scene type.
 */
package com.tencent.pe.helper;

import com.tencent.base.LogUtils;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.roles.MediaRolesInfo;
import com.tencent.pe.roles.MediaRolesStrategyManager;

import java.util.ArrayList;
import java.util.List;

public class MediaHelper {
    private static final String TAG = "MediaPE|MediaHelper";
    protected MediaRoomOpenSDK mRoom = new MediaRoomOpenSDK();
    protected MediaRolesStrategyManager mMediaRolesStrategyManager = new MediaRolesStrategyManager();
    /**
     * Holds only users created through createUser, in creation order. Users created directly on
     * mRoom are never listed here.
     */
    protected List<MediaUser> mediaUsers = new ArrayList<>();

    protected MediaUser createUser(String aUserName, String aIdentifier) {
        LogUtils.getLogger().i(TAG, "createUser aUserName=" + aUserName + " aIdentifier=" + aIdentifier);
        MediaUser user = mRoom.createUserWithUserName(aUserName);
        // A user the room fails to create is neither tagged nor tracked, and the caller gets null.
        if (user != null) {
            user.setDescription("identifier", aIdentifier);
            mediaUsers.add(user);
        }
        return user;
    }


    protected void addObserver(MediaEventCenter.EventObserver observer, List<Integer> eventArray) {
        LogUtils.getLogger().i(TAG, "addObserver observer=" + observer + " eventArray=" + eventArray);
        mRoom.addObserverAndEvent(observer, eventArray);
    }


    protected void deleteObserver(MediaEventCenter.EventObserver observer) {
        LogUtils.getLogger().i(TAG, "deleteObserver observer=" + observer);
        mRoom.deleteObserver(observer);
    }

    protected boolean enterAVRoom(MediaRoomEnterInfo aMediaRoomEnterInfo) {
        LogUtils.getLogger().i(TAG, "enterAVRoom aMediaRoomEnterInfo=" + aMediaRoomEnterInfo);
        return mRoom.enterAVRoom(aMediaRoomEnterInfo);
    }

    protected void exitAVRoom() {
        LogUtils.getLogger().i(TAG, "exitAVRoom ");
        mRoom.exitAVRoom();
    }

    protected Boolean setDescription(MediaDictionary description) {
        LogUtils.getLogger().i(TAG, "setDescription description=" + description);
        return mRoom.setDescription(description);
    }

    protected MediaDictionary getDescription(MediaArray keys) {
        LogUtils.getLogger().i(TAG, "getDescription keys=" + keys);
        return mRoom.getDescription(keys);
    }

    protected boolean deleteUser(MediaUser aUser) {
        LogUtils.getLogger().i(TAG, "deleteUser user=" + aUser);
        if (aUser != null) {
            // The user leaves the local list before the room delete runs, so it is gone from
            // lookups even if mRoom.deleteUser returns false.
            mediaUsers.remove(aUser);
            return mRoom.deleteUser(aUser);
        } else {
            return false;
        }
    }

    protected void deleteUser(String aIdentifier) {
        LogUtils.getLogger().i(TAG, "deleteUser aIdentifier=" + aIdentifier);
        // An unknown identifier gives null, which turns into a silent false from
        // deleteUser(MediaUser) after the lookup logs an error.
        MediaUser user = getUserWithIdentifier(aIdentifier);
        deleteUser(user);
    }

    protected List<MediaUser> getUserList() {
        // Returns the live list rather than a copy, so a caller that changes it changes the
        // tracked users.
        return mediaUsers;
    }

    protected String getIdentifier(MediaUser aUser) {
        try {
            MediaArray identifierArray = new MediaArray();
            identifierArray.add("identifier");
            // Any exception in this chain is logged and the method returns an empty string
            // instead.
            return aUser.getDescription(identifierArray).get("identifier").toString();
        } catch (Exception e) {
            LogUtils.getLogger().printStackTrace(e);
        }
        return "";
    }

    public MediaUser getUserWithIdentifier(String aIdentifier) {
        for (MediaUser nTempUser : mediaUsers) {
            MediaArray identifierArray = new MediaArray();
            identifierArray.add("identifier");
            // Unlike getIdentifier, this lookup has no try, so an exception here leaves the loop
            // and propagates to the caller.
            String identifier = nTempUser.getDescription(identifierArray).get("identifier").toString();
            // Matching ignores case and returns the first hit, so "Anchor1" finds a user tagged
            // "anchor1".
            if (aIdentifier.equalsIgnoreCase(identifier)) {
                return nTempUser;
            }
        }
        LogUtils.getLogger().e(TAG, "getUserWithIdentifier aIdentifier=" + aIdentifier + " aUser=" + null);
        return null;
    }

    public void changeRole(MediaRolesInfo aRoles) {
        LogUtils.getLogger().i(TAG, "changeRole info=" + aRoles);
        mMediaRolesStrategyManager.changeRoles(aRoles, null);
    }

    public void changeRole(int aSceneType) {
        LogUtils.getLogger().e(TAG, "changeRole aSceneType=" + aSceneType);
        // The room type comes from the static MediaSdkHelper.RoomCtrl state at the moment of the
        // call, and only the scene type comes from the caller.
        MediaRolesInfo nRoles = new MediaRolesInfo.MediaRolesInfoBuilder().setRoomType(MediaSdkHelper.RoomCtrl.getRoomType()).setSceneType(aSceneType)
                .build();
        mMediaRolesStrategyManager.changeRoles(nRoles, null);
    }


    protected String getMediaRole() {
        LogUtils.getLogger().i(TAG, " getMediaRole");
        String nRole = mMediaRolesStrategyManager.getRoles();
        LogUtils.getLogger().i(TAG, " getMediaRole nRole=" + nRole);
        return nRole;
    }


}
