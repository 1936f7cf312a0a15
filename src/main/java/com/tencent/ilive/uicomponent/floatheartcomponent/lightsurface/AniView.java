package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view AniEngineOnUIThread draws in: its frame thread calls update, which moves the sprites;
 * onDraw, on the UI thread, draws them.
 */
public class AniView extends View {
    private final List<Sprite> sprites = new CopyOnWriteArrayList<>();
    private Paint paint;
    private int clearColor = Color.TRANSPARENT;
    private volatile boolean changed;

    public AniView(Context context) {
        super(context);
    }

    public void addSprite(Sprite sprite) {
        for (Animator animator : sprite.getAnimators()) {
            animator.start();
        }
        sprites.add(sprite);
    }

    public void cancelSprite(Sprite sprite) {
        sprites.remove(sprite);
        changed = true;
    }

    public void clearAll() {
        sprites.clear();
        changed = true;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setClearColor(int color) {
        clearColor = color;
    }

    /** Runs one frame of every sprite's animators and tasks. */
    public void update() {
        long now = SystemClock.uptimeMillis();
        for (Sprite sprite : sprites) {
            for (Animator animator : sprite.getAnimators()) {
                animator.workAnimation(sprite, now);
            }
            for (Task task : sprite.getTasks()) {
                task.task(null, sprite, now);
                if (task.shouldClear()) {
                    sprite.getTasks().remove(task);
                }
            }
            if (sprite.isInvalidate && sprite.visible) {
                changed = true;
            }
        }
    }

    /** Whether the last frame changed what is shown. */
    public boolean needDrawScreen() {
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        changed = false;
        // A view draws over the room drawn before it (its parents redraw each frame), so the
        // clear colour is laid over, not put in place of what is there.
        canvas.drawColor(clearColor);
        for (Sprite sprite : sprites) {
            if (sprite.visible) {
                sprite.drawSprite(canvas, paint);
            }
            sprite.isInvalidate = false;
        }
    }
}
