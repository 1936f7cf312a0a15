/*
 * Renders video frames into a GLVideoRootView attached to a caller-supplied FrameLayout. Frame
 * data goes to GraphicRendererMgr, and view state (live type, cover, mirror, rotation, local and
 * remote visibility) goes to the VideoViewHelper singleton. create builds and attaches the root
 * view and creates the helper on first use, destroy detaches it, and switchParentView runs the two
 * in order to move rendering. draw normalizes each frame's identifier, records the frame in a
 * static field that getLastFrame turns into a bitmap, and queues mirror updates to the main
 * looper. GLDrawAVFrame is a static push path that needs no instance, and most helper calls are
 * skipped while the singleton is absent.
 */
package com.tencent.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.ilivesdk.playview.codec.SoftCodecUtils;
import com.tencent.impl.videoRender.GLVideoRootView;
import com.tencent.impl.videoRender.VideoViewHelper;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.utils.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoRender implements IRender {
    private static final String TAG = "OpenSdk|VideoRender";
    private FrameLayout mRootViewParent = null;
    private GLVideoRootView mRootView = null;
    private Context mContext = null;
    /**
     * draw creates this lazily on the first frame while isDebug is true, using that frame's size;
     * later frames reuse it whatever their size.
     */
    VideoDataUtil mVideoDataUtil = null;
    boolean isDebug = false;
    private int mLastId = 0;
    /**
     * A fresh recorder is fetched from AVMediaFoundation on every create.
     */
    private IRecorder mRecorder = null;

    private int mRotate = 0;

    private int mFrameWidth    = 0;
    private int mFrameHeight   = 0;
    private int mRecordWidth   = 0;
    private int mRecordHeight  = 0;

    private int mVideoWidth    = 0;
    private int mVideoHeight   = 0;

    private int mLiveType   = 0;
    /**
     * This holds the scaled copy from BitmapUtils, so that create can hand it to the helper if it
     * was set before the helper existed; destroy clears it.
     */
    private Bitmap mCoverBmp = null;

    /**
     * The type and cover are stored and pushed to the helper at once when it exists. Otherwise
     * create applies them later, but only when the type is above 0. Types 2 and 3 also keep start
     * and stop from toggling main-view rendering.
     */
    public void setLiveType(int aLiveType, Bitmap aBm) {
        mLiveType  = aLiveType;
        if(aBm != null) {
            mCoverBmp = BitmapUtils.createSaleNewBitmap(aBm);
        } else {
            mCoverBmp = null;
        }

        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setLiveType(mLiveType,mCoverBmp);
        }

    }

    /**
     * Works like setLiveType but keeps the current type.
     */
    public void setRoomCoverBmp(Bitmap aBm) {
        if(aBm != null) {
            mCoverBmp = BitmapUtils.createSaleNewBitmap(aBm);
        } else {
            mCoverBmp = null;
        }
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setLiveType(mLiveType,mCoverBmp);
        }
    }


    @Override
    public boolean create(View aView) {
        boolean lResult = true;
        if (mContext == null) {
            mContext = aView.getContext();
            mRootView = new GLVideoRootView(mContext);
            mRootView.setTag("av_videorender");
            mRootViewParent = (FrameLayout)aView;

            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            LogUtils.getLogger().i(TAG,"videoRender findViewWithTag");
            // A view already tagged "av_videorender" is removed first so the parent never holds
            // two root views. This includes one left by another render instance.
            View nView = (View)mRootViewParent.findViewWithTag("av_videorender");
            if(nView != null) {
                mRootViewParent.removeView(nView);
                LogUtils.getLogger().e(TAG,"mRootViewParent.removeView(nView);");
            }
            mRootViewParent.addView(mRootView, lParams);

            if(VideoViewHelper.getInstance() == null) {
               // The helper singleton is bound to the root view of whichever render creates it
               // first; an existing helper is kept as is.
               VideoViewHelper.CreateVideoViewHelper(aView.getContext(), mRootView);
            }
        }

        mRecorder = AVMediaFoundation.instance(1).getDeviceMgr().getRecorder();

        // This reapplies a live type that was set before create; a type of 0 is not pushed.
        if(VideoViewHelper.getInstance() != null && mLiveType > 0) {
            VideoViewHelper.getInstance().setLiveType(mLiveType, mCoverBmp);
            LogUtils.getLogger().e(TAG, "videoRender create aLiveType=" + mLiveType + " aCoverBmp=" + mCoverBmp);
        }

        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().onResume();
        }

        return lResult;
    }

    @Override
    public boolean switchParentView(View aView) {
        boolean lResult = true;
        this.destroy();
        lResult = this.create(aView);
        return lResult;
    }

    @Override
    public boolean destroy() {
        // The root view is removed from its parent and the references are dropped.
        mLiveType = 0;
        mCoverBmp = null;
        // Helper pause, helper destroy and view removal happen only if create built the views.
        // mContext is cleared so that a later create rebuilds them.
        if(mContext != null) {
            if(VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().onPause();
            }
            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().onDestroy();
            }
            mContext = null;
            // If removeView throws, the exception is printed and swallowed, the view references
            // stay set, and destroy still returns true.
            try {
                if (mRootViewParent != null && mRootView != null) {
                    mRootViewParent.removeView(mRootView);
                }
                mRootView = null;
                mRootViewParent = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void changeVideoSize(int aWidth, int aHeight) {
    }
    /**
     * This field is static, so it holds the last frame drawn by any instance. getLastFrame reads
     * it and then clears it, and GLDrawAVFrame never sets it.
     */
    private static VFrame mVideoFrame = null;

    @Override
    public boolean draw(IAVFrame aFrame) {
        if (aFrame != null && VideoViewHelper.getInstance() != null) {
            VFrame lFrame = (VFrame) aFrame;
            // Frames with mVideoSourceType 1 are dropped before any state changes.
            if(lFrame != null && lFrame.mVideoSourceType == 1) {
                return true;
            }
            // An empty identifier is filled with the helper's self uin, because the GL renderer
            // routes frames by identifier.
            if (TextUtils.isEmpty(lFrame.identifier)) {

                if(VideoViewHelper.getInstance() != null) {
                    lFrame.identifier = VideoViewHelper.getInstance().getSelfUin();
                }

            } else {
                // 默认标识 888888 替换为本地 uin
                if (VideoViewHelper.getInstance() != null && lFrame.identifier.equalsIgnoreCase("888888") && !lFrame.identifier.equalsIgnoreCase(VideoViewHelper.getInstance().getSelfUin())) {
                    lFrame.identifier = VideoViewHelper.getInstance().getSelfUin();
                }
            }
            // If no self uin is known yet, the identifier stays empty and the frame is dropped.
            if(TextUtils.isEmpty(lFrame.identifier)) {
                return true;
            }

            final boolean flip = lFrame.flip;
            final String identifier = lFrame.identifier;
            mVideoWidth = lFrame.width;
            mVideoHeight = lFrame.height;
            // The frame reference is kept rather than a copy, and getLastFrame reads its data
            // later.
            mVideoFrame = lFrame;
            if(VideoViewHelper.getInstance() != null) {

                // getIsMirrorStatus returning -1 skips the mirror check. Otherwise the status is
                // compared with flip taken as 1 or 0, and only a mismatch posts setMirror.
                int lIsMirror = VideoViewHelper.getInstance().getIsMirrorStatus(lFrame.identifier);
                if(lIsMirror != -1) {
                    int a = flip==true?1:0;
                    if(lIsMirror != a) {
                        // setMirror runs on the main looper, so flip and identifier are captured
                        // in finals first. The helper is checked again inside the task because it
                        // may be gone by the time the task runs.
                        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                            @Override
                            public void run() {
                                if (VideoViewHelper.getInstance() != null) {
                                    LogUtils.getLogger().e(TAG, "videoRender draw setMirror=" + flip + " identifier=" + identifier);
                                    VideoViewHelper.getInstance().setMirror(flip == true ? true : false, identifier);
                                }
                            }
                        });
                    }
                }
            }

            if(isDebug) {
                if (mVideoDataUtil == null) {
                    mVideoDataUtil = new VideoDataUtil(30, "render_opensdk", lFrame.width, lFrame.height, "yuv");
                    mVideoDataUtil.init();
                }

                if (mVideoDataUtil != null) {
                    mVideoDataUtil.process(lFrame.data, lFrame.data.length);
                }
            }

             // The raw frame data, with the frame's own size and rotation, is pushed to the GL
             // renderer keyed by identifier.
             GraphicRendererMgr.getInstance().sendFrame2GLRender(lFrame.identifier, lFrame.data, lFrame.width, lFrame.height, lFrame.rotate);

        }
        return true;
    }

    @Override
    public Bitmap getLastFrame() {
        LogUtils.getLogger().i(TAG,"getLastFrame.in");
        Bitmap tbitmap = null;
        try {
            tbitmap = Bitmap.createBitmap(mVideoFrame.width, mVideoFrame.height, Bitmap.Config.ARGB_8888);
            LogUtils.getLogger().i(TAG,"getLastFrame.createBitmap." + mVideoFrame.toString());
            byte[] DataYUV = new byte[mVideoFrame.width*mVideoFrame.height*4];;
            ByteBuffer bufScale = ByteBuffer.wrap(DataYUV);
            bufScale.order(ByteOrder.LITTLE_ENDIAN);
            SoftCodecUtils.i420toRgba(DataYUV, mVideoFrame.data, mVideoFrame.width, mVideoFrame.height);
            LogUtils.getLogger().i(TAG,"getLastFrame.native_i420torgba.");
            tbitmap.copyPixelsFromBuffer(bufScale);
            mVideoFrame = null;
        } catch (Exception e) {
            LogUtils.getLogger().i(TAG,"getLastFrame.exception." + e.getMessage());
        }
        LogUtils.getLogger().i(TAG,"getLastFrame.out");
        return tbitmap;
    }

    public void get(IAVFrame aFrame) {}

    public boolean isEmpty() {
        return true;
    }

    /**
     * Unlike draw, this path does not drop source type 1, does not replace 888888, does not drop
     * frames with an empty identifier and does not record the frame for getLastFrame. It also
     * reports the first frame to the helper.
     */
    public static boolean GLDrawAVFrame(IAVFrame aFrame) {
        if(aFrame == null ) return true;
        VFrame lFrame = (VFrame) aFrame;
        if (TextUtils.isEmpty(lFrame.identifier)) {
            if(VideoViewHelper.getInstance() != null) {
                lFrame.identifier = VideoViewHelper.getInstance().getSelfUin();
            }
        }
        if(VideoViewHelper.getInstance() != null) {
            // When the helper says this is the first frame, it uploads event 4 for this
            // identifier.
            if (VideoViewHelper.getInstance().IsFirstFrame()) {
                VideoViewHelper.getInstance().onUploadMicEvent(4, 0, lFrame.identifier);//第一帧
            }
        }

        final boolean flip = lFrame.flip;
        final String identifier = lFrame.identifier;
        if(VideoViewHelper.getInstance() != null) {
            int lIsMirror = VideoViewHelper.getInstance().getIsMirrorStatus(lFrame.identifier);
            // The mirror rule is the same as in draw: -1 skips, and a mismatch with flip posts
            // setMirror to the main looper.
            if(lIsMirror != -1) {
                int a = flip==true?1:0;
                if(lIsMirror != a) {
                    AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            if (VideoViewHelper.getInstance() != null) {
                                LogUtils.getLogger().e(TAG, "videoRender GLDrawAVFrame setMirror=" + flip + " identifier=" + identifier);
                                VideoViewHelper.getInstance().setMirror(flip == true ? true : false, identifier);
                            }
                        }
                    });
                }
            }
        }

        GraphicRendererMgr.getInstance().sendFrame2GLRender(lFrame.identifier, lFrame.data, lFrame.width, lFrame.height, lFrame.rotate);
        return true;
    }

    public class DemoConstants {
        public static final int FRONT_CAMERA = 0;
        public static final int BACK_CAMERA  = 1;
        public static final int CAMERA_NONE  = -1;
    }

    @Override
    public int getRenderViewType(){
        return 0;
    }
    @Override
    public void setRenderViewType(int aType){

    }
    @Override
    public synchronized void setOnOutputListener(IStreamPacket aOutputListener) {
          mFrameListener = aOutputListener;
    }
    @Override
    public synchronized void startRecordRender(){

    }
    @Override
    public void setRotation (int aRotation) {
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setRotation(aRotation);
            LogUtils.getLogger().e(TAG,"start.onResume.setMainViewNeedRenderVideo.true");
        }
    }

    @Override
    public synchronized void stopRecordRender(){

    }

    @Override
    public void setRenderLifeListener(IRenderLifeListener aListener) {

    }

    @Override
    public void start() {
        if(mLiveType != 2 && mLiveType != 3 ) {
            if(VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().setMainViewNeedRenderVideo(true);
                LogUtils.getLogger().e(TAG,"start.onResume.setMainViewNeedRenderVideo.true");
            }
        }
    }

    private IStreamPacket mFrameListener = null;
    @Override
    public void stop() {
        if(mLiveType != 2 && mLiveType != 3 ) {
            if(VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().setMainViewNeedRenderVideo(false);
                LogUtils.getLogger().e(TAG, "stop.onPause.setMainViewNeedRenderVideo.false");
            }
        }
    }

    /**
     * Marks local video for aUin as shown through the helper, and does nothing without the helper.
     */
    public void showLocateView(String aUin) {
        LogUtils.getLogger().i(TAG,"showLocateView aUin : "+aUin);
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setLocalHasVideo(true, false, aUin);
        }
    }

    /**
     * Marks aUin's remote video as present through setRemoteHasVideo, with fixed flag arguments.
     */
    public void showRemoteView(String aUin) {
        LogUtils.getLogger().i(TAG,"showLocateView aUin : "+aUin);
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setRemoteHasVideo(aUin, 1, true, false, false);
        }
    }

    public void setSelfUin(String aUin) {
        LogUtils.getLogger().i(TAG,"setSelfUin aUin : "+aUin);
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setSelfId(aUin);
        }
    }
    /**
     * Returns true only when the helper exists and its self uin is non-empty; until then, draw
     * drops frames that arrive without an identifier.
     */
    public boolean IsSetSelfUin() {
        if(VideoViewHelper.getInstance() != null) {
            return !TextUtils.isEmpty(VideoViewHelper.getInstance().getSelfUin());
        } else {
            return false;
        }

    }

    /**
     * The counterpart of showLocateView, marking local video for aUin as hidden.
     */
    public void hideLocateView(String aUin) {
        LogUtils.getLogger().i(TAG,"hideLocateView aUin : "+aUin);
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().setLocalHasVideo(false, false, aUin);
        }
    }

    /**
     * Asks the helper to refresh its video views, and does nothing without the helper.
     */
    public void UpdateRequestView() {
        LogUtils.getLogger().i(TAG,"UpdateRequestView  ");
        if(VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().updateVideoView();
        }
    }
}
