/*
 * Turns a raw SVG resource into strokes that draw themselves: every d attribute in the file text
 * is parsed into a Path, the union of all paths is scaled into the view, and onDraw strokes only
 * the leading share of each contour given by percentage. The raw paths stay in svgPaths and their
 * scaled copies in fitted, which is rebuilt on each new resource or size change. AnimatorBuilder
 * moves percentage from 0 to 1, and each set redraws.
 */
package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.graphics.PathParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the paths of an SVG file (its path "d" data) as strokes, fitted to the view; the drawn
 * share of each path (0 to 1) is animated by the path animator, so the picture writes itself.
 */
public class PathView extends View {
    /**
     * The d must follow whitespace directly, so attributes whose names merely end in d, such as
     * id, are skipped; the value runs to the next double quote.
     */
    private static final Pattern PATH_DATA = Pattern.compile("\\sd=\"([^\"]+)\"");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> svgPaths = new ArrayList<>();
    private final List<Path> fitted = new ArrayList<>();
    private float percentage;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * The width is also the inset fitPaths leaves on each side, and it only takes effect there at
     * the next refit.
     */
    public void setPathWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPathColor(int color) {
        paint.setColor(color);
    }

    /** The SVG keeps its own stroke colour; these files have none, so the path colour stays. */
    public void useNaturalColors() {
        invalidate();
    }

    /** Reads the paths of a raw SVG resource. */
    public void setSvgResource(int rawRes) {
        svgPaths.clear();
        try (InputStream in = getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            Matcher m = PATH_DATA.matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
            while (m.find()) {
                svgPaths.add(PathParser.createPathFromPathData(m.group(1)));
            }
        } catch (IOException e) {
            // An unreadable resource surfaces as an unchecked exception, and the refit below is
            // skipped.
            throw new IllegalArgumentException("unreadable svg resource " + rawRes, e);
        }
        // Refits at once because the view may already be laid out; before layout the size is 0, so
        // the paths are copied unscaled until onSizeChanged runs.
        fitPaths(getWidth(), getHeight());
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public AnimatorBuilder getPathAnimator() {
        return new AnimatorBuilder(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPaths(w, h);
    }

    private void fitPaths(int w, int h) {
        fitted.clear();
        RectF bounds = new RectF();
        RectF all = null;
        for (Path p : svgPaths) {
            p.computeBounds(bounds, true);
            if (all == null) {
                all = new RectF(bounds);
            } else {
                all.union(bounds);
            }
        }
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio. For example, bounds 0..24 square in a 200×100 view with
        // stroke width 4 target 4..196 by 4..96, scale by 92/24 and land at x 54..146, y 4..96.
        if (all != null && w > 0 && h > 0) {
            float inset = paint.getStrokeWidth();
            matrix.setRectToRect(all, new RectF(inset, inset, w - inset, h - inset), Matrix.ScaleToFit.CENTER);
        }
        for (Path p : svgPaths) {
            Path copy = new Path();
            // Copies keep svgPaths in source coordinates, so each refit scales from the original
            // paths rather than compounding earlier scaling.
            p.transform(matrix, copy);
            fitted.add(copy);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path p : fitted) {
            PathMeasure measure = new PathMeasure(p, false);
            // The loop strokes the first percentage of every contour's own length, so all contours
            // of a path grow together; at 0.5 a contour 80 long shows its first 40.
            do {
                Path part = new Path();
                measure.getSegment(0, measure.getLength() * percentage, part, true);
                canvas.drawPath(part, paint);
            } while (measure.nextContour());
        }
    }

    /** Animates the drawn share from 0 to 1 with the given timing. */
    public static class AnimatorBuilder {
        /** Told when the animation has ended. */
        public interface ListenerEnd {
            void onAnimationEnd();
        }

        private final ObjectAnimator anim;

        AnimatorBuilder(PathView view) {
            // ObjectAnimator finds setPercentage by reflection from this name, so renaming that
            // setter stops the animation.
            anim = ObjectAnimator.ofFloat(view, "percentage", 0f, 1f);
        }

        public AnimatorBuilder duration(int millis) {
            anim.setDuration(millis);
            return this;
        }

        public AnimatorBuilder delay(int millis) {
            anim.setStartDelay(millis);
            return this;
        }

        /**
         * With BackInterpolator the drawn share runs from 1 down to 0, taking the path back to
         * nothing.
         */
        public AnimatorBuilder interpolator(Interpolator interpolator) {
            anim.setInterpolator(interpolator);
            return this;
        }

        public AnimatorBuilder listenerEnd(final ListenerEnd listener) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                }
            });
            return this;
        }

        public void start() {
            anim.start();
        }
    }
}
