/*
 * Runs a beauty filter on captured camera frames inside a dedicated GL render thread and hands the
 * processed frames to a stream listener. Callers push frames through updateFrame, which feeds the
 * filter and requests a render; the thread's onDrawFrame then draws the filtered frame, converts
 * it through DataTransfer and posts it to a logic task that calls the IStreamPacket listener.
 * Setting changes, lifecycle calls and texture updates are queued onto the render thread so they
 * run where the GL context lives; while no thread exists they are dropped. onSurfaceCreated
 * configures the filter with the stored portrait dimensions.
 */
package com.tencent.impl.videoBeauty;

import android.graphics.SurfaceTexture;

import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFrame;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.thread.ThreadCenter;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CaptureFrameRender implements GLSurfaceRenderThread.IGLRender, BeautyFilterInterface
{

    private static final String                          TAG                               = "OpenSdk|CaptureFrameRender";
    /**
     * These are default dimensions in portrait form; setConfig replaces them so that width never
     * exceeds height.
     */
    private int                                          videoWidth                        = 368;
    private int                                          videoHeight                       = 640;
    private GLSurfaceRenderThread                        glSurfaceRenderThread;
    private IStreamPacket streamPack;
    private BeautyFilterInterface beautyFilterProcess;

    /**
     * This is set by the first updateFrame and never cleared here, so the saved beauty and filter
     * lists are applied once for this object's lifetime.
     */
    private boolean isBeautyFilterConfigUpdate  = false;
    /**
     * This is true after onDestroy released the filter, and onSurfaceCreated clears it. onCreate
     * checks it to decide whether a live thread must rebuild the filter or only notify the
     * listener.
     */
    private boolean isBeautyFilterDestroyed = false;
    private CaptureFrameSurfaceCreatedListener captureFrameSurfaceCreatedListener = null;

    public void setBeautyFilterProcess(BeautyFilterInterface beautyFilterProcess)
    {
        this.beautyFilterProcess = beautyFilterProcess;
    }

    @Override
    public void setConfig(Map<String, Object> mapConfig)
    {
        if (mapConfig == null)
        {
            return;
        }

        // Both keys must be present with Integer values, because a missing key unboxes null and
        // throws NullPointerException.
        int width = (Integer) mapConfig.get("width");
        int height = (Integer) mapConfig.get("height");

        // Landscape input is swapped into portrait, so 1280x720 stores videoWidth 720 and
        // videoHeight 1280.
        if (width > height)
        {
            videoWidth = height;
            videoHeight = width;
        }
        else
        {
            videoWidth = width;
            videoHeight = height;
        }

    }

    @Override
    public void onCreate()
    {
        //create gl thread.
        if (null == glSurfaceRenderThread)
        {
            LogUtils.getLogger().i(TAG, "new GLThread");
            glSurfaceRenderThread = new GLSurfaceRenderThread();
            glSurfaceRenderThread.setRenderer(CaptureFrameRender.this);
            glSurfaceRenderThread.start();

        }
        else if (!glSurfaceRenderThread.isThreadRunning())
        {
            // A thread that reports it is not running is replaced with a fresh instance bound to
            // this renderer.
            glSurfaceRenderThread = new GLSurfaceRenderThread();
            glSurfaceRenderThread.setRenderer(CaptureFrameRender.this);
            glSurfaceRenderThread.start();
            LogUtils.getLogger().i(TAG, "GLThread exists and status is bad,restart !");
        }
        else
        {
            // With a live thread the surface is not created again, so the listener is notified on
            // the render thread instead; a filter that onDestroy released is set up again first.
            LogUtils.getLogger().i(TAG, "GLThread exists.");
            queueRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passing nulls is acceptable because onSurfaceCreated uses its GL arguments
                    // only to pass them on to the listener.
                    if (isBeautyFilterDestroyed)
                        onSurfaceCreated(null, null);
                    else if (captureFrameSurfaceCreatedListener != null)
                        captureFrameSurfaceCreatedListener.onSurfaceCreated(null, null);
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        LogUtils.getLogger().i(TAG, "destroy ,initialed = false");
        // Only the filter is released, on the render thread. This method does not stop the thread,
        // so a later onCreate takes the live-thread branch and rebuilds the filter.
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                {
                    beautyFilterProcess.onDestroy();
                    isBeautyFilterDestroyed = true;
                }
            }
        });
    }

    @Override
    public void onPause()
    {
        // Pause and resume are only forwarded to the filter, and the render thread itself keeps
        // running.
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.onPause();
            }
        });
    }

    @Override
    public void onResume()
    {
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.onResume();
            }
        });
    }

    /*
     * Passes a captured frame to the beauty filter and requests a render.
     */
    @Override
    public boolean updateFrame(BeautyFrame videoFrame)
    {
        // Without a filter the frame is refused, and the false result reaches
        // BeautyWrapper.updateFrame.
        if (beautyFilterProcess == null)
            return false;
        // This is called on every frame but does its work only once. The settings it queues onto
        // the render thread are queued before this frame's render request.
        firstFrameUpdateBeautyConfig();
        // The filter receives the frame on the caller's thread, not on the render thread.
        beautyFilterProcess.updateFrame(videoFrame);
        // Before onCreate no thread exists, so the frame reaches the filter but no draw is
        // requested.
        if (glSurfaceRenderThread != null) {
            glSurfaceRenderThread.requestRender();
        }
        return true;
    }
  
    
    
    /**
     * Applies the stored beauty and filter settings once, on the first frame.
     */
    public void firstFrameUpdateBeautyConfig(){
        if (isBeautyFilterConfigUpdate){
            return;
        }
        isBeautyFilterConfigUpdate = true;
        
            // The beauty list is walked in order. A selected entry of type -1 zeroes the progress
            // and value of every other entry and ends the loop. Entries before it were already
            // sent with their own values and are then overwritten with 0, and entries after it are
            // not visited by the outer loop.
            List<PTFilterItemInfo> BeautyListItem =  AppRuntime.getInstance().getBeautyData();

            if (null != BeautyListItem)
            {
                for (PTFilterItemInfo item : BeautyListItem)
                {
                    if (item.type == -1 && item.isSelected)
                    {
                        //如果点击的是无美颜选项，应该把所有的美颜档位至为0
                        for (PTFilterItemInfo tempItem : BeautyListItem)
                        {
                            if (tempItem.type == -1)
                            {
                                continue;
                            }
                            tempItem.progress = 0;

                            setBeautyValue(tempItem.type, 0);
                        }
                        break;
                    }

                    if (item.type == BeautyRealConfig.TYPE.COLOR_TONE.value)
                    {
                        // Colour tone maps progress to a signed value: 30 gives -40, 50 gives 0,
                        // and 80 gives 60.
                        setBeautyValue(item.type, item.progress * 2 - 100);
                    }
                    else
                    {
                        setBeautyValue(item.type, item.getProgress());
                    }
                }
            }
            List<PTFilterItemInfo> FilterListItem =  AppRuntime.getInstance().getFilterData();
            if (null != FilterListItem)
            {
                for (PTFilterItemInfo item : FilterListItem)
                {
                   
                   // Only the first selected filter is applied. Type -1 sends an empty path with
                   // strength 0; otherwise progress is scaled to a fraction, so 80 becomes 0.8f.
                   if (item.isSelected){
                       if (item.type == -1){
                           setFilterValue("", 0);
                       }else{
                           setFilterValue(item.filterPath,item.getProgress()*1.0f/100);  
                       }
                        break;
                    }
                   
                }
            }
            
        
     
    }
    
    
    /**
     * There is no null check here, so a filter must have been set before this is called.
     */
    @Override
    public BeautyFrame drawFrame(GL10 gl)
    {
        return beautyFilterProcess.drawFrame(gl);
    }

    /**
     * Texture Data Processing
     *
     * @param gl The GL10 interface
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        if (beautyFilterProcess == null)
        {
            LogUtils.getLogger().e(TAG, "draw frame beautyFilterProcess is null");
            return;
        }
        
        // Drawing and conversion run while holding the filter's monitor, which shuts out other
        // code that synchronizes on the same filter object.
        synchronized (beautyFilterProcess)
        {
            BeautyFrame beautyFrame = drawFrame(gl);
            final IAVFrame vFrame = DataTransfer.getFrame(beautyFrame);
            // The frame is delivered on a logic task instead of the render thread. streamPack is
            // read when the task runs, and a null converted frame or a missing listener means the
            // frame is not delivered.
            ThreadCenter.postLogicTask(new Runnable() {
                @Override
                public void run() {
                    if (streamPack != null && vFrame != null) {
                        streamPack.onDataArrived(vFrame);
                    }
                }
            }, true, "capture_frame_render");
        }
    }

    /**
     * OpenGL ES environment is ready, initialize the beauty filter
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        LogUtils.getLogger().i(TAG, "->onSurfaceCreated.in.");
        // A missing filter is fatal here, whereas the other entry points skip the work.
        if (beautyFilterProcess == null){
            throw new RuntimeException("beautyFilterProcess is empty!");
        }
        // The filter is configured with the stored size before its onCreate, so setConfig must run
        // before this callback for a custom size to take effect.
        Map<String, Object> config = new HashMap<>();
        config.put("width", videoWidth);
        config.put("height", videoHeight);

        beautyFilterProcess.setConfig(config);
        beautyFilterProcess.onCreate();
        // Clearing the flag makes the next onCreate on a live thread only notify the listener
        // instead of rebuilding the filter.
        isBeautyFilterDestroyed = false;

        if (captureFrameSurfaceCreatedListener != null)
            captureFrameSurfaceCreatedListener.onSurfaceCreated(gl10, eglConfig);
        LogUtils.getLogger().i(TAG, "->onSurfaceCreated.out.");
    }

    @Override
    public SurfaceTexture getSurfaceTexture()
    {
        return beautyFilterProcess.getSurfaceTexture();
    }

    public void updateSurfaceTexture()
    {
        // SurfaceTexture.updateTexImage must be called on the thread that owns the GL context the
        // texture is attached to, which is why this call is queued.
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                beautyFilterProcess.getSurfaceTexture().updateTexImage();
            }
        });
    }

    public void setCaptureFrameSurfaceCreatedListener(CaptureFrameSurfaceCreatedListener listener)
    {
        captureFrameSurfaceCreatedListener = listener;
    }

    /**
     * A replacement listener also receives frames that were already drawn but not yet delivered,
     * because each delivery task reads this field when it runs.
     */
    public void setOnOutputListener(IStreamPacket listener)
    {
        streamPack = listener;
    }

    @Override
    public void cut()
    {
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.cut();
            }
        });
    }

    @Override
    public void setBeautyFilterEnable(final boolean isEnable)
    {
        // Each setter captures its arguments in final parameters and applies them on the render
        // thread, checking for a filter only when the queued task runs.
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.setBeautyFilterEnable(isEnable);
            }
        });

    }

    @Override
    public void setBeautyValue(final int type, final int value)
    {
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.setBeautyValue(type, value);
            }
        });
    }

    @Override
    public void setFilterValue(final String curFilterDir, final float value)
    {
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.setFilterValue(curFilterDir, value);
            }
        });
    }

    /**
     * This only forwards the sizes to the filter. The parameters shadow the fields, so the stored
     * videoWidth and videoHeight used by onSurfaceCreated stay unchanged.
     */
    @Override
    public void updateVideoSize(final int videoWidth, final int videoHeight, final int captureWidth, final int captureHeight)
    {
        queueRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if (beautyFilterProcess != null)
                    beautyFilterProcess.updateVideoSize(videoWidth, videoHeight, captureWidth, captureHeight);
            }
        });
    }

    /**
     * Before onCreate creates the thread, the runnable is discarded rather than kept for later.
     */
    private void queueRunnable(Runnable runnable)
    {
        if (glSurfaceRenderThread != null)
        {
            glSurfaceRenderThread.queueEvent(runnable);
        }
    }
}
