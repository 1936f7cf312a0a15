/*
 * Holds the chat-room settings for one room video id. It derives a signature from the background
 * image and icon URLs by MD5-hashing them together. The welcome word lives only in memory.
 */
package com.tencent.qqsports.servicepojo.comment;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

public class ChatRoomConfig implements Serializable {
    private static final long serialVersionUID = -3979948918627060772L;

    private String roomVid;
    private String bgImage;     // 聊天室背景图
    private String leftBottomIcon;  // 聊天室icon
    /**
     * Transient, so Java serialization skips it and it is null after deserializing.
     */
    private transient String welcomeWord;

    public ChatRoomConfig(String roomVid) {
        this.roomVid = roomVid;
    }

    public String getChatRoomVid() {
        return roomVid;
    }

    public void setWelcomeWord(String word) {
        welcomeWord = word;
    }


    public String getWelcomeWord() {
        return welcomeWord;
    }

    public String getLogoBg() {
        return bgImage;
    }

    public String getIcon() {
        return leftBottomIcon;
    }

    /**
     * A null URL counts as an empty string before hashing, e.g. bgImage "a" with a null icon
     * hashes the text "a".
     */
    public String getSignature() {
        StringBuilder sb = new StringBuilder();
        sb.append(bgImage == null ? "" : bgImage);
        sb.append(leftBottomIcon == null ? "" : leftBottomIcon);
        return CommonUtil.md5String(sb.toString());
    }
}
