package com.tencent.qqsports.player.callback;

public interface IBgPlayQueryListener {
    /**
     * 不允许后台播放, 则返回false, 否则返回true
     * @return boolean
     */
    boolean enableBgPlay();
}
