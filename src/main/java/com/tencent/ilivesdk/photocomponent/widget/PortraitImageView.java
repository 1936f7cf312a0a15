/*
 * One Matrix holds the picture's whole transform. setImageBitmap resets it to a cover fit centred
 * on the crop box. Each pinch or one-finger drag posts a change to the matrix, then keepCovering
 * scales and shifts it back over the box before it is applied. setRestrict must come before
 * setImageBitmap, because a box of zero size leaves the picture unscaled. getImageBounds maps the
 * drawable's intrinsic size through the matrix, and keepCovering measures coverage with it.
 */
package com.tencent.ilivesdk.photocomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture that the user drags and pinches under a fixed crop box (setRestrict): the
 * picture always covers the whole box, so the box never shows empty space.
 */
public class PortraitImageView extends AppCompatImageView {
    /**
     * The only transform drawn; every change reaches the view through setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final RectF restrict = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private OnDragOccurListener dragListener;
    /**
     * lastX and lastY hold the pointer position from the previous event, so each move translates
     * by the delta since then.
     */
    private float lastX;
    private float lastY;
    /**
     * Keeps onDragOccur to one call per gesture; ACTION_DOWN clears it.
     */
    private boolean dragReported;

    public interface OnDragOccurListener {
        void onDragOccur();
    }

    public PortraitImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales by the frame-to-frame factor about the fingers' focus point; a factor of
                // 1.05 grows the picture 5% around the midpoint between the fingers.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovering();
                return true;
            }
        });
    }

    public void setOnDragOccurListener(OnDragOccurListener listener) {
        this.dragListener = listener;
    }

    /** The crop box: width x height with its top-left corner at (left, top), in view pixels. */
    public void setRestrict(int width, int height, int left, int top) {
        restrict.set(left, top, left + width, top + height);
    }

    public RectF getRestrict() {
        return new RectF(restrict);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        matrix.reset();
        if (bm != null && restrict.width() > 0 && restrict.height() > 0) {
            // Cover fit takes the larger ratio. Example: a 300x300 box and a 600x400 bitmap give
            // ratios 0.5 and 0.75, so the scale is 0.75 and the picture becomes 450x300. The
            // translate then moves its centre onto the box centre, leaving 75 px overhanging on
            // each side.
            float scale = Math.max(restrict.width() / bm.getWidth(), restrict.height() / bm.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(restrict.centerX() - bm.getWidth() * scale / 2, restrict.centerY() - bm.getHeight() * scale / 2);
        }
        setImageMatrix(matrix);
    }

    /** Where the picture is drawn now, in view pixels. */
    public RectF getImageBounds() {
        RectF r = new RectF();
        if (getDrawable() != null) {
            r.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            matrix.mapRect(r);
        }
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so it can track a pinch while the switch
        // below handles drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress, so a two-finger gesture does
                // not also drag the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovering();
                    if (!dragReported && dragListener != null) {
                        dragReported = true;
                        dragListener.onDragOccur();
                    }
                }
                // Updated even when no pan happened, so the first single-finger move after a pinch
                // does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to a pointer that stays down: index 1 if
                // pointer 0 lifted, otherwise index 0, so the next move starts from where that
                // finger is.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /** Scales up and moves the picture back so that it covers the crop box. */
    private void keepCovering() {
        RectF b = getImageBounds();
        // With no drawable or no crop box there is nothing to cover, so the matrix is applied
        // unchanged.
        if (b.isEmpty() || restrict.isEmpty()) {
            setImageMatrix(matrix);
            return;
        }
        // The extra scale needed to cover the box is never below 1, so this step never shrinks the
        // picture. Example: a 300-wide box over a 250-wide picture gives 300/250 = 1.2, applied
        // about the box centre.
        float scale = Math.max(1f, Math.max(restrict.width() / b.width(), restrict.height() / b.height()));
        if (scale > 1f) {
            matrix.postScale(scale, scale, restrict.centerX(), restrict.centerY());
            b = getImageBounds();
        }
        // After the covering scale the picture is at least as wide as the box, so at most one side
        // can sit inside it. Example: b.left 20 and restrict.left 0 give dx -20, which puts the
        // left edges together; dy works the same way.
        float dx = b.left > restrict.left ? restrict.left - b.left : b.right < restrict.right ? restrict.right - b.right : 0;
        float dy = b.top > restrict.top ? restrict.top - b.top : b.bottom < restrict.bottom ? restrict.bottom - b.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
