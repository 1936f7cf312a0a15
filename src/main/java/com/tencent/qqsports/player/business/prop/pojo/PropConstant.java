/*
 * Shared constants for props: animation timings in milliseconds, combo and display limits, string
 * codes for target types and prop types, integer MP4 style codes, and sizes for the buy grid. The
 * static helpers classify a code with TextUtils.equals, which accepts null. Cell sizes are
 * computed once, when the class is first initialized, from the screen width at that moment. The
 * width is a quarter of the screen and the height divides the width by 0.78125: 1080 px gives a
 * width of 270 and a height of (int) 345.6 = 345. The ratio is a compile-time constant, so it is
 * already set even though it is declared after the height.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.SystemUtil;

public class PropConstant {
    public static final long PROP_DANMAKU_ANIMATE_FADE_TIME = 320;// ms
    public static final long PROP_DANMAKU_ANIMATE_SHOW_TIME = 600;// ms
    /**
     * The same 3-second countdown as DEFAULT_COUNT_DOWN_IN_SECONDS, expressed in milliseconds.
     */
    public static final long DEFAULT_COUNT_DOWN_IN_MILLIS = 3000;
    public static final long PROPNUM_ANIMATE_TIME = 100;// 每次依次Num变动所用时间, 单位ms
    public static final long PROPNUM_ANIMATE_TOTAL_DURATION = 1200;    // 道具总动画播放时间，超过该时间不累加数量
    static final int DEFAULT_COUNT_DOWN_IN_SECONDS = 3;
    /**
     * Package-private fallback that PropItemInfo.getMaxCombo passes to optInt when maxCombo is
     * read.
     */
    static final int DEFAULT_MAX_COMBO = 99;
    public static final int DEFAULT_MAX_PROP_COMBO = 99;
    public static final int MAX_PROP = 1000;// 道具显示的最大值
    public static final String MAX_PROP_STR = "999+";// 大于999显示999+
    public static final int DEFAULT_MAX_LINE = 2;

    //脉动道具飘心信息是否有送到主播字段值
    public static final String PROP_TARGET_TYPE_NONE = "0";
    /**
     * These target-type codes are compared as strings by isSendToAll, isSendToAnchor and
     * isBigCartInfo below.
     */
    public static final String PROP_TARGET_TYPE_PLAYER = "1";
    public static final String PROP_TARGET_TYPE_TEAM = "2";
    public static final String PROP_TARGET_TYPE_ACNHOR = "3";
    public static final String PROP_TARGET_TYPE_SPECIAL = "4";

    public static final int MP4_STYLE_ENTRY_HALF = 1;
    public static final int MP4_STYLE_BUY_BIG_HALF = 2;
    public static final int MP4_STYLE_BUY_SMALL_HALF = 3;
    public static final int MP4_STYLE_BUY_BONUS_HALF = 4;
    public static final int MP4_STYLE_BUY_BONUS_FULL = 5;
    public static final int MP4_STYLE_BUY_BIG_FULL = 6;
    public static final int MP4_STYLE_BUY_SMALL_FULL = 7;
    public static final int MP4_STYLE_H5 = 9;

    public static final String PROP_TYPE_NORMAL = "401"; //道具类型数字——普通道具
    public static final String PROP_TYPE_ANIM = "402"; //道具类型数字——动画道具
    public static final String PROP_TYPE_AD = "403"; //道具类型数字——开宝箱道具
    public static final String PROP_TYPE_ENTRANCE = "301"; // 进场动画类型数字(与动画道具类型一样,属于playerCartInfo)

    /**
     * 10 * 1000 = 10000 ms.
     */
    public static final long PROP_MSG_REQUEST_INTERVAL = 10 * 1000;// 道具socket消息请求间隔

    public static final int PROP_REQUEST_FREQUENCY = 5;// 道具发送间隔（动画时长+停留时长）

    public static final String PROP_OLYMPIC = "olympic";

    /**
     * True only for the codes "0" and "4"; null and any other code give false.
     */
    public static boolean isSendToAll(String targetType) {
        return TextUtils.equals(PropConstant.PROP_TARGET_TYPE_NONE, targetType)
                || TextUtils.equals(PropConstant.PROP_TARGET_TYPE_SPECIAL, targetType);
    }

    /**
     * 投给主播
     */
    public static boolean isSendToAnchor(String targetType) {
        // True only for the code "3".
        return TextUtils.equals(PropConstant.PROP_TARGET_TYPE_ACNHOR, targetType);
    }

    /**
     * Compares the cart type against the player target code "1", so only a cartType of "1" counts
     * as big.
     */
    public static boolean isBigCartInfo(String cartType) {
        return TextUtils.equals(PropConstant.PROP_TARGET_TYPE_PLAYER, cartType);
    }

    /**
     * True for the animation type "402" and the entrance type "301"; the types "401" and "403"
     * give false.
     */
    static boolean isTypeMp4(String type) {
        return TextUtils.equals(type, PropConstant.PROP_TYPE_ANIM) || TextUtils.equals(type, PropConstant.PROP_TYPE_ENTRANCE);
    }

    // 道具黑框宽度
    public static final int PROP_BUY_VERTICAL_CELL_WIDTH = SystemUtil.getScreenWidthIntPx() / 4;
    private static final double PROP_BUY_AD_RATIO = 1.5625;
    // 道具高度
    public static final int PROP_BUY_VERTICAL_CELL_HEIGHT = (int) (PROP_BUY_VERTICAL_CELL_WIDTH / PropConstant.PROP_BUY_VERTICAL_CELL_RATIO);
    // 宽与高比：125/160
    public static final double PROP_BUY_VERTICAL_CELL_RATIO = 0.78125;
    /**
     * The default grid is 2 rows by 4 columns. The cell width above is also a quarter of the
     * screen.
     */
    public static final int PROP_BUY_DEFAULT_ROW_CNT = 2;
    public static final int PROP_BUY_DEFAULT_COLUMN_CNT = 4;
}
