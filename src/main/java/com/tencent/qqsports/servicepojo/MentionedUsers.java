/*
 * Map from mention keys, with square brackets turned into underscores, to mentioned users.
 * putMentionedUser picks the key for a user: a free key is stored with a fresh checksum, and a key
 * already holding the same id only gets its checksum recomputed. A key held by another id makes it
 * retry with a .1, .2 suffix.
 */
package com.tencent.qqsports.servicepojo;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Description : 提及列表，理论上一个提及＠只有一个用户，当有多个用户时key值，获得新的Map在put
 * keyval-[1]
 * keyval-[1].1
 * keyval-[1].1.1
 */
public class MentionedUsers extends HashMap<String, MentionedUserInfo> {
    /**
     * @param index        增量索引值
     * @param currentRidId 当前key,递归增加.1这种格式.
     * @param userInfo     提及用户
     * @return 实际使用的key值
     * id相等：已存在，重新计算校验值
     * 无相同:首次，put
     * Key值相同但id不同:多人的处理，这里规定拼接.1，.2等格式
     */
    public String putMentionedUser(int index, String currentRidId, MentionedUserInfo userInfo) {
        if (TextUtils.isEmpty(currentRidId) || userInfo == null) {
            return currentRidId;
        }
        // Normalizes the key before any lookup, so "[b]" and "_b_" share one slot.
        currentRidId = currentRidId.replaceAll("[\\[\\]]", "_");
        if (!containsKey(currentRidId)) {
            return putCheck(currentRidId, userInfo);
        }
        MentionedUserInfo preUserInfo = get(currentRidId);
        if (preUserInfo == null || !TextUtils.equals(preUserInfo.id, userInfo.id)) {
            String nextRidId;
            // 默认递归调用的时候，currentRidId数字结尾+1，递归独取第一个key值计算.
            if (currentRidId.endsWith("." + index)) {
                   // Drops the previous suffix before adding the next one. With index 1, "a.1"
                   // becomes "a", so the next key tried is "a.2" rather than "a.1.2".
                   currentRidId = currentRidId.substring(0,currentRidId.indexOf("."+index));
                }
            nextRidId = currentRidId + "." + (index + 1);
            // 递归到可以插入的位置
            return putMentionedUser( index + 1, nextRidId, userInfo);
        }
        //已存在，重新加密
        userInfo.setCheckSum(currentRidId);
        return currentRidId;
    }

    //b.1
    //【b】.1
    //Checksum的结果不同：str1 = "b.1"; str2 = "[b].1"
    private String putCheck(String key, MentionedUserInfo userInfo) {
        if (!TextUtils.isEmpty(key) && userInfo != null) {
            //在处理之前修改key值, 将[和]替换为_
            key = key.replaceAll("[\\[\\]]", "_");
            userInfo.setCheckSum(key);
            put(key, userInfo);
        }
        return key;
    }
}
