/*
 * Server-provided mention tag inside text, either an @user or a topic, chosen by styleType. The
 * accessors read through the nested param object and return an empty string or null when param is
 * missing, so callers need not check it.
 */
package com.tencent.qqsports.servicepojo;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description :提及tag.
 */
public class MentionedExtraTag implements Serializable {
    private static final long serialVersionUID = 362498833323181265L;

    // "1"-@用户，"2"-话题
    public String styleType;
    public String type;
    public MentionedParam param;
    public String text;  // 服务器上处理好的@人名
    public String report;


    public String getIconUrl() {
        return param != null ? param.icon : "";
    }

    public String getMentionedText() {
        return param != null ? param.text : "";
    }

    public AppJumpParam getAppJumParam() {
        return param != null ? param.jumpData : null;
    }

    /**
     * Exact match on "1"; a null styleType makes both isAt and isSubject false.
     */
    public boolean isAt() {
        return TextUtils.equals(styleType, "1");
    }

    public boolean isSubject() {
        return TextUtils.equals(styleType, "2");
    }

    public static class MentionedParam implements Serializable {
        private static final long serialVersionUID = 362498822223181265L;
        public String icon;
        public String text;

        public AppJumpParam jumpData;
    }
}
