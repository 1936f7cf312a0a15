/*
 * Extends a player stat row with a team-title text and a brief count; the kind of row follows from
 * which fields are filled: text for a title, head for a header, row for data.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MatchStatNflPlayerItem extends MatchStatPlayerStatItem {
    private static final long serialVersionUID = -6899288245122512066L;

    public String text;  // 球队边的球队名称section头
    private String briefCnt;

    public boolean isTeamTitle() {
        return !TextUtils.isEmpty(text);
    }

    public boolean isHeader() {
        return !CollectionUtils.isEmpty(head);
    }

    public boolean isRow() {
        return !CollectionUtils.isEmpty(row);
    }

    //获取完整的头部信息
    public List<String> getHeaderWithSubTxt() {
        // Puts subText, or "" when empty, before the head labels, so head ["A","B"] without
        // subText gives ["", "A", "B"]; non-headers get an immutable empty list.
        if (isHeader()) {
            List<String> hn = new ArrayList<>();
            hn.add(TextUtils.isEmpty(subText) ? "" : subText);
            hn.addAll(Arrays.asList(head));
            return hn;
        } else {
            return Collections.emptyList();
        }
    }

    public int getBriefCnt() {
        // A missing or non-numeric briefCnt counts as 0 via the default.
        return CommonUtil.optInt(briefCnt, 0);
    }
}
