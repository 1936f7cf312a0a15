/*
 * Serializable snapshot of a topic draft: title, text, picked picture entities, one video, the
 * target circle id and mentioned users, all held in public fields with no logic.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.servicepojo.MentionedUsers;

import java.io.Serializable;
import java.util.ArrayList;

public class BbsTopicDraftCachePO implements Serializable {
    private static final long serialVersionUID = -5743915129862999252L;
    public String content;
    public ArrayList<MediaEntity> picPaths;
    public MediaEntity videoEntity;
    public String title;
    public String circleId;
    public MentionedUsers mentionedUsers;
}
