/*
 * Places one video or image layer inside a parent GL surface, either in pixels or as a fraction of
 * the parent size, with a z-order, an optional background color and bitmap, and a frame buffer for
 * content. Geometry setters recompute crop values through _calcCropValue and _calcCropValueBg,
 * which mark the content and background viewports dirty. draw() or drawFBO() then rebuilds those
 * viewports lazily, calls glViewport and hands mFrameBuf to the renderer. update() copies incoming
 * frames into mFrameBuf while holding the object lock, and the draw methods read the buffer under
 * that same lock. For render types 5 and 6, setup also routes touch and gyroscope input into a
 * director that drives the renderer.
 */
package com.tencent.ilivesdk.opengl.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.utils.LogUtils;

public class GLSubView implements Comparable<GLSubView> {

    private final static String TAG = "Render|GLSubView";

    /**
     * Used only by the render type 5 and 6 setup: its touch listener is replaced, and its context
     * builds the sensor controller.
     */
    private View mParentView;

    private int mID = 0;
    private int mZorder = 1;
    private int mViewX = 0;
    private int mViewY = 0;
    /**
     * Width and height stay -1 until a pixel rect is set or a ratio is applied against a known
     * parent size, so isRectValid() reports false until then.
     */
    private int mViewWidth = -1;
    private int mViewHeight = -1;

    /**
     * Size of the incoming frame; it stays 0 until update() or setContentSize() runs, and the draw
     * methods skip content while it is 0.
     */
    private int mContentWidth;
    private int mContentHeight;
    /**
     * Value returned by CalCrop for the content, passed to the renderer in configViewport.
     */
    private float mCropValue;

    /**
     * Content viewport in GL coordinates (origin at the bottom-left of the parent), written by
     * configViewport through setViewPortParam.
     */
    private int mViewPortX;
    private int mViewPortY;
    private int mViewPortWidth;
    private int mViewPortHeight;

    /**
     * Dirty flag for the background viewport: set by _calcCropValueBg and cleared once draw or
     * drawFBO has rebuilt the viewport.
     */
    private boolean mBgInValidViewport = false;
    private int mBgViewPortX;
    private int mBgViewPortY;
    private int mBgViewPortWidth;
    private int mBgViewPortHeight;
    private int mBgWidth;
    private int mBgHeight;
    private float mBgCropValue;

    /**
     * Latest frame copied by update(); its size follows the render type and is reallocated only
     * when the frame size changes.
     */
    private byte[] mFrameBuf = null;
    /**
     * True when width <= height, so a square rect counts as portrait; setScreenOrientationPortrait
     * can also flip it directly.
     */
    private boolean mIsPortrait;


    private boolean mHorizonalReverse;

    private GLRender mGLRender;

    /**
     * Dirty flag for the content viewport; the constructors start it true so the first draw with a
     * known content size builds the viewport.
     */
    private boolean mInvalidViewPort = false;

    private AbsMVDirector mDirector = null;

    private MV360SensorController mSensorController = null;

    private boolean mVisible = true;

    /**
     * Relative copy of the rect, kept in step by the pixel setters so that changeParentSize can
     * rescale the rect. setRectRatio stores the caller's instance here, so later setters write
     * into that same object.
     */
    private RelaRect mTmpRectRatio = new RelaRect(0.0f, 0.0f, 1.f, 1.f);

    /**
     * Parent size stays 0 until changeParentSize; while it is 0, ratios are neither computed nor
     * applied.
     */
    private int mParentWidth = 0;
    private int mParentHeight = 0;



    public GLSubView(View parentView, int id, Rect rect, GLRender glr, int zorder) {
        mParentView = parentView;
        mID = id;
        // The parent size is still 0 here, so mTmpRectRatio keeps its default of 0,0,1,1. A later
        // changeParentSize with change_ratio true would therefore stretch this rect to the whole
        // parent.
        setRect(rect);
        mGLRender = glr;
        mZorder = zorder;
        // initControl360 reads the render type, so mGLRender must be assigned before that call.
        mInvalidViewPort = true;
        initControl360();
    }

