/*
 * Presents one video sub-view inside a GL render view that several instances share. That view is a
 * GLRenderSurfaceView or GLRenderTextureView attached to a FrameLayout parent under VIEW_TAG.
 * create either reuses that view or builds one, then registers the sub-view with the view's
 * IGLRenderFunc proxy, which most methods call with mID. draw copies CPU frame bytes into a reused
 * ImageData and passes them to the proxy. mViewLock guards the root view and proxy across create,
 * start, stop, draw and destroy. stop and destroy pause or tear down the shared renderer only when
 * this is the last visible or remaining sub-view.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ilivesdk.R;
import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.data.RenderFrame;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IMultiSubViewRender;
import com.tencent.ilivesdk.opengl.interfaces.IRecordCallback;
import com.tencent.ilivesdk.opengl.interfaces.IStreamPacket;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;
import com.tencent.ilivesdk.utils.LogUtils;

import java.nio.Buffer;
import java.util.ArrayList;

public class SubVideoView implements IMultiSubViewRender {
    private final static String TAG = "Render|SubVideoView";
    /**
     * Tag that create searches for in the parent, letting later instances find and share a render
     * view an earlier one attached.
     */
    public final static String VIEW_TAG = "av_videorender";

    private FrameLayout mRootViewParent = null;
    private View mRootView = null;
    /**
     * Proxy of the root view; null before create and after any destroy method, so every forwarding
     * call checks it first.
     */
    private IGLRenderFunc mRootViewFunc = null;

    /**
     * A non-null context marks this instance as created; create refuses to run again until a
     * destroy method clears it.
     */
    private Context mContext = null;

    private ArrayList<IGLRender.IRenderLifeListener> mRenderLifeListenList = new ArrayList<>();
    /**
     * Static, so the native library load is attempted at most once per process.
     */
    private static boolean mLoadlib = false;
    private boolean mSupportGLES30 = false;
    private boolean mRecording = false;
    /**
     * Reused for every frame; createImageData sets its initial type and drawBuffer overwrites the
     * type, size and data per frame.
     */
    private ImageData mImageData = null;
    private Object mViewLock = new Object();
    /**
     * 1 selects a GLRenderTextureView for a newly built root view; any other value selects a
     * GLRenderSurfaceView.
     */
    private int mViewType = 0;
    /**
     * 65535 is the id used for the full-screen main window; a non-full-screen create replaces it
     * with the caller's id.
     */
    private int mID = 65535;
    /**
     * Chooses the path draw takes for each frame.
     */
    private int mRenderType = 0;
    /**
     * Taken from has_exit_frame; it changes how stop pauses and whether destroyAll detaches the
     * root view.
     */
    private boolean mExitFrame = true;
    private IStreamPacket mFrameListener;

    /**
     * Returns false for a null param or parent, an id of 0 or less, a second create without
     * destroy, or a tagged view of an unexpected type.
     */
    @Override
    public boolean create(SubViewParam param) {
        if (param != null && param.parent != null) {
            // Ids must be positive; this check runs even for the full-screen case, which later
            // uses 65535 instead.
            if (param.id <= 0) {
                LogUtils.e(TAG, "create  param is invalid!");
                return false;
            }
            if (mContext == null) {
                boolean newRootView = true;
                mContext = param.parent.getContext();
                mSupportGLES30 = false;
                if (mSupportGLES30) {
                    loadLibrary();
                }

                // Cast assumes the parent is a FrameLayout; any other ViewGroup throws
                // ClassCastException here.
                mRootViewParent = (FrameLayout) (param.parent);
                // 如果视图已经存在，不强制创建
                View nView = mRootViewParent.findViewWithTag(VIEW_TAG);
                mExitFrame = param.has_exit_frame;
                // A negative root_view_type keeps the previous value, 0 on a fresh instance, which
                // means SurfaceView.
                if (param.root_view_type >= 0) {
                    mViewType = param.root_view_type;
                }
                if (nView != null) {
                    // Reusing the existing view means this instance shares its proxy and sub-view
                    // list with whoever created it.
                    if (!param.forceCreate) {
                        mRootView = nView;
                        newRootView = false;
                        if (mRootView instanceof GLRenderSurfaceView) {
                            mRootViewFunc =
                                    ((GLRenderSurfaceView) mRootView).getProxy();
                        } else if (mRootView instanceof GLRenderTextureView) {
                            mRootViewFunc =
                                    ((GLRenderTextureView) mRootView).getProxy();
                        } else {
                            LogUtils.e(TAG, "av_videorender type is error");
                            return false;
                        }
                    } else {
                        // With forceCreate the old render view is detached and newRootView stays
                        // true, so a fresh one is built below.
                        mRootViewParent.removeView(nView);
                        LogUtils.e(TAG, "mRootViewParent.removeView(nView);");
                    }
                }

                synchronized (mViewLock) {
                    if (newRootView) {
                        // Only a full-screen main window gives the root view its own render type;
                        // otherwise the root is built with type 0.
                        if (param.isMainWinfullScreen) {
                            if (mViewType == 1) {
                                mRootView = new GLRenderTextureView(mContext, param.main_win_render_type, false);
                                mRootViewFunc = ((GLRenderTextureView) mRootView).getProxy();
                                mRenderType = param.main_win_render_type;
                            } else {
                                mRootView = new GLRenderSurfaceView(mContext, param.main_win_render_type, false);
                                mRootViewFunc = ((GLRenderSurfaceView) mRootView).getProxy();
                                mRenderType = param.main_win_render_type;
                            }
                        } else {
                            if (mViewType == 1) {
                                mRootView = new GLRenderTextureView(mContext, 0, false);
                                mRootViewFunc = ((GLRenderTextureView) mRootView).getProxy();
                                mRenderType = 0;
                            } else {

                                mRootView = new GLRenderSurfaceView(mContext, 0, false);
                                mRootViewFunc = ((GLRenderSurfaceView) mRootView).getProxy();
                                mRenderType = 0;
                            }
                        }
                    }

                    // A relative rectangle takes priority over a pixel rectangle, and a missing
                    // pixel rectangle becomes an empty Rect. mRenderType then follows
                    // sub_render_type, which decides the draw path.
                    if (!param.isMainWinfullScreen) {
                        mID = param.id;
                        if (param.sub_rect_ratio != null) {
                            mRootViewFunc.createSubView(param.id, param.sub_rect_ratio, param.sub_render_type, param.order);
                        } else {
                            Rect retRect = param.sub_rect;
                            if (retRect == null) {
                                retRect = new Rect();
                            }

                            mRootViewFunc.createSubView(param.id, retRect, param.sub_render_type, param.order);
                        }
                        mRenderType = param.sub_render_type;
                    } else {
                        // The full-screen main window always uses 65535, so the background colour
                        // and later calls target that id.
                        mID = 65535;
                    }
                    mRootViewFunc.setBackgroundColor(mID, param.backgroud_color);
                    // Example: sub_render_type 4 gives an ImageData of type 3 with its last flag
                    // set to true.
                    createImageData(mRenderType);
                    // Only a newly built view gets the id, the tag and a full-size slot in the
                    // parent; a reused view is already attached.
                    if (newRootView) {
                        mRootView.setId(R.id.render_view);
                        mRootView.setTag(VIEW_TAG);
                        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        mRootViewParent.addView(mRootView, p);
                    }

                }
                return true;
            } else {
                LogUtils.e(TAG, "create mContext is inited, need destroy");
            }
        } else {
            LogUtils.e(TAG, "create  param is invalid!");
        }
        return false;
    }

    /**
     * Maps render type to ImageData type: 1 to 4, 2 to 2, 3 to 1, 4 to 3 with the flag true, 5 to
     * 5, 6 to 6, anything else to 1. Data starts null with zero size until a frame arrives.
     */
    private void createImageData(int renderType) {
        switch (renderType) {
            case 1:
                mImageData = new ImageData(4, null, 0, 0, false);
                break;
            case 2:
                mImageData = new ImageData(2, null, 0, 0, false);
                break;
            case 3:
                mImageData = new ImageData(1, null, 0, 0, false);
                break;
            case 4:
                mImageData = new ImageData(3, null, 0, 0, true);
                break;
            case 5:
                mImageData = new ImageData(5, null, 0, 0, false);
                break;
            case 6:
                mImageData = new ImageData(6, null, 0, 0, false);
                break;
            default:
                mImageData = new ImageData(1, null, 0, 0, false);
                break;
        }
    }

    /**
     * mLoadlib is set whether or not loading succeeded, so a failed load is not retried.
     */
    private void loadLibrary() {
        if (!mLoadlib) {
            try {
                System.loadLibrary("readpixels");
            } catch (Exception e) {
                mSupportGLES30 = false;
            }
            mLoadlib = true;
        }
    }

    /**
     * Shows this sub-view and then resumes the whole shared renderer, which affects every sub-view
     * on it.
     */
    @Override
    public void start() {
        synchronized (mViewLock) {
            LogUtils.i(TAG, "SubVideoView start ");
            if (mRootViewFunc != null) {
                setVisible(true);
                mRootViewFunc.resume();
            }
        }
    }

    /**
     * Without an exit frame, the sub-view is hidden and the renderer pauses only when no sub-view
     * is still visible.
     */
    @Override
    public void stop() {
        synchronized (mViewLock) {
            LogUtils.i(TAG, "SubVideoView stop ");
            if (mRootViewFunc != null) {
                if (!mExitFrame) {
                    setVisible(false);
                    if (!mRootViewFunc.hasSubViewVisible()) {
                        mRootViewFunc.pause();
                    }
                } else {
                    // With an exit frame, the renderer pauses while this sub-view stays marked
                    // visible if it is the only visible one, or if none are visible. Example: own
                    // view visible and count 1 pauses; own view visible and count 3 only hides it.
                    boolean stop_render = false;
                    if (mRootViewFunc.isSubViewVisible(mID)) {
                        if (mRootViewFunc.hasSubViewVisibleCount() <= 1) {
                            stop_render = true;
                        }
                    }
                    if (!mRootViewFunc.isSubViewVisible(mID)) {
                        if (mRootViewFunc.hasSubViewVisibleCount() <= 0) {
                            stop_render = true;
                        }
                    }
                    if (stop_render) {
                        mRootViewFunc.pause();
                    } else {
                        setVisible(false);
                    }
                }

            }
        }
    }

    /**
     * Unlike stop, this only disables updates for this sub-view; the shared renderer keeps
     * running.
     */
    @Override
    public void pause() {
        synchronized (mViewLock) {
            LogUtils.e(TAG, "SubVideoView pause ");
            if (mRootViewFunc != null) {
                mRootViewFunc.updateEnable(mID, false);
            }
        }
    }

    @Override
    public void resume() {
        synchronized (mViewLock) {
            LogUtils.i(TAG, "SubVideoView resume ");
            if (mRootViewFunc != null) {
                mRootViewFunc.updateEnable(mID, true);
            }
        }
    }

    @Override
    public int getRootViewType() {
        return mViewType;
    }

    /**
     * Types 2 to 5 use their own buffer type, 1 and 6 go to the OES paths, and any other type is
     * drawn as buffer type 3. The result of the path taken is discarded and false is returned.
     */
    @Override
    public boolean draw(RenderFrame frame) {
        switch (mRenderType) {
            case 1:
                drawOES(frame);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                drawBuffer(frame, mRenderType);
                break;
            case 6:
                draw360OES(frame);
                break;
            default:
                drawBuffer(frame, 3);
                break;
        }
        return false;
    }

    /**
     * Returns true once a non-null frame has been handed to the proxy, and false when there is no
     * proxy, no ImageData or no frame.
     */
    private boolean drawBuffer(RenderFrame frame, int renderType) {
        if (mRootViewFunc == null) {
            LogUtils.e(TAG, "mRootViewFunc == null");
            return false;
        }
        // Bytes per pixel used to size the copy: 1.5 by default and 4.0 for type 2. Example:
        // 640x480 gives 460800 bytes, or 1228800 at 4.0.
        float ratio = 1.5f;
        if (mImageData == null) {
            return false;
        }
        // This overrides, on every frame, the type createImageData chose, using 2 to 2, 3 to 1, 4
        // to 3, 5 to 5 and anything else to 1.
        switch (renderType) {
            case 2:
                ratio = 4.0f;
                mImageData.mType = 2;
                mImageData.mHorizonalReverseRender = false;
                break;
            case 3:
                mImageData.mType = 1;
                mImageData.mHorizonalReverseRender = false;
                break;
            case 4:
                mImageData.mType = 3;
                mImageData.mHorizonalReverseRender = false;
                break;
            case 5:
                mImageData.mType = 5;
                mImageData.mHorizonalReverseRender = false;
                break;
            default:
                mImageData.mType = 1;
                mImageData.mHorizonalReverseRender = false;
                break;
        }

        if (frame != null) {
            mImageData.mWidth = frame.width;
            mImageData.mHeight = (frame.height);

            // Matches 180, 540 and similar values; a negative value such as -180 does not match
            // because Java's % keeps the sign.
            if (frame.rotate % 360 == 180) {
                mImageData.mHorizonalReverseRender = true;
            } else {
                mImageData.mHorizonalReverseRender = false;
            }
            // The cast truncates the fractional part, for example 3x3 at 1.5 gives 13 bytes.
            int buffer_size = (int) (mImageData.mWidth * mImageData.mHeight * ratio);

            // Afterwards mData refers to the frame's own array, so its length is the frame's and
            // not buffer_size.
            if (frame.frameBytes != null) {
                if (mImageData.mData == null || (mImageData.mData.length != buffer_size)) {
                    mImageData.mData = new byte[buffer_size];
                }
                mImageData.mData = frame.frameBytes;
            } else if (frame.frameByteBuffer != null) {
                // The byte array is reused unless the size changes, and buffer_size bytes are
                // copied into it. get throws BufferUnderflowException if the buffer holds fewer
                // bytes than that.
                if (mImageData.mData == null || (mImageData.mData.length != buffer_size)) {
                    mImageData.mData = new byte[buffer_size];
                }
                ((Buffer) frame.frameByteBuffer).position(0);
                frame.frameByteBuffer.get(mImageData.mData, 0, buffer_size);
            }
            // The proxy is checked again under the lock because a destroy method on another thread
            // may clear it.
            synchronized (mViewLock) {
                if (mRootViewFunc != null) {
                    // A zero or negative size is not pushed, but the image data is still sent. If
                    // the frame had neither bytes nor a buffer, the previous data goes with the
                    // new size.
                    if (frame.width > 0 && frame.height > 0) {
                        mRootViewFunc.setVideoSize(mID, frame.width, frame.height);
                    }
                    mRootViewFunc.update(mID, mImageData);
                }
            }
            return true;
        } else {
            if (frame != null) {
                mImageData.mWidth = frame.width;
                mImageData.mHeight = (frame.height);
                mImageData.mHorizonalReverseRender = frame.flip;
                int buffer_size = (int) (mImageData.mWidth * mImageData.mHeight * ratio);

                if (frame.frameBytes != null) {
                    if (mImageData.mData == null || (mImageData.mData.length != buffer_size)) {
                        mImageData.mData = new byte[buffer_size];
                    }
                    mImageData.mData = frame.frameBytes;
                }
                synchronized (mViewLock) {
                    if (mRootViewFunc != null) {
                        if (frame.width > 0 && frame.height > 0) {
                            mRootViewFunc.setVideoSize(mID, frame.width, frame.height);
                        }

                        mRootViewFunc.update(mID, mImageData);
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean draw360OES(RenderFrame frame) {
        if (mRootViewFunc == null) {
            LogUtils.d(TAG, "mRootViewFunc == null");
            return false;
        }

        if (mImageData == null) {
        }
        return false;
    }

    private boolean drawOES(RenderFrame frame) {
        if (mRootViewFunc == null) {
            LogUtils.d(TAG, "mRootViewFunc == null");
            return false;
        }

        if (mImageData == null) {

        }
        return false;
    }

    /**
     * The last sub-view (count 1 or fewer) pauses the renderer, removes itself and tears down the
     * rest; otherwise only its own sub-view is removed. The root view stays attached to the parent
     * in both cases.
     */
    @Override
    public void destroy() {
        synchronized (mViewLock) {
            if (mRootViewFunc != null) {
                boolean last_view = false;
                if (mRootViewFunc.getSubViewCount() <= 1) {
                    last_view = true;
                }
                if (last_view) {
                    mRootViewFunc.pause();
                }

                mRootViewFunc.destroySubView(mID);
                if (last_view) {
                    mRootViewFunc.destroyAll();
                }
            }
            LogUtils.i(TAG, "destroy mContext=" + this.mContext + "mID= " + mID);
            // Clearing the context lets create run again on this instance.
            if (mContext != null) {
                mContext = null;
                mRootView = null;
                mRootViewFunc = null;
                mRootViewParent = null;
            }
        }
    }

    /**
     * Pauses and tears down every sub-view on the shared proxy, not just this one.
     */
    @Override
    public void destroyAll() {

        synchronized (mViewLock) {
            if (mRootViewFunc != null) {
                mRootViewFunc.pause();
                mRootViewFunc.destroyAll();
            }

            LogUtils.i(TAG, "destroyAll destroy mContext=" + this.mContext + "mID= " + mID);
            if (mContext != null) {
                mContext = null;
                // With an exit frame the root view stays in the parent; only references are
                // dropped.
                if (!mExitFrame) {
                    mRootViewParent.removeView(mRootView);
                }
                mRootView = null;
                mRootViewFunc = null;
                mRootViewParent = null;
            }
        }
    }

    /**
     * Same teardown as destroyAll, but the root view is always detached from the parent.
     */
    @Override
    public void destroyRootView() {
        synchronized (mViewLock) {
            if (mRootViewFunc != null) {
                mRootViewFunc.pause();
                mRootViewFunc.destroyAll();
            }

            LogUtils.i(TAG, "destroyRootView mContext=" + this.mContext + "mID= " + mID);
            if (mContext != null) {
                mContext = null;
                mRootViewParent.removeView(mRootView);
                mRootView = null;
                mRootViewFunc = null;
                mRootViewParent = null;
            }
        }
    }

    @Override
    public void setOnOutputListener(IStreamPacket frameListener) {
        mFrameListener = frameListener;
    }

    /**
     * Reapplies full-size, centred layout params to the root view.
     */
    @Override
    public void setRotation(int degree) {
        synchronized (mViewLock) {
            if (mRootView != null) {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.CENTER;
                mRootView.setLayoutParams(p);
            }
        }
    }

    /**
     * A listener that is already registered is removed first, so it ends up in the list once, at
     * the end.
     */
    @Override
    public void setRenderLifeListener(IGLRender.IRenderLifeListener listener) {
        for (int i = 0; i < mRenderLifeListenList.size(); i++) {
            if (listener == mRenderLifeListenList.get(i)) {
                mRenderLifeListenList.remove(listener);
            }
        }

        mRenderLifeListenList.add(listener);
    }

    /**
     * Recording is switched on the whole root renderer rather than per sub-view id.
     */
    @Override
    public void startRecordRender() {
        if (mRootViewFunc != null) {
            mRootViewFunc.enableRenderRecord(true);
        }
    }

    @Override
    public void stopRecordRender() {
        if (mRootViewFunc != null) {
            mRootViewFunc.enableRenderRecord(false);
        }
    }

    @Override
    public void setRecordRenderCallback(IRecordCallback callback) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setRecordCallback(callback);
        }
    }

    /**
     * start and stop call this while holding mViewLock; here it only needs the proxy to exist.
     */
    @Override
    public void setVisible(boolean visible) {
        LogUtils.i(TAG, "setVisible mID=" + mID + " visible=" + visible);
        if (mRootViewFunc != null) {
            mRootViewFunc.setSubViewVisible(mID, visible);
        }
    }

    @Override
    public void setBackground(Bitmap bmp) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setBackground(mID, bmp);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setBackgroundColor(mID, color);
        }
    }

    @Override
    public void setZOrder(int zorder) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setZOrder(mID, zorder);
        }
    }

    @Override
    public void setZOrderTop() {
        if (mRootViewFunc != null) {
            mRootViewFunc.setZOrderTop(mID);
        }
    }

    @Override
    public void setZOrderBottom() {
        if (mRootViewFunc != null) {
            mRootViewFunc.setZOrderBottom(mID);
        }
    }

    /**
     * Returns 0 when there is no proxy, before create or after destroy.
     */
    @Override
    public int getZOrder() {
        if (mRootViewFunc != null) {
            return mRootViewFunc.getZOrder(mID);
        }
        return 0;
    }

    @Override
    public int getID() {
        return mID;
    }

    @Override
    public void swapSubView(int dst) {
        if (mRootViewFunc != null) {
            mRootViewFunc.swapSubView(mID, dst);
        }
    }

    @Override
    public void setRect(Rect rect) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setRect(mID, rect);
        }
    }

    @Override
    public void setRectRatio(RelaRect rect) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setRectRatio(mID, rect);
        }
    }

    @Override
    public void setPosition(int x, int y) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setPosition(mID, x, y);
        }
    }

    @Override
    public Rect getRect() {
        // Returns null when there is no proxy.
        if (mRootViewFunc != null) {
            return mRootViewFunc.getRect(mID);
        }
        return null;
    }

    @Override
    public void setViewPortType(int type) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setViewPortType(mID, type);
        }
    }

    /**
     * Applies to the whole shared renderer, not to this sub-view's id.
     */
    @Override
    public void setSpeedMode(int speed) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setSpeedMode(speed);
        }
    }

    @Override
    public void setScreenOrientationPortrait(boolean ret) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setScreenOrientationPortrait(ret);
        }
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 when there is no proxy.
        if (mRootViewFunc != null) {
            return mRootViewFunc.getVideoWidth(mID);
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mRootViewFunc != null) {
            return mRootViewFunc.getVideoHeight(mID);
        }
        return 0;
    }

    @Override
    public void setRenderOESListener(ISurfaceTextureRenderListener render_listener) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setSurfaceTextureRenderListener(mID, render_listener);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setVideoSize(mID, width, height);
        }
    }

    /**
     * Sets the record size for the whole root renderer, unlike the per-id setVideoSize above.
     */
    @Override
    public void setRootViewRecordSize(int width, int height) {
        if (mRootViewFunc != null) {
            mRootViewFunc.setRecordSize(width, height);
        }
    }

    /**
     * Returns the FrameLayout passed to create, or null before create and after a destroy method.
     */
    @Override
    public View getRootParentView() {
        return mRootViewParent;
    }
}
