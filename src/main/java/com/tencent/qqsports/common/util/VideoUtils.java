/*
 * Sizes video views from the screen dimensions and measures how much of a view is visible. It also
 * holds two process-wide mute flags. The setters keep those flags consistent: turning global mute
 * on also turns list mute on, and turning list mute off also turns global mute off. The static
 * Rect is scratch space shared by every call of getVisiblePercent.
 */
package com.tencent.qqsports.common.util;

import android.graphics.Rect;
import android.view.View;

import com.tencent.qqsports.logger.Loger;

public class VideoUtils {
    private static final String TAG = VideoUtils.class.getSimpleName();

    public static final int MAX_VISIBILITY = 100;
    public static final float PLAYER_WIDTH_HEIGHT_RATIO = 16f / 9f;

    public static final float FINISH_PRGRESS = 1.0f;

    private static final float HALF_SIDE_PANEL_RATIO = 0.45f;

    private static Rect rc = new Rect();

    /**是否全局不发声播放，默认为false；
     * 置为true时列表也不发声播放
     */
    private static boolean isGlobalMutePlay = false;

    /**列表是否不发声播放，默认为true；
     * 置为false时全局不发声也取消
     */
    private static boolean isListMutePlay = true;

    public static int listVideoWidth() {
        return SystemUtil.getScreenWidthIntPx();
    }

    public static int listVideoHeight() {
        // Integer truncation: on a 1080 px wide screen, 1080 / (16/9) = 607.5, which gives 607.
        return (int) (listVideoWidth() / PLAYER_WIDTH_HEIGHT_RATIO);
    }

    public static int matchDetailPlayerSideFragmentWidth() {
        return (int) ((float) SystemUtil.getScreenHeightIntPx() * HALF_SIDE_PANEL_RATIO);
    }

    public static int getVideoHeight(int width) {
        // Integer math: a width of 1000 gives 9000 / 16 = 562.
        return width * 9 / 16;
    }

    /**
     * Returns a value from 0 to MAX_VISIBILITY. The result is 0 when the view is null or not
     * visible, and also when both its top and bottom are clipped. For a 200 px tall view with
     * rc.top 50 and rc.bottom 200, only the top is hidden, so the result is (150 * 100) / 200 =
     * 75. With top 0 and bottom 120, the result is (120 * 100) / 200 = 60.
     */
    public static int getVisiblePercent(View v) {
        int rst = 0;
        if (v != null) {
            rc.setEmpty();
            if (v.getLocalVisibleRect(rc)) {
                int height = v.getHeight();
                Loger.d(TAG, "localvisiblerect, rc: " + rc);
                boolean topHidden = Math.abs(rc.top) > 0;
                boolean bottomHidden = Math.abs(rc.bottom) > 0 && Math.abs(rc.bottom) != height;
                if (!topHidden || !bottomHidden) {
                    if (topHidden) {
                        rst = ((height - rc.top) * MAX_VISIBILITY) / height;
                    } else {
                        rst = !bottomHidden ? MAX_VISIBILITY : (rc.bottom * MAX_VISIBILITY) / height;
                    }
                }
            }
        }
        return rst;
    }

    public static boolean isGlobalMutePlay() {
        return isGlobalMutePlay;
    }

    public static void setGlobalMutePlay(boolean globalMutePlay) {
        isGlobalMutePlay = globalMutePlay;
        if(globalMutePlay){
            isListMutePlay = true;
        }
    }

    public static boolean isListMutePlay() {
        return isListMutePlay;
    }

    public static void setListMutePlay(boolean listMutePlay) {
        isListMutePlay = listMutePlay;
        if(!listMutePlay){
            isGlobalMutePlay = false;
        }
    }
}
