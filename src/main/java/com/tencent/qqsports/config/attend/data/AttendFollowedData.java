/*
 * Keeps the user's followed tags in three views: the comma-separated followed string from the
 * server, followedList of id strings, and followedTags of TagInfo objects. followedStrToArray must
 * run before lookups, since isAttended and the add and remove methods read only followedList,
 * never the raw string. Add and remove keep the id list and the tag list in step, and their
 * boolean results tell the caller whether to persist. syncData and clearData replace or wipe every
 * field.
 */
package com.tencent.qqsports.config.attend.data;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Description: 保存关注列表数据
 */
public class AttendFollowedData extends BaseDataPojo {
    private static final long serialVersionUID = -3141729949024971001L;
    public String showGuide = ""; //是否引导用户关注
    public String followed;
    public List<TagInfo> followedTags;
    public List<String> followedList;

    /**
     * A null or empty followed leaves followedList as it was rather than clearing it. Example:
     * "12,34" becomes ["12","34"]. Copying into an ArrayList makes the list growable, since
     * Arrays.asList is fixed-size and the later add and remove calls would throw.
     */
    public void followedStrToArray() {
        if (!TextUtils.isEmpty(followed)) {
            String ids[] = followed.split(",");
            followedList = new ArrayList<String>(Arrays.asList(ids));
        }
    }

    public boolean isAttended(String id) {
        return followedList != null && !TextUtils.isEmpty(id) && followedList.contains(id);
    }

    /**
     * Matches team-type tags by team id, not by tag id, and searches followedTags only.
     */
    public boolean isAttendedTeam(String teamId) {
        if (followedTags != null) {
            for (int i = 0; i < followedTags.size(); i++) {
                TagInfo info = followedTags.get(i);
                if (info != null && info.isTeamType() && TextUtils.equals(info.getTeamId(), teamId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty id or one already followed is ignored and returns false. A null info still records
     * the id, so followedTags can hold fewer entries than followedList.
     */
    private boolean addAttended(final String id, final TagInfo info) {
        if (!TextUtils.isEmpty(id)) {
            if (followedList == null) {
                followedList = new ArrayList<String>();
            }
            if (followedTags == null) {
                followedTags = new ArrayList<TagInfo>();
            }
            if (!isAttended(id)) {
                followedList.add(id);
                if (info != null) {
                    followedTags.add(info);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any non-null map, even an empty one or one with only duplicates, because
     * the per-entry results are not looked at.
     */
    public boolean addAttended(Map<String, TagInfo> map) {
        boolean bNeedPersist = false;
        if (map != null) {
            for (Map.Entry<String, TagInfo> iter : map.entrySet()) {
                if (iter != null) {
                    addAttended(iter.getKey(), iter.getValue());
                }
            }
            bNeedPersist = true;
        }
        return bNeedPersist;
    }

    /**
     * Removes the id from followedList, then the first tag with that id from followedTags.
     */
    public boolean removeAttended(final String id) {
        boolean needPersist = false;
        if (followedList != null && isAttended(id)) {
            followedList.remove(id);
            removeAttendedTagInfo(id);
            needPersist = true;
        }
        return needPersist;
    }

    /**
     * True whenever the list is non-empty, even if none of the ids were followed.
     */
    public boolean removeAttended(List<String> idList) {
        boolean needPersist = false;
        if (idList != null && idList.size() > 0) {
            int size = idList.size();
            for (int i = 0; i < size; i++) {
                removeAttended(idList.get(i));
            }
            needPersist = true;
        }
        return needPersist;
    }

    /**
     * Stops at the first tag whose id equals the given one, so only one tag is removed per call.
     */
    private void removeAttendedTagInfo(final String id) {
        if (followedTags != null) {
            for (int i = 0; i < followedTags.size(); i++) {
                if (TextUtils.equals(followedTags.get(i).getId(), id)) {
                    followedTags.remove(i);
                    break;
                }
            }
        }
    }

    public List<TagInfo> getFollowedTags() {
        return followedTags;
    }

    public int getFollowedTagsSize(){
        if(followedTags != null){
            return followedTags.size();
        }
        return 0;
    }

    /**
     * Takes over the other object's list instances instead of copying them, so later edits through
     * either object affect both. A null argument sets every field to null.
     */
    public void syncData(AttendFollowedData data) {
        this.followed = (data == null) ? null : data.followed;
        this.showGuide = (data == null) ? null : data.showGuide;
        this.followedList = (data == null) ? null : data.followedList;
        this.followedTags = (data == null) ? null : data.followedTags;
    }

    /**
     * Clears the lists before dropping them, so any other holder of the same instances, for
     * example after syncData, also sees them empty.
     */
    public void clearData() {
        followed = null;
        showGuide = null;
        if (followedList != null) {
            followedList.clear();
            followedList = null;
        }

        if (followedTags != null) {
            followedTags.clear();
            followedTags = null;
        }
    }
}
