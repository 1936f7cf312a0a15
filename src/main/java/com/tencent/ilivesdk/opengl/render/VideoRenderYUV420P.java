/*
 * Renders YUV 4:2:0 video frames (I420 or NV21) into an OpenGL view that it creates and attaches
 * to a FrameLayout parent, and can optionally read back rendered frames for recording. create
 * builds either a texture-backed or a surface-backed GL view, depending on the view type, and
 * installs it in the parent. draw copies each frame into a shared ImageData and hands it to the
 * view's render proxy. start and stop resume and pause the GL thread. destroy detaches the view.
 * Most view access is guarded by mViewLock because draw and the lifecycle calls can run on
 * different threads.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;
import com.tencent.ilivesdk.utils.LogUtils;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderYUV420P implements IGLRender {
    private static final String TAG = "Render|VideoRenderYUV420P";

    /**
     * Held so that destroy can detach mRootView from the same parent that create attached it to.
     */
    private FrameLayout mRootViewParent = null;
    private View mRootView = null;
    /**
     * Render proxy of mRootView; it receives frame data, size changes, pause/resume and record
     * toggles.
     */
    private IGLRenderFunc mRootViewFunc = null;
    private Context mContext = null;
    /**
     * Notified with onCreate and onDestroy from the GL thread. The list is emptied after each
     * destroy, so listeners must register again for every new view.
     */
    private ArrayList<IRenderLifeListener> mRenderLifeListenList = new ArrayList<IRenderLifeListener>();

    /**
     * True only when the device reports GLES 3.0 support and the readpixels library loaded.
     * Recording is gated on this flag.
     */
    private boolean mSupportGLES30 = false;
    private boolean mRecording = false;
    /**
     * Static, so the load is attempted at most once per process and every instance shares the
     * outcome.
     */
    private static boolean mLoadlib = false;//readpixels库只尝试加载一次
    private static boolean mLibLoaded = false;
	private IStreamPacket mFrameListener;
    private ImageData mImageData = null;
    private Object mViewLock = new Object();
    /**
     * 1 selects the texture-backed view; any other value selects the surface-backed one. It must
     * be set before create to take effect.
     */
    private int mViewType = 0;

	
	@Override
	public void setRenderViewType( int type ) {
	    mViewType = type;
    }

    @Override
    public int getRenderViewType() {
        return mViewType;
    }

    /**
     * Instances that run after a failed load skip the try block and reach the mLibLoaded check
     * instead, which clears mSupportGLES30 for them too.
     */
    private void loadLibrary(){
        if( !mLoadlib ) {
            try {
                System.loadLibrary("readpixels");
                mLibLoaded = true;
            } catch (Throwable e) {
                // This only clears the flag for the current instance. Later instances skip loading
                // and are cleared by the check below.
                mSupportGLES30 = false;
            }
            mLoadlib = true;
        }
        if( !mLibLoaded ){
            mSupportGLES30 = false;
        }
    }

    @Override
    public boolean create(View parent) {
		// Initialisation runs only while mContext is null, so calling create again without destroy
		// leaves the existing view in place and still returns true.
		if(mContext == null){
			mContext = parent.getContext();
			mSupportGLES30 = AVCRenderHelper.isApiSupportGLES30( mContext );
            if(mSupportGLES30){
                loadLibrary();
            }

			synchronized (mViewLock){
                if( mViewType == 1 ){
                    GLRenderTextureView glRenderView = new GLRenderTextureView( mContext, 3, true );
                    mRootView = glRenderView;
                    mRootViewFunc = glRenderView.getProxy();
                }else {
                    GLRenderSurfaceView glRenderView = new GLRenderSurfaceView( mContext, 3, false );
                    mRootView = glRenderView;
                    mRootViewFunc = glRenderView.getProxy();
                }

				// Wires the GL thread lifecycle to the registered listeners. Surface-changed and
				// draw-frame events are ignored here.
				if( (mRootViewFunc instanceof IGLRenderFunc) ){
                    mRootViewFunc.setRenderViewListener(new IRenderViewListener() {
                        @Override
                        public void onRenderThreadSurfaceCreated( GL10 gl10, EGLConfig eglConfig ) {
                            //通知创建
                            if( mRenderLifeListenList != null ){
                                for (int i = 0; i < mRenderLifeListenList.size() ; i++ ){
                                    mRenderLifeListenList.get(i).onCreate();
                                }
                            }
                        }

                        @Override
                        public void onRenderThreadSurfaceChanged( GL10 gl10, int i, int i1 ) {

                        }

                        @Override
                        public void onRenderThreadDrawFrame( GL10 gl10 ) {

                        }

                        @Override
                        public void onRenderThreadDestroy() {
                            //通知销毁
                            if( mRenderLifeListenList != null ){
                                for (int i = 0; i < mRenderLifeListenList.size() ; i++ ){
                                    mRenderLifeListenList.get(i).onDestroy();
                                }

                                // Clearing here drops every registration once the render thread
                                // ends.
                                mRenderLifeListenList.clear();
                            }
                        }
                    });
                }

				// The tag set here is what later create calls search for when removing a stale
				// render view.
				mRootView.setId( R.id.render_view );
				mRootView.setTag("av_videorender");
                mRootViewParent = (FrameLayout)parent;
                FrameLayout.LayoutParams layoutparams	= new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, //MATCH_PARENT
                        FrameLayout.LayoutParams.MATCH_PARENT); //MATCH_PARENT
                LogUtils.e(TAG, "videoRender findViewWithTag");
                // mRootView has not been added yet, so any view found is a leftover render view.
                // Removing it keeps at most one tagged render view in the parent.
                View nView = mRootViewParent.findViewWithTag( "av_videorender" );
                if( nView != null ){
                    mRootViewParent.removeView(nView);
                    LogUtils.e(TAG, "mRootViewParent.removeView(nView);");
                }
                mRootViewParent.addView( mRootView, layoutparams);
			}

			// Allocated once per create and kept across destroy, so getVideoWidth and
			// getVideoHeight keep reporting the last drawn frame size.
			mImageData = new ImageData( 1, null,	0, 0, false);
		}
		
		return true;
	}

    @Override
    public boolean switchParentView( View parent ) {
	    // Pausing before destroy stops the GL thread while the view is still attached. destroy
	    // clears mContext, which lets create build a fresh view in the new parent.
	    stop();
	    destroy();
	    return create(parent);
    }

	@Override
	public boolean destroy() {
		synchronized (mViewLock) {
			if( mContext != null ){
				if( mRootViewParent != null && mRootView != null ){
					mRootViewParent.removeView( mRootView );
				}
				mContext	    = null;
				mRootView 	    = null;
				mRootViewFunc 	= null;
				mRootViewParent = null;
			}
			// Returns false whether or not anything was torn down.
			return false;
		}
	}

	@Override
	public int getVideoWidth() {
		if( mImageData != null ){
			return mImageData.mWidth;
		}else {
			return 0;
		}
	}

	@Override
	public int getVideoHeight() {
		if( mImageData != null ){
			return mImageData.mHeight;
		}else {
			return 0;
		}
	}

	@Override
	public boolean draw( RenderFrame frame ) {
		if( mRootView == null ){
            LogUtils.d(TAG, "mRootView == null");
			return false;
		}

		if( mImageData == null ){
			return false;
		}

		if (frame != null) {
			mImageData.mType 			    = 1;
			mImageData.mHorizonalReverseRender	    = false;
			// Type, mirroring and size are reset on every frame because a previous recording pass
			// may have overwritten them with record data.
			mImageData.mWidth 			    = (int)frame.width;
			mImageData.mHeight 			    = (int)frame.height;

			// Luma takes width*height bytes and each of the two quarter-size chroma planes takes a
			// quarter of that. For example, 640x480 gives 307200 + 2*76800 = 460800 bytes.
			int bytes = mImageData.mWidth * mImageData.mHeight * 3 / 2;  // I420与NV21都一样

			if (frame.frameBytes != null) {//优先使用frameBytes
				if( mImageData.mData == null	|| mImageData.mData.length != bytes ){
					mImageData.mData =	new byte[ bytes ];
				}
				mImageData.mData   = frame.frameBytes;

			} else if (frame.frameByteBuffer != null) {
				if( mImageData.mData == null	|| mImageData.mData.length != bytes ){
					mImageData.mData =	new byte[ bytes ];
				}

				try {
					// Rewinding lets a buffer that was read or filled earlier be copied from its
					// start. If the buffer holds fewer than bytes bytes, get throws; the error is
					// logged and the frame is still drawn with whatever the array holds.
					frame.frameByteBuffer.position(0);
					frame.frameByteBuffer.get(mImageData.mData, 0, bytes);

				}catch (Exception e){
					LogUtils.e(TAG, "bytes error: " + e.getLocalizedMessage() );
				}
			}

            synchronized (mViewLock) {
                if (mRootViewFunc != null) {
                    if ((mRootViewFunc instanceof IGLRenderFunc)) {
                        IGLRenderFunc view = (IGLRenderFunc) mRootViewFunc;

                        //resetView,运行时修改Render显示的宽高
                        if (frame.width > 0 && frame.height > 0) {
                            if (view.getVideoWidth() != frame.width ||
                                    view.getVideoHeight() != frame.height) {
                                view.setVideoSize((int) frame.width, (int) frame.height);
                            }
                        }

                        view.update(mImageData);

                        // The read-back turns mImageData into a type-2 record frame at the record
                        // size. It stays that way until the next draw resets it.
                        if (mRecording && mSupportGLES30) {
                            byte[] bytes2 = view.getRenderRecordByte();
                            if (bytes2 != null && mFrameListener != null) {
                                mImageData.mType 	    = 2;
                                mImageData.mData 	    = bytes2;
                                mImageData.mWidth 	    = view.getRecordWidth();
                                mImageData.mHeight 	    = view.getRecordHeight();
                                synchronized (mRootView) {
                                    mFrameListener.onDataArrived(frame);
                                }
                            }
                        }
                    }
                }
                // Returns true for any non-null frame once the view exists, even when no proxy is
                // available to draw it.
                return true;
            }
		}

		return false;
	}

	@Override
	public void start() {
		synchronized (mViewLock){
            LogUtils.i(TAG, "video render start, GLRenderView need resume ");
            if( mRootViewFunc != null ){
                if( (mRootViewFunc instanceof IGLRenderFunc) ){
                    mRootViewFunc.resume();
                }
            }
        }
	}

	@Override
	public void stop() {
		synchronized (mViewLock){
            LogUtils.i(TAG, "video render stop, GLRenderView need pause ");
            if( mRootViewFunc != null ){
                if( (mRootViewFunc instanceof IGLRenderFunc) ){
                    mRootViewFunc.pause();
                }
            }
        }
	}

	@Override
	public void setOnOutputListener( IStreamPacket listener ) {
		mFrameListener = listener;
	}

	@Override
	public void setRotation( int angle ) {
        synchronized (mViewLock){
            if( mRootView != null ){
                FrameLayout.LayoutParams 	layoutparams	= new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, //MATCH_PARENT
                        FrameLayout.LayoutParams.MATCH_PARENT); //MATCH_PARENT
                layoutparams.gravity = Gravity.CENTER;
                mRootView.setLayoutParams( layoutparams  );
            }
        }
	}

    /**
     * Registering a listener that is already present removes it first, so it ends up at the end of
     * the list instead of appearing twice.
     */
    @Override
    public void setRenderLifeListener(IRenderLifeListener listener) {
        for( int i = 0; i < mRenderLifeListenList.size(); i++ ){
            if( listener == mRenderLifeListenList.get(i) ){
                mRenderLifeListenList.remove(listener);
            }
        }

        mRenderLifeListenList.add(listener);
    }

    @Override
    public void changeVideoSize(int width, int height) {
        synchronized (mViewLock) {
            if (mRootView != null) {
                if ((mRootView instanceof IGLRenderFunc)) {
                    IGLRenderFunc view = (IGLRenderFunc) mRootView;
                    view.setVideoSize(width, height);
                }
            }
        }
    }

    @Override
    public void startRecordRender() {
        synchronized (mViewLock) {
            if( mSupportGLES30 && mRootViewFunc != null ){
                if( (mRootViewFunc instanceof IGLRenderFunc) ){
                    mRootViewFunc.enableRenderRecord(true);
                    mRecording = true;
                }
            }
        }
    }

    @Override
    public void stopRecordRender() {
        synchronized (mViewLock) {
            if( mSupportGLES30 && mRootViewFunc != null ){
                if( (mRootViewFunc instanceof IGLRenderFunc) ){
                    mRootViewFunc.enableRenderRecord(false);
                    mRecording = false;
                }
            }
        }
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }



}
