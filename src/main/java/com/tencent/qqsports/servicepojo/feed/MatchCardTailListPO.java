/*
 * Serializable holder for the list of buttons at the tail of a match card.
 */
package com.tencent.qqsports.servicepojo.feed;

import java.io.Serializable;
import java.util.List;

/**
 * 赛程卡片尾部消息
 */

public class MatchCardTailListPO implements Serializable {
    private static final long serialVersionUID = -8991087659184080841L;

    public List<MatchCardTailItem> buttons;
}
