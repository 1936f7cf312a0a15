/*
 * The constructor builds one AniEngineOnUIThread on this layout, adds its view, gives it an
 * anti-aliased, filtering paint and resumes it; every picture shares this engine. startOneAniView
 * makes a sprite with two drivers. The first is an Alpha animator built with 255, 0,
 * FLOAT_DURATION and an accelerating interpolator, whose end listener cancels the sprite from the
 * engine. The second is a RiseTask that sets the sprite's position on each frame from the time
 * elapsed since the call. Leaving the window stops the engine.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.AniEngineOnUIThread;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.IAniEngine;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.Task;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Alpha;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.Random;

/**
 * The float-heart area: each picture given rises from the bottom centre to the top, swaying and
 * fading out, and is dropped when it has faded.
 */
public class HeartAniView extends FrameLayout {
    /** How long one picture takes to rise and fade, in milliseconds. */
    static final long FLOAT_DURATION = 3000;

    private final AniEngineOnUIThread engine;
    private final Random random = new Random();

    public HeartAniView(Context context) {
        this(context, null);
    }

    public HeartAniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = new AniEngineOnUIThread(this);
        engine.initView();
        engine.setPaint(new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        engine.resume();
    }

    /** Floats the picture once, drawn width x height pixels. */
    public void startOneAniView(Bitmap bitmap, int width, int height) {
        // The bitmap is reused if it already has the requested size; otherwise a filtered, scaled
        // copy is made. A null bitmap throws here.
        Bitmap picture = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        final Sprite sprite = new Sprite(picture);
        // The sprite is centred horizontally and sits on the bottom edge, using the current size.
        // A 400x1000 area and a 100x100 picture give x 150 and y 900. Before layout the size is 0,
        // which gives x -50 and y -100.
        sprite.x = (getWidth() - width) / 2f;
        sprite.y = getHeight() - height;
        Alpha fade = new Alpha(255, 0, FLOAT_DURATION, 0, new AccelerateInterpolator());
        fade.animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimatorEnd(Sprite s, Animator animator) {
                engine.cancelSprite(s);
            }

            @Override
            public void onAnimatorStart(Sprite s, Animator animator) {
            }
        };
        sprite.getAnimators().add(fade);
        // The sideways swing is uniform between -width/4 and +width/4, because nextFloat lies in
        // [0,1). With width 400 and nextFloat 0.9, the swing is 0.4 * 200 = 80.
        float sway = (random.nextFloat() - 0.5f) * getWidth() / 2f;
        // The start point and the start time are captured now, so the rise is timed from this
        // call.
        sprite.getTasks().add(new RiseTask(sprite.x, sprite.y, sway, SystemClock.uptimeMillis()));
        engine.startSprite(sprite);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the engine's frame loop once the view leaves the window.
        engine.stopEngine();
    }

    /** Moves the sprite from its start to the top over FLOAT_DURATION, swaying sideways once. */
    private static final class RiseTask implements Task {
        private final float startX;
        private final float startY;
        private final float sway;
        private final long startTime;
        /**
         * Set when progress reaches 1. AniView.update then removes the task right after that call.
         */
        private boolean done;

        RiseTask(float startX, float startY, float sway, long startTime) {
            this.startX = startX;
            this.startY = startY;
            this.sway = sway;
            this.startTime = startTime;
        }

        @Override
        public void task(IAniEngine engine, Sprite sprite, long aniTime) {
            // Progress is the elapsed time over FLOAT_DURATION, capped at 1; 1500 ms after the
            // start it is 0.5. The engine argument is not used, and AniView.update passes null for
            // it.
            float t = Math.min(1f, (aniTime - startTime) / (float) FLOAT_DURATION);
            // y moves linearly from startY to 0 at the top; with startY 900 and t 0.5, y is 450.
            sprite.y = startY * (1f - t);
            // sin(pi * t) is 0 at both ends and 1 at t = 0.5. So the sprite swings out by sway at
            // mid-rise and is back at startX when it reaches the top.
            sprite.x = startX + sway * (float) Math.sin(Math.PI * t);
            // Marks the sprite as changed so the view's needDrawScreen reports that a redraw is
            // due.
            sprite.isInvalidate = true;
            done = t >= 1f;
        }

        @Override
        public boolean shouldClear() {
            return done;
        }
    }
}
