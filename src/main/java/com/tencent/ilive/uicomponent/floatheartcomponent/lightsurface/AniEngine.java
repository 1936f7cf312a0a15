/*
 * A SurfaceView-based engine: the fields it uses but does not declare (mSurfaceView, mAddSprites,
 * mRemoveSprites, paint, mIsReady, clearColor, engineListener) come from BaseAniEngine. initView
 * puts a translucent SurfaceView on top of the given FrameLayout and empties both sprite queues.
 * resume registers this engine as the holder's callback and marks it ready. startSprite and
 * cancelSprite only queue sprites, and updateSpriteTasks runs a sprite's tasks for a given time.
 * The call order is initView, then resume, then startSprite.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.List;

/**
 * 动画引擎
 */
public class AniEngine extends BaseAniEngine {

    private Context mContext;
    private FrameLayout mRootView;

    public AniEngine(FrameLayout frameLayout) {
        super();
        Log.i("lightsurface", "Animate engine is running on non-ui thread");
        mContext = frameLayout.getContext();
        mRootView = frameLayout;
    }

    /**
     * 初始化等待图
     */
    @Override
    public void initView() {
        initView(null);
    }

    /**
     * 初始化等待图
     *
     * @param params layout params for this view
     */
    @Override
    public void initView(FrameLayout.LayoutParams params) {
        mSurfaceView = new SurfaceView(mContext);
        // Putting the surface above the window, together with the TRANSLUCENT format, lets undrawn
        // pixels show the content behind it.
        mSurfaceView.setZOrderOnTop(true);// necessary
        SurfaceHolder sfhTrackHolder = mSurfaceView.getHolder();
        sfhTrackHolder.setFormat(PixelFormat.TRANSLUCENT);
        if (params == null) {
            mRootView.addView(mSurfaceView);
        } else {
            mRootView.addView(mSurfaceView, params);
        }
        // Empties both queues so sprites queued for an earlier view are neither added nor removed
        // on the new surface.
        mAddSprites.clear();
        mRemoveSprites.clear();
    }

    /**
     * 设置画笔
     *
     *
     */
    @Override
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void resume() {
        if (mSurfaceView != null) {
            // Without resume, mIsReady stays false and startSprite rejects every sprite.
            mSurfaceView.getHolder().addCallback(this);
            mIsReady = true;
        }
    }

    /**
     * 开始精灵动画
     *
     *
     * @return false，只有在引擎准备好后才能有效
     */
    @Override
    public boolean startSprite(Sprite sprite) {
        // Layer types are set on every call, even when the engine is not ready and false is
        // returned.
        mRootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mSurfaceView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        if (!mIsReady) {
            return false;
        }

        // Animators start when the sprite is queued, so their clocks run from this call, not from
        // its first drawn frame.
        for (Animator ani : sprite.getAnimators()) {
            ani.start();
        }

        // Each queue is locked on itself, so a reader holding the same lock sees whole additions.
        synchronized (mAddSprites) {
            mAddSprites.add(sprite);
        }
        return true;
    }

    /**
     * 设置画布背景颜色
     *
     * @param color
     */
    @Override
    public void setClearColor(int color) {
        clearColor = color;
    }

    /**
     * 取消精灵动画
     *
     */
    @Override
    public void cancelSprite(Sprite sprite) {
        synchronized (mRemoveSprites) {
            mRemoveSprites.add(sprite);
        }
    }

    /**
     * 移除所有控件
     */
    @Override
    public void removeViews() {
        if (mSurfaceView != null) {
            mRootView.removeView(mSurfaceView);
        }
    }

    @Override
    public boolean isSpecialVersion() {
        return false;
    }

    /**
     * 引擎运行开始
     */
    @Override
    public void fireEngineStart() {
        if (engineListener != null) {
            engineListener.onEngineStart(this);
        }
    }

    /**
     * 引擎运行结束
     */
    @Override
    public void fireEngineEnd() {
        if (engineListener != null) {
            engineListener.onEngineStop(this);
        }
        Log.d("lightsurface", "5 AniEngine run finished");
    }

    /**
     * 更新动画属性
     *
     * @param aniTime
     */
    @Override
    public void updateSpriteTasks(Sprite sprite, long aniTime) {
        //更新任务
        List<Task> tasks = sprite.getTasks();
        if (tasks != null && tasks.size() > 0) {
            // Walks backwards so removing index i never shifts an element not yet visited. With
            // size 3 it visits 2, 1, 0, and removing 1 leaves 0 in place.
            for (int i = tasks.size() - 1; i > -1; i--) {
                Task ta = tasks.get(i);
                ta.task(this, sprite, aniTime);//更新任务。任务方法还有时间属性，可以跟据当前位置精确变化
                if (ta.shouldClear()) {//可移除的项则移除
                    tasks.remove(i);
                }
            }
        }
    }

    /**
     * 停止引擎
     */
    @Override
    public void stopEngine() {
        super.stopEngine();
        // Drops the Context reference after the base class has stopped.
        mContext = null;
    }
}
