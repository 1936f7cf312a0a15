/*
 * Carries per-player box score data for both sides of a match, as a group built on the
 * match-detail base. The data nests from playerStats to a left and a right TeamStat, then to each
 * team's list of PlayerStat, and each player may have a PlayerStatPic for the avatar. The string
 * getters on PlayerStat turn null into an empty string so views can bind them directly. The
 * picture ratio uses -1 to mean unknown. The two list getters walk this nesting and return null
 * when a level above the list is missing.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class MatchStatPlayersDetailGroup extends MatchDetailBaseGrp {
    private static final long serialVersionUID = -2821159287923949300L;

    public PlayerStatGroup playerStats;

    public static class PlayerStatPic implements Serializable {
        private static final long serialVersionUID = -7228807906684875955L;
        public String width;
        public String height;
        public String url;

        public String getPic() {
            return url != null ? url : "";
        }

        /**
         * Example: width "120" and height "160" give 0.75. Returns -1 when either string is empty
         * or the height parses to zero or less, which keeps the division from running on a zero
         * height.
         */
        public float getWHRatio() {
            if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
                return -1;
            }
            int width = CommonUtil.optInt(this.width);
            int height = CommonUtil.optInt(this.height);
            return height > 0 ? width * 1f / height : -1;
        }
    }

    public static class PlayerStat implements Serializable {
        private static final long serialVersionUID = 2961981736443732226L;
        public String jerseyNum;        // 球员号码
        public PlayerStatPic pic;       // 球员头像
        public String name;             // 球员中文名
        public String enName;           // 队员英文名
        public String started;          // 球员是否首发(""或0:非首发,1首发)
        public String points;           // 得分
        public String rebounds;         // 篮板
        public String assists;          // 助攻
        public String steals;           // 抢断
        public String blocked;          // 盖帽
        public String personalFouls;    // 个人犯规
        public String threePoints;      // 三分
        public String freeThrows;       // 罚球
        public String fieldGoals;       // 投篮
        public String playerId;         // 球员id
        /**
         * Because it is transient, Java serialization does not write it, and it comes back false
         * after deserialization. It holds UI state only, not server data.
         */
        public transient boolean expand;// 球员上场数据展开标志

        public String getPlayerNumber() {
            return jerseyNum != null ? jerseyNum : "";
        }

        /**
         * Unlike the other getters, this one passes null through rather than returning an empty
         * string.
         */
        public String getPlayerId() {
            return playerId;
        }

        public String getName() {
            return name != null ? name : "";
        }

        public String getEnName() {
            return enName != null ? enName : "";
        }

        public String getPic() {
            return pic != null ? pic.getPic() : "";
        }

        /**
         * Gives -1 when there is no picture or its size is unknown (see PlayerStatPic.getWHRatio),
         * so callers must handle a negative ratio.
         */
        public float getRatio() {
            return pic != null ? pic.getWHRatio() : -1;
        }

        public String getStarted() {
            return started != null ? started : "";
        }

        public String getPoints() {
            return points != null ? points : "";
        }

        public String getRebounds() {
            return rebounds != null ? rebounds : "";
        }

        public String getAssists() {
            return assists != null ? assists : "";
        }

        public String getSteals() {
            return steals != null ? steals : "";
        }

        public String getBlocked() {
            return blocked != null ? blocked : "";
        }

        public String getPersonalFouls() {
            return personalFouls != null ? personalFouls : "";
        }

        public String getFieldGoals() {
            return fieldGoals != null ? fieldGoals : "";
        }

        public String getThreePoints() {
            return threePoints != null ? threePoints : "";
        }

        public String getFreeThrows() {
            return freeThrows != null ? freeThrows : "";
        }

        /**
         * Only the exact string "1" means starter. Null, "" and "0" all give false, as the field
         * note describes.
         */
        public boolean isStarted() {
            return "1".equals(started);
        }
    }

    public static class TeamStat implements Serializable {
        private static final long serialVersionUID = 7718736767300554424L;
        public String text;
        public List<PlayerStat> players;
    }

    public static class PlayerStatGroup implements Serializable {
        private static final long serialVersionUID = 2961981736443732226L;
        public TeamStat leftTeam;
        public TeamStat rightTeam;
    }

    /**
     * Returns null, not an empty list, when playerStats or leftTeam is missing. The players list
     * itself may also be null, so callers have to check the result.
     */
    public List<PlayerStat> getLeftPlayerList() {
        if ((playerStats != null) && (playerStats.leftTeam != null)) {
            return playerStats.leftTeam.players;
        }
        return null;
    }

    /**
     * Same walk as getLeftPlayerList, but through rightTeam.
     */
    public List<PlayerStat> getRightPlayerList() {
        if ((playerStats != null) && (playerStats.rightTeam != null)) {
            return playerStats.rightTeam.players;
        }
        return null;
    }
}
