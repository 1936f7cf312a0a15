/*
 * Gives callers one shared entry point to a single CaptureFrameRender, whose beauty filter is
 * taken from AppRuntime when that entry point is first built. Every call is forwarded to the
 * renderer; updateFrame first copies the incoming frame into the shared BeautyFrame held by
 * DataTransfer.
 */
package com.tencent.impl.videoBeauty;

import com.tencent.base.AppRuntime;
import com.tencent.impl.VFrame;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;

public class BeautyWrapper
{

    private static final String  TAG               = "OpenSdk|BeautyWrapper";
    private CaptureFrameRender captureFrameRender = new CaptureFrameRender();

    private static BeautyWrapper sInstance;

    private BeautyWrapper() 
    {
        captureFrameRender.setBeautyFilterProcess(AppRuntime.getInstance().getBeautyFilterInterface());
    }

    /**
     * Lazily builds the instance on the first call and returns the same one on every later call.
     */
    public static BeautyWrapper instance()
    {
        if(null == sInstance) {
            sInstance = new BeautyWrapper();
        }
        return sInstance;
    }

    public CaptureFrameRender getCaptureFrameRender()
    {
        return captureFrameRender;
    }

    public void onPause()
    {
        captureFrameRender.onPause();
    }

    public void onResume()
    {
        captureFrameRender.onResume();
    }

    public void setOnOutputListener(IStreamPacket onOutputListener)
    {
        captureFrameRender.setOnOutputListener(onOutputListener); 
    }

    public boolean updateFrame(IAVFrame frame)
    {
       // The cast requires a VFrame, so any other IAVFrame type throws ClassCastException. The
       // result is false when the renderer has no beauty filter, and true once the frame has been
       // handed to it.
       return captureFrameRender.updateFrame(DataTransfer.getBeautyFrame((VFrame)frame));
    }

    public void cut()
    {
        captureFrameRender.cut(); 
    }

    public void setBeautyFilterEnable(boolean isEnable)
    {
        captureFrameRender.setBeautyFilterEnable(isEnable);
    }

    public void setBeautyValue(int type, int value)
    {
        captureFrameRender.setBeautyValue(type, value);
    }

    public void setFilterValue(String curFilterDir, float value)
    {
        captureFrameRender.setFilterValue(curFilterDir, value);
    }
}
