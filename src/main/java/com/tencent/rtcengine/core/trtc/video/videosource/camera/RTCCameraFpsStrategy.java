/*
 * Picks the [min, max] frame-rate range to request from the camera, out of the ranges the camera
 * reports. selectFpsRange first brings the target into the camera's units (times 1000 for Camera1,
 * as is for Camera2). getFpsRange then runs two searches in an order chosen by isFixedFps:
 * getZoneFps for a tight range, and getMaxRangeFps for a range covering the target with the
 * highest minimum at or above the 15 fps low-light floor. If neither finds one, the first range
 * containing the target is used. setSupportCamera2 must be called before selection, because it
 * sets both the units and the floor.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.camera;

import com.tencent.qqcamerakit.capture.CameraProxy;
import com.tencent.qqcamerakit.capture.camerastrategy.CameraCompatible;
import com.tencent.qqcamerakit.capture.camerastrategy.CameraCompatibleConfig;
import com.tencent.rtcengine.core.utils.RTCLog;

import java.util.ArrayList;
import java.util.List;

public class RTCCameraFpsStrategy implements CameraProxy.CustomFpsStrategy {

    public static final String TAG                = "RTCCameraFpsStrategy";
    // 低照度下的fps，传递给相机的数值为 CAMERA1_LOW_FPS / 1000
    // CAMERA1_LOW_FPS / 1000 >=15，当相机rang支持的情况下，可以降低曝光，提高亮度
    private static final int CAMERA1_LOW_FPS = 15 * 1000;
    // 低照度下的fps，传递给相机的数值为 CAMERA2_LOW_FPS
    // CAMERA2_LOW_FPS >= 15，当相机rang支持的情况下，可以降低曝光，提高亮度
    private static final int CAMERA2_LOW_FPS = 15;

    private boolean mIsSupportCamera2    = false;
    /**
     * Chosen at construction. isFixedFps combines it with device compatibility flags to decide
     * which search runs first.
     */
    private boolean mFixedFpsMode = false;

    public RTCCameraFpsStrategy(boolean fixedFpsMode) {
        mFixedFpsMode = fixedFpsMode;
    }

    /**
     * 设置是否使用Camera2
     * @param isSupportCamera2
     */
    public void setSupportCamera2(boolean isSupportCamera2) {
        mIsSupportCamera2 = isSupportCamera2;
    }

    /**
     *
     * @param fpsRanges 相机已支持的帧率区域
     * @param cameraFPS 目前相机采集帧率
     */
    @Override
    public int[] selectFpsRange(List<int[]> fpsRanges, int cameraFPS) {
        // MAX_VALUE works as an "unset" sentinel here and in getMisFpsRange.
        int[] selectedFps = new int[] {Integer.MAX_VALUE, Integer.MAX_VALUE};
        if (!mIsSupportCamera2) {
            // Camera1 ranges are in thousandths of a frame per second, so 15 becomes 15000. The
            // scaling happens before the null check, so even the null-list result is in camera
            // units.
            cameraFPS *= 1000;
        }
        if (fpsRanges == null) {
            // With no reported ranges, the camera is asked for a fixed rate equal to the target,
            // for example [15000, 15000] on Camera1.
            selectedFps[0] = cameraFPS;
            selectedFps[1] = cameraFPS;
            return selectedFps;
        }
        int[] rangeFps = getFpsRange(isFixedFps(), fpsRanges, cameraFPS);
        // If both searches give null, the first valid range containing the target is used with its
        // minimum raised to the target. For example, target 20000 and range [15000, 30000] give
        // [20000, 30000]. If nothing contains the target, null is returned.
        if (rangeFps == null) {
            // 兜底：选第一个包含目标帧率的区间
            for (int[] item : fpsRanges) {
                if (item != null && item.length >= 2 && cameraFPS >= item[0] && cameraFPS <= item[1]) {
                    selectedFps[0] = cameraFPS;
                    selectedFps[1] = item[1];
                    return selectedFps;
                }
            }
        }
        return rangeFps;
    }

    /**
     * @return 1. 有交集选交集 2. 无交集选max
     */
    private int[] getFpsRange(boolean isFixedFps, List<int[]> fpsRanges, int cameraFPS) {
        int[] selectedFps = null;
        // The fixed preference tries the tight zone first, and the variable preference tries the
        // widest covering range first. Each search falls back to the other.
        if (isFixedFps) {
            selectedFps = getZoneFps(fpsRanges, cameraFPS);
            if (selectedFps == null) {
                selectedFps = getMaxRangeFps(fpsRanges, cameraFPS);
            }
        } else {
            selectedFps = getMaxRangeFps(fpsRanges, cameraFPS);
            if (selectedFps == null) {
                selectedFps = getZoneFps(fpsRanges, cameraFPS);
            }
        }
        if (selectedFps != null && selectedFps.length > 1) {
            RTCLog.i(TAG, "select fps min:" + selectedFps[0] + ",max:" + selectedFps[1]);
        }
        return selectedFps;
    }

    private boolean isFixedFps() {
        if (mFixedFpsMode) {
            // When fixed mode is requested, devices flagged by the KEY_NEED_FORBID_PREVIEW_DARK
            // compatibility key are switched to the variable search. Otherwise, only devices
            // flagged by KEY_NEED_FORBID_LOWFPS get the fixed search.
            return !CameraCompatible.isFoundProduct2(CameraCompatibleConfig.KEY.KEY_NEED_FORBID_PREVIEW_DARK);
        }
        return CameraCompatible.isFoundProduct2(CameraCompatibleConfig.KEY.KEY_NEED_FORBID_LOWFPS);
    }

    /**
     * Takes the tightest range starting at or above the target. If there is none, it takes the
     * range starting at or below the target with the highest maximum. Example with target 30000
     * and ranges [7000, 30000] and [15000, 30000]: no range starts at 30000 or above, so
     * getMaxFpsRange yields [15000, 30000].
     */
    private int[] getZoneFps(List<int[]> fpsRanges, int cameraFPS) {
        int[] ranges = getMisFpsRange(fpsRanges, cameraFPS);
        if (isMaxFps(ranges)) {
            ranges = getMaxFpsRange(fpsRanges, cameraFPS);
        }
        // Only the MAX_VALUE sentinel is treated as "not found". getMaxFpsRange reports no match
        // as {0, 0}, which passes this check.
        if (ranges[0] == Integer.MAX_VALUE || ranges[1] == Integer.MAX_VALUE) {
            // 不在范围之内
            ranges = null;
        }
        return ranges;
    }

    private boolean isMaxFps(int[] range) {
        return range[0] == Integer.MAX_VALUE || range[1] == Integer.MAX_VALUE;
    }

    private boolean isValidFpsItem(int[] fps) {
        return fps != null && fps.length >= 2;
    }

    /**
     * Among ranges whose minimum is at or below the target, keeps the highest maximum, and on
     * equal maxima the higher minimum. It starts from {0, 0}.
     */
    private int[] getMaxFpsRange(List<int[]> fpsRanges, int cameraFPS) {
        int[] maxRange = new int[] {0, 0};
        for (int[] item : fpsRanges) {
            if (!isValidFpsItem(item)) {
                continue;
            }
            if (item[0] <= cameraFPS && item[1] > maxRange[1]) {
                maxRange[0] = item[0];
                maxRange[1] = item[1];
            } else if (item[0] <= cameraFPS && item[1] == maxRange[1] && item[0] > maxRange[0]) {
                maxRange[0] = item[0];
                maxRange[1] = item[1];
            }
        }
        return maxRange;
    }

    /**
     * Among ranges whose minimum is at or above the target, keeps the lowest maximum, and on equal
     * maxima the lower minimum. It stays at {MAX_VALUE, MAX_VALUE} if none qualifies.
     */
    private int[] getMisFpsRange(List<int[]> fpsRanges, int cameraFPS) {
        int[] misRange = new int[] {Integer.MAX_VALUE, Integer.MAX_VALUE};
        for (int[] item : fpsRanges) {
            if (!isValidFpsItem(item)) {
                continue;
            }
            if (item[0] >= cameraFPS && item[1] < misRange[1]) {
                misRange[0] = item[0];
                misRange[1] = item[1];
            } else if (item[0] >= cameraFPS && item[1] == misRange[1] && item[0] < misRange[0]) {
                misRange[0] = item[0];
                misRange[1] = item[1];
            }
        }
        return misRange;
    }

    // 根据厂商建议选择最合适的帧率
    private int[] getMaxRangeFps(List<int[]> fpsRanges, int cameraFPS) {
        int[] bestRange = null;
        // Example with Camera1, target 15000 and ranges [7000, 30000], [15000, 15000], [15000,
        // 30000]. All three reach 15000 and pass the filter. The two with minimum 15000 meet the
        // floor, and the first of them, [15000, 15000], wins the tie.
        List<int[]> filtedFpsRanges = new ArrayList<>();
        // 首先根据目标帧率过滤一遍
        for (int[] fpsRange : fpsRanges) {
            // 如果包含目标帧率
            if (fpsRange[1] < cameraFPS) {
                continue;
            }
            filtedFpsRanges.add(fpsRange);
        }

        // 再结合厂商建议得到最合适的帧率
        int cameraLowFPS = mIsSupportCamera2 ? CAMERA2_LOW_FPS : CAMERA1_LOW_FPS;
        for (int[] fpsRange : filtedFpsRanges) {// Camera1低帧率为15*1000，Camera2低帧率为15
            // A candidate's minimum must lie between the low-light floor and the target. The
            // highest such minimum wins, and the earlier range keeps a tie.
            if (fpsRange[0] < cameraLowFPS || fpsRange[0] > cameraFPS) {
                continue;
            }
            if (bestRange == null || bestRange[0] < fpsRange[0]) {
                bestRange = fpsRange;
            }
        }

        if (bestRange != null) {
            return bestRange;
        }
        // With no candidate, the choice falls back to getRange over the full, unfiltered list.
        return getRange(fpsRanges);
    }

    /**
     * Starts from the first range, then switches to any later range whose minimum is at or below
     * the floor and whose span is wider. It returns null only for an empty list.
     */
    private int[] getRange(List<int[]> fpsRanges) {
        int[] selectedFps = null;
        int cameraLowFPS = mIsSupportCamera2 ? CAMERA2_LOW_FPS : CAMERA1_LOW_FPS;
        for (int[] item : fpsRanges) {
            if (selectedFps == null) {
                selectedFps = item;
            } else if (item[0] <= cameraLowFPS && (item[1] - item[0]) > (selectedFps[1] - selectedFps[0])) {
                // 在不超过低帧率的情况下，选帧率区间范围较大者
                selectedFps = item;
            }
        }
        return selectedFps;
    }
}
