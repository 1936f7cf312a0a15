/*
 * Models a tag, such as a topic, team or competition, with a type held as a string and parsed on
 * read. Equality and hashing use id, name, type, teamId and competitionId, while isSameId compares
 * id alone. Exposure falls back to id when the base exposure id is empty. The selected and deleted
 * flags are view state kept out of serialization.
 */
package com.tencent.qqsports.servicepojo.guid;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.Objects;

/**
 * 标签数据实体，包括专题、球队、赛事信息等
 */
public class TagInfo extends BaseDataPojo {
    private static final long serialVersionUID = 147516892983167330L;
    public String id;

    public String name;

    public String type;

    public String icon;

    public String teamId; //球队

    public String competitionId; //赛事

    public String hasMatch; //有比赛标识，"1"表示有，其它表示无比赛

    public boolean isRecommendData; // 是否是推荐的数据

    /**
     * Both this and isHasDeleted are transient, so serialization skips them and a deserialized
     * copy has them false.
     */
    public transient boolean isSelected;

    public transient boolean isHasDeleted; //是否是已删除的球队或者赛事标签

    public AppJumpParam jumpData; //主标签跳转

    public static final int TYPE_ID_OTHER = 0; //主题type

    public static final int TYPE_ID_TEAM = 1; //球队type

    public static final int TYPE_ID_COMPETITION = 2; //赛事type

    public static final int TYPE_ID_UNKONWON = -1;

    public TagInfo(String id) {
        this.id = id;
    }

    public TagInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Depends on getType(), so an empty or non-numeric type is never a team.
     */
    public boolean isTeamType(){
        return getType()==TYPE_ID_TEAM;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public AppJumpParam getJumpParam() {
        return jumpData;
    }

    public void setJumpParam(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Parses the string type and returns -1, the same as TYPE_ID_UNKONWON, when it is null, empty
     * or not an integer. For example, "2" gives TYPE_ID_COMPETITION, and "abc" gives -1 after
     * printing the stack trace.
     */
    public int getType() {
        int type = -1;
        try {
            if (!TextUtils.isEmpty(this.type)) {
                type = Integer.parseInt(this.type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Stores the int as its decimal string, so setType(1) makes getType() return 1.
     */
    public void setType(int type) {
        this.type = "" + type;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public String getHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(String hasMatch) {
        this.hasMatch = hasMatch;
    }

    /**
     * 是否有比赛
     *
     * @return 有比赛返回true，否则返回false
     */
    public boolean isHasMatch() {
        return "1".equals(hasMatch);
    }

    public boolean isRecommendData() {
        return isRecommendData;
    }

    public boolean isHasDeleted() {
        return isHasDeleted;
    }

    public void setHasDeleted(boolean hasDeleted) {
        isHasDeleted = hasDeleted;
    }

    public void setRecommendData(boolean recommendData) {
        this.isRecommendData = recommendData;
    }

    /**
     * Compares only ids, null-safe on both sides. It is false when other is null and true when
     * both ids are null.
     */
    public boolean isSameId(TagInfo other) {
        return other != null && TextUtils.equals(other.id, this.id);
    }

    @Override
    public String getExposureId() {
        String exposureId = super.getExposureId();
        return TextUtils.isEmpty(exposureId) ? id : exposureId;
    }

    /**
     * Leaves out icon, hasMatch, jumpData and the flags, so two tags differing only there are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TagInfo that = (TagInfo) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(type, that.type) &&
                Objects.equals(teamId, that.teamId) &&
                Objects.equals(competitionId, that.competitionId);
    }

    /**
     * Hashes the same five fields as equals, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, type, teamId, competitionId);
    }
}
