package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * One comparison row: a label plus left and right values as strings, and an animation flag kept
 * out of serialization.
 */
public class MatchStatComparisonDataItem implements Serializable {
    private static final long serialVersionUID = 7935610940298403727L;
    public String text;//描述
    public String leftVal;//左边值
    public String rightVal;//右边值

    /**
     * Transient, so it is false, not true, after Java deserialization, because initializers are
     * skipped.
     */
    public transient boolean isNeedAnimation = true;

    /**
     * Includes the transient flag, so two logs of the same data can differ in isNeedAnimation.
     */
    @Override
    public String toString() {
        return "MatchStatComparisonDataItem{" +
                "text='" + text + '\'' +
                ", leftVal='" + leftVal + '\'' +
                ", rightVal='" + rightVal + '\'' +
                ", isNeedAnimation=" + isNeedAnimation +
                '}';
    }
}
