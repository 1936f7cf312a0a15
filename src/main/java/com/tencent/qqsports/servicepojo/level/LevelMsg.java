/*
 * Serializable point-award message whose point and vipType are kept as strings and parsed into
 * numbers only when read. getShowPoint formats the point for display, isValid accepts only a
 * positive parsed point with a description, and addPoint adds more points into the same string.
 * The display delay is transient, so it does not survive serialization, and newFakeInstance builds
 * a fixed sample message.
 */
package com.tencent.qqsports.servicepojo.level;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.text.DecimalFormat;

public class LevelMsg implements Serializable {

    private static final long serialVersionUID = 7324666033246678478L;
    /**
     * Pattern "0.#" keeps at most one decimal and drops a trailing zero, so 10.0 shows as "10" and
     * 12.34 as "12.3".
     */
    private static final DecimalFormat DEMICAL_FORMAT = new DecimalFormat("0.#");

    private String point;

    private String factor;

    private String desc;

    private String vipType;

    private AppJumpParam jumpData;

    private String sportsLevelUpTaskInfo;    //升级文案

    /**
     * Transient, so a deserialized message comes back with a delay of 0.
     */
    private transient long delayInMillis = 0L;

    public int vipTypeInt() {
        // Passes -1 as the fallback when vipType does not parse as an int.
        return CommonUtil.optInt(vipType, -1);
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipType() {
        return vipType;
    }

    public String getPoint() {
        return point;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getFactor() {
        return factor;
    }

      public String getShowPoint() {
        String ret = null;
        try {
            ret = DEMICAL_FORMAT.format(getPointFloat());
        } catch (Exception e) {

        }
        // If formatting threw, the raw point string is used instead, and a null point ends up as
        // "".
        ret = null == ret ? point : ret;
        return null == ret ? "" : ret;
    }

    public String getDesc() {
        return null == desc ? "" : desc;
    }
    public String getTaskInfo(){
        return sportsLevelUpTaskInfo;
    }
    public long getDelayInMillis() {
        return delayInMillis;
    }

    public void setDelayInMillis(long delay) {
        delayInMillis = delay;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    public boolean isValid() {
        // A point of "0" or one that does not parse counts as invalid, because the parsed value
        // must be above zero.
        return point != null && desc != null && getPointFloat() > 0 ;
    }

    public float getPointFloat() {
        return CommonUtil.optFloat(point, 0f);
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void addPoint(String newpoint) {
        final float current = CommonUtil.optFloat(point, 0);
        final float fpoint = CommonUtil.optFloat(newpoint, 0);
        // Both sides parse as floats with 0 as the fallback and the sum is stored back as text, so
        // "10" plus "5" gives "15.0".
        this.point = String.valueOf(current+fpoint);
    }

    public static LevelMsg newFakeInstance() {
        LevelMsg fakeInfo = new LevelMsg();
        fakeInfo.desc = "打卡成功";
        fakeInfo.point = "10.0";
        fakeInfo.vipType = "2";
        fakeInfo.factor = "10";
        return fakeInfo;
    }

    @Override
    public String toString() {
        return "LevelMsg[ point = " + point + ", desc = " + desc + ", vipType = " + vipType + ", factor = "
                  + factor + ", delay = " + delayInMillis + ", sportsLevelUpTaskInfo = " + sportsLevelUpTaskInfo + " ]";
    }
}
