/*
 * A hand-drawn horizontal seek bar with a track, a filled portion up to the thumb, and a thumb
 * bitmap loaded from assets. Progress is kept as a float in the same units as max. When no drag is
 * in progress, onDraw places the thumb from progress. During a drag, onTouchEvent moves the thumb
 * directly and derives progress back from its x position through calculateProgress. onMeasure must
 * run before drawing or touch handling, because it sets left, right and trackLength, which both
 * depend on.
 */
package com.tencent.montage.component.widgetview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.math.BigDecimal;

public class CustomSeekBar extends View {
    private static final String TAG = CustomSeekBar.class.getSimpleName();

    public interface OnSeekBarChangeListener {
        void getProgressOnActionUp( CustomSeekBar view, int progress, float progressFloat );

        void getProgressOnFinally( CustomSeekBar view, int progress, float progressFloat );

        void onProgressChanged( CustomSeekBar view, int progress, float progressFloat );

        void onStartTrackingTouch( CustomSeekBar view );
    }

    private int trackColor;
    private int secondTrackColor;

    private float trackSize;
    private float secondTrackSize;

    private float progress;
    /**
     * Nothing in this class assigns min, so it stays 0 and the range is effectively 0..max.
     */
    private float min;
    private float max;

    private float left;
    private float right;
    /**
     * Offset from the finger to the thumb centre, captured on ACTION_DOWN so a drag keeps the
     * thumb at the same relative spot instead of snapping it under the finger.
     */
    private float dx;
    private float trackLength;
    private float thumbCenterX;

    /**
     * While true, onDraw keeps the thumbCenterX set by touch handling instead of recomputing it
     * from progress.
     */
    private boolean isThumbOnDragging;
    private OnSeekBarChangeListener seekbarChangeListener;

    private Bitmap thumbBitmap;

    private Paint paint;

    public CustomSeekBar( Context context ) {
        super( context );
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setStrokeCap( Paint.Cap.ROUND );
        paint.setTextAlign( Paint.Align.CENTER );

        trackColor = Color.parseColor( "#55ffffff" );
        secondTrackColor = Color.parseColor( "#fc5a00" );
        // Both the background track and the filled track are drawn 1dp thick.
        trackSize = secondTrackSize = MtUtil.dpToPx( 1.f );
        thumbBitmap = MtUtil.bitmapFromAssets( getContext(), "images/ln_player_seek_dot.png" );
    }

    /**
     * Uses postInvalidate, so it may be called off the UI thread; the value is in the same units
     * as max.
     */
    public synchronized void setProgress( int progress ) {
        this.progress = progress;
        postInvalidate();
        MtLog.d( TAG, "setProgress:" + progress );
    }

    public int getProgress() {
        return Math.round( progress );
    }

    public synchronized void setMax( int max ) {
        this.max = max;
    }

