package com.tencent.base.os.clock;

public interface OnClockListener {
    /**
     * @return true to keep the clock going, false to stop it
     */
    boolean onClockArrived(Clock clock);
}
