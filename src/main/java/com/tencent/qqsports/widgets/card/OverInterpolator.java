/*
 * Interpolator that overshoots to 1+overValue at progress time, then eases back to exactly 1 at
 * progress 1.
 */
package com.tencent.qqsports.widgets.card;

import android.view.animation.Interpolator;

public final class OverInterpolator implements Interpolator {

    private final float overValue;
    private final float time;

    /**
     * 在插值器曲线越界后具备回拉效果的插值器
     *
     * @param x 越界范围比例 - 0为不越界, 0.2代表20%的越界值
     * @param t 越界数值占整个区间的百分比(相对); 在x=0.2,t=0.4的情况下代表: 进度被分为0-0.4和0.4-1.0即两个区间, 0-0.4区间的进度会归一化映射到0-1.2, 接着0.4-1.0区间的进度会归一化映射到1.2-1.0
     */
    public OverInterpolator(float x, float t) {
        overValue = x;
        time = t;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= time) {
            // Ease-out parabola u(2-u) with u=t/time, scaled by 1+overValue; e.g. x=0.2, time=0.4,
            // t=0.2 gives 1.2*0.5*1.5=0.9.
            return (1f + overValue) * (t / time) * (2 - t / time);
        } else {
            // Parabola falling from 1+overValue at t=time to 1 at t=1; both parts have zero slope
            // at t=time, so the peak joins smoothly.
            return 1f + overValue * (1 - (t - time) * (t - time) / (1 - time) / (1 - time));
        }
    }
}
