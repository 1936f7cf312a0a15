/*
 * Returns a post-entry location string for a type such as "column" or "custom".
 */
package com.tencent.qqsports.modules.interfaces.bbs;

public interface BbsPostEntryLocBossListener {
    String BBS_POST_LOC_TYPE_COLUMN = "column";
    String BBS_POST_LOC_TYPE_CUSTOM = "custom";
    String getBbsPostEntryLocForBoss(String type);
}
