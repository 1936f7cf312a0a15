/*
 * Groups a title with a list of match event items, each holding time, team, player, icon, score,
 * type and a jump target. The time, team and player getters turn null into an empty string, and
 * getTeamScore joins team and score for display.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

public class MatchArGroup implements Serializable {
    private static final long serialVersionUID = 8797322879212809886L;

    public String title;
    public List<MatchArItem> list;

    public static class MatchArItem implements Serializable {
        private static final long serialVersionUID = 8562978860234346091L;

        /**
         * String codes, kept as strings like the type field that getType returns unchanged.
         */
        public static final String EVENT_TYPE_GOAL = "1";
        public static final String EVENT_TYPE_OWN_GOAL = "2";
        public static final String EVENT_TYPE_PENALTY = "3";

        private String time;
        private String team;
        private String player;
        private String icon;
        private String score;
        private String type;

        private AppJumpParam jumpData;

        /**
         * transient, so not part of serialized state; this class never sets it.
         */
        public transient int timeLineStyle;

        public MatchArItem() {

        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public String getTeam() {
            return team == null ? "" : team;
        }

        public String getPlayer() {
            return player == null ? "" : player;
        }

        public String getIcon() {
            return icon;
        }

        public AppJumpParam getJumpData() {
            return jumpData;
        }

        /**
         * Team followed by score in parentheses, each part left out when empty: team "A" and score
         * "2" give "A(2)", score alone gives "(2)", both empty give an empty builder.
         */
        public CharSequence getTeamScore() {
            final StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(team)) {
                sb.append(team);
            }
            if (!TextUtils.isEmpty(score)) {
                sb.append("(").append(score).append(")");
            }
            return sb;
        }

        public String getType() {
            return type;
        }
    }
}
