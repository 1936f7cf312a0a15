/*
 * Holds a hot comment shown in a feed: id, author, text, image URLs, level, a jump target and
 * mentioned users. Getters return the raw fields, with fallbacks for a missing author and missing
 * images.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.google.gson.annotations.JsonAdapter;
import com.tencent.qqsports.common.gsonutil.JsonEmptyStrDeserializer;
import com.tencent.qqsports.servicepojo.MentionedUsers;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.UserInfo;

import java.io.Serializable;
import java.util.List;

public class FeedHotComment implements Serializable {
    private static final long serialVersionUID = -7703080143251950519L;

    private String id;
    private UserInfo user;
    private String content;
    private List<String> images;
    private String level;
    private AppJumpParam jumpData;
    /**
     * Gson reads this field through JsonEmptyStrDeserializer rather than the default adapter.
     */
    @JsonAdapter(JsonEmptyStrDeserializer.class)
    public MentionedUsers mentionedUsers;

    public String getId() {
        return id;
    }

    public String getName() {
        // Returns an empty string, not null, when no user is attached.
        return user != null? user.name : "";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getImagesSize() {
        // Returns 0 when the image list is null.
        return images != null? images.size() : 0;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public String getLevel() {
        return level;
    }
}
