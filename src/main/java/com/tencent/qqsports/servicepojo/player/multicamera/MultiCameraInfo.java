package com.tencent.qqsports.servicepojo.player.multicamera;

import java.io.Serializable;
import java.util.List;

/**
 * 多机位信息: the camera-angle streams and the language streams of a live match.
 */
public class MultiCameraInfo implements Serializable {
    private static final long serialVersionUID = 8240245640373440409L;

    private List<CameraItem> cameras;
    private List<CameraItem> languageCameras;

    public List<CameraItem> getCameras() {
        return cameras;
    }

    public List<CameraItem> getLanguageCameras() {
        return languageCameras;
    }

    public int getCameraSize() {
        return cameras != null ? cameras.size() : 0;
    }

    /** More than one angle to choose from. */
    public boolean isHasMultiCamera() {
        return getCameraSize() > 1;
    }

    public boolean isHasLanguageCamera() {
        return languageCameras != null && languageCameras.size() > 1;
    }
}
