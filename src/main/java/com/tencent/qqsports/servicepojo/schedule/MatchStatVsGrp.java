/*
 * Head-to-head stat group for a match detail page: a badge, a summary with win, loss and draw
 * text, and rows of past meetings, plus left and right team names, badges and links. Nested types
 * mirror the nested data. Every accessor returns "" or 0 when a nested object is absent, so
 * binding code needs no null checks.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

import java.io.Serializable;
import java.util.List;

public class MatchStatVsGrp extends MatchDetailBaseGrp {

    private static final long serialVersionUID = 3447455751670276287L;
    public String badge; //"常规赛", "附加赛"
    public MatchVsItemDesc description;
    public List<MatchVsItem> rows;
    public String leftName;
    public String rightName;
    public String leftBadge;
    public String rightBadge;
    public String leftUrl;
    public String rightUrl;

    public int getRowsSize() {
        return rows != null ? rows.size() : 0;
    }

    public String getTitleTxt() {
        // Reads vsName from description; this is "" only when description is missing, and a null
        // vsName still comes back as null.
        return description != null ? description.vsName : "";
    }

    public String getWinTxt() {
        return description != null ? description.getWinTxt() : "";
    }


    /**
     * "Lost" text is read from the result's loss field.
     */
    public String getLostTxt() {
        return description != null ? description.getLostTxt() : "";
    }


    /**
     * "Flat" text is read from the result's draw field, so the two layers use different names for
     * the same value.
     */
    public String getFlatTxt() {
        return description != null ? description.getFlatTxt() : "";
    }


    public static class MatchVsItemDesc implements Serializable {
        private static final long serialVersionUID = 4656713209172630213L;
        public MatchVsItemDescResult result;
        public String vsName;

        public String getWinTxt() {
            return result != null ? result.win : "";
        }


        public String getLostTxt() {
            return result != null ? result.loss : "";
        }


        public String getFlatTxt() {
            return result != null ? result.draw : "";
        }
    }

    public static class MatchVsItem implements Serializable {
        private static final long serialVersionUID = 4656713209172630213L;
        public String leftDesc;
        public MatchVsItemScore score;
        public String rightDesc;
        public String competitionName;
        public String startTime;

        public String getScoreText() {
            return score != null ? score.value : "";
        }

        /**
         * Returns 0 without a score; otherwise the color value is passed through as received.
         */
        public int getScoreColor() {
            return score != null ? score.color : 0;
        }
    }

    public static class MatchVsItemScore implements Serializable {

        private static final long serialVersionUID = -7691292821105592070L;
        public int color;
        public String value; // "02:01"

    }

    public static class MatchVsItemDescResult implements Serializable {
        private static final long serialVersionUID = 4451454699278429653L;
        public String win;
        public String loss;
        public String draw;

    }
}
