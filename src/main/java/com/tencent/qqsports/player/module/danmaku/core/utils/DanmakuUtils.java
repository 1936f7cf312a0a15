/*
 * Static helpers for danmaku layout: three collision tests compare the collision rectangles of two
 * danmakus at chosen times, and compare orders danmakus by time and then by priorities. Each
 * rectangle array is read with index 0 as the left edge and index 2 as the right edge. The second
 * danmaku counts as hitting the first when its left edge is left of the first one's right edge.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;

/**
 * Utility class to support Danmakus.
 */
public class DanmakuUtils {
    private static final String TAG = "DanmakuUtils";

    /**
     * 在持续的时间段中有没有交集 根据 当前时间 鉴定碰撞时间值
     *
     * @return -1 if not hit
     */
    public static int hitInDuration(AbsDanmaku albs, AbsDanmaku albs1) {
        if (albs.isTimeOut() || albs1.isTimeOut()) return -1;
        final float[] lRectAtTime = albs.getCollisionRectAtTime(albs.getTime());
        final float[] rRectAtTime = albs1.getCollisionRectAtTime(albs.getTime());
        if (lRectAtTime == null || rRectAtTime == null) return -1;
        // Both rectangles are taken at the first danmaku's time; for example, right edge 300, left
        // edge 250 and speed 0.5 give (int)(50 / 0.5) = 100.
        int hit = (int) ((lRectAtTime[2] - rRectAtTime[0]) / albs1.getSpeedX());

        final float[] lRectAtEnd = albs.getCollisionRectAtTime(albs.getEndTime());
        final float[] rRectAtEnd = albs1.getCollisionRectAtTime(albs.getEndTime());

        // When both end-time rectangles exist, the larger of the start-time and end-time values is
        // returned.
        if (lRectAtEnd != null && rRectAtEnd != null) {
            int hit2 = (int) ((lRectAtEnd[2] - rRectAtEnd[0]) / albs1.getSpeedX());
            hit = Math.max(hit, hit2);
        }

        return hit;
    }

    /**
     * 鉴定弹幕在displayTime的碰撞值
     *
     * @param albs
     * @param albs1
     * @param displayTime
     * @return
     */
    public static boolean willHitInDuration(AbsDanmaku albs, AbsDanmaku albs1, long displayTime) {
        if (albs.isTimeOut() || albs1.isTimeOut()) return false;
        float[] lRectAtTime = albs.getCollisionRectAtTime(displayTime);
        float[] rRectAtTime = albs1.getCollisionRectAtTime(displayTime);
        // A missing rectangle counts as a collision here, so the pair is treated as colliding.
        if (lRectAtTime == null || rRectAtTime == null) return true;
        if (rRectAtTime[0] < lRectAtTime[2]) {
            return true;
        }
        // The check window ends at displayTime plus the first danmaku's duration; for example,
        // 1000 + 4000 gives 5000.
        long endTime = displayTime + albs.getDuration();
        float[] lRectAtEnd = albs.getCollisionRectAtTime(endTime);
        float[] rRectAtEnd = albs1.getCollisionRectAtTime(endTime);

        if (lRectAtEnd != null && rRectAtEnd != null) {
            return rRectAtEnd[0] < lRectAtEnd[2];
        }
        return true;
    }

    /**
     * 弹幕和弹幕在currentTime是否碰撞
     *
     * @param albs
     * @param albs1
     * @param maxLimitTimeGap
     * @param currentTime
     * @return
     */
    public static boolean willHitNow(AbsDanmaku albs, AbsDanmaku albs1, long maxLimitTimeGap, long currentTime) {
        if (albs.isTimeOut()) return false;
        // A hit first needs start times closer than maxLimitTimeGap. If both rectangles exist at
        // currentTime, the edge test then decides; otherwise the time test alone stands.
        boolean willHit = Math.abs(albs1.getTime() - albs.getTime()) < maxLimitTimeGap
                && !albs.isTimeOut() && !albs1.isTimeOut();

        if (willHit) {
            final float[] lRectAtTime = albs.getCollisionRectAtTime(currentTime);
            final float[] rRectAtTime = albs1.getCollisionRectAtTime(currentTime);
            if (lRectAtTime != null && rRectAtTime != null) {
                willHit = rRectAtTime[0] < lRectAtTime[2];
            }
        }
        return willHit;
    }

    /**
     * 根据弹幕的时间对比
     *
     * @param o1
     * @param o2
     * @return
     */
    public static int compare(AbsDanmaku o1, AbsDanmaku o2) {

        if (o1 == o2) {
            return 0;
        }
        // A null sorts before any non-null danmaku.
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        if (o1.equals(o2)) {
            return 0;
        }
        // Time first
        long gap = o1.getTime() - o2.getTime();
        // An earlier time sorts first. On equal times, a higher major priority comes first, then a
        // smaller allowed delay, a higher minor priority and a higher index. After that a null
        // text comes first, and hash codes break the last tie.
        if (gap > 0) {
            return 1;
        } else if (gap < 0) {
            return -1;
        } else {
            // Type then
            int diffType = o1.getMajorPriority() - o2.getMajorPriority();
            if (diffType > 0) {
                return -1;
            } else if (diffType < 0) {
                return 1;
            } else {
                int time = o1.getAllowDelayTime() - o2.getAllowDelayTime();
                if (time > 0) {
                    return 1;
                } else if (time < 0) {
                    return -1;
                } else {
                    diffType = o1.getMinorPrioriy() - o2.getMinorPrioriy();
                    if (diffType > 0) {
                        return -1;
                    } else if (diffType < 0) {
                        return 1;
                    } else {
                        gap = o1.getIndex() - o2.getIndex();
                        if (gap > 0) {
                            return -1;
                        } else if (gap < 0) {
                            return 1;
                        } else {
                            if (o1.getText() == null) {
                                return -1;
                            } else if (o2.getText() == null) {
                                return 1;
                            } else {
                                return o1.hashCode() - o2.hashCode();
                            }
                        }
                    }
                }

            }
        }
    }
}
