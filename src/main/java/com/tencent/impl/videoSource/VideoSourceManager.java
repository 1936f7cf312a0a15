/*
 * Holds one active video source at a time and forwards every VideoSourceInterface call to it.
 * create picks the kind: a BitmapVideoSource when the parameter carries a bitmap, otherwise a
 * VideoCaptureSource. Bitmap parameters get default output sizes by role before the source is
 * built. Calls made before create or after destroy find no source and do nothing, except that
 * start still returns true and isCameraMirror returns true.
 */
package com.tencent.impl.videoSource;

import android.graphics.Rect;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.utils.BitmapUtils;

public class VideoSourceManager implements VideoSourceInterface{

    private static final String TAG = "OpenSdk|VideoSourceManager" ;
    /**
     * The source built by the latest create; null before create and after destroy, which is what
     * turns the forwarding methods into no-ops.
     */
    private VideoSourceInterface currentVideoSource ;
    public VideoSourceManager() {
    }

    /**
     * A non-null param is cast to BmpVideoSourceParameter, so any other IParam type fails here. A
     * missing param or missing bitmap falls back to camera capture.
     */
    public void create(IParam param, View view) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager  create ");
        if(param==null){
            LogUtils.getLogger().i(TAG, "VideoSourceManager create param  == null ");
            doCreateVideoSource(view,null) ;
        }else{
            CommonParam.BmpVideoSourceParameter bmpVideoSourceParameter = (CommonParam.BmpVideoSourceParameter)param;
            if(bmpVideoSourceParameter.mBmp == null){
                LogUtils.getLogger().i(TAG, "VideoSourceManager create bmpVideoSourceParameter  bitmap == null ");
                doCreateVideoSource(view,null) ;
            }else{
                LogUtils.getLogger().i(TAG, "VideoSourceManager create bmpVideoSourceParameter use role="+bmpVideoSourceParameter.mUseRole);
                // Output sizes at or below zero are written back into the caller's object. A role
                // of "lianmai" or "voicelianmai" in any letter case gets 368x640. Any other role,
                // including null, gets 720x1080. For example, width 0, height 500 and role
                // "LianMai" end as 368x640.
                if(bmpVideoSourceParameter.mDstWidth<=0 || bmpVideoSourceParameter.mDstHeight<=0){
                    if("voicelianmai".equalsIgnoreCase(bmpVideoSourceParameter.mUseRole) || "lianmai".equalsIgnoreCase(bmpVideoSourceParameter.mUseRole)){
                        bmpVideoSourceParameter.mDstWidth = 368 ;
                        bmpVideoSourceParameter.mDstHeight = 640 ;
                    }else{
                        bmpVideoSourceParameter.mDstWidth = 720 ;
                        bmpVideoSourceParameter.mDstHeight = 1080 ;
                    }
                }
                LogUtils.getLogger().i(TAG, "VideoSourceManager create bmpVideoSourceParameter  use dst size="+bmpVideoSourceParameter.mDstWidth+"X"+bmpVideoSourceParameter.mDstHeight);
                doCreateVideoSource(view,bmpVideoSourceParameter) ;
            }
        }
    }


    /**
     * currentVideoSource is reassigned before create is called on it, so the new source is what
     * getVideoSource and the forwarding methods see from this point on.
     */
    private VideoSourceInterface doCreateVideoSource(View trtcSurfaceView, CommonParam.BmpVideoSourceParameter bmpVideoSourceParameter){
        LogUtils.getLogger().i(TAG, "VideoSourceManager doCreateVideoSource");
        VideoSourceInterface videoSource =  null ;
        if(bmpVideoSourceParameter!=null && bmpVideoSourceParameter.mBmp!=null){
            LogUtils.getLogger().i(TAG, "VideoSourceManager create BitmapVideoSource");
            currentVideoSource = new BitmapVideoSource();
            // Builds a new parameter object from values derived through BitmapUtils, not from the
            // caller's bitmaps. The caller's object is left out of the source.
            CommonParam.BmpVideoSourceParameter usebmpVideoSourceParameter = new CommonParam.BmpVideoSourceParameter() ;
            usebmpVideoSourceParameter.mBmp = BitmapUtils.createNewBitmap(bmpVideoSourceParameter.mBmp) ;
            if(bmpVideoSourceParameter.mLocalDrawBmp!=null){
                usebmpVideoSourceParameter.mLocalDrawBmp = BitmapUtils.createSaleNewBitmap(bmpVideoSourceParameter.mLocalDrawBmp) ;
            }
            // A size of -1 takes the bitmap's own dimension, for example a 500x800 bitmap with -1
            // width gives width 500. Any other value is used as given.
            usebmpVideoSourceParameter.mDstWidth = bmpVideoSourceParameter.mDstWidth==-1?bmpVideoSourceParameter.mBmp.getWidth():bmpVideoSourceParameter.mDstWidth ;
            usebmpVideoSourceParameter.mDstHeight = bmpVideoSourceParameter.mDstHeight==-1?bmpVideoSourceParameter.mBmp.getHeight():bmpVideoSourceParameter.mDstHeight ;
            // Rotation is always reset to zero, whatever the caller set.
            usebmpVideoSourceParameter.mRotateDegree =0f ;
            // The bitmap source receives its parameters before create runs on it.
            currentVideoSource.setCaptureParameter(usebmpVideoSourceParameter);
        }else{
            currentVideoSource = new VideoCaptureSource() ;
        }
        // The source itself is created with a null parameter; only the view is passed on.
        currentVideoSource.create(null,trtcSurfaceView);
        videoSource = currentVideoSource ;
        return videoSource ;
    }

    public VideoSourceInterface getVideoSource(){
        return currentVideoSource ;
    }

    @Override
    public boolean start(CaptureCallback callback) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager start");
        if(currentVideoSource!=null){
            currentVideoSource.start(callback);
        }
        // Returns true whether or not a source exists or its own start succeeded, since the
        // delegate's result is discarded.
        return true ;
    }

    @Override
    public void setOnCaptureListener(IStreamPacket onCaptureListener) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager setOnCaptureListener");
        if(currentVideoSource!=null){
            currentVideoSource.setOnCaptureListener(onCaptureListener);
        }
    }

    @Override
    public void cut() {
        LogUtils.getLogger().i(TAG, "VideoSourceManager cut");
        if(currentVideoSource!=null){
            currentVideoSource.cut();
        }
    }

    @Override
    public void destroy() {
        LogUtils.getLogger().i(TAG, "VideoSourceManager destroy");
        if(currentVideoSource!=null){
            currentVideoSource.destroy();
        }
        // Cleared after destroy, so a new create is needed before the manager does anything again.
        currentVideoSource = null ;
    }

    @Override
    public void setCameraMirror(boolean mirror) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager setCameraMirror");
        if(currentVideoSource!=null){
            currentVideoSource.setCameraMirror(mirror);
        }
    }

    @Override
    public boolean isCameraMirror() {
        // With no source the answer defaults to mirrored.
        boolean isCameraMirror = true ;
        if(currentVideoSource!=null){
            isCameraMirror = currentVideoSource.isCameraMirror();
        }else{
            isCameraMirror = true;
        }
        return isCameraMirror ;
    }

    @Override
    public void setCaptureParameter(IParam captureParams) {
        // Parameters go only to the current source. They are not kept, so values set before create
        // are lost.
        LogUtils.getLogger().i(TAG, "VideoSourceManager   setCaptureParameter  mCurrVideoSource="+currentVideoSource);
        if(currentVideoSource!=null){
            currentVideoSource.setCaptureParameter(captureParams);
        }
    }

    @Override
    public void setFocus(Rect rect) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager setFocus  ");
        if(currentVideoSource!=null){
            currentVideoSource.setFocus(rect);
        }
    }

    @Override
    public void stop(CaptureCallback callback) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager stop ");
        if(currentVideoSource!=null){
            currentVideoSource.stop(callback);
        }
    }

    @Override
    public void switchCamera(CaptureCallback callback) {
        LogUtils.getLogger().i(TAG, "VideoSourceManager switchCamera ");
        if(currentVideoSource!=null){
            currentVideoSource.switchCamera(callback);
        }
    }
}
