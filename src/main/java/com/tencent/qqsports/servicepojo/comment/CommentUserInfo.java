/*
 * Describes a comment author through public fields: ids, nick, head picture, VIP type, level,
 * identity and its icon, a jump target and a list of VIP badges. Some of these fields also have
 * getters. Because the fields are public, a getter and a direct field read always see the same
 * value.
 */
package com.tencent.qqsports.servicepojo.comment;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.UserIdentity;

import java.io.Serializable;
import java.util.List;

/**
 * The author of a comment.
 */
public class CommentUserInfo implements Serializable {
    private static final long serialVersionUID = -8409851693460106420L;

    /**
     * Of the two id fields, only uidex has a getter; userIdx, vipType and level are read straight
     * from the fields.
     */
    public String userIdx;
    public String uidex;
    public String nick;
    public String head;
    public String vipType;
    public String level;
    public String identityIcon;
    public UserIdentity identity;
    public AppJumpParam jumpData;
    /**
     * Each badge carries its own width and height, so badges in the list can differ in size; the
     * list is null until set.
     */
    public List<Badge> vipIcon;

    public String getUidex() {
        return uidex;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public UserIdentity getIdentity() {
        return identity;
    }

    public String getIdentityIcon() {
        return identityIcon;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    /** A VIP badge picture and its size. */
    public static class Badge implements Serializable {
        /**
         * Unlike the outer class, Badge keeps its fields private behind getters and setters.
         */
        private static final long serialVersionUID = 2871529815409224870L;

        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
