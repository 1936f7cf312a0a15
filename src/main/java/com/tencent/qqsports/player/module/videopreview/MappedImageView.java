/*
 * Draws one cell of a sprite-sheet bitmap, scaled to fill the view, with rounded corners. setData
 * stores the sheet and cell size, and setOffset picks a cell by row and column into mSrcRect.
 * onSizeChanged sets the destination rectangle and rebuilds the corner mask. onDraw paints the
 * cell into an offscreen layer, then erases everything outside a rounded rectangle with a clearing
 * paint.
 */
package com.tencent.qqsports.player.module.videopreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;

public class MappedImageView extends View {
    private Bitmap mBitmap = null;
    private int mCellWidth = 0;
    private int mCellHeight = 0;
    private final Rect mSrcRect = new Rect();
    private final Rect mDesRect = new Rect();
    private final Paint mPaint = new Paint();

    /**
     * Corner radius in pixels. The mask path reads it only when onSizeChanged rebuilds the mask,
     * so setCornerRadius alone does not reshape an existing mask.
     */
    private int mCornerRadius = SystemUtil.dpToPx(4);
    private Paint mMaskPaint;
    private Path mMaskPath;
    private RectF mMaskRect;

    public MappedImageView(Context context) {
        super(context);
        init();
    }

    public MappedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MappedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a rounded rectangle covering the whole view, then switches it to inverse winding.
     * Filling the path then covers only the area outside that rectangle, which is the four
     * corners.
     */
    private void generateMaskPath(int width, int height) {
        if (mMaskPath == null) {
            mMaskPath = new Path();
        } else {
            mMaskPath.reset();
        }
        if (mMaskRect == null) {
            mMaskRect = new RectF();
        }
        mMaskRect.set(0, 0, width, height);
        mMaskPath.addRoundRect(mMaskRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The CLEAR mode makes this paint erase the pixels it is drawn over rather than paint a
        // colour.
        mMaskPaint = new Paint();
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    public void setData(Bitmap bitmap, int cellWidth, int cellHeight) {
        mBitmap = bitmap;
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mSrcRect.set(0, 0, cellWidth - 1, cellHeight - 1);
        invalidate();
    }

    public void clear() {
        mBitmap = null;
        mCellWidth = 0;
        mCellHeight = 0;
        invalidate();
    }

    public boolean hasData() {
        return mBitmap != null && mCellWidth > 0 && mCellHeight > 0;
    }

    /**
     * Selects the cell at the given row and column. For example, with 160x90 cells, row 1 and
     * column 2 give the source rectangle (320, 90, 479, 179). Call it after setData, because it
     * reads the stored cell size.
     */
    public void setOffset(int row, int column) {
        mSrcRect.set(
                column * mCellWidth,
                row * mCellHeight,
                column * mCellWidth + mCellWidth - 1,
                row * mCellHeight + mCellHeight - 1
        );
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDesRect.set(0, 0, w, h);
        if (w != oldw || h != oldh) {
            generateMaskPath(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer confines the CLEAR mask to this view's own pixels, and
        // restoreToCount composites the layer back onto the canvas.
        int saveCount = canvas.saveLayerAlpha(0, 0,  getWidth(),getHeight(), 0xff);
        super.onDraw(canvas);
        // Draws only when there is a bitmap and a positive cell size. The view's height and width
        // must also be below the bitmap's height and width; otherwise the view stays empty.
        if (mBitmap != null && mCellWidth >= 1 && mCellHeight >= 1
                && mDesRect.bottom < mBitmap.getHeight() && mDesRect.right < mBitmap.getWidth()
                ) {
            canvas.drawBitmap(mBitmap, mSrcRect, mDesRect, mPaint);
            if (mMaskPath != null) {
                canvas.drawPath(mMaskPath, mMaskPaint);
            }
        }
        canvas.restoreToCount(saveCount);
    }
}
