/*
 * Callback reporting whether re-fetching a video's play info succeeded, with both infos.
 */
package com.tencent.qqsports.player;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

public interface OnVideoPreAuthListener {

    void onPreAuthDone(boolean result, IVideoInfo videoInfo, NetVideoInfo netVideoInfo);
}
