/*
 * Embeds an OES video render view in a FrameLayout and forwards that view's SurfaceTexture
 * lifecycle to the registered life listeners. create picks a TextureView-based or
 * SurfaceView-based GL view from the preset view type, installs a callback that stores the Surface
 * and SurfaceTexture and fans events out to the listeners, and attaches the view to the parent.
 * destroy releases the view and clears the shared state, after which create can build it again.
 * mFirstFrame makes sure only the first frame update after each create, start, stop or destroy is
 * logged.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderOES;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;
import com.tencent.ilivesdk.utils.LogUtils;

import java.util.ArrayList;

public class VideoRenderOES implements IGLRenderOES {
    private static final String TAG = "Render|VideoRenderOES";

    private FrameLayout mRootViewParent = null;
    private View mGLView = null;
    private Context mContext = null;
    private Surface mVideoSurface;
    private SurfaceTexture mVideoSurfaceTexture;
    private IStreamPacket mFrameListener;
    private ImageData mImageData = null;
    private Object mViewLock = new Object();
    /**
     * Set by the first onUpdate so that only one update timestamp gets logged; create, start, stop
     * and destroy clear it so the next first frame is logged again.
     */
    private boolean mFirstFrame = false;
    /**
     * Notified on every SurfaceTexture create, update and destroy; cleared by destroy, so
     * listeners must register again after it.
     */
    private ArrayList<IGLRender.IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();
    /**
     * Read only inside create; 1 selects GLRenderTextureView and any other value selects
     * GLRenderSurfaceView.
     */
    private int mViewType = 0;

    @Override
    public void setRenderViewType(int type) {
        mViewType = type;
    }

    @Override
    public int getRenderViewType() {
        return mViewType;
    }

    @Override
    public boolean create(View parent) {
        // Reset even when the view already exists, so a repeated create, such as the one at the
        // end of switchParentView, re-arms the first-frame log.
        mFirstFrame = false;
        // mContext doubles as the created marker: once it is set, create skips building and only
        // returns true. parent must be a non-null FrameLayout, or the calls below throw.
        if (mContext == null) {
            mContext = parent.getContext();
            synchronized (mViewLock) {
                // view type 1 selects a TextureView-based renderer
                if (mViewType == 1) {
                    mGLView = new GLRenderTextureView(mContext, 1, true);
                } else {
                    mGLView = new GLRenderSurfaceView(mContext, 1, true);
                }
                if (mGLView instanceof IGLRenderFunc) {
                    ((IGLRenderFunc) mGLView).setSurfaceTextureRenderListener(new ISurfaceTextureRenderListener() {
                        @Override
                        public void onCreate(Surface surface, SurfaceTexture st) {
                            LogUtils.i(TAG, "video SurfaceTexutre create surface in " + surface);
                            // Held for getVideoSurface and getVideoSurfaceTexture; both return
                            // null until this callback has run.
                            mVideoSurface = surface;
                            mVideoSurfaceTexture = st;
                            if (mRenderLifeListenList != null) {
                                for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                    mRenderLifeListenList.get(i).onCreate();
                                }
                            }
                        }

                        @Override
                        public void onUpdate(long timestamp) {
                            // Example: after start, updates at timestamps 100, 133 and 166 produce
                            // a single log line, for 100; every update still reaches the listeners
                            // as onDraw.
                            if (!mFirstFrame) {
                                LogUtils.i(TAG, "video SurfaceTexutre update in " + timestamp);
                                mFirstFrame = true;
                            }
                            if (mRenderLifeListenList != null) {
                                for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                    mRenderLifeListenList.get(i).onDraw();
                                }
                            }
                        }

                        @Override
                        public void onDestroy() {
                            LogUtils.i(TAG, "video SurfaceTexutre onDestroy in");
                            // Nulled before notifying, so listeners reading the getters inside
                            // onDestroy already see null.
                            mVideoSurface = null;
                            mVideoSurfaceTexture = null;
                            if (mRenderLifeListenList != null) {
                                for (int i = 0; i < mRenderLifeListenList.size(); i++) {
                                    mRenderLifeListenList.get(i).onDestroy();
                                }
                            }
                        }
                    });
                }
                mGLView.setId(R.id.render_view);
                // Remembered so switchParentView and destroy can detach the view from this same
                // parent.
                mRootViewParent = (FrameLayout) parent;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mRootViewParent.addView(mGLView, params);
            }
            mImageData = new ImageData(4, null, 0, 0, false);
        }
        return true;
    }

    @Override
    public boolean switchParentView(View parent) {
        synchronized (mViewLock) {
            // The moved view is re-added with explicit MATCH_PARENT params. Whether or not it
            // moved, control ends in create, which builds the view in parent if none exists and
            // otherwise only resets mFirstFrame and returns true.
            if (mGLView != null && mRootViewParent != null && parent != mRootViewParent) {
                mRootViewParent.removeView(mGLView);
                mRootViewParent = (FrameLayout) parent;
                mRootViewParent.addView(mGLView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        return create(parent);
    }

    @Override
    public boolean destroy() {
        // Example: a second destroy in a row returns false, because the first one already set
        // mContext to null.
        synchronized (mViewLock) {
            if (mGLView != null) {
                // destroyAll lets the view release its rendering state before it is removed from
                // the parent below.
                if (mGLView instanceof IGLRenderFunc) {
                    ((IGLRenderFunc) mGLView).destroyAll();
                }
                mVideoSurface = null;
                mVideoSurfaceTexture = null;
                mFirstFrame = false;
            }

            if (mContext == null) {
                return false;
            } else {
                mContext = null;
                mRootViewParent.removeView(mGLView);
                mGLView = null;
                mRootViewParent = null;
                mFirstFrame = false;
                // Listeners are dropped here, so whoever needs lifecycle events must register
                // again after the next create.
                mRenderLifeListenList.clear();
                return true;
            }
        }
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 until create has built mImageData.
        if (mImageData != null) return mImageData.mWidth;
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mImageData != null) return mImageData.mHeight;
        return 0;
    }

    @Override
    public boolean draw(RenderFrame frame) {
        if (mGLView == null) {
            LogUtils.d(TAG, "mGLView == null");
            return false;
        }
        if (mImageData == null) {
        }
        return false;
    }

    @Override
    public synchronized void setOnOutputListener(IStreamPacket listener) {
        mFrameListener = listener;
    }

    @Override
    public void setRotation(final int degree) {
        synchronized (mViewLock) {
            if (mGLView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mGLView.setLayoutParams(layoutParams);
            }

        }
    }

    @Override
    public void changeVideoSize(final int viewWidth, final int viewHeight) {
        synchronized (mViewLock) {
            // Forwarded to the view as is; ignored while mGLView is null, before create or after
            // destroy.
            if (mGLView != null && mGLView instanceof IGLRenderFunc) {
                ((IGLRenderFunc) mGLView).setVideoSize(viewWidth, viewHeight);
            }
        }
    }

    @Override
    public synchronized void startRecordRender() {
    }

    @Override
    public synchronized void stopRecordRender() {
    }

    @Override
    public void start() {
        // start and stop only log and re-arm the first-frame log; they do not pause or resume the
        // view themselves.
        synchronized (mViewLock) {
            LogUtils.i(TAG, "video render start, GLRenderView need resume ");
            mFirstFrame = false;
        }
    }

    @Override
    public void stop() {
        synchronized (mViewLock) {
            LogUtils.i(TAG, "video render stop, GLRenderView need pause ");
            mFirstFrame = false;
        }
    }

    @Override
    public void setRenderOESListener(ISurfaceTextureRenderListener l) {
        // Goes through the same setter that create used to install its lifecycle callback; nothing
        // happens while mGLView is null.
        if (mGLView != null && mGLView instanceof IGLRenderFunc) {
            ((IGLRenderFunc) mGLView).setSurfaceTextureRenderListener(l);
        }
    }

    @Override
    public void setRenderLifeListener(IGLRender.IRenderLifeListener l) {
        // Registering an instance that is already present removes it and appends it again, so it
        // is notified once, now at the end of the order.
        for (int i = 0; i < mRenderLifeListenList.size(); i++) {
            if (l == mRenderLifeListenList.get(i)) {
                mRenderLifeListenList.remove(l);
            }
        }
        mRenderLifeListenList.add(l);
        LogUtils.i(TAG, "RenderLifeListenSize = " + mRenderLifeListenList.size());
    }

    @Override
    public Surface getVideoSurface() {
        return mVideoSurface;
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture() {
        return mVideoSurfaceTexture;
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }
}
