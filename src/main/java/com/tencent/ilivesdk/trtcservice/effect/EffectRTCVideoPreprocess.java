/*
 * Adapts the RTC engine's video preprocess hook to an effect render service. When the engine
 * creates its GL context, the render service is initialized and this object is registered as its
 * render adapter. On each frame, changed size and texture values are pushed to the service,
 * default effect resources are applied once, queued runnables are drained, and the service's drawn
 * texture is returned as a new frame. Runnables queued through queueRunnable sit in a synchronized
 * list and run on the frame thread just before drawing. Destroying the context releases the
 * renderer and resets the flags, and setEffectService must run before context creation.
 */
package com.tencent.ilivesdk.trtcservice.effect;

import com.tencent.falco.base.libapi.effect.EffectFrame;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.rtcengine.api.video.data.RTCProcessorFrame;
import com.tencent.rtcengine.api.videoprocess.IRTCEGLContextWrapper;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreprocess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Beauty effect preprocess for RTC video frames.
 */
public class EffectRTCVideoPreprocess implements EffectRenderInterface.RenderAdapter, IRTCVideoPreprocess {

    private static final String TAG = "EffectRTCVideoPreprocess";

    /**
     * RTC进来的是NV21  format对应是1
     */
    private static final int EXTERNAL_FORMAT_NV21 = 1;

    private LogInterface logService;
    /**
     * Set by setEffectService; while it is null, both GL context callbacks only log and return.
     */
    private EffectRenderInterface effectRenderService;
    /**
     * Source of the resource list applied once per context by setEffectDefaultConfig.
     */
    private EffectResourceInterface effectResourceInterface;
    // 用于保存图像信息的实例
    private EffectFrame updateFrame;

    // queue runnable
    private ArrayList<Runnable> glRunnableList;


    // init
    private boolean setDefaultEffectFlag = false;
    /**
     * Guards checkAndInitEffectService so initRender runs once per context; it is cleared after
     * releaseRender on destroy and also by resetRenderService.
     */
    private boolean effectManagerInit = false;

    // orientation
    private boolean orientationIsLandscape = false;


    public EffectRTCVideoPreprocess() {
        // One EffectFrame is reused for every frame; its width, height and textureId double as the
        // last values sent to the service, so effectUpdateFrame only pushes changes.
        updateFrame = new EffectFrame();
        updateFrame.format = EXTERNAL_FORMAT_NV21;
        glRunnableList = new ArrayList<>();
    }

    public void setLogService(LogInterface logService) {
        this.logService = logService;
    }

    public void setEffectService(BeautyFilterServiceInterface beautyFilterService) {
        this.effectRenderService = beautyFilterService.getEffectRenderService();
        this.effectResourceInterface = beautyFilterService.getEffectResourceService();
    }

    private void logD(String msg) {
        if (logService != null) {
            logService.d(TAG, msg);
        }
    }

    /**
     * The orientation reaches the render service only when checkAndInitEffectService next runs,
     * which happens in onGLContextCreated.
     */
    public void resetRenderService(boolean orientationIsLandscape) {
        this.effectManagerInit = false;
        this.orientationIsLandscape = orientationIsLandscape;
    }

    @Override
    public void onGLContextCreated(IRTCEGLContextWrapper glContextWrapper) {
        logD("onGLContextCreated:" + Thread.currentThread().getName());
        if (effectRenderService == null) {
            logD("video pre process gl context create. render service is null");
            return;
        }
        // Drops tasks queued before this context existed and re-arms the one-time default effect
        // pass, so a new context gets its effects applied again.
        clearRunnableList();
        setDefaultEffectFlag = false;
        checkAndInitEffectService();
        effectRenderService.setDefaultEffectEvent(null, 3);
    }


    private synchronized void clearRunnableList() {
        glRunnableList.clear();
    }

    /**
     * Runs the tasks in insertion order on the frame thread while holding the lock, so a
     * queueRunnable call from another thread waits for the batch; the list is then cleared, so
     * each task runs once.
     */
    private synchronized void executeRunnableList() {
        if (glRunnableList.isEmpty()) {
            return;
        }
        for (Runnable runnable : glRunnableList) {
            runnable.run();
        }
        clearRunnableList();
    }


    /**
     * check effect render service need init
     */
    private void checkAndInitEffectService() {
        if (effectManagerInit) {
            return;
        }
        logD("video pre process gl context create. service init");
        effectManagerInit = true;
        // Initializes the renderer, then registers this object as its render adapter and passes
        // the stored orientation.
        effectRenderService.initRender();
        effectRenderService.setRenderAdapter(this);
        effectRenderService.setOrientationLandscape(orientationIsLandscape);
    }


