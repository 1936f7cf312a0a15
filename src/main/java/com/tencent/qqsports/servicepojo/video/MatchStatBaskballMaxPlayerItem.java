package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * One basketball best-player comparison row: left and right players with their values as strings.
 */
public class MatchStatBaskballMaxPlayerItem implements Serializable {
    private static final long serialVersionUID = -5770427354110814215L;
    public String text;//描述
    public MatchStatPlayerInfoItem leftPlayer;//左边对阵球员
    public MatchStatPlayerInfoItem rightPlayer;//右边对阵球员
    public String leftVal;//左边球员的值
    public String rightVal;//右边球员的值

    /**
     * Transient, so Java serialization skips it, and after deserialization it is false, not true,
     * because field initializers do not run.
     */
    public transient boolean needAnimation = true;
}
