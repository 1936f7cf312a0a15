/*
 * Animates copies of one bitmap flying along a straight line between two points. config builds the
 * path, its PathMeasure and the matrix, and must run before onDraw draws anything. add enqueues a
 * holder stamped with the current uptime, with at most 10 in flight. Each onDraw computes every
 * holder's progress from elapsed time, then places, grows, spins and fades the bitmap, drops
 * finished holders back into the cache, notifies the listener, and keeps redrawing while any
 * remain. setImage supplies the bitmap, and reset clears the path, matrix, bitmap and queue.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.IImagePreLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.video.R;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PropRunView extends View {

    private int bitmapWidth;
    private int bitmapHeight;

    private Path path;
    private PathMeasure pathMeasure;
    private Matrix matrix;
    private float degree;
    private Paint paint;
    private Bitmap mBitmap;
    private BlockingQueue<ScaleHolder> scaleQueue;
    private ObjectReuseCache<ScaleHolder> mHolderCache = new ObjectReuseCache<>(10);

    private OnArriveListener mOnArriveListener;

    public PropRunView(Context context) {
        super(context);
        init();
    }

    public PropRunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropRunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PropRunView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        bitmapWidth = bitmapHeight = getResources().getDimensionPixelSize(R.dimen.prop_buy_item_icon_size);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both config and add have run at least once.
        if (pathMeasure == null || matrix == null || scaleQueue == null) {
            return;
        }

        Iterator<ScaleHolder> iterator = scaleQueue.iterator();
        long currentUptimeMillis = SystemClock.uptimeMillis();
        while (iterator.hasNext()) {
            ScaleHolder holder = iterator.next();
            // each item travels the path in 600 ms
            float percent = (currentUptimeMillis - holder.startTime) / 600f;
            // At 600 ms or more the holder is finished; for example, 300 ms after add, percent is
            // 0.5, the midpoint of the line.
            if (percent >= 1f) {
                recyclerHolder(holder);
                iterator.remove();
                if (mOnArriveListener != null) {
                    mOnArriveListener.onArrive();
                }
                continue;
            }

            // Without a bitmap, holders still age and finish, so the listener still fires.
            if (mBitmap == null) {
                continue;
            }

            // Flag 1 (POSITION_MATRIX_FLAG) sets only the translation to the point at this
            // fraction of the line's length.
            pathMeasure.getMatrix(pathMeasure.getLength() * percent, matrix, 1);
            float scale = getScale(percent);
            // Zoom goes from 1.0 at both ends to 1.8 at the midpoint.
            float zoom = 0.8f * scale + 1.0f;
            matrix.preScale(zoom, zoom);
            // Pre-ops apply to the bitmap in reverse order: rotate about its centre, shift it so
            // the centre sits on the origin, scale it, then move it onto the path point.
            matrix.preTranslate(-mBitmap.getWidth()/2, -mBitmap.getHeight()/2);
            // Spin grows from 0 to the full travel angle over the flight.
            matrix.preRotate(this.degree * percent, mBitmap.getWidth()/2, mBitmap.getHeight()/2);
            // Alpha follows the same 0→1→0 curve; at percent 0.25, scale is 0.5 and alpha is 127.
            paint.setAlpha((int) ((scale * 255)));
            canvas.drawBitmap(mBitmap, matrix, paint);
        }
        // Schedules the next frame only while holders remain, so the loop stops once the queue
        // drains.
        if (!scaleQueue.isEmpty()) {
            postInvalidateDelayed(0);
        }
    }

    /**
     * The bound view's icon is shown at once and is replaced asynchronously by the loaded image,
     * scaled to the icon size; if a load fails, the earlier bitmap stays.
     */
    public void setImage(View bindView, String imgUrl) {
        mBitmap = SelectedViewManager.getIconBitmap(bindView);
        ImageFetcher.preloadImage(imgUrl, bitmapWidth, bitmapHeight, new IImagePreLoadListener() {
            @Override
            public void onImagePreLoaded(String imageUrl) {
                ImageFetcher.loadBitmap(imageUrl, bitmapWidth, bitmapHeight, new IBitmapLoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        mBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
                    }

                    @Override
                    public void onBitmapLoadFailed(String url) {

                    }
                });
            }

            @Override
            public void onImagePreLoadFailed(String imageUrl) {

            }
        });
    }

    public void config(int startX, int startY, int endX, int endY, Bitmap bitmap) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // The angle is measured clockwise from straight up in screen coordinates; start (0,100) to
        // end (100,0) gives atan2(100,100) = 45°.
        degree = (float) Math.toDegrees(Math.atan2(endX - startX, startY - endY));

        if (pathMeasure == null) {
            pathMeasure = new PathMeasure();
        }
        pathMeasure.setPath(path, false);

        if (matrix == null) {
            matrix = new Matrix();
        }
    }

    /**
     * Returns false when 10 holders are already in flight.
     */
    public boolean add() {
        if (scaleQueue == null) {
            scaleQueue = new ArrayBlockingQueue<>(10);
        }
        return scaleQueue.offer(obtainHolder());
    }

    public boolean isRunning() {
        return scaleQueue != null && !scaleQueue.isEmpty();
    }

    public void setOnArriveListener(OnArriveListener listener) {
        mOnArriveListener = listener;
    }

    /**
     * The bitmap is recycled, so setImage must run again before the next flight; cleared holders
     * trigger no arrive callback.
     */
    public void reset() {
        if (path != null) {
            path.reset();
        }

        if (matrix != null) {
            matrix.reset();
        }

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        if (scaleQueue != null) {
            scaleQueue.clear();
        }
    }

    static class ScaleHolder {
        long startTime;
    }

    /**
     * Reuses a cached holder when one exists and restamps it, so a recycled holder starts fresh.
     */
    private ScaleHolder obtainHolder() {
        ScaleHolder holder = mHolderCache.obtainCachedObj();
        if (holder == null) {
            holder = new ScaleHolder();
        }
        holder.startTime = SystemClock.uptimeMillis();
        return holder;
    }

    private void recyclerHolder(ScaleHolder holder) {
        mHolderCache.recycledObj(holder);
    }

    /**
     * A triangle curve peaking at the midpoint, e.g. 0.25 → 0.5, 0.5 → 1.0, 0.75 → 0.5.
     */
    private float getScale(float percent) {
        if (percent < 0.5f) {
            return percent * 2f;
        } else {
            return (1-percent) * 2f;
        }
    }

    /**
     * Called once for each holder, on the frame where its flight completes.
     */
    interface OnArriveListener {
        void onArrive();
    }
}
