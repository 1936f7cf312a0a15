/*
 * Odds block made of per-company entries, each holding an initial and a most-recent snapshot of
 * three string values (left, middle, right). The block also has two description strings. Recent
 * snapshots add an int change marker per value, and either snapshot may carry exception text in
 * desc. getOddsSize gives 0 for a null list.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 盘口数据
 */
public class MatchStatGuessGrp extends MatchDetailBaseGrp {
    private static final long serialVersionUID = -8498810150073243811L;
    public List<MatchOddsInfo> odds;// 各公司盘口列表
    public String leftDesc;
    public String middleDesc;

    public static class MatchOddsInfo implements Serializable {
        private static final long serialVersionUID = -8068552656220366647L;

        public String company;
        /**
         * Either snapshot may be null, and nothing here checks before access.
         */
        public MatchInitOdds init;
        public MatchRecentOdds recent;//最近一次变化的内容


    }

    public static class MatchInitOdds implements Serializable {
        private static final long serialVersionUID = -8312003559744323238L;
        public String desc; //异常文案（如赔率莫名取消，会影响赔率展示）
        public String left;
        public String right;
        public String middle;
    }

    public static class MatchRecentOdds implements Serializable {
        private static final long serialVersionUID = 3837035553554175993L;

        /**
         * A primitive int, so an absent marker reads as 0.
         */
        public int leftChange;// 箭头 -1下降，1升高，0不变
        public int middleChange;// -1下降，1升高
        public int rightChange;// -1下降，1升高

        public String left;
        public String right;
        public String middle;

        /**
         * The same role as MatchInitOdds.desc, but for the latest snapshot.
         */
        public String desc; //异常文案（如赔率莫名取消，会影响赔率展示）
    }

    /**
     * Gives 0 when odds is null, so sizing a view needs no null check.
     */
    public int getOddsSize() {
        return odds != null ? odds.size() : 0;
    }
}
