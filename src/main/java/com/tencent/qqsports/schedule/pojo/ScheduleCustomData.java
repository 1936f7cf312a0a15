/*
 * Serializable model of the schedule column menu: a response code and version wrap a
 * ScheduleCustomListData, which holds the column list, a separate first list, a column version,
 * tips and custom and new flags, and each column is a ScheduleCustomItem. The outer class mostly
 * forwards to the inner data and treats a missing data object as empty, except setListItems, which
 * creates it. Items compare by name, columnId, isNew and background settings, answer IScheduleData
 * queries by columnId, and resolve background colours and pictures through an optional
 * BgPicForAppPO.
 */
package com.tencent.qqsports.schedule.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.rn.RNScriptInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ScheduleCustomData implements Serializable{
    /**
     * Fixed so serialized copies stay compatible as long as the field layout does not change.
     */
    private static final long serialVersionUID = -1522313857863794634L;
    private String code;
    private String version;
    /**
     * May be null; each forwarding method below checks for it before use.
     */
    private ScheduleCustomListData data;

    /* ============= ScheduleCustomData的操作 ============= */
    public int getItemSize(){
        // Counts only entries of list, not of first; zero when data or its list is null.
        return data != null ? data.getItemSize() : 0;
    }

    public String getColumnVersion() {
        // Null when there is no data object.
        return data != null ? data.getColumnVersion() : null;
    }

    public void setColumnVersion(String columnVersion) {
        // Silently ignored when data is null, unlike setListItems, which creates the data object.
        if (data != null) {
            data.setColumnVersion(columnVersion);
        }
    }

    /* ================= getter/setter ==================== */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ScheduleCustomListData getData() {
        return data;
    }

    public void setData(ScheduleCustomListData data) {
        this.data = data;
    }

    public List<ScheduleCustomItem> getListItems() {
        return data != null ? data.getList() : null;
    }

    public void setListItems(List<ScheduleCustomItem> dataMenuList) {
        // Creates the data object on demand so the list is never dropped; setColumnVersion does
        // not do this.
        if (data != null) {
            data.setList(dataMenuList);
        } else {
            data = new ScheduleCustomListData();
            data.setList(dataMenuList);
        }
    }

    /**
     * Payload of the column menu; the text from BaseDataPojo is appended by toString.
     */
    public static class ScheduleCustomListData extends BaseDataPojo {
        private static final long serialVersionUID = 6530172790869924615L;
        private String columnVersion;
        private String tips;
        private List<ScheduleCustomItem> list;
        /**
         * Kept apart from list; getItemSize and isHasItem look only at list, and getFstListSize
         * returns zero when this is null.
         */
        private List<ScheduleCustomItem> first;
        /**
         * Both flags are stored as ints: isCustom and isHasNew report true for any positive value,
         * the setters write 1 and clearHasNew writes 0.
         */
        private int isCustom = 0;// 是否自定义菜单
        private int isHasNew = 0;// 是否有新数据

        public List<ScheduleCustomItem> getList() {
            return list;
        }

        public List<ScheduleCustomItem> getFstList() {
            return first;
        }

        public int getFstListSize() {
            return first != null ? first.size() : 0;
        }

        public void setList(List<ScheduleCustomItem> list) {
            this.list = list;
        }

        public void setFstList(List<ScheduleCustomItem> first) {
            this.first = first;
        }

        /* ================ ScheduleCustomListData的操作 ================= */
        public String getColumnVersion() {
            return columnVersion;
        }

        public void setColumnVersion(String columnVersion) {
            this.columnVersion = columnVersion;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getItemSize() {
            return list != null ? list.size() : 0;
        }

        public boolean isCustom() {
            return isCustom > 0;
        }

        public void setCustom() {
            this.isCustom = 1;
        }

        public void setHasNew() {
            this.isHasNew = 1;
        }

        public boolean isHasNew() {
            return isHasNew > 0;
        }

        public void clearHasNew() {
            isHasNew = 0;
        }

        public String getTips() {
            // Never null; a missing tips value comes back as the empty string.
            return tips == null ? "" : tips;
        }

        /**
         * Linear search using ScheduleCustomItem.equals, so a match needs the same name, columnId,
         * isNew and background settings, not just the same columnId; a null srcItem, a null list
         * or null entries never match.
         */
        public boolean isHasItem(ScheduleCustomItem srcItem) {
            if (list != null && srcItem != null) {
                for (ScheduleCustomItem customItem : list) {
                    if (customItem != null && customItem.equals(srcItem)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "columnVersion = " + columnVersion + ", first: " + first + ",\n list: " + list + "\n , isCustom: "
                    + isCustom + ", isHasNew: " + isHasNew + "\ntips: " + tips + ", " + super.toString();
        }
    }

    /**
     * One column entry; drawableResId and isEditing are transient, so after deserialization they
     * come back as 0 and false.
     */
    public static class ScheduleCustomItem implements IScheduleData, Serializable {
        private static final long serialVersionUID = 67994441549256885L;

        /**
         * Values for the public type field, which setType and getType also read and write.
         */
        public static final int RECOMMEND_TYPE = 997;
        public static final int ATTEND_TYPE = 996;
        public static final int H5_TYPE = 3;
        public static final int RN_TYPE = 6;
        public static final int VIDEO_TYPE = 5;
        /**
         * 新栏目标识
         */
        public boolean isNew = false;
        private String name;
        private String desc;
        private String icon;
        private String columnId;
        /**
         * 常用栏目
         */
        private boolean isStared = false;
        /**
         * String flag: isOffline is true only for exactly "1", so null or any other value reads as
         * false.
         */
        private String offline;
        private transient int drawableResId;
        private transient boolean isEditing = false;
        /**
         * String flag read by isHasRank, true only for exactly "1".
         */
        private String rankColumn;
        public int type;

        /**
         * Any positive value makes isRequire true; 0 by default.
         */
        public int require;

        public boolean isRequire() {
            return require > 0;
        }

        private RNScriptInfo rnParams;
        private String jumpUrl;

        /**
         * isRecFeed is true only when this is exactly "1".
         */
        private String recmdFeed;  // 是否推荐feeds
        public BgPicForAppPO bgPicsForApp;

        /**
         * Builds an item with only name and column id set; all other fields keep their defaults,
         * so type is 0 and bgPicsForApp is null.
         */
        public static ScheduleCustomItem newItem(String name, String tid) {
            ScheduleCustomItem item = new ScheduleCustomItem();
            item.setName(name);
            item.setColumnId(tid);
            return item;
        }

        /**
         * Creates the background holder lazily, seeding it with fontColor and defPic, then always
         * applies all four values through updateBgColorAndDefaultPic; returns this for chaining.
         */
        public ScheduleCustomItem updateBgPicsForApp(String widthRatio, String bgColor, String fontColor, String defPic) {
            if (bgPicsForApp == null) {
                bgPicsForApp = new BgPicForAppPO(null, fontColor, defPic, "");
            }
            bgPicsForApp.updateBgColorAndDefaultPic(widthRatio, bgColor, fontColor, defPic);
            return this;
        }

        @Override
        public String id() {
            return columnId;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String icon() {
            return icon;
        }

        @Override
        public boolean isSameID(String id) {
            // Ids match by TextUtils.equals on columnId, so two null ids count as the same.
            return isSameColumnId(id);
        }

        @Override
        public boolean isSameID(IScheduleData item) {
            // A null item is treated as a null id, which matches only when this columnId is also
            // null.
            String id = item == null ? null : item.id();
            return isSameID(id);
        }

        public RNScriptInfo getRnParams() {
            return rnParams;
        }

        public void setRnParams(RNScriptInfo rnParams) {
            this.rnParams = rnParams;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public boolean isRecFeed() {
            return TextUtils.equals("1", recmdFeed);
        }

        public void setRecmdFeed(String recmdFeed) {
            this.recmdFeed = recmdFeed;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Equality uses isNew, name, columnId and bgPicsForApp and ignores other fields such as
         * type, icon and isStared, so items differing only there are equal. hashCode leaves out
         * isNew, which still keeps equal items on equal hashes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass means a subclass instance never equals a plain
            // ScheduleCustomItem.
            if (o == null || getClass() != o.getClass()) return false;

            ScheduleCustomItem that = (ScheduleCustomItem) o;

            if (isNew != that.isNew) return false;
            if (!Objects.equals(name, that.name)) return false;
            if (!Objects.equals(columnId, that.columnId)) return false;

            return Objects.equals(bgPicsForApp, that.bgPicsForApp);
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (columnId != null ? columnId.hashCode() : 0);
            result = 31 * result + (bgPicsForApp != null ? bgPicsForApp.hashCode() : 0);
            return result;
        }

        /* ================== getter/setter ==================== */
        public String getName() {
            // Returns the empty string for a null name, whereas name() returns the raw null.
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public boolean isStared() {
            return isStared;
        }

        public boolean isOffline() {
            return TextUtils.equals("1", offline);
        }

        public void setStared(boolean stared) {
            isStared = stared;
        }

        public boolean isHasRank() {
            return "1".equals(rankColumn);
        }

        public void setRankColumn(String rankColumn) {
            this.rankColumn = rankColumn;
        }

        public String toString() {
            // The superclass is Object, so its class name and identity hash are appended.
            return "name: " + name + ", columnId: " + columnId + super.toString();
        }

        public void setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        @Override
        public boolean isEditing() {
            return isEditing;
        }

        @Override
        public void setEditing(boolean editing) {
            isEditing = editing;
        }

        public boolean isSameColumnId(final String srcColumnId) {
            // Null-safe: two null ids are equal, a null and a non-null id are not.
            return TextUtils.equals(srcColumnId, columnId);
        }

        public float getBgPicRatio(MatchInfo matchInfo) {
            BgPicForAppPO.BgPicItem picItem = getBgPicItem(matchInfo);
            // Falls back to a ratio of 1 when there is no background holder or no picture for this
            // match.
            return picItem == null ? 1 : picItem.getRatioInFloat();
        }

        public String getBgPicUrl(MatchInfo matchInfo) {
            BgPicForAppPO.BgPicItem picItem = getBgPicItem(matchInfo);
            return picItem == null ? null : picItem.getUrl();
        }

        public BgPicForAppPO.BgPicItem getBgPicItem(MatchInfo matchInfo) {
            // Shared lookup for getBgPicRatio and getBgPicUrl; choosing the picture for a match is
            // left to BgPicForAppPO.getPicItem.
            return bgPicsForApp == null ? null : bgPicsForApp.getPicItem(matchInfo);
        }

        public int getBgPicBgColorInt(int defColorInt) {
            // defColorInt goes to ColorUtils.parseColor together with the colour string, which is
            // null when there is no background holder.
            return ColorUtils.parseColor(getBgPicBgColorStr(), defColorInt);
        }

        public String getBgPicBgColorStr() {
            return bgPicsForApp == null ? null : bgPicsForApp.getBgColor();
        }

        public int getBgPicFontColorInt(int defColorInt) {
            return ColorUtils.parseColor(bgPicsForApp == null ? null : bgPicsForApp.getFontColor(), defColorInt);
        }

        public boolean isBgPicColorLight() {
            // Without a background holder the colour counts as light; otherwise BgPicForAppPO
            // decides.
            return bgPicsForApp == null || bgPicsForApp.isLightBgColor();
        }
    }
}
