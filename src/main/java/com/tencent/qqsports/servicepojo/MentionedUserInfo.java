/*
 * Holds one mentioned user's id, name and jump target, plus a checksum built from a fixed salt, a
 * caller-supplied key, the id and the name.
 */
package com.tencent.qqsports.servicepojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description : 提及的用户信息 .
 */

public class MentionedUserInfo implements Serializable {
    private static final long serialVersionUID = 362498834443181265L;
    public String id;  // 用户id
    public String name;  // 用户名
    public AppJumpParam jumpData;
    private String checksum; // 校验值：md5(MENTIONED_CHECK_SUM + key + id + name)
    private static final String MENTIONED_CHECK_SUM = "MENTIONED_CHECKSUM_SALT_PLACEHOLDER";

    public static MentionedUserInfo newInstance(String id, String name) {
        MentionedUserInfo userInfo = new MentionedUserInfo();
        userInfo.id = id;
        userInfo.name = name;
        return userInfo;
    }

    /**
     * @param chatId 参与计算校验值的key，为空时不计算
     */
    public void setCheckSum(String chatId) {
        // An empty or null key leaves any earlier checksum unchanged.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        // Concatenates salt, key, id and name with no separators. A null id or name is appended as
        // the text "null" by StringBuilder. The MD5 digest comes from CommonUtil.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MENTIONED_CHECK_SUM);
        stringBuilder.append(chatId);
        stringBuilder.append(id);
        stringBuilder.append(name);
        checksum = CommonUtil.md5String(stringBuilder.toString());
    }
}
