/*
 * Composites several video sub-views, each keyed by an integer id, onto one GLSurfaceView surface
 * and lets callers on other threads control each view. A view is created with a render type that
 * picks a GLRender implementation, then fed through update or through the Surface from getSurface.
 * Layout, visibility and z-order changes call refresh, which asks the host for a redraw only in
 * dirty mode. On the GL thread onSurfaceChanged sizes every view to the surface, and onDrawFrame
 * draws the sorted list, optionally first into an offscreen target whose pixels go to a record
 * callback. The id map, the ordered list and the listener table are guarded by synchronizing on
 * this object, and GL teardown is pushed to the GL thread through queueEvent.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc;
import com.tencent.ilivesdk.opengl.interfaces.IRecordCallback;
import com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;
import com.tencent.ilivesdk.opengl.model.GLOrderProxy;
import com.tencent.ilivesdk.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderRoot implements IGLRenderFunc, GLSurfaceView.Renderer {

    private static final String TAG = "MediaSdk|GLRenderRoot";
    /**
     * Id of the main view; every no-argument overload (update, getSurface, setVideoSize and
     * others) forwards to this id, so a main view must be created with it for those calls to have
     * an effect.
     */
    public final static int ID_MAIN_VIEW = 0xFFFF;
    /**
     * Recomputed from the surface size in onSurfaceChanged and overwritten by
     * setScreenOrientationPortrait, whichever runs last.
     */
    private boolean mIsPortrait = true;
    /**
     * Wall-clock time of the previous testFrameTime call, in milliseconds.
     */
    private long mLastTime = 0;
    private Context mContext;
    private boolean mHorizonalReverse = false;
    /**
     * Size of the offscreen record target in pixels; setRecordSize rounds both sides down to a
     * multiple of 8, and enableRenderRecord sizes its byte array from them, so they must be set
     * before recording is enabled.
     */
    private int mRecordWidth = 0;
    private int mRecordHeight = 0;

    /**
     * Last buffer read back from the offscreen target in onDrawFrame; getRenderRecordByte copies
     * from it.
     */
    private Buffer mRecordBuffer = null;
    private byte[] mRecordRGBA = null;
    private IRecordCallback mRecordCallBack = null;
    /**
     * Becomes true only in onSurfaceChanged; until then update drops frames and onDrawFrame draws
     * nothing.
     */
    public boolean mSurfaceCreated = false;
    private IGLRenderCallback mRenderCallback = null;
    /**
     * The same sub-views are held two ways: by id for lookups and as a list kept sorted by
     * orderList for drawing; every add or remove changes both together under the lock on this.
     */
    private HashMap<Integer, GLSubView> mSubViewMap = new HashMap<Integer, GLSubView>();
    private ArrayList<GLSubView> mOrderList = new ArrayList<GLSubView>();
    /**
     * When true, redraws happen only on request through refresh; setSpeedMode turns it on for mode
     * 0 and off for any other mode.
     */
    private boolean mDirtyMode = false;
    private View mRendeRootView;
    private int mMainViewRenderType = 0;
    /**
     * Surface size from the last onSurfaceChanged; new views are sized against it at creation, so
     * views created before the first surface change see zero.
     */
    private int mGLViewWidth;
    private int mGLViewHeight;
    /**
     * Listeners registered per id, kept so that an OES render created later for that id still
     * receives its listener.
     */
    private HashMap<Integer, ISurfaceTextureRenderListener> mSurfaceTextureRenderListenerList = new HashMap<Integer, ISurfaceTextureRenderListener>();
    /**
     * Created only when the root view itself implements IGLRenderCallback; otherwise null, and
     * every speed-related call skips it.
     */
    protected GLRenderSpeedController mSpeeder = null;
    private float mCropValue;

    /**
     * Offscreen target for recording: its drawing methods are empty, and this class calls only the
     * framebuffer setup, bind, readback and delete methods it inherits from GLRender.
     */
    private GLRender mGLRecorderRender = new GLRender() {
        @Override
        public void draw(byte[] data, int width, int height, boolean isPortrait) {
        }

        @Override
        public void setup() {
        }

        @Override
        public void drawFBO(byte[] data, int width, int height,
                            boolean isImageDataReverse) {
        }

        @Override
        public void destroy() {
        }
    };
    private IRenderViewListener mRenderViewListener = null;

    /**
     * The speed controller is bound to the view here, while mRenderCallback, which requestRender
     * and queueEvent use, stays null until setRenderCallback is called.
     */
    public GLRenderRoot(View view) {
        super();
        this.mContext = view.getContext();
        this.mRendeRootView = view;
        if (view instanceof IGLRenderCallback) {
            mSpeeder = new GLRenderSpeedController((IGLRenderCallback) view);
        }
    }

    /**
     * Stops only the speed controller; views and their GL resources are freed by destroySubView or
     * destroyAll.
     */
    public void release() {
        // 释放
        if (mSpeeder != null) {
            mSpeeder.stop();
        }
    }

    public void setMainViewRenderType(int renderType) {
        mMainViewRenderType = renderType;
    }

    public boolean isDirtyMode() {
        return mDirtyMode;
    }

    public void setDirtyMode(boolean dirtyMode) {
        this.mDirtyMode = dirtyMode;
    }

    /**
     * Lookup used by the per-id methods below: an unknown id is logged and yields null, so those
     * methods then do nothing.
     */
    public GLSubView getSubView(int id) {
        GLSubView view = null;
        view = mSubViewMap.get(id);
        if (view == null) {
            LogUtils.e(TAG, "view == null, get Sub View error, id = " + id);
        }
        return view;
    }

    /**
     * Returns false and changes nothing when the id already exists. The view is sized against the
     * current surface before it is published, and a listener stored earlier for this id is
     * attached if the chosen render is an OES one; an invalid render type leaves the view with a
     * null render, which setRenderType can fill in later.
     */
    public boolean createSubView(int id, Rect rect, int render_type, int order) {
        LogUtils.i(TAG, "createSubView(int id=%d, Rect rect, int render_type, int order) " + id);
        if (!mSubViewMap.containsKey(id)) {
            GLRender render = createRender(render_type);

            GLSubView view = new GLSubView(mRendeRootView, id, rect, render, order);
            // The Rect overload passes false here, while the RelaRect overload passes true.
            view.changeParentSize(mGLViewWidth, mGLViewHeight, false);

            synchronized (this) {
                mSubViewMap.put(id, view);
                mOrderList.add(view);
                LogUtils.i(TAG, "createSubView(int id, Rect rect, int render_type, int order)->addList.id=%d"
                        + " ;this="
                        + toString() + id);

                if (render != null && render instanceof GLRenderOES) {
                    ISurfaceTextureRenderListener listener = mSurfaceTextureRenderListenerList.get(id);
                    if (listener != null) {
                        GLRenderOES mainRender = (GLRenderOES) render;
                        mainRender.setSurfaceTextureRenderListener(listener);
                    }
                }

            }
            // Sorting runs outside the block above; orderList takes the same lock itself and then
            // asks for a redraw.
            orderList();
            return true;
        } else {
            LogUtils.e(TAG, "create sub view error, with RenderRect,  id exsits");
        }
        return false;
    }

    /**
     * Same steps as the Rect overload, but the position is given as a RelaRect and the parent-size
     * call passes true.
     */
    public boolean createSubView(int id, RelaRect rect, int render_type,
                                 int order) {
        LogUtils.i(TAG, "createSubView(int id=%d, RelaRect ratio_rect, int render_type, int order) " + id);
        if (!mSubViewMap.containsKey(id)) {
            GLRender render = createRender(render_type);

            GLSubView view = new GLSubView(mRendeRootView, id, rect, render, order);
            view.changeParentSize(mGLViewWidth, mGLViewHeight, true);

            synchronized (this) {
                mSubViewMap.put(id, view);
                mOrderList.add(view);
                LogUtils.i(TAG, "createSubView(int id, Rect rect, int render_type, int order)->addList.id=%d"
                        + ";this= "
                        + toString() + id);

                if (render != null && render instanceof GLRenderOES) {
                    ISurfaceTextureRenderListener listener = mSurfaceTextureRenderListenerList.get(id);
                    if (listener != null) {
                        GLRenderOES mainRender = (GLRenderOES) render;
                        mainRender.setSurfaceTextureRenderListener(listener);
                    }
                }


            }
            orderList();
            return true;
        } else {
            LogUtils.e(TAG, "create sub view error, with RelaRect,  id exsits");
        }
        return false;
    }

    /**
     * Only fills in a missing render: a view that already has one, an unknown id or a type outside
     * 1 to 6 just logs an error, so switching an existing render type needs the view destroyed and
     * recreated.
     */
    public void setRenderType(int id, int render_type) {
        GLSubView view = getSubView(id);
        if (view != null && view.getRender() == null && isValidRenderType(render_type)) {
            /**
             *视图没有绘制源管线，重新创建
             */
            GLRender render = createRender(render_type);
            view.setRender(render);

            if (render != null && render instanceof GLRenderOES) {
                ISurfaceTextureRenderListener listener = mSurfaceTextureRenderListenerList.get(id);
                if (listener != null) {
                    GLRenderOES mainRender = (GLRenderOES) render;
                    mainRender.setSurfaceTextureRenderListener(listener);
                }
            }
        } else {
            LogUtils.e(TAG, "set render type : error");
        }
    }

    /**
     * Redraw request used after state changes: it asks the host to render only in dirty mode, and
     * otherwise does nothing.
     */
    public void refresh() {
        if (mDirtyMode) {
            requestRender();
        }
    }

    /**
     * Maps a render type to a new GLRender: 1 is surface-texture OES, 2 RGBA, 3 and 4 YUV420P with
     * the flag false and true, 5 and 6 the 360 YUV and 360 OES variants; any other value returns
     * null. Both OES types get a frame-available listener that calls refresh, so each new frame
     * written to their SurfaceTexture triggers a redraw in dirty mode.
     */
    private GLRender createRender(int render_type) {
        GLRender render = null;
        switch (render_type) {
            case 1:
                render = new GLES20RenderOES();
                ((GLRenderOES) render).setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        refresh();
                    }
                });
                break;

            case 3:
                render = new GLES20RenderYUV420P(false);
                break;

            case 2:
                render = new GLES20RenderRGBA();
                break;

            case 4:
                render = new GLES20RenderYUV420P(true);
                break;

            case 5:
                render = new GLES20Render360YUV(mContext, false, null);
                break;

            case 6:
                render = new GLES20Render360OES(mContext, null);
                ((GLRenderOES) render).setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        refresh();
                    }
                });
                break;
        }
        return render;
    }

    /**
     * Unknown ids are only logged. uninitControl360 runs on the caller thread, while the render,
     * background and background-colour renders are destroyed later on the GL thread, each only if
     * set up. The view leaves the map, list and listener table at once under the lock, so the next
     * onDrawFrame no longer draws it even before the queued teardown runs.
     */
    public void destroySubView(int id) {
        if (mSubViewMap.containsKey(id)) {
            final GLSubView view = mSubViewMap.get(id);
            if (view != null) {
                synchronized (this) {
                    // 销毁操作需要在opengl线程中做，所以提前释放资源
                    view.uninitControl360();
                    // queueEvent only forwards to the render callback, so this teardown depends on
                    // setRenderCallback having been called.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getRender() != null && view.getRender().isSetup()) {
                                view.getRender().destroy();
                            }
                            if (view.getBgRender() != null && view.getBgRender().isSetup()) {
                                view.getBgRender().destroy();
                            }
                            if (view.getBgColorRender() != null && view.getBgColorRender().isSetup()) {
                                view.getBgColorRender().destroy();
                            }
                        }
                    });
                    mSubViewMap.remove(id);
                    mOrderList.remove(view);
                    LogUtils.i(TAG, "->destroySubView.remove.id=" + id);
                    mSurfaceTextureRenderListenerList.remove(id);
                }
                orderList();
            }
        } else {
            LogUtils.e(TAG, "destroySubView error, not exist sub view , id = " + id);
        }
    }

    /**
     * The list and the map change together, so this is also the number of ids in use.
     */
    public int getSubViewCount() {
        if (mOrderList != null) {
            return mOrderList.size();
        }
        return 0;
    }

    public void setSubViewVisible(int id, boolean bVisible) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setVisible(bVisible);
            refresh();
        }
    }

    public boolean isSubViewVisible(int id) {
        GLSubView view = getSubView(id);
        if (view != null) {
            return view.isVisible();
        }
        return false;
    }

    /**
     * A view counts whether or not it has a render set.
     */
    public boolean hasSubViewVisible() {
        for (GLSubView view : mOrderList) {
            if (view.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public int hasSubViewVisibleCount() {
        int count = 0;
        for (GLSubView view : mOrderList) {
            if (view.isVisible()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Lets an installed GLOrderProxy processor adjust the list first, then sorts it by GLSubView's
     * own ordering; both run under the lock that onDrawFrame also holds, so a frame never iterates
     * the list mid-sort. With zero or one view nothing is sorted, but refresh still runs.
     */
    public void orderList() {
        if (mOrderList != null && mOrderList.size() > 1) {
            synchronized (this) {
                if (GLOrderProxy.getInstance().getProcessor() != null) {
                    GLOrderProxy.getInstance().getProcessor().onProcess(mOrderList);
                }
                Collections.sort(mOrderList);
            }
        }
        refresh();
    }

    public void setZOrder(int id, int order) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setZOrder(order);
            orderList();
        }
    }

    /**
     * Puts the view one above the last entry of the sorted list: if the last view has order 7,
     * this view gets 8 and 8 is returned. Returns -1 if the id is unknown or the view is already
     * last, leaving the order unchanged.
     */
    public int setZOrderTop(int id) {
        GLSubView view = getSubView(id);
        if (view != null && mOrderList != null) {
            GLSubView lastView = mOrderList.get(mOrderList.size() - 1);
            if (lastView != null) {
                if (lastView != view) {
                    int newOrder = lastView.getZOrder() + 1;
                    view.setZOrder(newOrder);
                    orderList();
                    return newOrder;
                }
            }
        }
        return -1;
    }

    /**
     * Mirror of setZOrderTop using the first list entry: if it has order 2, this view gets 1 and 1
     * is returned. Returns -1 when the id is unknown or the view is already first.
     */
    public int setZOrderBottom(int id) {
        GLSubView view = getSubView(id);
        if (view != null && mOrderList != null) {
            GLSubView lastView = mOrderList.get(0);
            if (lastView != null) {
                if (lastView != view) {
                    int newOrder = lastView.getZOrder() - 1;
                    view.setZOrder(newOrder);
                    orderList();
                    return newOrder;
                }
            }
        }
        return -1;
    }

    /**
     * An unknown id yields 0.
     */
    public int getZOrder(int id) {
        GLSubView view = getSubView(id);
        if (view != null) {
            return view.getZOrder();
        }
        return 0;
    }

    /**
     * Exchanges both rectangle and z-order of two views, so they trade places on screen and in
     * stacking; nothing happens if either id is unknown, and the swap is done only when both rect
     * copies are non-null. Each view is locked on its own object, matching the locking in setRect.
     */
    public void swapSubView(int id, int other_view_id) {
        GLSubView view = getSubView(id);
        GLSubView other = getSubView(other_view_id);
        if (view == null || other == null) {
            return;
        }

        int zorder = view.getZOrder();
        int otherZorder = other.getZOrder();

        Rect rect = view.getRectCopy();
        Rect otherRect = other.getRectCopy();

        if (rect != null && otherRect != null) {
            synchronized (other) {
                other.setRect(rect);
                other.setZOrder(zorder);
            }

            synchronized (view) {
                view.setRect(otherRect);
                view.setZOrder(otherZorder);
            }
        }

        orderList();
    }

    public void setViewPortType(int id, int viewPortType) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setViewPortType(viewPortType);
            refresh();
        }
    }

    /**
     * A null rect or unknown id is ignored. Reordering runs only when an order processor is
     * installed; refresh always follows.
     */
    public void setRect(int id, Rect rect) {
        GLSubView view = getSubView(id);
        if (view != null && rect != null) {
            synchronized (view) {
                view.setRect(rect);
            }

            if (GLOrderProxy.getInstance().getProcessor() != null) {
                orderList();
            }
            refresh();
        }
    }

    /**
     * Same as setRect, but the position is given as a RelaRect.
     */
    public void setRectRatio(int id, RelaRect ratio_rect) {
        GLSubView view = getSubView(id);
        if (view != null && ratio_rect != null) {
            synchronized (view) {
                view.setRectRatio(ratio_rect);
            }

            if (GLOrderProxy.getInstance().getProcessor() != null) {
                orderList();
            }
            refresh();
        }
    }

    /**
     * Unlike setRect, neither position setter calls refresh, so in dirty mode the move shows on
     * the next redraw requested elsewhere.
     */
    public void setPosition(int id, int x, int y) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setPosition(x, y);
        }
    }

    public void setPositionDelta(int id, int x, int y) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setPositionDelta(x, y);
        }
    }

    public Rect getRect(int id) {
        GLSubView view = getSubView(id);
        if (view != null) {
            return view.getRectCopy();
        }
        return null;
    }

    public void setRenderCallback(IGLRenderCallback renderCallback) {
        this.mRenderCallback = renderCallback;
    }

    /**
     * Both this and queueEvent forward to the render callback and do nothing when none is set.
     */
    public void requestRender() {
        if (mRenderCallback != null) {
            mRenderCallback.callRequestRender();
        }
    }

    public void queueEvent(Runnable runnable) {
        if (mRenderCallback != null) {
            mRenderCallback.callQueueEvent(runnable);
        }
    }

    /**
     * Pushes the flag to every view under the lock; onSurfaceChanged later recomputes it from the
     * surface size.
     */
    public void setScreenOrientationPortrait(boolean isPortrait) {
        LogUtils.i(TAG, " setScreenOrientation = " + isPortrait);

        synchronized (this) {
            mIsPortrait = isPortrait;

            java.util.Iterator<GLSubView> iter = mOrderList.iterator();
            while (iter.hasNext()) {
                GLSubView view = iter.next();
                view.setScreenOrientationPortrait(isPortrait);
            }
        }
    }

    /**
     * Both size getters return -1 for an unknown id.
     */
    public int getVideoWidth(int id) {
        GLSubView v = getSubView(id);
        if (v != null) {
            return v.getVideoWidth();
        }
        return -1;
    }

    public int getVideoHeight(int id) {
        GLSubView v = getSubView(id);
        if (v != null) {
            return v.getVideoHeight();
        }
        return -1;
    }

    public int getVideoWidth() {
        return getVideoWidth(ID_MAIN_VIEW);
    }

    public int getVideoHeight() {
        return getVideoHeight(ID_MAIN_VIEW);
    }

    /**
     * Frames arriving before the first onSurfaceChanged, and null frames, are dropped. The view's
     * update result decides whether a redraw is needed, and that redraw is requested only in dirty
     * mode; an unknown id is logged and ignored.
     */
    @Override
    public void update(int id, final ImageData data) {
        if (mSurfaceCreated == false || data == null) {
            return;
        }

        GLSubView view = getSubView(id);
        boolean needRequestRender = false;
        if (view != null) {
            needRequestRender = view.update(data);
        }
        if (needRequestRender && mDirtyMode) {
            requestRender();
        }
    }

    public void update(ImageData data) {
        update(ID_MAIN_VIEW, data);
    }

    /**
     * Stops the speed controller at once, then on the GL thread destroys each view's render,
     * undoes its 360 control, deletes the record framebuffer and empties all tables before
     * notifying and dropping the render-view listener.
     */
    public void destroyAll() {
        if (mSpeeder != null) {
            mSpeeder.stop();
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (GLRenderRoot.this) {
                    if (mOrderList != null) {
                        for (GLSubView view : mOrderList) {
                            if (view.getRender() != null) {
                                view.getRender().destroy();
                            }
                            view.uninitControl360();
                        }
                        mGLRecorderRender.deleteFBO();
                    }
                    mSubViewMap.clear();
                    mOrderList.clear();
                    LogUtils.i(TAG, "->destroyAll().mOrderList.clear");
                    mSurfaceTextureRenderListenerList.clear();


                    if (mRenderViewListener != null) {
                        mRenderViewListener.onRenderThreadDestroy();
                    }
                    mRenderViewListener = null;
                }
            }
        });
    }

    /**
     * Accepts exactly the types createRender knows, 1 to 6.
     */
    public boolean isValidRenderType(int render_type) {
        return render_type > 0 && render_type < 7;
    }

    /**
     * Only forwards to the render-view listener; mSurfaceCreated is set later, in
     * onSurfaceChanged, once the size is known.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.i(TAG, " onSurfaceCreated");
        synchronized (this) {
            if (mRenderViewListener != null) {
                mRenderViewListener.onRenderThreadSurfaceCreated(gl, config);
            }
        }
    }

    public int getRecordWidth() {
        return mRecordWidth;
    }

    public int getRecordHeight() {
        return mRecordHeight;
    }

    /**
     * Logs a frames-per-second estimate from the gap since the previous call: a 40 ms gap logs
     * 1000 / 40 = 25.
     */
    public void testFrameTime() {
        long time = System.currentTimeMillis();
        LogUtils.i(TAG, " last frames seqs = " + (1000 / (time - mLastTime)));
        mLastTime = time;
    }

    /**
     * Gives the same count as hasSubViewVisibleCount.
     */
    public int getSubVisibleCount() {
        int count = 0;

        java.util.Iterator<GLSubView> iter = mOrderList.iterator();
        while (iter.hasNext()) {
            GLSubView v = iter.next();
            if (v.isVisible()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Runs on the GL thread with the new surface size. Orientation is portrait when width is not
     * greater than height, so 1080 x 1920 and square surfaces are portrait and 1920 x 1080 is
     * landscape; every view gets that flag and is resized to the surface. mSurfaceCreated is then
     * set, which unblocks update and onDrawFrame.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mGLViewWidth = width;
        mGLViewHeight = height;

        LogUtils.i(TAG, " onSurfaceChanged mGLViewWidth = " + mGLViewWidth + ", mGLViewHeight = " + mGLViewHeight);

        mIsPortrait = mGLViewWidth <= mGLViewHeight;
        synchronized (this) {
            GLSubView view;
            java.util.Iterator<GLSubView> iter = mOrderList.iterator();
            while (iter.hasNext()) {
                view = iter.next();
                view.setScreenOrientationPortrait(mIsPortrait);
                LogUtils.i(TAG, "changeParentSize , subview id =  " + view.getID());
                view.changeParentSize(width, height, true);
            }
        }

        // On the first surface change only, a main view without a valid rect is given the whole
        // surface, e.g. 0,0 to 1080,1920.
        if (!mSurfaceCreated) {
            GLSubView view = getSubView(ID_MAIN_VIEW);
            if (view != null && !view.isRectValid()) {
                Rect rect = new Rect();
                rect.left = 0;
                rect.top = 0;
                rect.right = width;
                rect.bottom = height;
                view.setRect(rect);
            }
        }

        mSurfaceCreated = true;
        synchronized (this) {
            if (mRenderViewListener != null) {
                mRenderViewListener.onRenderThreadSurfaceChanged(gl, width, height);
            }
        }
        LogUtils.i(TAG, " onSurfaceChanged");
    }

    /**
     * Each frame picks speed mode 0, and with it dirty mode, when at most one view exists, and
     * mode 3 with dirty mode off when there are more.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (getSubViewCount() <= 1) {
            setSpeedMode(0);
        } else {
            setSpeedMode(3);
        }

        if (mSurfaceCreated == false) {
            return;
        }
        // When recording is enabled, the views are first drawn into the offscreen target at record
        // size, which is re-created when its size no longer matches; the pixels read back go to
        // the record callback before the target is unbound.
        if (mGLRecorderRender.isObtainRenderData()) {
            if (!mGLRecorderRender
                    .checkBufferInit(mRecordWidth, mRecordHeight)) {
                mGLRecorderRender.initFBO(mRecordWidth, mRecordHeight);
            }
            mGLRecorderRender.bindFBO();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            synchronized (this) {
                if (mOrderList.size() > 0) {
                    for (GLSubView v : mOrderList) {
                        v.draw();
                    }
                }
            }

            mRecordBuffer = (ByteBuffer) mGLRecorderRender.readPBO();
            if (mRecordCallBack != null) {
                mRecordCallBack.onRecordData(mRecordBuffer, mRecordWidth, mRecordHeight);
            }
            mGLRecorderRender.unbindFBO();
        }

        // The screen pass clears to transparent black and draws views in sorted list order, so a
        // later view is painted after the earlier ones; the listener's frame hook runs after them
        // and only when at least one view exists.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            if (mOrderList.size() > 0) {
                for (GLSubView v : mOrderList) {
                    v.draw();
                }

                if (mRenderViewListener != null) {
                    mRenderViewListener.onRenderThreadDrawFrame(gl);
                }

            }
        }

    }

    /**
     * A Surface exists only for views whose render is an OES type; other renders and unknown ids
     * give null.
     */
    @Override
    public Surface getSurface(int id) {
        GLSubView view = getSubView(id);
        if (view != null && view.getRender() instanceof GLRenderOES) {
            return ((GLRenderOES) view.getRender()).getSurface();
        }
        return null;
    }

    @Override
    public Surface getSurface() {
        return getSurface(ID_MAIN_VIEW);
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture(int id) {
        GLSubView view = getSubView(id);
        if (view != null && view.getRender() instanceof GLRenderOES) {
            return ((GLRenderOES) view.getRender()).getVideoTexture();
        }
        return null;
    }

    @Override
    public SurfaceTexture getVideoSurfaceTexture() {
        return getVideoSurfaceTexture(ID_MAIN_VIEW);
    }

    /**
     * A size change triggers refresh before the new content size is stored on the view.
     */
    @Override
    public void setVideoSize(int id, int width, int height) {
        GLSubView v = getSubView(id);
        if (v != null) {
            if (width != v.getVideoWidth() || height != v.getVideoHeight()) {
                refresh();
            }
            v.setContentSize(width, height);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        setVideoSize(ID_MAIN_VIEW, width, height);
    }

    /**
     * Derives a record size that keeps the surface's aspect: height is set to 1280 when width is
     * smaller, otherwise width is, the other side is scaled, and both are rounded down to a
     * multiple of 8. For a 1080 x 2340 surface, width = 1080 * 1280 / 2340 = 590, then 590 / 8 * 8
     * = 584, giving 584 x 1280. Nothing changes until the surface size is known.
     */
    private void checkRecordFrame() {
        if (mGLViewWidth > 0 && mGLViewHeight > 0) { // 如果获得了宽高
            if (mGLViewWidth < mGLViewHeight) {
                mRecordHeight = 1280; // 竖屏
                mRecordWidth = (mGLViewWidth * mRecordHeight / mGLViewHeight);
                mRecordHeight = mRecordHeight / 8 * 8;
                mRecordWidth = mRecordWidth / 8 * 8;
            } else {
                mRecordWidth = 1280; // 横屏
                mRecordHeight = (mGLViewHeight * mRecordWidth / mGLViewWidth);
                mRecordHeight = mRecordHeight / 8 * 8;
                mRecordWidth = mRecordWidth / 8 * 8;
            }
        }
    }

    /**
     * Enabling allocates a width * height * 4 byte RGBA array from the current record size, e.g.
     * 720 x 1280 gives 3,686,400 bytes; disabling drops both the array and the last read buffer.
     * The recorder's own flag then switches the offscreen pass in onDrawFrame on or off.
     */
    @Override
    public void enableRenderRecord(boolean enable) {
        synchronized (this) {
            if (mGLRecorderRender != null) {
                if (enable) {
                    mRecordRGBA = new byte[mRecordWidth * mRecordHeight * 4];
                    mRecordBuffer = null;
                } else { // 释放内存
                    mRecordRGBA = null;
                    mRecordBuffer = null;
                }

                mGLRecorderRender.enableObtainRenderData(enable);
            }
        }
    }

    @Override
    public void setRecordCallback(IRecordCallback recordCallBack) {
        mRecordCallBack = recordCallBack;
    }

    /**
     * Copies the last read-back buffer, from position 0, into the RGBA array and returns that same
     * array, so its contents change on the next call; returns null until recording is enabled and
     * a frame has been read.
     */
    @Override
    public byte[] getRenderRecordByte() {
        synchronized (this) {
            if (mRecordBuffer != null && mRecordRGBA != null) {
                ByteBuffer bb = (ByteBuffer) mRecordBuffer;
                bb.position(0);
                bb.get(mRecordRGBA);
                return mRecordRGBA;
            } else {
                return null;
            }
        }
    }

    /**
     * A null listener is ignored. The listener is stored for the id even if no view exists yet,
     * and applied at once when that view's render is an OES type.
     */
    @Override
    public void setSurfaceTextureRenderListener(
            int id,
            ISurfaceTextureRenderListener listener) {
        if(listener!=null){
            mSurfaceTextureRenderListenerList.put(id, listener);
            GLSubView RenderView = getSubView(id);
            if (RenderView != null && RenderView.getRender() != null
                    && RenderView.getRender() instanceof GLRenderOES) {
                ((GLRenderOES) RenderView.getRender()).setSurfaceTextureRenderListener(listener);
            }
        }
    }

    @Override
    public void setRenderViewListener(IRenderViewListener listener) {
        synchronized (this) {
            this.mRenderViewListener = listener;
        }
    }

    /**
     * Rounds each side down to a multiple of 8: 1000 x 562 becomes 1000 x 560.
     */
    @Override
    public void setRecordSize(int recordWidth, int recordHeight) {
        mRecordWidth = recordWidth / 8 * 8;
        mRecordHeight = recordHeight / 8 * 8;
    }

    /**
     * Forwards the mode to the speed controller, if any, and turns dirty mode on only for mode 0.
     */
    @Override
    public void setSpeedMode(int mode) {
        if (mSpeeder != null) {
            mSpeeder.setMode(mode);
        }
        if (mode == 0) {
            setDirtyMode(true);
        } else {
            setDirtyMode(false);
        }
    }

    /**
     * Pause and resume both reach the render callback first, then the speed controller.
     */
    @Override
    public void pause() {
        LogUtils.i(TAG, "GLRenderRoot pause");
        if (mRenderCallback != null) {
            mRenderCallback.callPause();
        }
        if (mSpeeder != null) {
            mSpeeder.onPause();
        }
    }

    @Override
    public void resume() {
        LogUtils.i(TAG, "GLRenderRoot resume");
        if (mRenderCallback != null) {
            mRenderCallback.callResume();
        }
        if (mSpeeder != null) {
            mSpeeder.onResume();
        }
    }

    @Override
    public void updateEnable(int id, boolean enable) {
        GLSubView v = getSubView(id);
        if (v != null) {
            v.enableUpdate(enable);
        }
    }

    /**
     * True only for a main view whose render is an OES type that already has its SurfaceTexture.
     */
    @Override
    public boolean IsEnableSurfaceTexture() {
        GLSubView v = getSubView(ID_MAIN_VIEW);
        return v != null &&
                v.getRender() instanceof GLRenderOES &&
                ((GLRenderOES) v.getRender()).getVideoTexture() != null &&
                ((GLRenderOES) v.getRender()).getVideoTexture() != null;
    }

    @Override
    public boolean IsEnableSurfaceTexture(int id) {
        GLSubView v = getSubView(id);
        return v != null &&
                v.getRender() instanceof GLRenderOES &&
                ((GLRenderOES) v.getRender()).getVideoTexture() != null &&
                ((GLRenderOES) v.getRender()).getVideoTexture() != null;
    }

    @Override
    public void setSurfaceTextureRenderListener(
            ISurfaceTextureRenderListener listener) {
        setSurfaceTextureRenderListener(ID_MAIN_VIEW, listener);
    }

    @Override
    public void setIsEnableSurfaceTexture(boolean enable) {
    }

    /**
     * Backgrounds are compared by reference, so only a different Bitmap object is stored and
     * triggers a refresh.
     */
    @Override
    public void setBackground(int id, Bitmap resource) {
        GLSubView v = getSubView(id);
        if (v != null) {
            if (v.getBackground() != resource) {
                v.setBackground(resource);
                refresh();
            }
        }
    }

    /**
     * Refreshes only when the colour actually changes.
     */
    @Override
    public void setBackgroundColor(int id, int color) {
        GLSubView v = getSubView(id);
        if (v != null) {
            if (v.getBackgroudColor() != color) {
                v.setBackgroudColor(color);
                refresh();
            }
        }
    }
}
