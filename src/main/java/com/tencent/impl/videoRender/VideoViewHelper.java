/*
 * Manages a fixed set of four GL video views inside one GL root view for a live room: slot 0 fills
 * the main area and slots 1 to 3 are small views that all share one rectangle. Each slot is bound
 * to a user identifier and a video source type through setRender. Callers reach a slot either by
 * looking it up by that pair or by claiming the first slot whose identifier is null. A single
 * instance is created by CreateVideoViewHelper, wired to the root view in initQQGlView and torn
 * down by onDestroy. Touches on any slot pass through one listener into scale, tap and move
 * detectors that zoom, swap or drag views. onUploadMicEvent reconciles the slots with
 * RequestViewModel and reports link-mic events through the static callback.
 */
package com.tencent.impl.videoRender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.gesturedetectors.MoveGestureDetector;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.base.LogUtils;
import com.tencent.impl.AVContextModel;
import com.tencent.impl.AVRoomManager;
import com.tencent.impl.linkMic.LinkMicEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoViewHelper extends GLViewGroup {
    /**
     * Static and shared by every instance; set through setEventCallback and not cleared by
     * onDestroy, so events keep going to the last listener registered.
     */
    public static LinkMicEventListener callback;
    /**
     * Holds the single helper; CreateVideoViewHelper fills it only when it is null and onDestroy
     * clears it, so getInstance returns null before creation and after teardown.
     */
    private static VideoViewHelper INSTANCE;
    private static final String TAG = "OpenSdk|VideoViewHelper";
    Context mContext = null;
    GraphicRendererMgr mGraphicRenderMgr = null;
    View mRootView = null;
    int mTopOffset = 0;
    int mBottomOffset = 0;
    GLRootView mGlRootView = null;
    /**
     * Four slots built by initQQGlView. Slot 0 is laid out over the whole group or over
     * mMainVideoViewLayoutRect, and slots 1 to 3 share mCurrRemoteVideoViewRect. A slot counts as
     * idle for getIdleViewIndex while its identifier is null.
     */
    GLVideoView[] mGlVideoView = null;
    /**
     * Double-tap counter on the main view: odd counts zoom to 5.0 and even counts to 0.75;
     * setRotation may clear it.
     */
    int mClickTimes = 0;
    /**
     * Slot the current touch started on, set by TouchListener before the detectors run so the
     * gesture callbacks know which view to act on; -1 when the touched view is none of the slots.
     */
    int mTargetIndex = -1;
    GLView.OnTouchListener mTouchListener = null;
    GestureDetector mGestureDetector = null;
    MoveGestureDetector mMoveDetector = null;
    ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Slot last claimed for local video by setLocalHasVideo; switchVideo swaps it with
     * remoteViewIndex whatever indices it is given.
     */
    private int localViewIndex = -1;
    private int remoteViewIndex = -1;
    /**
     * Fixed size of the dragged small view used by checkAndChangeMargin, set to 240 by 320 in the
     * constructor.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private int mEdgeX = 0;
    private int mEdgeY = 0;
    /**
     * Minimum drag distance in pixels, 60 across and 80 down, before getSmallViewDstPosition
     * treats a move as a push toward a corner.
     */
    private int mThresholdX = 0;
    private int mThresholdY = 0;
    /**
     * Own identifier from setSelfId; several loops call equals on it, so it starts as an empty
     * string rather than null.
     */
    private String mSelfUin = "";
    /**
     * Cover picture from setLiveType; setBgBitmap or setMainViewNeedRenderVideo applies it once to
     * the main slot and then clears it.
     */
    private Bitmap mCoverBmp;
    /**
     * Pending first-frame flag: set by reset and by the start path in onUploadMicEvent, cleared
     * when event 4 arrives for mFirstFrameUin.
     */
    private boolean mGLFirstFrame = false;
    private String mFirstFrameUin = "";
    /**
     * Optional fixed bounds for the main slot; when null or empty, layoutVideoView stretches slot
     * 0 over the whole group.
     */
    private Rect mMainVideoViewLayoutRect;
    int mRotation = 0;
    /**
     * Last rotation value; onResume reapplies it so the children get their rotation back after the
     * GL view resumes.
     */
    int mCacheRotation = 0;
    /**
     * Shared bounds for slots 1 to 3. Every small slot is laid out to this rectangle, and while it
     * is null layoutVideoView leaves the small slots' bounds as they are.
     */
    public Rect mCurrRemoteVideoViewRect = null;
    private final int MAX_VIEW_COUNT = 4;
    boolean mCameraSurfaceCreated = false;
    /**
     * Corner chosen after the last small-view drag, returned by getPosition.
     */
    int mPosition = Position.LEFT_TOP;

    /**
     * Set once a small-view drag moves more than 4 pixels on either axis in one step.
     */
    boolean mDragMoving = false;

    /**
     * Values above 0 enable cover handling on the main slot. Value 1 keeps the main slot from
     * rendering video, and 2, 3 and 4 change how the anchor is treated in onUploadMicEvent.
     */
    private int mLiveType = 0;

    /**
     * The context, root view and render manager must be stored before initQQGlView runs. It builds
     * the views from the context's application context, hands each one the render manager and sets
     * this group as the root view's content pane.
     */
    private VideoViewHelper(Context context, GLRootView glRootView) {
        LogUtils.getLogger().i(TAG, "new VideoViewHelper  ");
        this.mContext = context;
        this.mGlRootView = glRootView;
        this.mGraphicRenderMgr = GraphicRendererMgr.getInstance();
        this.initQQGlView();
        mWidth = 240;
        mHeight = 320;
        mEdgeX = 20;
        mEdgeY = 20;
        mThresholdX = 60;
        mThresholdY = 80;
    }

    public static VideoViewHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the existing instance unchanged when one exists, so a second call with another
     * context or root view is ignored; a new helper is built only after onDestroy.
     */
    public static VideoViewHelper CreateVideoViewHelper(Context context, GLRootView glRootView) {
        LogUtils.getLogger().i(TAG, "CreateVideoViewHelper  ");
        if (INSTANCE == null) {
            INSTANCE = new VideoViewHelper(context, glRootView);
        }

        return INSTANCE;
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        LogUtils.getLogger().i(TAG,
                "onLayout|left: " + l + ", top: " + t + ", right: " + r + ", bottom: " + b);
        layoutVideoView(false);
    }

    public void showGlView() {
        if (mGlRootView != null)
            mGlRootView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the root view from its parent's layout, not just from sight.
     */
    public void hideGlView() {
        if (mGlRootView != null)
            mGlRootView.setVisibility(View.GONE);
    }

    /**
     * True while a first frame is still awaited for mFirstFrameUin.
     */
    public boolean IsFirstFrame() {
        return this.mGLFirstFrame;
    }

    /**
     * Arms the first-frame wait. An empty or null identifier falls back to the start parameter's
     * identifier, so the own stream's first frame is awaited.
     */
    public void reset(String anFirstUin) {
        this.mGLFirstFrame = true;
        LogUtils.getLogger().i(TAG, " reset  ");
        if (TextUtils.isEmpty(anFirstUin)) {
            this.mFirstFrameUin = AVContextModel.getInstance().getStartParam().identifier;
        } else {
            this.mFirstFrameUin = anFirstUin;
        }

        LogUtils.getLogger().i(TAG, " reset  mFirstFrameUin=" + mFirstFrameUin);
    }

    /**
     * Resumes the GL root view first, then restores the cached rotation on every child.
     */
    public void onResume() {
        if (mGlRootView != null) {
            mGlRootView.onResume();
        }

        setRotation(mCacheRotation);
    }

    public void onPause() {
        if (mGlRootView != null) {
            mGlRootView.onPause();
        }
    }

    /**
     * INSTANCE and mContext are cleared first, so methods that check mContext return early from
     * then on. Each slot is flushed and its render cleared before the array, detectors and root
     * view are dropped. After this, no method that walks mGlVideoView without a null check may be
     * called on the instance.
     */
    public void onDestroy() {
        LogUtils.getLogger().i(TAG, " onDestroy  ");
        mContext = null;
        INSTANCE = null;
        this.mLiveType = 0;
        this.mCoverBmp = null;
        removeAllView();
        for (int i = 0; i < mGlVideoView.length; i++) {
            mGlVideoView[i].setZOrder(i);
            mGlVideoView[i].flush();
            mGlVideoView[i].clearRender();
            mGlVideoView[i] = null;
        }

        mGlRootView.setOnTouchListener(null);
        mGlRootView.setContentPane(null);
        mTouchListener = null;
        mGestureDetector = null;
        mMoveDetector = null;
        mScaleGestureDetector = null;
        mGraphicRenderMgr = null;
        mGlRootView = null;
        mGlVideoView = null;
    }

    /**
     * Looks up the slot with source type 1 only; the same identifier shown with another source
     * type is left unchanged.
     */
    public void setMirror(boolean isMirror, String anIdentifier) {
        LogUtils.getLogger().i(TAG, "videoview setMirror=" + isMirror + " identifier=" + anIdentifier);
        int index = getViewIndexById(anIdentifier, 1);
        LogUtils.getLogger().i(TAG, "view  setMirror=" + isMirror + " identifier=" + anIdentifier + " index=" + index);
        if (index >= 0)
            mGlVideoView[index].setMirror(isMirror);
    }

    /**
     * Finds the first slot whose identifier equals mSelfUin, whatever its source type. When
     * mSelfUin is empty every slot is skipped, the loop runs out and nothing changes.
     */
    public void setMirror(boolean isMirror) {
        LogUtils.getLogger().i(TAG, "videoview2 setMirror=" + isMirror + " identifier=" + mSelfUin);
        int index = 0;
        for (index = 0; index < mGlVideoView.length; index++) {
            GLVideoView glv = mGlVideoView[index];
            if (TextUtils.isEmpty(mSelfUin)) {
                continue;
            }

            if (mSelfUin.equals(glv.getIdentifier())) {
                break;
            }
        }
        if (index >= mGlVideoView.length) {
            return;
        }
        LogUtils.getLogger().i(TAG, "view 2 setMirror=" + isMirror + " identifier=" + mSelfUin + " index=" + index);
        mGlVideoView[index].setMirror(isMirror);
    }

    /**
     * Returns 1 or 0 for the mirror state of the identifier's type-1 slot, or -1 when no such slot
     * exists.
     */
    public int getIsMirrorStatus(String anIdentifier) {
        int mirrorstatus = -1;
        int index = getViewIndexById(anIdentifier, 1);
        if (index >= 0) {
            mirrorstatus = (mGlVideoView[index].isMirror()) ? 1 : 0;
        }

        return mirrorstatus;
    }

    // if switchToMain, local video will be set to main view;
    public boolean setLocalHasVideo(boolean isLocalHasVideo, boolean switchToMain, String anIdentifier) {
        LogUtils.getLogger()
                .i(TAG, "setLocalHasVideo identifier : " + anIdentifier + " isLocalHasVideo=" + isLocalHasVideo);
        if (mContext == null) {
            return false;
        }
        GLVideoView glv = null;
        if (Utils.getGLVersion(mContext) == 1) {
            return false;
        }

        int index = -1;
        if (isLocalHasVideo == true) {
            index = getViewIndexById(anIdentifier, 1);
            if (index < 0) {
                // When all four slots are bound, glv stays null and only the switch step below can
                // still run.
                index = getIdleViewIndex(0);
                if (index >= 0) {
                    LogUtils.getLogger()
                            .i(TAG, "  setLocalHasVideo exist mGlVideoView  identifier : " + anIdentifier + " view index=" + index);
                    glv = mGlVideoView[index];
                    glv.setRender(anIdentifier, 1);
                    localViewIndex = index;
                }
            } else {
                glv = mGlVideoView[index];
            }

            if (glv != null) {
                glv.setIsPC(false);
                glv.enableLoading(false);
                // Claiming slot 0 makes the main view visible and lets setBgBitmap apply a pending
                // cover now that the main slot has a user.
                if (index == 0) {
                    glv.setVisibility(0);
                    setBgBitmap();
                }

                // A small slot gets the shared small-view rectangle at once instead of waiting for
                // the next layout pass.
                if ((mCurrRemoteVideoViewRect != null) && index > 0) {
                    glv.layout(mCurrRemoteVideoViewRect.left, mCurrRemoteVideoViewRect.top,
                            mCurrRemoteVideoViewRect.right, mCurrRemoteVideoViewRect.bottom);
                }
            }

            // Swaps the claimed small slot with slot 0, so the previous main occupant moves into
            // that small slot.
            if (switchToMain == true && index > 0) {
                switchVideo(0, index);
            }
        } else if (isLocalHasVideo == false) {
            index = getViewIndexById(anIdentifier, 1);
            if (index > 0) {
                closeVideoView(index);
                localViewIndex = -1;
            }
        }


        return true;
    }

    /**
     * Follows the same flow as setLocalHasVideo but for any source type and without a result. The
     * PC flag comes from the caller, and mirroring is always turned off for remote video.
     */
    public void setRemoteHasVideo(String aIdentifier, int aSrcType, boolean isRemoteHasVideo, boolean switchToMain, boolean isPC) {
        LogUtils.getLogger()
                .i(TAG, "  setRemoteHasVideo identifier : " + aIdentifier + " isRemoteHasVideo=" + isRemoteHasVideo);

        if (mContext == null) {
            return;
        }

        if (Utils.getGLVersion(mContext) == 1) {
            return;
        }
        // The switch to main is forced when the main slot's identifier is exactly an empty string,
        // so a newly shown remote stream fills that main view.
        if (switchToMain == false) {
            if (isLocalFront() == false) {
                switchToMain = true;
            }
        }

        GLVideoView glv = null;
        int index = -1;
        if (isRemoteHasVideo == true) {
            index = getViewIndexById(aIdentifier, aSrcType);
            if (index < 0) {
                index = getIdleViewIndex(0);
                LogUtils.getLogger()
                        .i(TAG, "   getIdleViewIndex  view index=" + index + " identifier : " + aIdentifier);
                if (index >= 0) {
                    LogUtils.getLogger()
                            .i(TAG, "   exist mGlVideoView  identifier : " + aIdentifier + " view index=" + index);
                    glv = mGlVideoView[index];
                    glv.setRender(aIdentifier, aSrcType);
                    remoteViewIndex = index;
                }
            } else {
                LogUtils.getLogger()
                        .i(TAG, "  exist getViewIndexById  view index=" + index + " identifier : " + aIdentifier);
                glv = mGlVideoView[index];
            }

            if (glv != null) {
                // Relays out all small slots to the shared rectangle through setlayoutVideoView,
                // which only logs the identifier.
                if ((mCurrRemoteVideoViewRect != null) && index > 0) {
                    setlayoutVideoView(aIdentifier, mCurrRemoteVideoViewRect);
                }

                glv.setIsPC(isPC);
                glv.setMirror(false);
                if (index == 0) {
                    glv.setVisibility(0);
                    setBgBitmap();
                }
            }

            if (switchToMain == true && index > 0) {
                switchVideo(0, index);
            }
        } else if (isRemoteHasVideo == false) {
            index = getViewIndexById(aIdentifier, aSrcType);
            // Slot 0 is never closed here; only a small slot with a matching identifier and type
            // is released.
            if (index > 0) {
                closeVideoView(index);
                remoteViewIndex = -1;
            }
        }
    }

    @Override
    public void setRotation(int rotation) {
        if (mContext == null) {
            return;
        }

        // For 0, 90, 180 and 270 the remainder is always 0, so switching between them keeps the
        // double-tap count. The count resets only when the remainders differ, for example 45 after
        // 0.
        if (rotation % 90 != mRotation % 90) {
            mClickTimes = 0;
        }
        mRotation = rotation;
        mCacheRotation = mRotation;
        switch (rotation) {
            case 0: {
                for (int i = 0; i < this.getChildCount(); i++) {
                    // An out-of-range index from getChild is swallowed so the loop goes on to the
                    // remaining children.
                    try {
                        GLView child = this.getChild(i);
                        if (child != null) {
                            child.setRotation(0);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // no-op
                    }
                }
            }
            break;
            case 90: {
                for (int i = 0; i < this.getChildCount(); i++) {
                    try {
                        GLView child = this.getChild(i);
                        if (child != null) {
                            child.setRotation(90);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // no-op
                    }
                }
            }
            break;
            case 180: {
                for (int i = 0; i < this.getChildCount(); i++) {
                    try {
                        GLView child = this.getChild(i);
                        if (child != null) {
                            child.setRotation(180);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // no-op
                    }
                }
            }
            break;
            case 270: {
                for (int i = 0; i < this.getChildCount(); i++) {
                    try {
                        GLView child = this.getChild(i);
                        if (child != null) {
                            child.setRotation(270);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // no-op
                    }
                }
            }
            break;
        }
    }

    /**
     * Stores both offsets and then relays out every slot.
     */
    public void setOffset(int top, int bottom) {
        mTopOffset = top;
        mBottomOffset = bottom;
        layoutVideoView(true);
    }

    /**
     * Binds the identifier to an idle slot first when no slot shows it, so text can be drawn on a
     * view before video arrives. When every slot is taken, nothing happens.
     */
    public void setText(String aIdentifier, int aSrcType, String text, float size, int color) {
        GLVideoView glv = null;
        int index = getViewIndexById(aIdentifier, aSrcType);
        if (index < 0) {
            index = getIdleViewIndex(0);
            if (index >= 0) {
                mGlVideoView[index].setRender(aIdentifier, aSrcType);
            }
        }

        if (index >= 0) {
            glv = mGlVideoView[index];
            if (index == 0) {
                glv.setVisibility(0);
            }
            glv.setText(text, size, color);
        }
    }

    /**
     * Claims a slot the same way as setText. When isNeedRenderVideo is false, the loading
     * indicator is also turned off so only the background shows.
     */
    public void setBackground(String aIdentifier, int aSrcType, Bitmap background, boolean isNeedRenderVideo) {
        GLVideoView glv = null;
        int index = getViewIndexById(aIdentifier, aSrcType);
        if (index < 0) {
            index = getIdleViewIndex(0);
            if (index >= 0) {
                glv = mGlVideoView[index];
                if (index == 0) {
                    glv.setVisibility(0);
                }
                glv.setRender(aIdentifier, aSrcType);
            }
        }

        if (index >= 0) {
            glv = mGlVideoView[index];
            glv.setBackground(background);
            glv.setNeedRenderVideo(isNeedRenderVideo);
            if (!isNeedRenderVideo) {
                glv.enableLoading(false);
            }
        }
    }

    /**
     * True unless slot 0's identifier is exactly an empty string; a null identifier on an idle
     * main slot also gives true.
     */
    boolean isLocalFront() {

        GLVideoView glv = mGlVideoView[0];
        return !("".equals(glv.getIdentifier()));
    }

    /**
     * Counts slots with a non-null identifier, so a slot holding an empty string counts as used.
     */
    int getViewCount() {
        int count = 0;
        for (int i = 0; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (glv.getIdentifier() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first slot from minIndex onward whose identifier is null, or -1 when all are
     * bound. Every caller passes 0, so the main slot is claimed first when it is free.
     */
    int getIdleViewIndex(int minIndex) {
        for (int i = minIndex; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (glv.getIdentifier() == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches both identifier and source type, so one user can hold separate slots for different
     * source types. Returns the lowest matching index, or -1, which is also the result for a null
     * identifier.
     */
    public int getViewIndexById(String anIdentifier, int aSrcType) {
        if (anIdentifier == null) {
            return -1;
        }

        int index = -1;
        for (int i = 0; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (anIdentifier.equals(glv.getIdentifier()) && (glv.getVideoSrcType() == aSrcType)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Unlike getViewIndexById, this ignores the source type and only reports whether any slot
     * shows the identifier.
     */
    public boolean IsExist(String anIdentifier) {
        if (anIdentifier == null) {
            return false;
        }

        int index = -1;
        for (int i = 0; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (anIdentifier.equals(glv.getIdentifier())) {
                index = i;
                break;
            }
        }

        return index >= 0;
    }

    /**
     * Stores a copy so later changes to the caller's Rect do not move the views, then applies it
     * to every small slot.
     */
    public void setCurrRemoteVideoViewDrawRect(Rect aRect) {
        LogUtils.getLogger().i(TAG, "setCurrRemoteVideoViewDrawRect aRect=" + aRect);
        mCurrRemoteVideoViewRect = new Rect(aRect);
        setlayoutVideoView("", mCurrRemoteVideoViewRect);
    }

    /**
     * Walks slots 1 to 3 and returns the first identifier that is not mSelfUin. An idle slot's
     * null identifier also differs, so an empty slot 1 gives null even when slot 2 is bound.
     */
    public String getRemoteVideoViewIdentifier() {
        String id = null;
        for (int i = 1; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (!mSelfUin.equals(glv.getIdentifier())) {
                id = glv.getIdentifier();
                break;
            }
        }


        return id;
    }

    //连麦的详细界面 设置当前view
    public void setUploadMicRootLayout(String mIdentifier, ViewGroup linkMicRootLayouts) {
        int index = getViewIndexById(mIdentifier, 1);
        if (index < 0) {
            index = getIdleViewIndex(0);
            if (index >= 0) {
                GLVideoView glv = mGlVideoView[index];
            }
        } else {
            GLVideoView glv = mGlVideoView[index];
        }
    }

    // this flag used at the following:
    // 1) 需不需要画video内容；
    // 2) 需不需要画Loading。
    // 当该flag为false时，以上两项都不会处理；否则，恢复对以上两项的正常处理。
    public void setMainViewNeedRenderVideo(boolean isNeedRenderVideo) {
        LogUtils.getLogger()
                .i(TAG, "setMainViewNeedRenderVideo aIsNeedRenderVideo=" + isNeedRenderVideo + " mLiveType=" + mLiveType);
        if (mLiveType > 0) {
            if (mCoverBmp != null) {
                // The GL root view is paused while the main slot's background is swapped and
                // resumed right after, which also reapplies the cached rotation.
                onPause();
                mGlVideoView[0].setBackground(mCoverBmp);
                onResume();
                mCoverBmp = null;
            }

            //封面不需要转动
            mGlVideoView[0].enableLoading(false);

            //只需要封面情况。
            if (mLiveType == 1) {
                mGlVideoView[0].setNeedRenderVideo(false);
            } else {
                mGlVideoView[0].setNeedRenderVideo(isNeedRenderVideo);
            }
        } else {
            LogUtils.getLogger().i(TAG, "setMainViewNeedRenderVideo aIsNeedRenderVideo=" + isNeedRenderVideo);
            if (isNeedRenderVideo == true) {
                mGlVideoView[0].setNeedRenderVideo(isNeedRenderVideo);
            }
        }
        invalidate();
    }

    //小窗口刷新
    public void setLinkMicViewVisibility(String anIdentifier, boolean isVisibility) {
        LogUtils.getLogger()
                .i(TAG, "setLinkMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + anIdentifier);
        int index = getViewIndexById(anIdentifier, 1);
        LogUtils.getLogger()
                .i(TAG, "setLinkMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + anIdentifier + " index=" + index);
        GLVideoView glv = null;
        if (index < 0) {
            LogUtils.getLogger().i(TAG, "setLinkMicViewVisibility Err index=" + index);
        } else {
            glv = mGlVideoView[index];
        }

        if (glv != null) {
            if (isVisibility == true) {
                glv.setVisibility(0);
            } else {
                glv.setVisibility(4);
            }
        } else {
            LogUtils.getLogger().i(TAG, "setLinkMicViewVisibility Err view=null");
        }
    }

    /**
     * When nothing matches or the match is the main slot (index below 1), all non-self small views
     * are set at once. A small-slot match first hides every non-self small view and then shows or
     * hides only that one, so at most one non-self small view is left visible.
     */
    public void setDownloadMicViewVisibility(String anIdentifier, boolean isVisibility) {
        LogUtils.getLogger()
                .i(TAG, "setDownloadMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + anIdentifier);
        int index = -1;
        if (!TextUtils.isEmpty(anIdentifier)) {
            index = getViewIndexById(anIdentifier, 1);
        }
        LogUtils.getLogger()
                .i(TAG, "setDownloadMicViewVisibility aIsVisibility=" + isVisibility + " identifier=" + anIdentifier + " index=" + index);

        GLVideoView glv = null;
        if (index < 1) {
            LogUtils.getLogger().i(TAG, "setDownloadMicViewVisibility Err index=" + index);
            setLinkMicViewVisibility(isVisibility);
        } else {
            setLinkMicViewVisibility(false);
            glv = mGlVideoView[index];

            if (glv != null) {
                if (isVisibility == true) {
                    glv.setVisibility(0);
                } else {
                    glv.setVisibility(4);
                }
            }
        }
    }

    // by used withDownloadMic
    public void setLinkMicViewVisibility(boolean isVisibility) {
        LogUtils.getLogger().i(TAG, "setLinkMicViewVisibility aIsVisibility=" + isVisibility);
        for (int i = 1; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (glv != null && !mSelfUin.equals(glv.getIdentifier())) {
                if (isVisibility == true) {
                    glv.setVisibility(0);
                } else {
                    glv.setVisibility(4);
                }
            }
        }
    }

    /**
     * Lays out only the identifier's type-1 slot. The shared rectangle is cleared first so later
     * layoutVideoView passes and setLocalHasVideo or setRemoteHasVideo calls do not move this view
     * back.
     */
    public void setlayoutVideoViewEx(String aIdentifier, Rect aRect) {
        GLVideoView glv = null;
        mCurrRemoteVideoViewRect = null;
        LogUtils.getLogger().i(TAG, "setlayoutVideoViewEx aRect=" + aRect + " identifier=" + aIdentifier);
        int index = getViewIndexById(aIdentifier, 1);
        if (index >= 0) {
            glv = mGlVideoView[index];
        }

        if (glv != null) {
            if (glv != null) {
                glv.layout(aRect.left, aRect.top, aRect.right, aRect.bottom);
                glv.setBackgroundColor(0xFF000000);
                glv.setPaddings(0, 0, 0, 0);
                invalidate();
            }
        } else {
            LogUtils.getLogger()
                    .i(TAG, "setlayoutVideoView  not found index=" + index + " identifier=" + aIdentifier);
        }
    }

    /**
     * Copies the rectangle and gives every small slot the same bounds, a black background and no
     * padding; the identifier is only logged.
     */
    public void setlayoutVideoView(String aIdentifier, Rect aRect) {
        LogUtils.getLogger().i(TAG, "setlayoutVideoView aRect=" + aRect + "identifier:" + aIdentifier);
        mCurrRemoteVideoViewRect = new Rect(aRect);
        for (int i = 1; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (glv != null) {
                glv.layout(aRect.left, aRect.top, aRect.right, aRect.bottom);
                glv.setBackgroundColor(0xFF000000);
                glv.setPaddings(0, 0, 0, 0);
                invalidate();
            }
        }
    }

    /**
     * A null or empty rectangle makes the main slot fill the whole group again; the reference
     * itself is kept, not copied.
     */
    public void setMainVideoViewLayout(Rect rect) {
        mMainVideoViewLayoutRect = rect;
        layoutVideoView(false);
        if (rect != null) {
            LogUtils.getLogger()
                    .e(TAG, "->setMainVideoViewLayout.rect.l=" + rect.left + " t=" + rect.top + " r= " + rect.right + " b= " + rect.bottom);
        }
    }

    /**
     * The flag is only logged. Slot 0 gets mMainVideoViewLayoutRect or the group's full size, and
     * slots 1 to 3 get the shared rectangle when one is set. Any exception is printed and
     * swallowed, so it never reaches the caller or the layout pass.
     */
    void layoutVideoView(boolean isVirtical) {
        // Guards calls made after onDestroy, which sets both fields to null.
        if (mContext == null || mGlVideoView == null) {
            LogUtils.getLogger().e(TAG, "->layoutVideoView.mContext == null||mGlVideoView==null");
            return;
        }
        try {
            int mainIndex = 0;

            if (mMainVideoViewLayoutRect != null && !mMainVideoViewLayoutRect.isEmpty()) {
                mGlVideoView[mainIndex].layout(mMainVideoViewLayoutRect.left, mMainVideoViewLayoutRect.top,
                        mMainVideoViewLayoutRect.right, mMainVideoViewLayoutRect.bottom);
                LogUtils.getLogger()
                        .i(TAG, "layoutVideoView->mMainVideoViewLayout.mode.(l=%d,t=%d,r=%d,b=%d).",
                                mMainVideoViewLayoutRect.left, mMainVideoViewLayoutRect.top, mMainVideoViewLayoutRect.right, mMainVideoViewLayoutRect.bottom);
            } else {
                int width = getWidth();
                int height = getHeight();
                LogUtils.getLogger()
                        .i(TAG, "width: " + getWidth() + "height: " + getHeight() + "virtical: " + isVirtical);
                mGlVideoView[mainIndex].layout(0, 0, width, height);
            }

            // small views share the remote view rect
            int index = 1;
            for (index = 1; index < mGlVideoView.length; index++) {
                GLVideoView glv = mGlVideoView[index];
                if (glv == null)
                    continue;
                if (mCurrRemoteVideoViewRect != null)
                    glv.layout(mCurrRemoteVideoViewRect.left, mCurrRemoteVideoViewRect.top,
                            mCurrRemoteVideoViewRect.right, mCurrRemoteVideoViewRect.bottom);
                else
                    LogUtils.getLogger().i(TAG, "layoutVideoView mCurrRemoteVideoViewRect ==null index=" + index + " identifier=" + glv.getIdentifier() + " w=" + glv.getWidth() + " h=" + glv.getHeight());
                glv.setBackgroundColor(0xFF000000);
                glv.setPaddings(0, 0, 0, 0);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a remote type-1 view for the identifier only when none is shown yet. No switch is
     * requested, though setRemoteHasVideo may still force one when the main identifier is empty.
     */
    public void CheckRemoteView(String anIdentifier) {
        int index = getViewIndexById(anIdentifier, 1);
        if (index < 0) {
            LogUtils.getLogger().i(TAG, " CheckRemoteView  aIdentifier : " + anIdentifier + " index=" + index);
            setRemoteHasVideo(anIdentifier, 1, true, false, false);
        }
    }

    /**
     * Closes every small slot not showing mSelfUin, idle ones included; slot 0 is kept.
     */
    public void resetRemoteView() {
        LogUtils.getLogger().i(TAG, " resetRemoteView  ");
        for (int i = 1; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (!mSelfUin.equals(glv.getIdentifier())) {
                closeVideoView(i);
            }
        }
    }

    /**
     * Also keeps the given identifier, which must not be null because equals is called on it.
     */
    public void resetRemoteView(String aNotDelUin) {
        LogUtils.getLogger().i(TAG, " resetRemoteView  aNotDelUin=" + aNotDelUin + " mSelfUin=" + mSelfUin);
        for (int i = 1; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (!mSelfUin.equals(glv.getIdentifier()) && !aNotDelUin.equals(glv.getIdentifier())) {
                closeVideoView(i);
            }
        }
    }

    /**
     * Closes small slots showing the own identifier; slot 0 is left alone even if it shows it.
     */
    public void resetSelfView() {
        LogUtils.getLogger().i(TAG, " resetSelfView  ");
        for (int i = 1; i < mGlVideoView.length; i++) {
            GLVideoView glv = mGlVideoView[i];
            if (mSelfUin.equals(glv.getIdentifier())) {
                closeVideoView(i);
            }
        }
    }

    /**
     * Puts the slot back to visibility 1, the value initQQGlView starts with and one that
     * switchVideo refuses to swap. It also resets the slot's flags and calls clearRender.
     * localViewIndex and remoteViewIndex are left alone, so callers reset them.
     */
    public void closeVideoView(int index) {
        GLVideoView glv = mGlVideoView[index];
        LogUtils.getLogger()
                .i(TAG, "dddddddddddd closeVideoView  identifier : " + glv.getIdentifier() + " index=" + index);
        glv.setVisibility(1);
        glv.setNeedRenderVideo(true);
        glv.enableLoading(false);
        glv.setIsPC(false);
        glv.clearRender();
        invalidate();
    }

    /**
     * Slot 0 is added first, then slots 3 down to 1, each with a z-order equal to its index;
     * checkListZorder may later reassign the small ones. All slots share one TouchListener, and
     * mTargetIndex tells them apart. mContext and mGlRootView must already be set.
     */
    void initQQGlView() {
        mGlVideoView = new GLVideoView[MAX_VIEW_COUNT];
        mGlVideoView[0] = new GLVideoView(this.mContext.getApplicationContext(), mGraphicRenderMgr);
        mGlVideoView[0].setZOrder(0);
        mGlVideoView[0].setVisibility(1);
        addView(mGlVideoView[0]);
        for (int i = MAX_VIEW_COUNT - 1; i >= 1; i--) {
            mGlVideoView[i] = new GLVideoView(this.mContext.getApplicationContext(), mGraphicRenderMgr);
            mGlVideoView[i].setZOrder(i);
            mGlVideoView[i].setVisibility(1);
            mGlVideoView[i].setZOrder(i);
            addView(mGlVideoView[i]);
        }

        mGlRootView.setContentPane(this);
        mScaleGestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener());
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        mMoveDetector = new MoveGestureDetector(mContext, new MoveListener());
        mTouchListener = new TouchListener();
        for (int i = 0; i < mGlVideoView.length; i++) {
            mGlVideoView[i].setOnTouchListener(mTouchListener);
        }
    }

    /**
     * Refuses equal or out-of-range indices and any slot still at visibility 1. The two slots keep
     * their own bounds and exchange identifier, source type, PC flag, mirror and loading state.
     * For example, slot 0 showing A type 1 mirrored and slot 2 showing B type 2 unmirrored become
     * B type 2 unmirrored in slot 0 and A type 1 mirrored in slot 2.
     */
    void switchVideo(int index1, int index2) {
        LogUtils.getLogger().i(TAG, "switchVideo index1: " + index1 + ", index2: " + index2);
        if (index1 == index2 || (index1 < 0)) {
            return;
        }

        if (index1 >= mGlVideoView.length || index2 < 0 || index2 >= mGlVideoView.length) {
            return;
        }
        if (1 == mGlVideoView[index1].getVisibility() || 1 == mGlVideoView[index2].getVisibility()) {
            Log.d("switchVideo", "can not switchVideo");
            return;
        }
        String identifier1 = mGlVideoView[index1].getIdentifier();
        int src_type1 = mGlVideoView[index1].getVideoSrcType();

        boolean isPc1 = mGlVideoView[index1].isPC();
        boolean isMirror1 = mGlVideoView[index1].isMirror();
        boolean isLoading1 = mGlVideoView[index1].isLoading();

        String identifier2 = mGlVideoView[index2].getIdentifier();
        int src_type2 = mGlVideoView[index2].getVideoSrcType();

        boolean isPc2 = mGlVideoView[index2].isPC();
        boolean isMirror2 = mGlVideoView[index2].isMirror();
        boolean isLoading2 = mGlVideoView[index2].isLoading();

        mGlVideoView[index1].setRender(identifier2, src_type2);
        mGlVideoView[index1].setIsPC(isPc2);
        mGlVideoView[index1].setMirror(isMirror2);
        mGlVideoView[index1].enableLoading(isLoading2);

        mGlVideoView[index2].setRender(identifier1, src_type1);
        mGlVideoView[index2].setIsPC(isPc1);
        mGlVideoView[index2].setMirror(isMirror1);
        mGlVideoView[index2].enableLoading(isLoading1);

        int tempViewIndex = localViewIndex;
        localViewIndex = remoteViewIndex;
        remoteViewIndex = tempViewIndex;
    }

    /**
     * Shows or hides a stream without relayout and without ever switching to main. Unlike
     * setRemoteHasVideo, hiding also closes slot 0 when the stream is there.
     */
    public void setSmallVideoViewLayout(boolean isShow, String aIdentifier, int aSrcType) {
        LogUtils.getLogger().i(TAG, "setSmallVideoViewLayout " + isShow + "," + aIdentifier + "," + aSrcType);
        if (mContext == null) {
            return;
        }

        if (isShow == true) // 显示小窗口
        {
            GLVideoView glv = null;
            int index = getViewIndexById(aIdentifier, aSrcType);
            if (index < 0) {
                index = getIdleViewIndex(0);
                if (index >= 0) {
                    glv = mGlVideoView[index];
                    glv.setRender(aIdentifier, aSrcType);
                    remoteViewIndex = index;
                }
            } else {
                glv = mGlVideoView[index];
            }

            if (glv != null) {
                glv.setIsPC(false);
                glv.setMirror(false);
                glv.enableLoading(false);
                if (index == 0) {
                    glv.setVisibility(0);
                }
            }
        } else {
            int index = getViewIndexById(aIdentifier, aSrcType);
            if (index >= 0) {
                closeVideoView(index);
                remoteViewIndex = -1;
            }
        }
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Moves slot 1 by the drag delta and clamps it inside the group using the fixed 240 by 320
     * size, so the view also takes that size. Example: a 720 by 1280 group gives maxLeft 480 and
     * maxTop 960. Left 470 with dx 30 gives 500, which is clamped to 480, so slot 1 spans 480 to
     * 720 across.
     */
    void checkAndChangeMargin(int dx, int dy) {
        if (mContext == null) {
            return;
        }
        int w = mWidth;
        int h = mHeight;
        Rect rect = getBounds();

        int maxLeft = rect.width() - w;
        int maxTop = rect.height() - h;

        int sx = mGlVideoView[1].getBounds().left + dx;
        int sy = mGlVideoView[1].getBounds().top + dy;
        if (sx < 0) {
            sx = 0;
        } else if (sx > maxLeft) {
            sx = maxLeft;
        }

        if (sy < 0) {
            sy = 0;
        } else if (sy > maxTop) {
            sy = maxTop;
        }

        int ex = sx + w;
        int ey = sy + h;

        mGlVideoView[1].layout(sx, sy, ex, ey);
    }

    /**
     * Classifies slot 1 by comparing its centre with the group's centre, and a centre exactly on
     * either midline gives CENTER. Example: a 720 by 1280 group has centre 360,640, so a view
     * centred at 600,200 is RIGHT_TOP.
     */
    int getSmallViewPosition() {
        Rect rect = getBounds();
        int w = rect.centerX();
        int h = rect.centerY();
        Rect rect2 = mGlVideoView[1].getBounds();
        int x = rect2.centerX();
        int y = rect2.centerY();

        if (x < w && y < h) {
            return Position.LEFT_TOP;
        } else if (x < w && y > h) {
            return Position.LEFT_BOTTOM;
        } else if (x > w && y < h) {
            return Position.RIGHT_TOP;
        } else if (x > w && y > h) {
            return Position.RIGHT_BOTTOM;
        }

        return Position.CENTER;

    }

    /**
     * Result of one drag axis against its threshold in getSmallViewDstPosition.
     */
    enum MoveDistanceLevel {
        e_MoveDistance_Min,
        e_MoveDistance_Positive,
        e_MoveDistance_Negative
    }

    /**
     * Corner codes for the small view; CENTER marks a view whose centre lies on a midline.
     */
    class Position {
        static final int CENTER = 0;
        static final int LEFT_TOP = 1;
        static final int RIGHT_TOP = 2;
        static final int RIGHT_BOTTOM = 3;
        static final int LEFT_BOTTOM = 4;
    }

    public static void setEventCallback(LinkMicEventListener eventCallback) {
        callback = eventCallback;
    }

    /**
     * Event 6 reconciles the slots with RequestViewModel and reports 8 or 7 through the callback.
     * Event 4 reports a first frame only for the awaited identifier. Any other event type is
     * forwarded unchanged when a callback is set.
     */
    public void onUploadMicEvent(int eventType, int errorCode, String aIdentifier) {
        if (eventType == 6) {
            String selfid = AVContextModel.getInstance().getStartParam().identifier;
            LogUtils.getLogger().i(TAG, "self identifier : " + selfid + " eventInfo=" + aIdentifier);
            // First pass: each small slot with a non-empty identifier that is not the own one and
            // is no longer requested for its source type gets event 8. The anchor is skipped
            // unless the live type is 2, 3 or 4.
            for (int i = 1; i < mGlVideoView.length; i++) {
                LogUtils.getLogger().i(TAG, "onLinkMicEvent mGlVideoView identifier : "
                        + mGlVideoView[i].getIdentifier() + "  type=" + mGlVideoView[i].getVideoSrcType());

                if (!AVContextModel.getInstance().getStartParam().identifier.equals(mGlVideoView[i]
                        .getIdentifier())
                        && !TextUtils.isEmpty(mGlVideoView[i].getIdentifier())
                        && !RequestViewModel.getInstance().contains(mGlVideoView[i].getIdentifier(), mGlVideoView[i]
                        .getVideoSrcType())) {
                    LogUtils.getLogger()
                            .e(TAG, "callback : " + callback + " mGlVideoView[i].getIdentifier()="
                                    + mGlVideoView[i].getIdentifier() + " AVRoomManager.getInstance()="
                                    + AVRoomManager.getInstance() + " getAnchorUin="
                                    + AVRoomManager.getInstance().getAnchorUin());

                    if (AVRoomManager.getInstance() != null
                            && !TextUtils.isEmpty(mGlVideoView[i].getIdentifier())) {
                        LogUtils.getLogger()
                                .i(TAG, "dddddddddddd STOP_LINKMIC_EVENT  identifier : "
                                        + mGlVideoView[i].getIdentifier() + " callback=" + callback);

                        if (callback != null) {
                            // The anchor is matched case-insensitively against the decimal text of
                            // getAnchorUin.
                            if (mGlVideoView[i].getIdentifier().compareToIgnoreCase(String
                                    .valueOf(AVRoomManager.getInstance().getAnchorUin())) == 0) {
                                if (mLiveType != 2 && mLiveType != 3 && mLiveType != 4) {
                                    continue;
                                }
                            }
                            callback.onLinkMicEvent(8, 0, mGlVideoView[i].getIdentifier());
                        }
                    }
                }
            }

            List<RequestView> nRequestViewList = RequestViewModel.getInstance().get();

            if (mLiveType == 2 || mLiveType == 3 || mLiveType == 4) {
                if (!selfid.equalsIgnoreCase(String.valueOf(AVRoomManager.getInstance().getAnchorUin())) &&
                        !RequestViewModel.getInstance().contains(String.valueOf(AVRoomManager.getInstance().getAnchorUin()), 1)) {
                    LogUtils.getLogger()
                            .i(TAG, " setMainViewNeedRenderVideo false ");
                }
            }
            LogUtils.getLogger().i(TAG, " nRequestViewList count: " + nRequestViewList.size());
            // Second pass over the requested views, skipping the own identifier. Each one gets
            // event 7 unless it is already shown, and an already shown view is restarted only when
            // it is the anchor in live types 2 to 4.
            for (RequestView requestView : nRequestViewList) {
                LogUtils.getLogger().i(TAG, " onLinkMicEvent identifier : " + requestView.getIdentifier()
                        + "  type=" + requestView.getAVView().videoSrcType);

                // Entries with no identifier or with source type 0 are never started.
                if (TextUtils.isEmpty(requestView.getIdentifier())
                        || requestView.getAVView().videoSrcType == 0) {
                    continue;
                }

                if (!AVContextModel.getInstance().getStartParam().identifier.equals(requestView
                        .getIdentifier())
                        && !(requestView.getIdentifier().compareTo(AVContextModel.getInstance().getStartParam()
                        .identifier) == 0)) {
                    if (IsExist(requestView.getIdentifier())) {
                        // an existing view is only restarted for the anchor in audio/cover live types
                        if ((mLiveType != 2 && mLiveType != 3 && mLiveType != 4)
                                || requestView.getIdentifier().compareToIgnoreCase(String.valueOf(AVRoomManager
                                .getInstance().getAnchorUin())) != 0) {
                            continue;
                        }
                    }

                    LogUtils.getLogger()
                            .i(TAG, "dddddddddddd START_LINKMIC_EVENT  identifier : "
                                    + requestView.getIdentifier() + " callback=" + callback);
                    if (AVRoomManager.getInstance() != null) {
                        // The first-frame wait is armed before the anchor check below, so it is
                        // set even when event 7 is then skipped for the anchor.
                        this.mGLFirstFrame = true;
                        this.mFirstFrameUin = requestView.getIdentifier();
                        LogUtils.getLogger()
                                .i(TAG, "   mGLFirstFrame : " + mGLFirstFrame
                                        + " mFirstFrameUin=" + mFirstFrameUin + " callback=" + callback);
                    }

                    if (callback != null) {
                        if (requestView.getIdentifier().compareToIgnoreCase(String.valueOf(AVRoomManager
                                .getInstance().getAnchorUin())) == 0) {
                            if (mLiveType != 2 && mLiveType != 3 && mLiveType != 4) {
                                continue;
                            }
                        }

                        callback.onLinkMicEvent(7, 0, requestView.getIdentifier());
                    }
                }
            }
        } else if (eventType == 4) {
            LogUtils.getLogger()
                    .i(TAG, " FIRST_FRAME_EVENT  mGLFirstFrame : " + mGLFirstFrame
                            + " mFirstFrameUin=" + mFirstFrameUin + " identifier=" + aIdentifier
                            + " callback=" + callback);
            // Only the awaited identifier, compared case-insensitively, clears the flag and is
            // forwarded; with no callback the flag is cleared for any identifier.
            if (callback != null &&
                    aIdentifier.equalsIgnoreCase(mFirstFrameUin)) {
                this.mGLFirstFrame = false;
                callback.onLinkMicEvent(eventType, errorCode, aIdentifier);
            } else if (callback == null) {
                this.mGLFirstFrame = false;
            }
        } else {
            if (callback != null) {
                callback.onLinkMicEvent(eventType, errorCode, aIdentifier);
            }
        }
    }

    /**
     * Picks the corner the small view should snap to. If the view now sits in another quadrant
     * than where the drag began, that quadrant wins; if it is still in the starting quadrant, a
     * push beyond the thresholds picks the corner in that direction. Example: starting and ending
     * at RIGHT_BOTTOM with a move of -100 across and -50 down gives Negative and Min, so
     * LEFT_BOTTOM. A CENTER position or any other oldPosition leaves LEFT_TOP.
     */
    int getSmallViewDstPosition(int oldPosition, int xStart, int yStart, int xEnd, int yEnd) {
        int result = Position.LEFT_TOP;
        int thresholdX = mThresholdX;
        int thresholdY = mThresholdY;
        MoveDistanceLevel levelX = MoveDistanceLevel.e_MoveDistance_Min;
        MoveDistanceLevel levelY = MoveDistanceLevel.e_MoveDistance_Min;

        // A move beyond the positive threshold is Positive, one beyond the negative threshold is
        // Negative, and anything else stays Min; with threshold 60, a move of exactly 60 stays
        // Min.
        if (xEnd - xStart > thresholdX) {
            levelX = MoveDistanceLevel.e_MoveDistance_Positive;
        } else if (xEnd - xStart < -thresholdX) {
            levelX = MoveDistanceLevel.e_MoveDistance_Negative;
        }

        if (yEnd - yStart > thresholdY) {
            levelY = MoveDistanceLevel.e_MoveDistance_Positive;
        } else if (yEnd - yStart < -thresholdY) {
            levelY = MoveDistanceLevel.e_MoveDistance_Negative;
        }

        int smallViewPosition = getSmallViewPosition();
        if (smallViewPosition == Position.RIGHT_BOTTOM) {
            switch (oldPosition) {
                case Position.LEFT_TOP: {
                    result = Position.RIGHT_BOTTOM;
                    break;
                }
                case Position.RIGHT_TOP: {
                    result = Position.RIGHT_BOTTOM;
                    break;
                }
                case Position.RIGHT_BOTTOM: {
                    if (levelX == MoveDistanceLevel.e_MoveDistance_Negative) {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Negative) {
                            result = Position.LEFT_TOP;
                        } else {
                            result = Position.LEFT_BOTTOM;
                        }
                    } else {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Negative) {
                            result = Position.RIGHT_TOP;
                        } else {
                            result = Position.RIGHT_BOTTOM;
                        }
                    }
                    break;
                }
                case Position.LEFT_BOTTOM: {
                    result = Position.RIGHT_BOTTOM;
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (smallViewPosition == Position.RIGHT_TOP) {
            switch (oldPosition) {
                case Position.LEFT_TOP: {
                    result = Position.RIGHT_TOP;
                    break;
                }
                case Position.RIGHT_TOP: {
                    if (levelX == MoveDistanceLevel.e_MoveDistance_Negative) {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Positive) {
                            result = Position.LEFT_BOTTOM;
                        } else {
                            result = Position.LEFT_TOP;
                        }
                    } else {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Positive) {
                            result = Position.RIGHT_BOTTOM;
                        } else {
                            result = Position.RIGHT_TOP;
                        }
                    }
                    break;
                }
                case Position.RIGHT_BOTTOM: {
                    result = Position.RIGHT_TOP;
                    break;
                }
                case Position.LEFT_BOTTOM: {
                    result = Position.RIGHT_TOP;
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (smallViewPosition == Position.LEFT_TOP) {
            switch (oldPosition) {
                case Position.LEFT_TOP: {
                    if (levelX == MoveDistanceLevel.e_MoveDistance_Positive) {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Positive) {
                            result = Position.RIGHT_BOTTOM;
                        } else {
                            result = Position.RIGHT_TOP;
                        }
                    } else {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Positive) {
                            result = Position.LEFT_BOTTOM;
                        } else {
                            result = Position.LEFT_TOP;
                        }
                    }
                    break;
                }
                case Position.RIGHT_TOP: {
                    result = Position.LEFT_TOP;
                    break;
                }
                case Position.RIGHT_BOTTOM: {
                    result = Position.LEFT_TOP;
                    break;
                }
                case Position.LEFT_BOTTOM: {
                    result = Position.LEFT_TOP;
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (smallViewPosition == Position.LEFT_BOTTOM) {
            switch (oldPosition) {
                case Position.LEFT_TOP: {
                    result = Position.LEFT_BOTTOM;
                    break;
                }
                case Position.RIGHT_TOP: {
                    result = Position.LEFT_BOTTOM;
                    break;
                }
                case Position.RIGHT_BOTTOM: {
                    result = Position.LEFT_BOTTOM;
                    break;
                }
                case Position.LEFT_BOTTOM: {
                    if (levelX == MoveDistanceLevel.e_MoveDistance_Positive) {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Negative) {
                            result = Position.RIGHT_TOP;
                        } else {
                            result = Position.RIGHT_BOTTOM;
                        }
                    } else {
                        if (levelY == MoveDistanceLevel.e_MoveDistance_Negative) {
                            result = Position.LEFT_TOP;
                        } else {
                            result = Position.LEFT_BOTTOM;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return result;
    }

    void afterDrag(int position) {
        // the small view keeps the bounds it was dragged to
    }

    /**
     * Records which slot was touched, reports the raw action through event 5, then feeds the event
     * to all three detectors. It always returns true, so every touch is consumed.
     */
    class TouchListener implements GLView.OnTouchListener {
        @Override
        public boolean onTouch(GLView view, MotionEvent event) {
            if (view == mGlVideoView[0]) {
                mTargetIndex = 0;
            } else if (view == mGlVideoView[1]) {
                mTargetIndex = 1;
            } else if (view == mGlVideoView[2]) {
                mTargetIndex = 2;
            } else if (view == mGlVideoView[3]) {
                mTargetIndex = 3;
            } else if (mGlVideoView.length > 4 && view == mGlVideoView[4]) {
                mTargetIndex = 4;
            } else {
                mTargetIndex = -1;
            }

            if (callback != null) {
                // The action code is sent as a decimal string in the identifier argument.
                callback.onLinkMicEvent(5, 0, "" + event.getAction());
            }

            mScaleGestureDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            mMoveDetector.onTouchEvent(event);
            return true;
        }
    }

    class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Zooms the main slot around the gesture focus, whatever slot was touched, by multiplying
         * its current scale by the step factor. The last argument is false while the gesture runs.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float pivotX = detector.getFocusX();
            float pivotY = detector.getFocusY();
            float scaleFactor = detector.getScaleFactor();

            float scale = mGlVideoView[0].getScale();
            mGlVideoView[0].setScale(scale * scaleFactor, (int) pivotX, (int) pivotY, false);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The end callback applies the final factor once more with the flag set to true.
            float pivotX = detector.getFocusX();
            float pivotY = detector.getFocusY();
            float scaleFactor = detector.getScaleFactor();

            float scale = mGlVideoView[0].getScale();
            mGlVideoView[0].setScale(scale * scaleFactor, (int) pivotX, (int) pivotY, true);
        }
    }

    /**
     * Slot 0 pans its content through setOffset, while slot 1 is moved as a view; drags that start
     * on slots 2 and 3 have no effect.
     */
    class MoveListener implements MoveGestureDetector.OnMoveGestureListener {
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        int oldPosition = Position.CENTER;

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            // The start point and starting quadrant are recorded only when the drag began on slot
            // 1.
            if (mTargetIndex == 1) { // small view.
                startX = (int) detector.getFocusX();
                startY = (int) detector.getFocusY();
                oldPosition = getSmallViewPosition();
            }

            return true;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF pointF = detector.getFocusDelta();
            // Deltas are truncated toward zero, so a 0.9 pixel step moves nothing.
            int dx = (int) pointF.x;
            int dy = (int) pointF.y;

            if (mTargetIndex == 0) { // main view.
                mGlVideoView[0].setOffset(dx, dy, false);
            } else if (mTargetIndex == 1) { // small view.
                if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {
                    mDragMoving = true;
                }

                checkAndChangeMargin(dx, dy);
            }

            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            PointF pointF = detector.getFocusDelta();
            int dx = (int) pointF.x;
            int dy = (int) pointF.y;

            if (mTargetIndex == 0) { // main view.
                mGlVideoView[0].setOffset(dx, dy, true);
            } else if (mTargetIndex == 1) // small view.
            {
                checkAndChangeMargin(dx, dy);
                endX = (int) detector.getFocusX();
                endY = (int) detector.getFocusY();

                // The snap corner is computed from the focus points at start and end and stored in
                // mPosition.
                mPosition = getSmallViewDstPosition(oldPosition, startX, startY, endX, endY);
                afterDrag(mPosition);
            }
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A single tap on a small slot swaps it into the main view; taps on slot 0 or outside the
         * slots do nothing.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            LogUtils.getLogger().i(TAG, "GestureListener-->mTargetIndex=" + mTargetIndex);

            if (mTargetIndex > 0) {
                switchVideo(0, mTargetIndex);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Applies only to the main slot showing source type 2, alternating between 5.0 and
            // 0.75, both anchored at 0,0; any other double tap falls back to the default handling.
            if (mTargetIndex == 0 && mGlVideoView[0].getVideoSrcType() == 2) {

                mClickTimes++;
                if (mClickTimes % 2 == 1) {
                    mGlVideoView[0].setScale(5.0f, 0, 0, true);
                } else {
                    mGlVideoView[0].setScale(0.75f, 0, 0, true);
                }
                return true;
            } else {
                return super.onDoubleTap(e);
            }
        }
    }

    /**
     * The render manager receives the id with "_1" appended, for example "abc" becomes "abc_1",
     * while mSelfUin keeps it as given.
     */
    public void setSelfId(String aSeldId) {
        mSelfUin = aSeldId;

        if (mGraphicRenderMgr != null) {
            mGraphicRenderMgr.setSelfId(aSeldId + "_1");
        }
    }

    public String getSelfUin() {
        return mSelfUin;
    }

    /**
     * Resyncs the slots with RequestViewModel. It closes small slots that are no longer requested,
     * puts the anchor into an empty main slot, then shows every requested remote stream with a
     * non-zero source type. setBgBitmap runs last so a pending cover reaches the main slot once it
     * has a user.
     */
    public void updateVideoView() {
        String selfid = AVContextModel.getInstance().getStartParam().identifier;
        LogUtils.getLogger().i(TAG, "self identifier : " + selfid);
        for (int i = 1; i < mGlVideoView.length; i++) {
            if (!AVContextModel.getInstance().getStartParam().identifier.equals(mGlVideoView[i]
                    .getIdentifier())
                    && !TextUtils.isEmpty(mGlVideoView[i].getIdentifier())
                    && !RequestViewModel.getInstance().contains(mGlVideoView[i].getIdentifier(), mGlVideoView[i]
                    .getVideoSrcType())) {

                closeVideoView(i);
            }
        }

        if (TextUtils.isEmpty(mGlVideoView[0].getIdentifier())) {
            // Anchor uin 0 counts as no anchor. The anchor goes through setLocalHasVideo, so it is
            // bound with source type 1.
            if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().getAnchorUin() != 0) {
                setLocalHasVideo(true, false, String.valueOf(AVRoomManager.getInstance().getAnchorUin()));
            }
        }
        LogUtils.getLogger()
                .i(TAG, "updateVideoView mGlVideoView[0] identifier : " + mGlVideoView[0].getIdentifier());
        List<RequestView> requestViewList = RequestViewModel.getInstance().get();
        for (RequestView requestView : requestViewList) {
            LogUtils.getLogger().i(TAG, "updateVideoView identifier : " + requestView.getIdentifier()
                    + "  type=" + requestView.getAVView().videoSrcType);

            if (TextUtils.isEmpty(requestView.getIdentifier()) || requestView.getAVView().videoSrcType == 0) {
                continue;
            }
            if (requestView.getIdentifier().compareTo(AVContextModel.getInstance().getStartParam().identifier) != 0) {
                setRemoteHasVideo(requestView.getIdentifier(), requestView.getAVView().videoSrcType, true, false, false);
            }
        }
        setBgBitmap();

    }

    /**
     * The cover is applied now if the main slot already has a user; otherwise it waits in
     * mCoverBmp for a later setBgBitmap call.
     */
    public void setLiveType(int aLiveType, Bitmap aCoverBmp) {
        LogUtils.getLogger().i(TAG, " setLiveType aLiveType=" + aLiveType + " aCoverBmp=" + aCoverBmp);
        this.mLiveType = aLiveType;
        this.mCoverBmp = aCoverBmp;
        setBgBitmap();
    }

    /**
     * Does nothing until the main slot has a non-empty identifier. The cover is used once and then
     * cleared. Live type 1 always stops video rendering, and other types stop it only while the
     * main slot has no video yet.
     */
    public void setBgBitmap() {
        if (!TextUtils.isEmpty(mGlVideoView[0].getIdentifier())) {
            LogUtils.getLogger().i(TAG, " mLiveType=" + mLiveType + " mCoverBmp=" + mCoverBmp
                    + " id=" + mGlVideoView[0].getIdentifier());
            if (mCoverBmp != null) {
                LogUtils.getLogger().i(TAG, " bmp info width=" + mCoverBmp.getWidth() + " height=" + mCoverBmp.getHeight());
            }
            if (mLiveType > 0 && (mCoverBmp != null)) {
                onPause();
                mGlVideoView[0].setFullScreenBackground(true);
                mGlVideoView[0].setBackground(mCoverBmp);
                onResume();
                mCoverBmp = null;
                //封面不需要转动
                mGlVideoView[0].enableLoading(false);

                //只需要封面情况。
                if (mLiveType == 1) {
                    mGlVideoView[0].setNeedRenderVideo(false);
                } else {
                    if (!mGlVideoView[0].hasVideo()) {
                        mGlVideoView[0].setNeedRenderVideo(false);
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * Reassigns z-orders from 1 upward for bound small slots only, and slot 0 keeps its own; with
     * fewer than two bound small slots nothing changes. Example: a 240 by 320 view (area 76800)
     * and a 120 by 160 view (area 19200) get z-orders 1 and 2.
     */
    public void checkListZorder() {
        LogUtils.getLogger().e(TAG, "checkListZorder ");

        ArrayList<GLVideoView> lstSortView = new ArrayList<GLVideoView>();
        GLVideoView view = null;
        int nCount = 0;
        for (int i = 1; i < mGlVideoView.length; i++) // 第一个全屏播放的没有不用序列化
        {
            view = mGlVideoView[i];
            if (view != null && (!TextUtils.isEmpty(view.getIdentifier()))) {
                lstSortView.add(view);
                ++nCount;
                LogUtils.getLogger()
                        .e(TAG, "checkListZorder view 2 id=" + view.getIdentifier() + " index=" + i + "  zorder=" + view.getZOrder());
            }
        }

        if (nCount > 1) {
            LogUtils.getLogger().i(TAG, "checkListZorder nCount=" + nCount);
            // larger views first; on equal size the own view goes after the others
            Collections.sort(lstSortView, new Comparator<GLVideoView>() {
                @Override
                public int compare(GLVideoView lhs, GLVideoView rhs) {
                    int arg0_area = lhs.getWidth() * lhs.getHeight();
                    int arg1_area = rhs.getWidth() * rhs.getHeight();
                    if ((arg0_area < arg1_area) ||
                            ((arg0_area == arg1_area) && mSelfUin.equalsIgnoreCase(lhs.getIdentifier())))
                        return 1;
                    return -1;
                }
            });

            int nZOrder = 1;
            for (GLVideoView modul : lstSortView) {
                modul.setZOrder(nZOrder);
                LogUtils.getLogger()
                        .e(TAG, "checkListZorder setZOrder id=" + modul.getIdentifier() + "  zorder=" + modul.getZOrder());
                nZOrder++;
            }
        }

        // The list is cleared and the small slots are walked again only to log their resulting
        // order.
        lstSortView.clear();
        for (int i = 1; i < mGlVideoView.length; i++) {
            view = mGlVideoView[i];
            if (view != null && (!TextUtils.isEmpty(view.getIdentifier()))) {
                LogUtils.getLogger()
                        .e(TAG, "checkListZorder view 2 id=" + view.getIdentifier() + " index=" + i + "  zorder=" + view.getZOrder());
            }
        }
    }
}
