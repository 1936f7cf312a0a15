/*
 * Holds a static, process-wide list of tags the user picked locally, kept unique by tag id, until
 * submitSelections turns it into one follow/unfollow batch for AttendTagManager. Followed ids
 * missing from the local picks are sent for removal, and every local pick is sent for adding. Read
 * methods treat a missing list as empty, and onDestroy discards it.
 */
package com.tencent.qqsports.config.attend;

import android.text.TextUtils;

import com.tencent.qqsports.modules.interfaces.attend.IAttendTagChangeListener;
import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FakeAttendManager 假关注标签，关注操作维护在本地，之后统一提交到服务器。
 */

public class FakeAttendManager {

    /**
     * Null until the first add and again after onDestroy; initFakeList creates it on demand.
     */
    private static ArrayList<TagInfo> mFakeAttendList;

    /**
     * Duplicates are rejected by comparing ids, not by object identity.
     */
    public static void addFakeAttend(TagInfo followTag) {
        initFakeList();
        if (!isFakeAttended(followTag)) {
            mFakeAttendList.add(followTag);
        }
    }

    private static void initFakeList() {
        if (mFakeAttendList == null) {
            mFakeAttendList = new ArrayList<>();
        }
    }

    public static void addFakeAttend(List<TagInfo> selectedFollow) {
        initFakeList();
        if (selectedFollow != null) {
            for (int i = 0; i < selectedFollow.size(); i++) {
                addFakeAttend(selectedFollow.get(i));
            }
        }
    }

    /**
     * Stops at the first id match; because adds are kept unique by id, there is at most one.
     */
    public static void removeFakeAttended(TagInfo followed) {
        if (mFakeAttendList != null && isFakeAttended(followed)) {
            Iterator<TagInfo> iterator = mFakeAttendList.iterator();
            while (iterator.hasNext()) {
                TagInfo next = iterator.next();
                if (TextUtils.equals(next.getId(), followed.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public static boolean isFakeAttended(TagInfo followTag) {
        boolean isFakeAttended = false;
        if (mFakeAttendList != null) {
            for (int i = 0; i < mFakeAttendList.size(); i++) {
                TagInfo temp = mFakeAttendList.get(i);
                if (TextUtils.equals(temp.getId(), followTag.getId())) {
                    isFakeAttended = true;
                    break;
                }
            }
        }
        return isFakeAttended;
    }

    public static boolean isFakeAttended(String tagId) {
        boolean isFakeAttended = false;
        if (mFakeAttendList != null) {
            for (int i = 0; i < mFakeAttendList.size(); i++) {
                TagInfo temp = mFakeAttendList.get(i);
                if (TextUtils.equals(temp.getId(), tagId)) {
                    isFakeAttended = true;
                    break;
                }
            }
        }
        return isFakeAttended;
    }

    public static void onDestroy() {
        if (mFakeAttendList != null) {
            mFakeAttendList.clear();
            mFakeAttendList = null;
        }
    }

    public static int getFakeAttendListSize() {
        int size = 0;
        if (mFakeAttendList != null) {
            size = mFakeAttendList.size();
        }
        return size;
    }

    /**
     * May return null. Otherwise it returns the held list itself.
     */
    public static List<TagInfo> getFakeAttendList() {
        return mFakeAttendList;
    }

    public static boolean isFakeAttendEmpty() {
        return getFakeAttendListSize() == 0;
    }

    /**
     * 提交保存修改到服务端
     *
     * @param callback 关注结果回调
     */
    public static void submitSelections(IAttendTagChangeListener callback) {
        // Example: followed [a,b], picks [b,c] gives remove [a] and add [b,c], so an
        // already-followed b is sent again. If both lists end up empty, the request reports false
        // with an empty message.
        ArrayList<String> addList = new ArrayList<>();
        ArrayList<String> removeList = new ArrayList<>();
        List<String> attendFollow = AttendTagManager.getInstance().getAttendListData();
        ArrayList<TagInfo> fakeTags = mFakeAttendList;
        if (attendFollow != null) {
            for (int i = 0; i < attendFollow.size(); i++) {
                String tagId = attendFollow.get(i);
                if (!isFakeAttended(tagId)) {
                    removeList.add(tagId);
                }
            }
        }

        if (fakeTags != null) {
            for (int i = 0; i < fakeTags.size(); i++) {
                TagInfo tagInfo = fakeTags.get(i);
                String tagId = tagInfo.getId();
                addList.add(tagId);
            }
        }

        AttendTagManager.getInstance().submitAttendTagRequest(addList, removeList, callback, true);
    }
}
