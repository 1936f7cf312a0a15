/*
 * Looks up camera items of a multi-camera video by live id across the perspective and language
 * camera lists, by title, or as the main camera, and tests which of the two lists of a
 * NetVideoInfo holds a given camera. Every method is static and keeps no state, and the list
 * searches go through CollectionUtils.indexOf with a predicate that skips null entries.
 */
package com.tencent.qqsports.player.utils;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.servicepojo.player.multicamera.MultiCameraInfo;

import java.util.List;

/**
 * Description: 多机位播放地址Helper类
 */
public class CameraOrigHelper {

    /**
     * Perspective cameras are searched before language cameras, so when both lists hold the same
     * live id the perspective entry is returned. A null info, an empty id or an absent
     * MultiCameraInfo gives null.
     */
    public static CameraItem getCameraFromVid(final NetVideoInfo videoInfo, final String camViId) {
        if (videoInfo == null || TextUtils.isEmpty(camViId)) {
            return null;
        }
        final MultiCameraInfo multiCameraInfo = videoInfo.getMultiCamera();

        if (multiCameraInfo != null) {
            CameraItem cameraItem = getCameraItem(multiCameraInfo.getCameras(), camViId);
            if (cameraItem == null) {
                cameraItem = getCameraItem(multiCameraInfo.getLanguageCameras(), camViId);
            }
            return cameraItem;
        }
        return null;
    }

    /**
     * 判断是否是语言机位
     *
     * @param camera 当前机位
     * @param info   当前活动视频信息
     */
    public static boolean isLanguageCamera(final CameraItem camera, final NetVideoInfo info) {
        if (camera != null && info != null) {
            final List<CameraItem> languageCameras = info.getLanguageCameras();
            // Membership is decided by isTheSame, not by reference, against the list from
            // info.getLanguageCameras().
            final int idx = CollectionUtils.indexOf(languageCameras, cameraItem -> cameraItem != null && cameraItem.isTheSame(camera));
            return idx >= 0;
        }
        return false;
    }

    /**
     * 判断当前机位是视角机位
     *
     * @param camera 当前机位
     * @param info   当前活动视频信息
     */
    public static boolean isPerspectiveCamera(final CameraItem camera, final NetVideoInfo info) {
        if (camera != null && info != null) {
            // Perspective cameras come from getCameraList, which is the list isLanguageCamera does
            // not consult.
            final List<CameraItem> perspectiveCameras = info.getCameraList();
            final int idx = CollectionUtils.indexOf(perspectiveCameras, cameraItem -> cameraItem != null && cameraItem.isTheSame(camera));
            return idx >= 0;
        }
        return false;
    }

    public static CameraItem getCameraItem(final List<CameraItem> cameras, final String camViId) {
        // Matches on getLiveId, the same key getCameraFromVid passes as camViId; the index then
        // goes to CollectionUtils.get with null as the fallback value.
        final int idx = CollectionUtils.indexOf(cameras, camera -> camera != null && TextUtils.equals(camera.getLiveId(), camViId));
        return CollectionUtils.get(cameras, idx, null);
    }

    /**
     * A camera flagged isMainCamera is picked first; failing that, the first element is returned,
     * and a null or empty list gives null.
     */
    public static CameraItem getMainCamera(final List<CameraItem> cameras){
        CameraItem mainCam = null;
        if (cameras != null && cameras.size() > 0) {
            for (CameraItem cam : cameras) {
                if (cam.isMainCamera()) {
                    mainCam = cam;
                    break;
                }
            }
            if (mainCam == null) {
                mainCam = cameras.get(0);
            }
        }
        return mainCam;
    }

    public static CameraItem getCameraItemByTitle(final List<CameraItem> cameras, final String title) {
        final int idx = CollectionUtils.indexOf(cameras, camera -> camera != null && TextUtils.equals(camera.getTitle(), title));
        return CollectionUtils.get(cameras, idx, null);
    }
}