    public GLSubView(View parentView, int id, RelaRect rectRatio, GLRender glr, int zorder) {
        mParentView = parentView;
        mID = id;
        // With no parent size yet, this only stores the ratio; the pixel rect stays at -1 until
        // changeParentSize supplies a size.
        setRectRatio(rectRatio);
        mGLRender = glr;
        mZorder = zorder;
        mInvalidViewPort = true;
        initControl360();
    }

    private Bitmap mBg = null;

    /**
     * Runs under the same lock as the background pass in draw(). refreshBg makes the next draw
     * upload the bitmap to a texture on the GL thread. Passing null stops the background from
     * being drawn.
     */
    public void setBackground(Bitmap bg) {
        synchronized (this) {
            if (null != bg) {
                mBg = bg;
                refreshBg = true;
                mBgWidth = mBg.getWidth();
                mBgHeight = mBg.getHeight();
                if (mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                    _calcCropValueBg();
                }
            } else {
                mBg = null;
            }
        }
    }

    private int mBgColorARGB = 0;

    /**
     * Only sets a flag; the next draw() uploads the color. A value of 0 disables the color pass
     * entirely, because draw() checks mBgColorARGB != 0.
     */
    public void setBackgroudColor(int color) {
        mBgColorARGB = color;
        refreshBgColor = true;
    }


    public int getBackgroudColor() {
        return mBgColorARGB;
    }

    public Bitmap getBackground() {
        return mBg;
    }

    private boolean refreshBg = false;

    /**
     * Orders by ascending z-order: for example, z 1 compared with z 3 gives -2, so the first view
     * sorts first.
     */
    @Override
    public int compareTo(GLSubView that) {
        return (mZorder - that.getZOrder());
    }

