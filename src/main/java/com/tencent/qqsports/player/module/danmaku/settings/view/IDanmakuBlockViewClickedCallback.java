/*
 * Declares a click callback that carries the view, its item and an added flag.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view;

import android.view.View;

public interface IDanmakuBlockViewClickedCallback {

    void onBlockViewClicked(View v, Object item, boolean added);

}
