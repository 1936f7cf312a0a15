/*
 * Runs a sprite animation loop on its own thread and draws it onto a SurfaceView's surface. Other
 * threads queue sprites in mAddSprites and mRemoveSprites; each frame the loop merges them into
 * tmpSprites, advances each sprite's animators against AniTime, and repaints the canvas.
 * resumeEngine registers the engine as the holder callback, surfaceCreated starts the clock and
 * loop thread or wakes a paused loop, and surfaceDestroyed calls stopEngine, which ends the loop
 * and empties the queues. Pause and resume share the engine's monitor, with isPause and mRun
 * checked under it.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

abstract class BaseAniEngine implements SurfaceHolder.Callback, IAniEngine, Runnable {

    public static final String TAG = "lightsurface";
    public static boolean isDebug = false;

    /**
     * Set when surfaceCreated wakes a paused loop, so the next drawSprites gets past its first
     * early return; drawSprites clears it again.
     */
    private volatile boolean isFromResume = false;

    /**
     * Set true by resumeEngine and false by stopEngine.
     */
    boolean mIsReady = false;

    private AniTime mAniTime = null;

    SurfaceView mSurfaceView;


    /**
     * Pending additions and removals; producers lock the list itself, and the loop thread drains
     * both under the same lock at the start of each frame.
     */
    final LinkedList<Sprite> mAddSprites = new LinkedList<>();
    final LinkedList<Sprite> mRemoveSprites = new LinkedList<>();

    /**
     * Target frame length in milliseconds; 30 gives about 33 frames per second until setDrawFPS
     * changes it.
     */
    private long mTimePerFrame = 30;


    private SurfaceHolder holder = null;

    Paint paint;


    int clearColor = Color.BLACK;
    /**
     * Cleared by stopEngine to end the loop; read by the loop thread on every pass.
     */
    private volatile boolean mRun = true;

    private volatile boolean isPause = false;

    IAniEngine.EngineListener engineListener;

    private Thread mThread;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // stopEngine keeps mAniTime but nulls mThread, so a recreated surface reuses the old clock
        // and gets a new loop thread.
        if (mAniTime == null) {
            mAniTime = new AniTime();
            mAniTime.start();
        }
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.start();
        }
        mRun = true;
        Log.d(TAG, "surfaceCreated");
        // A paused loop is blocked in wait() inside run; clearing isPause under the monitor and
        // calling notifyAll lets it continue, and isFromResume forces one redraw.
        if (isPausedEngine()) {
            synchronized (this) {
                Log.d(TAG, "5 resumeEngine");
                isPause = false;
                isFromResume = true;
                if (mAniTime != null) {
                    mAniTime.resume();
                }
                notifyAll();
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop before dropping the holder; after unregistering, resumeEngine must be
        // called again to receive a new surfaceCreated.
        stopEngine();

        if (this.holder != null) {
            this.holder.removeCallback(this);
            this.holder = null;
        }
    }


    @Override
    public void stopEngine() {
        synchronized (this) {
            Log.d(TAG, "5 stopEngine");
            // Cleared under the monitor so a loop blocked in run's wait sees it once it wakes.
            mRun = false;
        }
        boolean threadEnded = true;
        if (mThread != null) {
            try {
                // The interrupt breaks the loop out of wait or sleep, and the join waits at most
                // 150 ms for it to finish.
                mThread.interrupt();
                mThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            threadEnded = !mThread.isAlive();
            mThread = null;
        }
        mIsReady = false;
        synchronized (mAddSprites) {
            mAddSprites.clear();
        }
        synchronized (mRemoveSprites) {
            mRemoveSprites.clear();
        }
        // tmpSprites belongs to the loop thread, so it is cleared only when that thread is
        // confirmed dead; if the join timed out, the thread may still be walking the list.
        if (threadEnded) {
            tmpSprites.clear();
        }
    }


    @Override
    public void run() {

        fireEngineStart();

        // Each pass blocks while paused, advances the clock, updates sprites, draws, then sleeps
        // out the rest of the frame. With mTimePerFrame 30, a 12 ms frame sleeps 18 ms; a 40 ms
        // frame gives timePause -10, so the next frame starts at once.
        while (mRun) {
            synchronized (this) {
                // The loop around wait() re-checks the flags after every wakeup and exits on
                // resume or stop.
                while (isPause && mRun) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // mRun is checked again because stopEngine may have cleared it while the thread was
            // waiting.
            if (!mRun) {
                break;
            }
            long time = SystemClock.uptimeMillis();
            mAniTime.update();
            boolean needDraw = updateSpritesParams(mAniTime.currentTime());
            drawSprites(needDraw);
            long timePause = mTimePerFrame + time - SystemClock.uptimeMillis();
            if (timePause > 0 && mRun) {
                try {
                    Thread.sleep(timePause);
                } catch (InterruptedException e) {
                    // An interrupt while sleeping ends the loop; stopEngine sends one.
                    break;
                }
            }
        }
        fireEngineEnd();
    }

    public boolean isPausedEngine() {
        return isPause ? true : false;
    }

    /**
     * Working list of live sprites, read and changed only on the loop thread; other threads go
     * through the add and remove queues.
     */
    private List<Sprite> tmpSprites = new LinkedList<>();

    /**
     * Removals are applied before additions, so a sprite queued in both lists in one frame ends up
     * present. Returns true if a sprite was removed or any visible sprite was invalidated.
     */
    private boolean updateSpritesParams(long currentTime) {
        boolean needDraw = false;
        //remove
        if (mRemoveSprites.size() > 0) {
            synchronized (mRemoveSprites) {
                tmpSprites.removeAll(mRemoveSprites);
                mRemoveSprites.clear();
                needDraw = true;
            }
        }
        //add
        if (mAddSprites.size() > 0) {
            synchronized (mAddSprites) {
                tmpSprites.addAll(mAddSprites);
                mAddSprites.clear();
            }
        }
        if (tmpSprites != null && tmpSprites.size() > 0) {
            int size = tmpSprites.size();
            Sprite sprite;
            for (int i = 0; i < size; i++) {
                sprite = tmpSprites.get(i);
                if (sprite != null) {
                    // A RuntimeException from one sprite's animators or tasks is logged and
                    // skipped, so the remaining sprites still update this frame.
                    try {
                        List<Animator> animators = sprite.getAnimators();
                        if (animators != null && animators.size() > 0) {
                            int animatoSize = animators.size();
                            for (int j = 0; j < animatoSize; j++) {
                                Animator animator = animators.get(j);
                                animator.workAnimation(sprite, currentTime);
                            }
                        }

                        updateSpriteTasks(sprite, currentTime);
                        // An invalidated sprite that is not visible does not request a redraw.
                        if (sprite.isInvalidate && sprite.visible) {
                            needDraw = true;
                        }
                    } catch (RuntimeException e) {
                        Log.d(TAG, "5 cache exception: " + e);
                    }
                }
            }
        }


        return needDraw;
    }

    private void drawSprites(boolean needDraw) {

        // This returns only when nothing changed, no resume is pending and there is no holder;
        // with a holder attached, a frame that has sprites is repainted even when needDraw is
        // false.
        if (!needDraw && !isFromResume && holder == null) {
            return;
        }
        if (!mRun) {
            return;
        }
        isFromResume = false;
        // The holder is read once because surfaceDestroyed can null the field on another thread
        // mid-frame; locking and posting then use the same holder.
        final SurfaceHolder tmpHolder = holder;

        // With no sprites the canvas is locked only when a removal must be cleared from the screen.
        if (!needDraw && (tmpSprites == null || tmpSprites.size() <= 0)) {
            return;
        }
        Canvas canvas = null;
        try {


            if (tmpHolder != null) {
                canvas = tmpHolder.lockCanvas();
            }
            if (canvas != null) {
                //clear screen
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (tmpSprites != null && tmpSprites.size() > 0) {
                    int size = tmpSprites.size();
                    Sprite sprite;
                    for (int i = 0; i < size; i++) {
                        sprite = tmpSprites.get(i);
                        if (sprite.visible) {
                            sprite.drawSprite(canvas, paint);
                        }
                        // The flag is reset for invisible sprites too, so it reflects only changes
                        // made since this draw.
                        sprite.isInvalidate = false;
                    }
                }
            }

        } catch (Exception e) {
            Log.d(TAG, "5 cache exception: " + e);
        } finally {

            if (canvas != null && tmpHolder != null) {
                try {
                    tmpHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    Log.e(TAG, "oops! unlock canvas failed");
                    // When posting fails, this resets Surface.mLockedObject to 0 and releases
                    // SurfaceView.mSurfaceLock through reflection so later lockCanvas calls are
                    // not left blocked; without a SurfaceView the recovery is skipped.
                    SurfaceView surfaceView = mSurfaceView;
                    if (surfaceView == null) {
                        return;
                    }
                    try {
                        Field sLockSurfaceMethod = Surface.class.getDeclaredField("mLockedObject");
                        sLockSurfaceMethod.setAccessible(true);
                        sLockSurfaceMethod.set(tmpHolder.getSurface(), 0);

                        Field mSurfaceLock = SurfaceView.class.getDeclaredField("mSurfaceLock");
                        mSurfaceLock.setAccessible(true);
                        Object lock = mSurfaceLock.get(surfaceView);
                        if (lock instanceof ReentrantLock) {
                            ReentrantLock reentrantLock = (ReentrantLock) lock;
                            reentrantLock.unlock();
                        }

                        Log.e(TAG, "unlocked");

                    } catch (Exception otherException) {
                        otherException.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Setting the flag under the monitor lets run's wait check see it, and pausing AniTime stops
     * animation time while no frames run.
     */
    public void pauseEngine() {
        synchronized (this) {
            isPause = true;
            if (mAniTime != null) {
                mAniTime.pause();
            }
        }
    }


    /**
     * Only registers for holder callbacks and marks the engine ready; a paused loop is woken later
     * by surfaceCreated. A null view keeps the previous one.
     */
    public void resumeEngine(SurfaceView surfaceView) {
        if (surfaceView != null) {
            this.mSurfaceView = surfaceView;
            this.mSurfaceView.getHolder().addCallback(this);
        }
        mIsReady = true;
    }

    public AniTime getAniTime() {
        return mAniTime;
    }

    public void setAniTime(AniTime aniTime) {
        mAniTime = aniTime;
    }

    public void setDrawFPS(int fps) {
        // Integer division: 60 fps gives 16 ms (about 62 fps), values above 1000 give 0 so the
        // loop never sleeps, and 0 throws ArithmeticException.
        mTimePerFrame = 1000 / fps;
    }

    public long getTimePerFrame() {
        return mTimePerFrame;
    }
}
