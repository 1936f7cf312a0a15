/*
 * Collision tests and a sort order for danmaku that share a row. The three hit methods compare the
 * leader's collision rectangle right edge (index 2) with the follower's left edge (index 0) at
 * chosen times, using the rectangles each danmaku computes from its own start time. compare orders
 * danmaku by time first and then by several priority fields.
 */
package com.tencent.qqsports.player.module.danmaku;

public class DanmakuUtils {

    private static final String TAG = "DanmakuUtils";

    /**
     * Returns how long the follower must wait so its left edge stays behind the leader's right
     * edge: the gap divided by the follower's speed, taken at the leader's start and end times,
     * keeping the larger. Example: right edge 500, left edge 300, speed 0.5 gives 400. A zero or
     * negative result means no wait. It returns -1 when either danmaku has timed out or a
     * rectangle is null because it is unmeasured.
     */
    static int hitInDuration(AbsDanmaku dRightMost, AbsDanmaku danmaku, long startTime) {
        if (dRightMost.isTimeOut() || danmaku.isTimeOut()) {
            return -1;
        }
        int delay = -1;
        float[] rectRightMost = dRightMost.getCollisionRectAtTime(dRightMost.getTime());
        float[] rectD = danmaku.getCollisionRectAtTime(dRightMost.getTime());
        if (rectRightMost != null && rectD != null) {
            delay = (int)((rectRightMost[2] - rectD[0]) / danmaku.getSpeedX());
            rectRightMost = dRightMost.getCollisionRectAtTime(dRightMost.getEndTime());
            rectD = danmaku.getCollisionRectAtTime(dRightMost.getEndTime());
            if (rectRightMost != null && rectD != null) {
                delay = Math.max(delay, (int)((rectRightMost[2] - rectD[0]) / danmaku.getSpeedX()));
            }
        }
        return delay;
    }

    /**
     * Reports a hit if the follower overlaps the leader at startTime or at startTime plus the
     * leader's duration. A missing rectangle counts as a hit.
     */
    public static boolean willHitInDuration(AbsDanmaku dRightMost, AbsDanmaku danmaku, long startTime) {
        if (dRightMost.isTimeOut() || danmaku.isTimeOut()) {
            return false;
        }

        float[] rectRightMost = dRightMost.getCollisionRectAtTime(startTime);
        float[] rectD = danmaku.getCollisionRectAtTime(startTime);
        if (rectRightMost != null && rectD != null) {

            if (rectD[0] < rectRightMost[2]) {
                return true;
            }

            long endTime = startTime + dRightMost.getDuration();
            rectRightMost = dRightMost.getCollisionRectAtTime(endTime);
            rectD = danmaku.getCollisionRectAtTime(endTime);

            if (rectRightMost != null && rectD != null) {
                return rectD[0] < rectRightMost[2];
            }
        }

        return true;
    }

    /**
     * Only danmaku whose start times differ by less than leastTimeOfEnterDuration are tested; all
     * others report no hit.
     */
    public static boolean willHitNow(AbsDanmaku dRightMost, AbsDanmaku danmaku, long leastTimeOfEnterDuration, long startTime) {
        if (dRightMost.isTimeOut()) {
            return false;
        }
        if (Math.abs(danmaku.getTime() - dRightMost.getTime()) < leastTimeOfEnterDuration) {
            if (dRightMost.isTimeOut() || danmaku.isTimeOut())
                return false;
            float[] rectRightMost = dRightMost.getCollisionRectAtTime(startTime);
            float[] rectD = danmaku.getCollisionRectAtTime(startTime);

            if (rectRightMost != null && rectD != null) {
                if (rectD[0] < rectRightMost[2]) {
                    return true;
                }
            } else {
                return true; // 任一弹幕尚未测量，按碰撞处理
            }
        }
        return false;
    }

    /**
     * Sorts null first, then earlier time, higher major priority, smaller allowed delay, higher
     * minor priority, larger index, and then null text. Each difference is a long, and only its
     * sign is used.
     */
    static int compare(AbsDanmaku one,AbsDanmaku two)
    {
        if(one==two)
            return 0;
        if(one==null)
            return -1;
        if(two==null)
            return 1;

        if(one.equals(two))
            return 0;

        long result=(one.getTime()-two.getTime());
        if(result>0)
            return 1;
        if(result<0)
            return -1;

        result=(one.getMajorPriority()-two.getMajorPriority());
        if(result>0)
            return -1;
        if(result<0)
            return 1;

        result=(one.getAllowDelayTime()-two.getAllowDelayTime());
        if(result>0)
            return 1;
        if(result<0)
            return -1;

        result=(one.getMinorPrioriy()-two.getMinorPrioriy());
        if(result>0)
            return -1;
        if(result<0)
            return 1;

        result=(one.getIndex()-two.getIndex());
        if(result>0)
            return -1;
        if(result<0)
            return 1;

        if(one.getText()==null)
            return -1;
        if(two.getText()==null)
            return 1;

        result=(one.hashCode()-one.hashCode());

        return (int)result;
    }
}
