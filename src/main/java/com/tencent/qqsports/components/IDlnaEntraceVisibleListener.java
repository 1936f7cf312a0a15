package com.tencent.qqsports.components;

/**
 * Description: 投屏入口显示隐藏回调接口
 */

public interface IDlnaEntraceVisibleListener {

    /**
     * Receives the new visibility value of the screen-casting entry.
     */
    void onDlnaEntraVisibleChange(int visibility);
}
