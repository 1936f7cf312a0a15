/*
 * Drives drawing through an ordinary NormalDanmakuView. lockCanvasAndDraw raises a render request,
 * posts an invalidate and waits on a lock until the view's onDraw runs the callback with the
 * view's own canvas and notifies it. The view reaches this class through OnCanvasListener; the
 * first onLayout reports creation, later ones report changes.
 */
package com.tencent.qqsports.player.module.danmaku.core.delegate;

import android.graphics.Canvas;
import android.view.View;

import com.tencent.qqsports.player.module.danmaku.core.view.NormalDanmakuView;

public class ViewDanmakuDelegate implements IDanmakuViewDelegate, NormalDanmakuView.OnCanvasListener {
    private static final String TAG = "ViewDanmakuDelegate";
    private NormalDanmakuView mView;
    private CallBack mCallBack;
    private boolean isViewCreated;
    private final Object mCanvasLock = new Object();
    private volatile boolean mDrawFinished = false;
    /**
     * Lets onDraw ignore redraws that lockCanvasAndDraw did not request, so the callback runs at
     * most once per request.
     */
    private volatile boolean mRequestRender;

    public ViewDanmakuDelegate(NormalDanmakuView view) {
        mView = view;
        mView.registerCanvasListener(this);
    }

    @Override
    public void lockCanvasAndDraw() {
        mRequestRender = true;
        mDrawFinished = false;
        mView.postInvalidateOnAnimation();

        // 等待 onDraw 完成绘制，视图不可见时直接结束
        synchronized (mCanvasLock) {
            while (!mDrawFinished && mCallBack != null && isViewCreated) {
                try {
                    // A hidden view may never call onDraw, so the wait ends and the pending
                    // request is dropped.
                    if (mView == null || mView.getVisibility() != View.VISIBLE) {
                        mRequestRender = false;
                        mDrawFinished = true;
                        break;
                    } else  {
                        // The 200 ms bound makes the loop re-check visibility, callback and
                        // created state even if no notify arrives.
                        mCanvasLock.wait(200);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt status and stops waiting.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    @Override
    public void unlockCanvasAndPost() {

    }

    @Override
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (mView != null) {
            mView.setOnTouchListener(onTouchListener);
        }
    }

    @Override
    public boolean isViewCreated() {
        return isViewCreated;
    }

    @Override
    public int getViewWidth() {
        return mView.getWidth();
    }

    @Override
    public int getViewHeight() {
        return mView.getHeight();
    }

    @Override
    public void onLayout() {
        if (!isViewCreated) {
            isViewCreated = true;
            if (mCallBack != null) {
                mCallBack.onDanmakuViewCreated();
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onDanmakuViewChanged();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!mRequestRender) {
            return ;
        }
        if (mCallBack != null) {
            mCallBack.onExecuteDraw(canvas);
        }
        mRequestRender = false;
        mDrawFinished = true;
        // The flags are set before notifying, so the woken caller sees mDrawFinished as true and
        // leaves its loop.
        synchronized (mCanvasLock) {
            mCanvasLock.notifyAll();
        }
    }

}
