/*
 * Runs LiveAccompanyModeFilter as an RTC engine video preprocess. The filter is created with the
 * GL context and initialized with the first frame's size, and that first frame is returned
 * unchanged. Each later frame is drawn through the filter, with a portrait flag read from the
 * screen orientation, unless resetRenderService chose landscape, in which case frames pass
 * through. Destroying the context deletes the filter's GL objects and re-arms initialization.
 */
package com.tencent.ilivesdk.trtcservice.effect;

import android.content.Context;

import com.tencent.falco.utils.UIUtil;
import com.tencent.rtcengine.api.video.data.RTCProcessorFrame;
import com.tencent.rtcengine.api.videoprocess.IRTCEGLContextWrapper;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreprocess;

public class LiveAccompanyPreprocess implements IRTCVideoPreprocess {

    private LiveAccompanyModeFilter accompanyModeFilter;
    private boolean hasInit = false;
    private boolean orientationIsLandscape = false;
    private Context context;


    public LiveAccompanyPreprocess(Context context){
        this.context = context;
    }
    /**
     * Read on every frame, so the choice applies from the next frame; landscape makes frames pass
     * through untouched.
     */
    public void resetRenderService(boolean orientationIsLandscape) {
        this.orientationIsLandscape = orientationIsLandscape;

    }

    @Override
    public void onGLContextCreated(IRTCEGLContextWrapper glContextWrapper) {
        accompanyModeFilter = new LiveAccompanyModeFilter();
    }

    @Override
    public RTCProcessorFrame onProcessVideoFrame(RTCProcessorFrame input) {
        int width = input.getWidth();
        int height = input.getHeight();
        if(!hasInit){
            accompanyModeFilter.init(width, height);
            hasInit = true;
            return input;
        }
        if(orientationIsLandscape){
            return input;
        }

        boolean screenPortrait = UIUtil.isScreenPortrait(context);
        int fboTex = accompanyModeFilter.processForLight(input.getTextureId(), screenPortrait);
        RTCProcessorFrame output = new RTCProcessorFrame.Builder()
                .setTextureId(fboTex)
                .setSize(width, height)
                .setTimestamp(input.getTimestamp())
                .build();
        return output;
    }

    @Override
    public void onGLContextDestory(IRTCEGLContextWrapper glContextWrapper) {
        accompanyModeFilter.uninit();
        hasInit = false;
    }

    /**
     * Has no effect before the first GL context is created. Each context builds a new filter whose
     * mirror flag starts false.
     */
    public void setAccompanyMirror(boolean currentMirror) {
        if(accompanyModeFilter != null){
            accompanyModeFilter.setMirror(currentMirror);
        }

    }
}
