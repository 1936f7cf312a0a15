/*
 * One head-to-head history block: a title plus a win, loss and draw record. Each getter returns ""
 * when the record is missing, so views can bind text directly.
 */
package com.tencent.qqsports.servicepojo.schedule;

import java.io.Serializable;

/**
 * 区域H: 历史vs记录
 */

public class MatchHistoryVs implements Serializable {
    private static final long serialVersionUID = 2931171950299824063L;
    public String title; //区域标题:"近期3次交手"
    public MatchResultInfo item; //每一场交手信息

    public String getWin() {
        return item != null ? item.win : "";
    }

    public String getLoss() {
        return item != null ? item.loss : "";
    }

    public String getFlat() {
        return item != null ? item.flat : "";
    }

    //区域H每一场交手信息
    public static class MatchResultInfo implements Serializable {

        private static final long serialVersionUID = 3985059045661728492L;
        /**
         * Counts are kept as strings and passed through unchanged, so a null field reaches the
         * getter as null rather than "".
         */
        public String win;
        public String loss;
        public String flat;
    }
}
