/*
 * Damped-oscillation interpolator that overshoots and settles at 1; rttCnt sets the swing count,
 * and every value is logged.
 */
package com.tencent.qqsports.common.animation.interpolator;

import android.animation.TimeInterpolator;

import com.tencent.qqsports.logger.Loger;

/**
 * 弹力动画变换器
 */
public class ElasticInterpolator implements TimeInterpolator {
    private static final String TAG = "ElasticInterpolator";

    private int rttCnt = 6;

    @Override
    public float getInterpolation(float x) {
        // With the default rttCnt of 6, x=0 gives sin(-π/2)+1 = 0 and x=1 gives 2^-10·sin(6π)+1 =
        // 1.
        float  result = (float) (Math.pow(2, -10 * x) * Math.sin((rttCnt * Math.PI + Math.PI / 2f) * x - Math.PI/2f) + 1);
        Loger.d(TAG, "x --> " + result);
        return result;
    }

    /**
     * 设置弹动循环的次数
     */
    public void setRttCnt(int rttCnt) {
        this.rttCnt = rttCnt;
    }
}
