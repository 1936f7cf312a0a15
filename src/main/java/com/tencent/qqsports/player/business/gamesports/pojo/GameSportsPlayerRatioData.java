/*
 * Holds one left-versus-right comparison row: two raw value strings, a title, whether the values
 * are percentages, and how many decimal places to show.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

public class GameSportsPlayerRatioData {
    // 左右两侧的数值
    public String leftValue;

    public String rightValue;

    // 数据项的标题
    public String title;

    // 数值是否为百分比
    public boolean isPercent;

    // 小数点位数
    public int fractionDigits = 1;


    public static GameSportsPlayerRatioData newInstance(String leftValue, String rightValue, String title,
                                                        boolean isPercent, int fractionDigits) {
        GameSportsPlayerRatioData ratioData = new GameSportsPlayerRatioData();
        ratioData.leftValue = leftValue;
        ratioData.rightValue = rightValue;
        ratioData.title = title;
        ratioData.isPercent = isPercent;
        ratioData.fractionDigits = fractionDigits;
        return ratioData;
    }
}
