/*
 * Describes one video tab: its title and where it leads, given as an AppJumpParam, a jump
 * parameter map, or both.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class VideoTabItemInfo implements Serializable {
    private static final long serialVersionUID = -6985378106831168487L;

    private String title;

    private Map<String, Object> jumpParams;

    private AppJumpParam jumpData;

    public String getTitle() {
        return this.title;
    }

    public Map<String, Object> getJumpParams() {
        return this.jumpParams;
    }

    public AppJumpParam getJumpData() {
        return this.jumpData;
    }

    /**
     * True when either target is set, even if jumpParams is an empty map.
     */
    public boolean hasJumpDataOrJumpParams() {
        return (this.jumpData != null) || (this.jumpParams != null);
    }

    /**
     * Compares title and jumpData only; jumpParams takes no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoTabItemInfo that = (VideoTabItemInfo) o;
        return Objects.equals(title, that.title) &&
                Objects.equals(jumpData, that.jumpData);
    }

    /**
     * Combines title, jumpParams and jumpData with a multiplier of 31, counting each null as 0.
     */
    @Override
    public int hashCode() {
        int result = (title != null ? title.hashCode() : 0);
        result = 31 * result + (jumpParams != null ? jumpParams.hashCode() : 0);
        result = 31 * result + (jumpData != null ? jumpData.hashCode() : 0);
        return result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    /**
     * Takes a raw HashMap and stores that same reference in the Map field.
     */
    public void setJumpParams(HashMap jumpParams) {
        this.jumpParams = jumpParams;
    }

}
