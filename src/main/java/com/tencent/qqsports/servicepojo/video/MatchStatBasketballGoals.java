package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * Score table made of a header array and a 2-D rows array. Nothing checks that each row has
 * head.length cells.
 */
public class MatchStatBasketballGoals implements Serializable {
    private static final long serialVersionUID = -2658679257360006563L;
    public String[] head; // 表头
    public String[][] rows; // 比分信息集合
}
