/*
 * Per-day schedule summary from string fields. attend is true only for "1", and the match count is
 * parsed from num.
 */
package com.tencent.qqsports.servicepojo.schedule;

import java.io.Serializable;

public class ScheduleOfDayPO implements Serializable {
    private static final long serialVersionUID = -3492290828565494737L;
    public String num;
    public String attend;

    public boolean isAttend() {
        return "1".equals(attend);
    }

    /**
     * Returns 0 when num is null or not numeric.
     */
    public int getMatchCount() {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