    // Applies all default effect resources once
    private void setEffectDefaultConfig() {
        // Runs once per GL context, because the flag is reset on context creation and destruction.
        // The flag is set even when getAllResource returns null, so a null list is not retried on
        // later frames.
        if (setDefaultEffectFlag) {
            return;
        }

        List<EffectResourceInfo> allResource = effectResourceInterface.getAllResource();
        if (allResource != null) {
            for (EffectResourceInfo eri : allResource) {
                updateAllResourceInfo(eri);
            }
        }

        // set flag true！！
        setDefaultEffectFlag = true;
    }

    private void updateAllResourceInfo(EffectResourceInfo info) {
        if (effectRenderService == null) {
            return;
        }

        // Each resource is bracketed by event codes 0 and 2 for its effect type, with its items
        // sent in between. A non-empty dataMap sends one setDefaultEffectItem call per entry and
        // dataList is ignored; otherwise a non-empty dataList is sent in one call; if both are
        // empty, only the two events go out.
        effectRenderService.setDefaultEffectEvent(info.effectType, 0);

        // 对其传入EffectProcessItem对象
        if (info.dataMap != null && !info.dataMap.isEmpty()) {
            Iterator<Map.Entry<String, List<EffectProcessItem>>> iterator = info.dataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<EffectProcessItem>> next = iterator.next();
                effectRenderService.setDefaultEffectItem(next.getValue());
            }
        } else if (info.dataList != null && !info.dataList.isEmpty()) {
            effectRenderService.setDefaultEffectItem(info.dataList);
        }

        effectRenderService.setDefaultEffectEvent(info.effectType, 2);
    }

    private void effectUpdateFrame(RTCProcessorFrame frame) {
        // When the size differs from the last one sent, for example a switch from 720x1280 to
        // 1280x720, the service gets a width/height config map and then the reused frame with
        // source and destination size both set to the new size. Equal sizes skip this.
        if (updateFrame.width != frame.getWidth() || updateFrame.height != frame.getHeight()) {
            Map<String, Object> map = new HashMap<>();
            map.put("width", frame.getWidth());
            map.put("height", frame.getHeight());
            effectRenderService.setConfig(map);
            updateFrame.height = frame.getHeight();
            updateFrame.width = frame.getWidth();
            updateFrame.dstWidth = frame.getWidth();
            updateFrame.dstHeight = frame.getHeight();
            effectRenderService.updateFrame(updateFrame);
        }
        // The texture id is resent only when it changes. onGLContextDestory sets the cached id to
        // -1, so the first frame on the next context resends its id unless that id is -1.
        if (updateFrame.textureId != frame.getTextureId()) {
            effectRenderService.setInputTextureId(frame.getTextureId());
            updateFrame.textureId = frame.getTextureId();
        }
        // Default effects are applied after size and texture are set, on the frame thread that
        // owns the GL context.
        setEffectDefaultConfig();
    }

    @Override
    public RTCProcessorFrame onProcessVideoFrame(RTCProcessorFrame input) {
        effectUpdateFrame(input);
        executeRunnableList();
        // Frame state is pushed first and queued tasks run next. drawFrame receives null, so the
        // input texture reaches it only through the earlier setInputTextureId.
        EffectFrame out = effectRenderService.drawFrame(null);

        // The output frame keeps the input size and timestamp but carries the service's output
        // texture.
        RTCProcessorFrame.Builder builder = new RTCProcessorFrame.Builder();
        builder.setSize(input.getWidth(), input.getHeight());
        builder.setTextureId(out.textureId);
        builder.setTimestamp(input.getTimestamp());
        return builder.build();
    }

    @Override
    public void onGLContextDestory(IRTCEGLContextWrapper glContextWrapper) {
        logD("onGLContextDestory:" + Thread.currentThread().getName());
        if (effectRenderService == null) {
            logD("video pre process gl context destroy. render service is null");
            return;
        }
        // releaseRender is called only if this object initialized the renderer on this context.
        if (effectManagerInit) {
            effectRenderService.releaseRender();
            effectManagerInit = false;
        }
        updateFrame.textureId = -1;
        clearRunnableList();
        setDefaultEffectFlag = false;
    }

    @Override
    public synchronized void queueRunnable(Runnable runnable) {
        // Shares the lock with executeRunnableList, so a task added during a frame's batch waits
        // and runs on the next frame. Tasks added before onGLContextCreated are discarded there.
        glRunnableList.add(runnable);
    }

}
