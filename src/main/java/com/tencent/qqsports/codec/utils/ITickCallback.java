package com.tencent.qqsports.codec.utils;

/**
 * Called once per frame; keep the work short so the next frame is not delayed.
 */
public interface ITickCallback {

    /**
     * 每一个对齐vsync信号的周期调用, 尽量不要进行太耗时的操作
     *
     * @param curr 上次回调的当前系统时间戳
     *
     * @return true, 下一次绘制时间继续调整与curr相同间隔
     * false, 不再接受回调
     * */
    boolean onInterpolate(long curr);
}
