/*
 * Declares integer codes. ENTER and EXIT_MASTER are both 0, and RETBACK and EXIT_CAMERA are both
 * 1.
 */
package com.tencent.qqsports.player.module.multicamera;

public interface MultiCameraConstants {
    int DBL_PLAYER_ENTER = 0;
    int DBL_PLAYER_RETBACK = 1;
    int DBL_PLAYER_EXIT_CAMERA = 1;
    int DBL_PLAYER_EXIT_MASTER = 0;
}
