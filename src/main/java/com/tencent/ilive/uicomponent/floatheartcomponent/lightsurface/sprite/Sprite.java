/*
 * Holds one bitmap and its draw state in volatile fields, so a frame thread can write positions
 * while the UI thread draws. The animator and task lists are copy-on-write and are handed out
 * directly for callers to change. drawSprite applies translate, rotation and alpha inside a canvas
 * save and restore.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.Task;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A picture drawn at (x, y) with an alpha (0-255) and a rotation about (rotateX, rotateY), which
 * its animators and tasks change frame by frame.
 */
public class Sprite {
    public volatile float x;
    public volatile float y;
    /**
     * The sprite starts fully opaque. drawSprite skips it once alpha is 0 or below.
     */
    public volatile int alpha = 255;
    public volatile float aniRotateDegree;
    public volatile int rotateX;
    public volatile int rotateY;
    public volatile boolean visible = true;
    /**
     * This starts true so a new sprite counts as changed. AniView clears it after each draw.
     */
    public volatile boolean isInvalidate = true;

    private final Bitmap bitmap;
    /**
     * Copy-on-write, so AniView.update can remove finished tasks from the list while it is
     * iterating over it.
     */
    private final List<Animator> animators = new CopyOnWriteArrayList<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    public Sprite(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<Animator> getAnimators() {
        return animators;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void drawSprite(Canvas canvas, Paint paint) {
        if (bitmap == null || alpha <= 0) {
            return;
        }
        // With no paint given, a new Paint is made on every draw.
        Paint p = paint != null ? paint : new Paint();
        // The shared paint's alpha is saved and put back afterwards, so one sprite's alpha does
        // not carry over to the next sprite drawn with the same paint.
        int oldAlpha = p.getAlpha();
        p.setAlpha(alpha);
        canvas.save();
        // The translate comes first, so the rotation pivot (rotateX, rotateY) is measured from the
        // bitmap's top-left corner rather than from the canvas origin.
        canvas.translate(x, y);
        canvas.rotate(aniRotateDegree, rotateX, rotateY);
        canvas.drawBitmap(bitmap, 0, 0, p);
        canvas.restore();
        p.setAlpha(oldAlpha);
    }
}
