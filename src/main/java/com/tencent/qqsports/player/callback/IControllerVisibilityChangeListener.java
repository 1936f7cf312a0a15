/*
 * Callback that receives the new controller visibility as a boolean.
 */
package com.tencent.qqsports.player.callback;

/**
 * Controller显隐变化回调接口
 */
public interface IControllerVisibilityChangeListener {
    void onChanged(boolean visible);
}
