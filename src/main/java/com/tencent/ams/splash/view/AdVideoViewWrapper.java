/*
 * Puts a system VideoView or a TextureView-based player behind one object: the constructor creates
 * exactly one of them, and every method forwards to that one. Callers add the view returned by
 * getVideoView to their layout, then set the path and listeners and start playback through the
 * wrapper. resizeVideoArea applies only to the system view and sizes it for a fixed 1080x1920
 * source.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;

public class AdVideoViewWrapper {
    private static final String TAG = "AdVideoViewWrapper";
    private AdSystemVideoView systemVideoView;
    private AdTextureVideoView textureVideoView;
    private boolean useTextureVideoView = false;

    private AdVideoViewWrapper(Context context) {
        // The texture view is used only when SplashHighSpeedFileUtils allows it and the device
        // runs API 14 or later; otherwise the system view is created.
        useTextureVideoView = SplashHighSpeedFileUtils.useTextureVideoView();
        // useTextureVideoView为true时，还需要保证API版本>=14
        if (useTextureVideoView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                textureVideoView = new AdTextureVideoView(context);
            } else {
                systemVideoView = new AdSystemVideoView(context);
            }
        } else {
            systemVideoView = new AdSystemVideoView(context);
        }
        SLog.d(TAG, "create, textureVideoView: " + textureVideoView + ", systemVideoView: "
                + systemVideoView);

        // Resets the flag from whichever view was actually created, so the dispatch in every
        // method below reaches the non-null one.
        if (textureVideoView != null) {
            useTextureVideoView = true;
        }
        if (systemVideoView != null) {
            useTextureVideoView = false;
        }

        SLog.toast(useTextureVideoView ? "use texture video view" : "use system video view");
    }

    /**
     * Each call creates a new wrapper with its own newly created video view.
     */
    public static AdVideoViewWrapper create(Context context) {
        return new AdVideoViewWrapper(context);
    }

    public View getVideoView() {
        if (useTextureVideoView) {
            return textureVideoView;
        } else {
            return systemVideoView;
        }
    }

    public void setVideoPath(String path) {
        if (useTextureVideoView) {
            textureVideoView.setVideoPath(path);
        } else {
            systemVideoView.setVideoPath(path);
        }
    }

    public void setShouldRequestAudioFocus(boolean requestAudioFocus) {
        if (useTextureVideoView) {
            textureVideoView.setShouldRequestAudioFocus(requestAudioFocus);
        } else {
            // VideoView.setAudioFocusRequest exists only from API 26, so on older devices the
            // system view keeps the platform's default focus behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (requestAudioFocus) {
                    systemVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    systemVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
                }
            }
        }
    }

    public void start() {
        if (useTextureVideoView) {
            textureVideoView.start();
        } else {
            systemVideoView.start();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        if (useTextureVideoView) {
            textureVideoView.setOnCompletionListener(l);
        } else {
            systemVideoView.setOnCompletionListener(l);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        if (useTextureVideoView) {
            textureVideoView.setOnErrorListener(l);
        } else {
            systemVideoView.setOnErrorListener(l);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        if (useTextureVideoView) {
            textureVideoView.setOnPreparedListener(l);
        } else {
            systemVideoView.setOnPreparedListener(l);
        }
    }

    public void pause() {
        if (useTextureVideoView) {
            textureVideoView.pause();
        } else {
            systemVideoView.pause();
        }
    }

    public void stopPlayback() {
        if (useTextureVideoView) {
            textureVideoView.stopPlayback();
        } else {
            systemVideoView.stopPlayback();
        }
    }

    /**
     * Does nothing for the texture view, which scales itself in onMeasure, and nothing when the
     * system view is not inside a FrameLayout or either area side is below 1.
     */
    public void resizeVideoArea(int areaWidth, int areaHeight) {
        if (!useTextureVideoView) {
            SLog.d(TAG, "resizeVideoArea: width = " + areaWidth + ", height = "
                    + areaHeight + ", videoView: " + systemVideoView);
            if (systemVideoView != null && systemVideoView.getParent() instanceof FrameLayout) {
                if (areaWidth < 1 || areaHeight < 1) {
                    return;
                }

                // The source is taken to be 1080x1920 portrait, and the area is compared against
                // that ratio rather than against the actual video's size.
                float videoWidth = 1080;
                float videoHeight = 1920;

                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) systemVideoView.getLayoutParams();
                // With equal ratios the view fills its parent, and setVideoSize pins its measured
                // size to the area.
                if (areaHeight * videoWidth == areaWidth * videoHeight) {
                    p.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    p.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    p.topMargin = 0;
                    p.leftMargin = 0;

                    systemVideoView.setVideoSize(areaWidth, areaHeight);
                    systemVideoView.requestLayout();
                    systemVideoView.invalidate();
                    return;
                }
                // When the area is relatively wider than 9:16, the view takes the full width and a
                // proportional height and is bottom-aligned. For example, a 1080x1800 area gives
                // 1080x1920 with topMargin -120, so the top overflows.
                if ((areaHeight / videoHeight) < (areaWidth / videoWidth)) {
                    p.width = areaWidth;
                    p.height = (int) (areaWidth * videoHeight / videoWidth);
                    p.topMargin = areaHeight - p.height;
                    p.leftMargin = 0;
                } else {
                    // When the area is relatively taller, the view takes the full height and is
                    // centred horizontally. For example, 1080x2400 gives 1350x2400 with leftMargin
                    // -135, overflowing 135 px on each side.
                    p.height = areaHeight;
                    p.width = (int) (areaHeight * videoWidth / videoHeight);
                    p.leftMargin = (areaWidth - p.width) / 2;
                    p.topMargin = 0;
                }
                SLog.d(TAG, "resizeVideoArea: p.width = " + p.width + ", p.height = " + p.height);
                // setVideoSize makes AdSystemVideoView measure to exactly these values whatever
                // specs the layout passes.
                systemVideoView.setVideoSize(p.width, p.height);
                systemVideoView.requestLayout();
                systemVideoView.invalidate();
            }
        }
    }
}
