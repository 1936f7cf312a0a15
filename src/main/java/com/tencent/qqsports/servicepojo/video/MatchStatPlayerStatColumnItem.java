/*
 * Holds a player stats table split into per-row player columns (number, name, id, link) and a 2D
 * grid of values, plus per-column colors. The three color getters share one rule: column 0 of a
 * table with a header gets fixed colors, other columns read colorInfoArray, and a missing entry
 * gives null.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.expandablelist.ExpandableListSubGroupBase;

import java.io.Serializable;

public class MatchStatPlayerStatColumnItem extends ExpandableListSubGroupBase implements Serializable {
    private static final long serialVersionUID = 7963710528446949628L;

    //参考字段 Column Name
    //row's button data
    public String[] playerNums; //球员球衣号码
    public String[] playerNames; //球员名字
    public String[] playerIds;   //球员ID
    public String[] playerUrls;  //球员跳转链接
    public boolean isHasPlayerNum = false;    //球员列表是否含有球衣号码


    //flow's list data 每一列的数据
    //参考字段1 Kills Time Blocks
    public String[][] playerDatas;  //球员数据 2D

    public boolean isHasHeader = false;  //是否有表头字段
    public ColorInfo[] colorInfoArray;  //每列对应的颜色信息

    public String getNumberColor(int colPos) {
        // Fixed ARGB string for column 0 only when the table has a header; otherwise column 0
        // reads colorInfoArray like the rest.
        if (colPos == 0 && isHasHeader) { //球员
            return "#FF999999";
        }
        // null is passed as the default for positions CollectionUtils.get cannot resolve.
        ColorInfo colorInfo = CollectionUtils.get(colorInfoArray, colPos, null);
        return colorInfo != null ? colorInfo.numberColor : null;
    }

    public String getOtherColor(int colPos) {
        if (colPos == 0 && isHasHeader) { //球员
            return "#FF999999";
        }

        ColorInfo colorInfo = CollectionUtils.get(colorInfoArray, colPos, null);
        return colorInfo != null ? colorInfo.otherColor : null;
    }

    public String getBgColor(int colPos) {
        // Column 0 background is fixed to opaque white under the same header rule.
        if (colPos == 0 && isHasHeader) {  // 球员
            return "#FFFFFFFF";
        }
        ColorInfo colorInfo = CollectionUtils.get(colorInfoArray, colPos, null);
        return colorInfo != null ? colorInfo.bgColor : null;
    }


    public static class ColorInfo implements Serializable {
        private static final long serialVersionUID = 8305162677355472170L;
        private String numberColor; //数字颜色
        private String otherColor;  //字体颜色
        private String bgColor;     //背景色

        /**
         * The only way to fill the private fields from outside, since ColorInfo has no setters.
         */
        public static ColorInfo newInstance(String numberColor, String otherColor, String bgColor) {
            ColorInfo colorInfo = new ColorInfo();
            colorInfo.numberColor = numberColor;
            colorInfo.otherColor = otherColor;
            colorInfo.bgColor = bgColor;

            return colorInfo;
        }
    }
}