    /**
     * A null rect is ignored, and a rect with zero or negative width or height is logged and
     * rejected. With a 1080x1920 parent, a rect of 0,0 sized 540x960 stores the ratio 0,0,0.5,0.5.
     */
    public void setRect(Rect rect) {
        if (null != rect) {
            if (rect.width() > 0 && rect.height() > 0) {
                mViewX = rect.left;
                mViewY = rect.top;
                mViewWidth = rect.width();
                mViewHeight = rect.height();
                if (mParentWidth > 0 && mParentHeight > 0) {
                    mTmpRectRatio.x = (float) mViewX / (float) mParentWidth;
                    mTmpRectRatio.y = (float) mViewY / (float) mParentHeight;
                    mTmpRectRatio.w = (float) mViewWidth / (float) mParentWidth;
                    mTmpRectRatio.h = (float) mViewHeight / (float) mParentHeight;
                }
                mIsPortrait = (mViewWidth <= mViewHeight) ? true : false;
                // Recomputing the crop is also what marks the viewport dirty, so a new rect
                // reaches GL only once the content or background size is known.
                if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                    _calcCropValue();
                }
                if (mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                    _calcCropValueBg();
                }
            } else {
                LogUtils.e(TAG, "rect is error, w & h must > 0");
            }
        }
    }

    /**
     * Only negative sizes are rejected; a zero w or h gives a zero-size rect, which isRectValid
     * reports as invalid.
     */
    public void setRectRatio(RelaRect rectRatio) {
        if (null != rectRatio) {
            if (rectRatio.w < 0 || rectRatio.h < 0) {
                LogUtils.e(TAG, "rela rect is error, w & h must > 0");
                return;
            }
            mTmpRectRatio = rectRatio;
            if (mParentWidth > 0 && mParentHeight > 0) {
                // The int casts truncate: with a 1080-wide parent, a w of 0.333 gives 359 pixels,
                // not 359.64.
                mViewX = (int) (mParentWidth * rectRatio.x);
                mViewY = (int) (mParentHeight * rectRatio.y);
                mViewWidth = (int) (mParentWidth * rectRatio.w);
                mViewHeight = (int) (mParentHeight * rectRatio.h);
                mIsPortrait = (mViewWidth <= mViewHeight) ? true : false;
                if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                    _calcCropValue();
                }
                if (mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                    _calcCropValueBg();
                }
            }
        }
    }


    public boolean isRectValid() {
        return (mViewWidth > 0 && mViewHeight > 0);
    }


    /**
     * Does nothing unless the size actually changes. With change_ratio false, the pixel rect is
     * kept as it is, and only the parent height used by convert_viewY_2_glY changes.
     */
    public void changeParentSize(int width, int height, boolean change_ratio) {
        if (mParentWidth != width || mParentHeight != height) {
            mParentWidth = width;
            mParentHeight = height;
            LogUtils.e(TAG, "changeParentSize, subview id = " + getID() + ", w = " + width + ", h = " + height + " , change_radio = " + change_ratio);
            if (null != mTmpRectRatio && change_ratio) {
                LogUtils.i(TAG, "changeParentSize, mTmpRectRatio = " + mTmpRectRatio.toString());
                setRectRatio(mTmpRectRatio);
            }
        }
    }

    /**
     * Also rewrites the width and height ratios, so the stored ratio matches the current pixel
     * rect before changeParentSize uses it again.
     */
    public void setPosition(int x, int y) {
        mViewX = x;
        mViewY = y;
        if (mParentWidth > 0 && mParentHeight > 0) {
            mTmpRectRatio.x = (float) mViewX / (float) mParentWidth;
            mTmpRectRatio.y = (float) mViewY / (float) mParentHeight;
            mTmpRectRatio.w = (float) mViewWidth / (float) mParentWidth;
            mTmpRectRatio.h = (float) mViewHeight / (float) mParentHeight;
        }
        if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
            _calcCropValue();
        }
        if (mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
            _calcCropValueBg();
        }
    }

    /**
     * Same as setPosition, but the offset is relative to the current position, so repeated drags
     * add up.
     */
    public void setPositionDelta(int dx, int dy) {
        mViewX = mViewX + dx;
        mViewY = mViewY + dy;
        if (mParentWidth > 0 && mParentHeight > 0) {
            mTmpRectRatio.x = (float) mViewX / (float) mParentWidth;
            mTmpRectRatio.y = (float) mViewY / (float) mParentHeight;
            mTmpRectRatio.w = (float) mViewWidth / (float) mParentWidth;
            mTmpRectRatio.h = (float) mViewHeight / (float) mParentHeight;
        }
        if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
            _calcCropValue();
        }
        if (mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
            _calcCropValueBg();
        }
    }

    /**
     * Returns a new Rect on each call; before any rect is set, width -1 gives right = left - 1.
     */
    public Rect getRectCopy() {
        Rect rc = new Rect();
        rc.left = mViewX;
        rc.top = mViewY;
        rc.right = mViewWidth + rc.left;
        rc.bottom = mViewHeight + rc.top;
        return rc;
    }

    public int getZOrder() {
        return mZorder;
    }

    public int getID() {
        return mID;
    }

    /**
     * Unlike setZOrderValue, this also forces the content viewport to be rebuilt on the next draw.
     */
    public void setZOrder(int zorder) {
        mZorder = zorder;
        mInvalidViewPort = true;
    }

    public void setZOrderValue(int zorder) {
        mZorder = zorder;
    }

    /**
     * Swaps width and height in place but leaves the position and stored ratio unchanged; it does
     * nothing when the orientation is already the requested one.
     */
    public void setScreenOrientationPortrait(boolean isportrait) {
        if (isportrait != mIsPortrait) {
            mIsPortrait = isportrait;
            int tmp = mViewWidth;
            mViewWidth = mViewHeight;
            mViewHeight = tmp;
            if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                _calcCropValue();
            }
            if (mBg != null && mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                _calcCropValueBg();
            }
        }
    }

    /**
     * A hidden view still rebuilds its viewports in draw(); only the glViewport and draw calls are
     * skipped.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
        mInvalidViewPort = true;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public GLRender getRender() {
        return mGLRender;
    }

    public GLRender getBgRender() {
        return mRenderBg;
    }

    public GLRender getBgColorRender() {
        return mRenderBgColor;
    }


    public void setRender(GLRender glr) {
        mGLRender = glr;
        mInvalidViewPort = true;
    }

    /**
     * Both renderers are created here but set up lazily inside draw(), so GL calls happen on the
     * render thread.
     */
    private GLES20RenderRGBA mRenderBg = new GLES20RenderRGBA();
    private GLES20RenderRGBA mRenderBgColor = new GLES20RenderRGBA();

    /**
     * Starts true so the first draw with a non-zero color uploads it.
     */
    private boolean refreshBgColor = true;


    /**
     * Paints in a fixed order: the background color over the whole sub-rect, then the background
     * bitmap in its fitted viewport, then the content. Each layer therefore covers the one before.
     * The two background passes run under the object lock, together with setBackground.
     */
    public void draw() {
        synchronized (this) {
            if (mBgColorARGB != 0) {
                if (!mRenderBgColor.isSetup()) {
                    mRenderBgColor.setup();
                }
                if (refreshBgColor) {
                    mRenderBgColor.setColor2Texture(mBgColorARGB);
                    refreshBgColor = false;
                }
                if (mViewWidth > 0 && mViewHeight > 0 && mVisible) {
                    // The color fill uses the full rect, converted to GL's bottom-left origin,
                    // rather than the aspect-fitted viewport.
                    GLES20.glViewport(mViewX, convert_viewY_2_glY(), mViewWidth, mViewHeight);
                    mRenderBgColor.drawTexture();
                }
            }
            if (mBg != null) {
                if (!mRenderBg.isSetup()) {
                    mRenderBg.setup();
                }
                if (refreshBg) {
                    mRenderBg.bitmap2Texture(mBg);
                    refreshBg = false;
                }
                if (mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                    if (mBgInValidViewport) {
                        configViewportBg();
                        mBgInValidViewport = false;
                    }
                    if (mVisible) {
                        GLES20.glViewport(mBgViewPortX, mBgViewPortY, mBgViewPortWidth, mBgViewPortHeight);
                        mRenderBg.drawTexture();
                    }
                }
            }
        }
        // Content is drawn only after a content size exists, which comes from update() or
        // setContentSize().
        if (mGLRender != null) {
            if (!mGLRender.isSetup()) {
                mGLRender.setup();
            }
            if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                if (mInvalidViewPort) {
                    configViewport();
                    mInvalidViewPort = false;
                }

                if (mVisible) {
                    GLES20.glViewport(mViewPortX, mViewPortY, mViewPortWidth, mViewPortHeight);
                    synchronized (this) {
                        if (mViewWidth > 0 && mViewHeight > 0) {
                            // The 360 renderers receive the director on every frame; the casts
                            // rely on type 5 and type 6 renderers being those classes.
                            if (mGLRender.getRenderType() == 5) {
                                ((GLES20Render360YUV) mGLRender).setDirector(mDirector);
                            } else if (mGLRender.getRenderType() == 6) {
                                ((GLES20Render360OES) mGLRender).setDirector(mDirector);
                            }
                            mGLRender.draw(mFrameBuf, mContentWidth, mContentHeight, mHorizonalReverse);
                        }
                    }
                }
            }
        }
    }


    /**
     * Same content path as draw(), but with no background color pass and with drawFBO on the
     * renderer. Here visibility gates only the background bitmap, while the content is always
     * drawn.
     */
    public void drawFBO() {
        if (mBg != null) {
            if (!mRenderBg.isSetup()) {
                mRenderBg.setup();
            }
            if (refreshBg) {
                mRenderBg.bitmap2Texture(mBg);
                refreshBg = false;
            }
            if (mBgWidth > 0 && mBgHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                if (mBgInValidViewport) {
                    configViewportBg();
                    mBgInValidViewport = false;
                }
                if (mVisible) {
                    GLES20.glViewport(mBgViewPortX, mBgViewPortY, mBgViewPortWidth, mBgViewPortHeight);
                    mRenderBg.drawTexture();
                }
            }
        }
        if (mGLRender != null) {
            if (!mGLRender.isSetup()) {
                mGLRender.setup();
            }
            if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
                if (mInvalidViewPort) {
                    configViewport();
                    mInvalidViewPort = false;
                }
                GLES20.glViewport(mViewPortX, mViewPortY, mViewPortWidth, mViewPortHeight);
                synchronized (this) {
                    if (mViewWidth > 0 && mViewHeight > 0) {
                        if (mGLRender.getRenderType() == 5) {
                            ((GLES20Render360YUV) mGLRender).setDirector(mDirector);
                        } else if (mGLRender.getRenderType() == 6) {
                            ((GLES20Render360OES) mGLRender).setDirector(mDirector);
                        }
                        mGLRender.drawFBO(mFrameBuf, mContentWidth, mContentHeight, mHorizonalReverse);
                    }
                }
            }
        }
    }

    /**
     * Unlike setVideoWidth and setVideoHeight, this recomputes the crop and so marks the viewport
     * dirty.
     */
    public void setContentSize(int w, int h) {
        mContentWidth = w;
        mContentHeight = h;
        if (mContentWidth > 0 && mContentHeight > 0 && mViewWidth > 0 && mViewHeight > 0) {
            _calcCropValue();
        }
    }

    /**
     * When false, update() returns false before touching the size or the buffer, which freezes the
     * last frame.
     */
    private boolean mCanUpdateData = true;

    public boolean canUpdate() {
        return mCanUpdateData;
    }

    public void enableUpdate(boolean enable) {
        mCanUpdateData = enable;
    }

    /**
     * Returns true only when frame bytes were copied. Any change in size or mirroring is recorded
     * first, under the lock, so the next draw sees a size that matches the buffer.
     */
    public boolean update(ImageData imageData) {
        if (null != imageData && null != mGLRender) {
            if (!canUpdate()) {
                return false;
            }

            byte[] data = imageData.mData;
            int w = imageData.mWidth;
            int h = imageData.mHeight;

            synchronized (this) {
            if (mContentWidth != w || mContentHeight != h) {
                mContentWidth = w;
                mContentHeight = h;
                _calcCropValue();
                LogUtils.i(TAG, "imagedata.width = " + w + ", imagedata.height =" + h);
            }

            if (imageData.mHorizonalReverseRender != mHorizonalReverse) {
                mHorizonalReverse = imageData.mHorizonalReverseRender;
                LogUtils.i(TAG, "imagedata.mHorizonalReverseRender = " + (imageData.mHorizonalReverseRender));
            }

            boolean updateBuffSuccess = false;
            // For an RGBA renderer the buffer is 4 bytes per pixel: a 640x480 frame needs
            // 1,228,800 bytes.
            if (mGLRender.getRenderType() == 2) {
                // RGBA frame: 4 bytes per pixel
                if (null == mFrameBuf || mFrameBuf.length != (w * h * 4)) {
                    try {
                        mFrameBuf = new byte[w * h * 4];
                    } catch (java.lang.OutOfMemoryError err) {
                        System.gc();
                        return false;
                    }
                }
                // Render types other than 2, 3, 4 and 5 leave this false, so update() returns
                // false for them, although the content size and mirroring were still updated.
                updateBuffSuccess = (null != data) ? true : false;
            } else if (mGLRender.getRenderType() == 4 ||
                    mGLRender.getRenderType() == 3 || mGLRender.getRenderType() == 5) {
                // YUV420 frame: 1.5 bytes per pixel
                if (null == mFrameBuf || mFrameBuf.length != (w * h * 3 / 2)) {
                    try {
                        mFrameBuf = new byte[w * h * 3 / 2];
                    } catch (java.lang.OutOfMemoryError err) {
                        System.gc();
                        return false;
                    }
                }
                updateBuffSuccess = (null != data) ? true : false;
            }

            boolean swapBytesSuccess = true;
            if (updateBuffSuccess) {
                try {
                    synchronized (this) {
                        // Only the shorter length is copied: data shorter than the buffer leaves
                        // the tail of the previous frame, and longer data is cut off.
                        int min = mFrameBuf.length > data.length ? data.length : mFrameBuf.length;
                        System.arraycopy(data, 0, mFrameBuf, 0, min);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                    swapBytesSuccess = false;
                }
            } else {
                swapBytesSuccess = false;
            }
            return swapBytesSuccess;
            }
        }
        return false;
    }

    // Fraction of the texture to crop so that content of size w x h fills a vw x vh view.
    private float CalCrop(int w, int h, int vw, int vh) {
        {
            float crop = 0.0f;
            if (w == 0 || h == 0 || vw == 0 || vh == 0) {
            } else {
                if (h * vw == w * vh) {
                    LogUtils.i(TAG, " crop 0");

                } else if (h * vw > w * vh) {
                    crop = 0.5f - (float) (vh) * w / (float) (vw) / (float) (h) * 0.5f;
                    LogUtils.i(TAG, " crop height = " + crop);

                } else {
                    crop = (float) (vw) * h / (float) (vh) / (float) (w) * 0.5f - 0.5f;
                    LogUtils.i(TAG, " crop width = " + crop);

                }
            }
            return crop;
        }
    }

    /**
     * Only a portrait view with portrait or square content, or a landscape view with portrait
     * content, gets a non-zero crop. The other cases keep the whole frame, and configViewport
     * letterboxes it instead. The viewport is marked dirty in every case.
     */
    private void _calcCropValue() {
        LogUtils.i(TAG, "mContentWidth =  " + mContentWidth + " , mContentHeight = " + mContentHeight + ", mViewWidth =" + mViewWidth + ", mViewHeight = " + mViewHeight);
        {
            if (mIsPortrait) {
                if (mContentWidth > mContentHeight) {
                    mCropValue = 0.0f;
                    LogUtils.i(TAG, " crop mIsPortrait mContentWidth > mContentHeight ");
                } else {
                    mCropValue = CalCrop(mContentWidth, mContentHeight, mViewWidth, mViewHeight);
                    LogUtils.i(TAG, " crop mIsPortrait mContentWidth <= mContentHeight ");
                }
            } else {
                if (mContentWidth < mContentHeight && mViewWidth > mViewHeight) {
                    mCropValue = CalCrop(mContentWidth, mContentHeight, mViewWidth, mViewHeight);
                    LogUtils.i(TAG, " crop !mIsPortrait mContentWidth < mContentHeight && mViewWidth > mViewHeight ");
                } else {
                    mCropValue = 0.0f;
                    LogUtils.i(TAG, " crop !mIsPortrait not mContentWidth < mContentHeight && mViewWidth > mViewHeight ");
                }
            }
        }
        mInvalidViewPort = true;
    }

    /**
     * Stores the content viewport in GL coordinates; draw() and drawFBO() pass these values to
     * glViewport as they are.
     */
    public void setViewPortParam(int x, int y, int w, int h) {
        mViewPortX = x;
        mViewPortY = y;
        mViewPortWidth = w;
        mViewPortHeight = h;
    }

    // GL viewports have their origin at the bottom-left of the parent.
    private int convert_viewY_2_glY() {
        return mParentHeight - mViewHeight - mViewY;
    }


    /**
     * Picks the content viewport inside the sub-rect. The 360 types and the crop cases fill the
     * rect, while the other cases shrink one side to keep the content's aspect ratio.
     */
    private void configViewport() {
        if (null != mGLRender) {
            if (mGLRender.getRenderType() == 5 ||
                    mGLRender.getRenderType() == 6) {
                // mDirector is created by initControl360 for these render types, so the projection
                // follows the current rect size.
                mDirector.updateProjection(mViewWidth, mViewHeight);
                setViewPortParam(mViewX + 0, convert_viewY_2_glY() + 0, mViewWidth, mViewHeight);
            } else {
                if (mIsPortrait) {
                    if (mContentWidth < mContentHeight) {
                        if (null != mGLRender) {
                            mGLRender.setCropValue(mCropValue);
                            setViewPortParam(mViewX + 0, convert_viewY_2_glY() + 0, mViewWidth, mViewHeight);
                        }
                    } else {
                        // Landscape or square content in a portrait view fills the width. For a
                        // 1080x1920 view and 1280x720 content, height = 607 and dy =
                        // (1920-607)*2/3 = 875, which leaves 438 pixels above and 875 below.
                        int height = mViewWidth * 9 / 16;
                        if (mContentWidth != 0) {
                            height = mViewWidth * mContentHeight / mContentWidth;
                        }
                        int dy = (mViewHeight - height) * 2 / 3;
                        if (null != mGLRender) {
                            mGLRender.setCropValue(mCropValue);
                            setViewPortParam(mViewX + 0, convert_viewY_2_glY() + dy, mViewWidth, height);
                        }
                    }
                } else {
                    // Cross-multiplying compares the aspect ratios without division: mp > vp means
                    // the content is wider than the view.
                    int mp = mContentWidth * mViewHeight;
                    int vp = mContentHeight * mViewWidth;
                    if (mp > vp) {
                        // Fits the width and centers vertically: 1280x480 content in a 1920x1080
                        // view gives h = 720 and dy = 180.
                        int h = mViewWidth * mContentHeight / mContentWidth;
                        int dy = (mViewHeight - h) / 2;
                        if (null != mGLRender) {
                            mGLRender.setCropValue(mCropValue);
                            setViewPortParam(mViewX + 0, convert_viewY_2_glY() + dy, mViewWidth, h);
                        }
                    } else {
                        if (mContentWidth < mContentHeight && mViewWidth > mViewHeight) {
                            if (null != mGLRender) {
                                mGLRender.setCropValue(mCropValue);
                                setViewPortParam(mViewX + 0, convert_viewY_2_glY() + 0, mViewWidth, mViewHeight);
                            }
                        } else {
                            // Fits the height and centers horizontally: 1280x1080 content in a
                            // 1920x1080 view gives w = 1280 and dx = 320.
                            int w = mViewHeight * mContentWidth / mContentHeight;
                            int dx = (mViewWidth - w) / 2;
                            if (null != mGLRender) {
                                mGLRender.setCropValue(mCropValue);
                                setViewPortParam(mViewX + dx, convert_viewY_2_glY() + 0, w, mViewHeight);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Same rule as _calcCropValue, applied to the background bitmap's size; it marks the
     * background viewport dirty.
     */
    private void _calcCropValueBg() {
        if (mIsPortrait) {
            if (mBgWidth > mBgHeight) {
                mBgCropValue = 0.0f;
            } else {
                mBgCropValue = CalCrop(mBgWidth, mBgHeight, mViewWidth, mViewHeight);
            }
        } else {
            if (mBgWidth < mBgHeight && mViewWidth > mViewHeight) {
                mBgCropValue = CalCrop(mBgWidth, mBgHeight, mViewWidth, mViewHeight);
            } else {
                mBgCropValue = 0.0f;
            }
        }
        mBgInValidViewport = true;
    }

    /**
     * Stores the background viewport in GL coordinates, for use in draw() and drawFBO().
     */
    public void setViewPortParamBg(int x, int y, int w, int h) {
        mBgViewPortX = x;
        mBgViewPortY = y;
        mBgViewPortWidth = w;
        mBgViewPortHeight = h;
    }

    /**
     * Mirrors configViewport for the background bitmap, without the 360 branch, and places the
     * result through setViewPortParamBg.
     */
    private void configViewportBg() {
        if (null != mRenderBg) {
            if (mIsPortrait) {
                if (mBgWidth < mBgHeight) {
                    if (null != mRenderBg) {
                        mRenderBg.setCropValue(mBgCropValue);
                        setViewPortParamBg(mViewX + 0, convert_viewY_2_glY() + 0, mViewWidth, mViewHeight);
                    }
                } else {
                    int height = mViewWidth * 9 / 16;
                    if (mBgWidth != 0) {
                        height = mViewWidth * mBgHeight / mBgWidth;
                    }
                    int dy = (mViewHeight - height) * 2 / 3;
                    if (null != mRenderBg) {
                        mRenderBg.setCropValue(mBgCropValue);
                        setViewPortParamBg(mViewX + 0, convert_viewY_2_glY() + dy, mViewWidth, height);
                    }
                }
            } else {
                int mp = mBgWidth * mViewHeight;
                int vp = mBgHeight * mViewWidth;
                if (mp > vp) {
                    int h = mViewWidth * mBgHeight / mBgWidth;
                    int dy = (mViewHeight - h) / 2;
                    if (null != mRenderBg) {
                        mRenderBg.setCropValue(mBgCropValue);
                        setViewPortParamBg(mViewX + 0, convert_viewY_2_glY() + dy, mViewWidth, h);
                    }
                } else {
                    if (mBgWidth < mBgHeight && mViewWidth > mViewHeight) {
                        if (null != mRenderBg) {
                            mRenderBg.setCropValue(mBgCropValue);
                            setViewPortParamBg(mViewX + 0, convert_viewY_2_glY() + 0, mViewWidth, mViewHeight);
                        }
                    } else {
                        int w = mViewHeight * mBgWidth / mBgHeight;
                        int dx = (mViewWidth - w) / 2;
                        if (null != mRenderBg) {
                            mRenderBg.setCropValue(mBgCropValue);
                            setViewPortParamBg(mViewX + dx, convert_viewY_2_glY() + 0, w, mViewHeight);
                        }
                    }
                }
            }
        }
    }



    /**
     * Does nothing unless the renderer is render type 5 or 6. For those, it reuses an existing
     * director, replaces the parent's touch listener with one that sends every event to the
     * director and consumes it, and restarts the sensor controller.
     */
    public void initControl360() {
        if (mGLRender.getRenderType() == 5 ||
                mGLRender.getRenderType() == 6) {
            if (mDirector == null) {
                mDirector = new MV360Director();
            }
            ((MV360Director) mDirector).setType(102);
            mParentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mDirector != null) {
                        mDirector.handleTouchEvent(event);
                    }
                    return true;
                }
            });

            // A running controller is stopped before it is replaced, so two controllers never feed
            // the same director.
            if (null != mSensorController && mSensorController.isStart()) {
                mSensorController.stop();
            }
            mSensorController = new MV360SensorController(mParentView.getContext());
            // The listener is registered before start(), because initGyroscope only attaches it
            // while the controller is not yet started.
            initGyroscope();
            mSensorController.start();
        }
    }

    public void setViewPortType(int type) {
    }

    /**
     * Stops and drops only the sensor controller; the touch listener and the director stay
     * attached.
     */
    public void uninitControl360() {
        if (mGLRender.getRenderType() == 5 ||
                mGLRender.getRenderType() == 6) {
            if (null != mSensorController && mSensorController.isStart()) {
                mSensorController.stop();
            }
            mSensorController = null;
        }
    }


    /**
     * Connects sensor callbacks to the director; it has no effect once the controller has started.
     */
    private void initGyroscope() {
        if (null != mSensorController && !mSensorController.isStart()) {
            mSensorController.setGyroscopeChangeListener(new MV360SensorController.SensorChangeListener() {
                @Override
                public void onSensorChange(float alpha, float beta, float gamma) {
                    handleGyroscopeEvent(alpha, beta);
                }

                @Override
                public void resetOrienation(float gamma) {
                    // Maps gamma before it is offset by 90: 120 becomes -180 and gives -90, 45
                    // becomes -0 and gives 90, and -30 passes through unchanged and gives 60.
                    if (gamma > 90) {
                        gamma = -180;
                    } else {
                        if (gamma > 0 && gamma <= 90) {
                            gamma = -0.0f;
                        }
                    }
                    mDirector.resetOrientation(0, gamma + 90);
                }

            });
        }
    }


    /**
     * In a landscape view the two angles are swapped and alpha is negated before reaching the
     * director; the listener ignores the returned flag.
     */
    private boolean handleGyroscopeEvent(float alpha, float beta) {

        if (!mIsPortrait) {
            return mDirector.handleGyroscopeEvent(beta, -alpha);
        } else {
            return mDirector.handleGyroscopeEvent(alpha, beta);
        }
    }

    public int getVideoWidth() {
        return mContentWidth;
    }


    /**
     * Only stores the width: the crop is not recomputed and the viewport is not marked dirty.
     */
    public void setVideoWidth(int mContentWidth) {
        this.mContentWidth = mContentWidth;
    }

    public int getVideoHeight() {
        return mContentHeight;
    }

    /**
     * Only stores the height, like setVideoWidth, without recomputing the crop or marking the
     * viewport dirty.
     */
    public void setVideoHeight(int mContentHeight) {
        this.mContentHeight = mContentHeight;
    }
}
