/*
 * Shows its drawable scaled to fill the view while keeping the top edge. It forces MATRIX scale
 * type and rebuilds a uniform scale matrix whenever the frame is set or layout runs. The matrix
 * has a scale but no translation, so any overflow is cut off at the right or the bottom. An
 * optional listener receives each scale along with whether the scaled image fits inside the padded
 * area.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片靠上裁剪显示
 * 
 */
public class TopCropImageView extends AppCompatImageView {
	
	private OnMatrixChangedListener mOnMatrixChangedListener;
	
	public TopCropImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopCropImageView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		recomputeImgMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Runs before super.setFrame, so getWidth and getHeight still report the old size here;
		// the call in onLayout then recomputes with the new size.
		recomputeImgMatrix();
		return super.setFrame(l, t, r, b);
	}
	
	private void init() {
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	private void recomputeImgMatrix() {
		final Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		
		final Matrix matrix = getImageMatrix();
		
		float scale;
		final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		final int drawableWidth = drawable.getIntrinsicWidth();
		final int drawableHeight = drawable.getIntrinsicHeight();
		
		//try to fill view and crop, keep top part
		if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
			scale = drawableHeight > 0 ? (float) viewHeight / (float) drawableHeight : 0.f;
		} else {
			scale = drawableHeight > 0 ?(float) viewWidth / (float) drawableWidth : 0.f;
		}
		
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		
		if (mOnMatrixChangedListener != null) {
			// For example, a 100x100 drawable in a 200x200 view gets scale 2, and 200 <= 200 on
			// both axes gives true.
			boolean isRealFitted = drawableWidth * scale <= viewWidth && drawableHeight * scale <= viewHeight;
			mOnMatrixChangedListener.onMatrixChanged(scale, isRealFitted);
		}
	}
	
	public interface OnMatrixChangedListener {
		void onMatrixChanged(float scale, boolean fitted);
	}
	
	public void setOnMatrixChangedListener(OnMatrixChangedListener listener) {
		mOnMatrixChangedListener = listener;
	}
}