    public void setOnSeekBarChangeListener( OnSeekBarChangeListener onSeekBarChangeListener ) {
        this.seekbarChangeListener = onSeekBarChangeListener;
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        // The usable track is inset by 5px beyond the padding on each side, so trackLength is the
        // content width minus 10.
        left = getPaddingLeft() + 5.f;
        right = getMeasuredWidth() - getPaddingRight() - 5.f;

        trackLength = right - left;
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        float x = getPaddingLeft();

        if ( !isThumbOnDragging ) {
            // Maps progress to an x position, e.g. trackLength 400, progress 25, max 100, min 0
            // gives x + 100.
            thumbCenterX = x + trackLength * progress / ( max - min );
        }

        float y = getPaddingTop();

        paint.setColor( trackColor );
        paint.setStrokeWidth( trackSize );
        canvas.drawLine( x, y, right, y, paint );

        paint.setColor( secondTrackColor );
        paint.setStrokeWidth( secondTrackSize );
        canvas.drawLine( x, y, thumbCenterX, y, paint );

        paint.setColor( trackColor );
        if ( thumbBitmap != null ) {
            // The bitmap is offset by half its height on both axes around (thumbCenterX, y).
            canvas.drawBitmap( thumbBitmap, thumbCenterX - thumbBitmap.getHeight() / 2.f, y - thumbBitmap.getHeight() / 2.f, null );
        }

        MtLog.d( TAG, "onDraw -> mThumbCenterX:" + thumbCenterX );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        switch ( event.getActionMasked() ) {
            case MotionEvent.ACTION_DOWN: {
                // Disallowing intercept keeps a scrolling parent from taking over the gesture once
                // it starts here.
                performClick();
                getParent().requestDisallowInterceptTouchEvent( true );
                // A hit on the thumb starts a drag without moving it. Otherwise a touch inside the
                // track jumps the thumb to the finger, clamped to [left, right], and updates
                // progress. Only the thumb case notifies onStartTrackingTouch.
                if ( isThumbOnDragging = isThumbTouched( event ) ) {
                    MtLog.d( TAG, "onTouchEvent -> ACTION_DOWN: isThumbOnDragging" );
                    invalidate();
                    if ( seekbarChangeListener != null ) {
                        seekbarChangeListener.onStartTrackingTouch( this );
                    }
                } else if ( isTrackTouched( event ) ) {
                    MtLog.d( TAG, "onTouchEvent -> ACTION_DOWN: isTouchToSeek && isTrackTouched" );
                    isThumbOnDragging = true;

                    thumbCenterX = event.getX();
                    if ( thumbCenterX < left ) {
                        thumbCenterX = left;
                    }
                    if ( thumbCenterX > right ) {
                        thumbCenterX = right;
                    }

                    progress = calculateProgress();
                    invalidate();
                }
                // Right after a track tap this is 0 unless clamping moved the thumb. If neither
                // branch matched, dragging stays false and dx goes unused.
                dx = thumbCenterX - event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if ( isThumbOnDragging ) {
                    MtLog.d( TAG, "onTouchEvent -> ACTION_MOVE" );

                    // E.g. dx 3 and finger at 200 put the thumb at 203 before clamping to the
                    // track ends.
                    thumbCenterX = event.getX() + dx;
                    if ( thumbCenterX < left ) {
                        thumbCenterX = left;
                    }
                    if ( thumbCenterX > right ) {
                        thumbCenterX = right;
                    }

                    this.progress = calculateProgress();
                    invalidate();
                    if ( seekbarChangeListener != null ) {
                        seekbarChangeListener.onProgressChanged( this, getProgress(), getProgressFloat() );
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // ACTION_UP reports through getProgressOnFinally whether or not a drag took place,
                // then ends dragging so onDraw follows progress again.
                getParent().requestDisallowInterceptTouchEvent( false );

                if ( seekbarChangeListener != null ) {
                    seekbarChangeListener.getProgressOnFinally( this, getProgress(), getProgressFloat() );
                }

                isThumbOnDragging = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // ACTION_CANCEL reports through getProgressOnActionUp instead.
                getParent().requestDisallowInterceptTouchEvent( false );

                if ( seekbarChangeListener != null ) {
                    seekbarChangeListener.getProgressOnActionUp( this, getProgress(), getProgressFloat() );
                }

                isThumbOnDragging = false;
                break;
            }
        }

        // Returning true for every event keeps the whole gesture delivered to this view.
        return true;
    }

    /**
     * Progress rounded half-up to one decimal, e.g. 33.333 becomes 33.3.
     */
    public float getProgressFloat() {
        return formatFloat( progress );
    }

    private float calculateProgress() {
        // E.g. left 15, trackLength 400, max 100 and the thumb at 215 give 100 * 200 / 400 = 50.
        return max * ( thumbCenterX - left ) / trackLength;
    }

    private boolean isThumbTouched( MotionEvent event ) {
        if ( !isEnabled() ) {
            return false;
        }

        // Compares squared distances, so no square root is taken. The thumb centre comes from
        // progress and half the view height, and the radius used is left plus 8dp.
        float progressCircleCx = left + trackLength * progress / ( max - min );
        float progressCircleCy = getMeasuredHeight() / 2.f;
        float touchBound = MtUtil.dpToPx( 8.f );

        float distance = ( float ) ( event.getX() - progressCircleCx ) * ( event.getX() - progressCircleCx ) +
                ( event.getY() - progressCircleCy ) * ( event.getY() - progressCircleCy );
        return distance <= ( left + touchBound ) * ( left + touchBound );
    }

    private boolean isTrackTouched( MotionEvent event ) {
        // True for any point inside the padded content box while the view is enabled.
        return isEnabled() &&
                event.getX() >= getPaddingLeft() && event.getX() <= getMeasuredWidth() - getPaddingRight() &&
                event.getY() >= getPaddingTop() && event.getY() <= getMeasuredHeight() - getPaddingBottom();
    }

    private float formatFloat( float progress ) {
        BigDecimal bigDecimal = BigDecimal.valueOf( progress );
        BigDecimal roundOff = bigDecimal.setScale( 1, BigDecimal.ROUND_HALF_UP );
        return roundOff.floatValue();
    }
}
