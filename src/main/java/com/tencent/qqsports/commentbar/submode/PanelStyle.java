/*
 * Encodes the bottom panel's look as a long bit mask. Each visual aspect (panel background, face
 * panel input background, selected tab background) has its own group of bits, and two single bits
 * flag the send button and fullscreen. Callers pass a preset such as NORMAL, or their own OR of
 * bits, to the static getters. Each getter tests its group's bits in a fixed priority order and
 * returns a default colour when none is set.
 */
package com.tencent.qqsports.commentbar.submode;

import android.graphics.Color;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 底部弹出板的样式（位运算）
 */
public class PanelStyle {
    private static final String TAG = "PanelStyle";

    // 0x00000001：1，bit0：底部面板背景色白色
    private static final long BIT_PANEL_BG_COLOR_WHITE = 0x01;
    // 0x00000002：2，bit1：底部面板背景色灰色5
    private static final long BIT_PANEL_BG_COLOR_GREY_5 = 0x02;
    // 0x00000004：4，bit2：底部面板背景色黑色3透明度50%
    private static final long BIT_PANEL_BG_COLOR_BLACK_3 = 0x04;

    // 0x00000010: 16，bit4：表情面板输入框背景色为白色
    private static final long BIT_FACE_PANEL_BOT_BG_WHITE = 0x10;
    // 0x00000020: 32，bit5：表情面板输入框背景色为灰色5
    private static final long BIT_FACE_PANEL_BOT_BG_GREY_5 = 0x20;
    // 0x00000040: 64，bit6：表情面板输入框背景色为颜色black1
    private static final long BIT_FACE_PANEL_BOT_BG_BLACK_1 = 0x40;

    // 0x00000100: 256，bit8：表情面板底部tab选中态为白色
    private static final long BIT_FACE_PANEL_BOT_TAB_BG_WHITE = 0x100;
    // 0x00000200: 512，bit9：表情面板底部tab选中态为灰色
    private static final long BIT_FACE_PANEL_BOT_TAB_BG_GREY_5 = 0x200;
    // 0x00000400: 1024，bit10：表情面板底部tab选中态为颜色black3百分之50
    private static final long BIT_FACE_PANEL_BOT_TAB_BG_BLACK_4 = 0x400;

    // 0x00001000 : 4096，bit12，底部需要显示发送按钮
    private static final long BIT_FACE_PANEL_NEED_SEND_BTN = 0x1000;

    // 0x00002000 : 8192，bit13，是否是全屏状态
    private static final long BIT_PANEL_IS_FULLSCREEN = 0x2000;

    private static final int COLOR_WHITE = 0xFFFFFFFF;
    /**
     * These colours are read from resources once, during class initialization, so CApplication
     * must already be able to resolve colours when PanelStyle is first used.
     */
    private static final int COLOR_GREY_5 = CApplication.getColorFromRes(R.color.grey5);
    private static final int COLOR_BLACK_1 = CApplication.getColorFromRes(R.color.black1);
    private static final int COLOR_BLACK_3_ALPHA_50_PERCENT = Color.parseColor("#80353535");

    // 常见的状态组合，用于面板展示
    public static final long NONE = 0x00;
    // 普通面板，底部需要显示发送按钮，

    public static final long NORMAL = BIT_PANEL_BG_COLOR_WHITE | BIT_FACE_PANEL_BOT_BG_GREY_5 | BIT_FACE_PANEL_BOT_TAB_BG_WHITE | BIT_FACE_PANEL_NEED_SEND_BTN;

    /**
     * This preset sets neither the send-button bit nor the fullscreen bit, so needShowSendBtn and
     * isPanelFullscreen both return false for it.
     */
    public static final long ADVANCED_NORMAL = BIT_PANEL_BG_COLOR_GREY_5 | BIT_FACE_PANEL_BOT_BG_WHITE | BIT_FACE_PANEL_BOT_TAB_BG_GREY_5;

    //全屏的面板
    public static final long ADVANCED_FULLSCREEN = BIT_PANEL_BG_COLOR_BLACK_3 | BIT_FACE_PANEL_BOT_BG_BLACK_1 | BIT_FACE_PANEL_BOT_TAB_BG_BLACK_4 | BIT_PANEL_IS_FULLSCREEN;

    // 获取底部面板的背景颜色
    public static int getPanelBgColor(long styleMode) {
        Loger.d(TAG, "-->getPanelBgColor()-styleMode:" + toHexString(styleMode));
        // If several bits of this group are set, white beats grey and grey beats black. For
        // example, NORMAL contains bit0 and gives white, while ADVANCED_FULLSCREEN has only bit2
        // and gives the half-transparent black.
        if ((styleMode & BIT_PANEL_BG_COLOR_WHITE) != 0) {
            return COLOR_WHITE;
        } else if ((styleMode & BIT_PANEL_BG_COLOR_GREY_5) != 0) {
            return COLOR_GREY_5;
        } else if ((styleMode & BIT_PANEL_BG_COLOR_BLACK_3) != 0) {
            return COLOR_BLACK_3_ALPHA_50_PERCENT;
        }
        // This is reached when no bit of the group is set, as with NONE.
        return COLOR_WHITE;
    }

    // 获取表情面板底部的背景色
    public static int getFacePanelBotBg(long styleMode) {
        Loger.d(TAG, "-->getFacePanelBotBg()-styleMode:" + toHexString(styleMode));
        if ((styleMode & BIT_FACE_PANEL_BOT_BG_WHITE) != 0) {
            return COLOR_WHITE;
        } else if ((styleMode & BIT_FACE_PANEL_BOT_BG_GREY_5) != 0) {
            return COLOR_GREY_5;
        } else if ((styleMode & BIT_FACE_PANEL_BOT_BG_BLACK_1) != 0) {
            return COLOR_BLACK_1;
        }
        // Unlike the other two getters, the fallback here is grey5, so NONE yields grey5.
        return COLOR_GREY_5;
    }

    // 获取表情面板底部选中tab的背景颜色
    public static int getFacePanelBotTabSelectedBg(long styleMode) {
        Loger.d(TAG, "-->getFacePanelBotTabSelectedBg()-styleMode:" + toHexString(styleMode));
        if ((styleMode & BIT_FACE_PANEL_BOT_TAB_BG_WHITE) != 0) {
            return COLOR_WHITE;
        } else if ((styleMode & BIT_FACE_PANEL_BOT_TAB_BG_GREY_5) != 0) {
            return COLOR_GREY_5;
        } else if ((styleMode & BIT_FACE_PANEL_BOT_TAB_BG_BLACK_4) != 0) {
            // The tab bit named BLACK_4 maps to the same half-transparent colour as the panel's
            // BLACK_3 bit.
            return COLOR_BLACK_3_ALPHA_50_PERCENT;
        }
        return COLOR_WHITE;
    }

    /**
     * Used only for debug logging. For example, NORMAL is 0x01|0x20|0x100|0x1000, which prints as
     * "0x1121".
     */
    public static String toHexString(long value) {
        return "0x" + Long.toHexString(value).toUpperCase();
    }

    public static boolean isPanelFullscreen(long styleMode) {
        // Among the presets, only ADVANCED_FULLSCREEN sets bit13.
        return (styleMode & BIT_PANEL_IS_FULLSCREEN) != 0;
    }

    public static boolean needShowSendBtn(long styleMode) {
        // Among the presets, only NORMAL sets bit12.
        return (styleMode & BIT_FACE_PANEL_NEED_SEND_BTN) != 0;
    }
}
