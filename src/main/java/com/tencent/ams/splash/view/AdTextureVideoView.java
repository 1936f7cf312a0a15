/*
 * TextureView-based video view that fills an exactly sized area and corrects the stretched frame
 * with a scale transform. The video keeps its aspect ratio, stays centred and is cropped on
 * whichever side overflows. Any other measure mode, or unknown video dimensions, falls back to the
 * superclass measurement.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;

import com.tencent.ams.adcore.utility.SLog;

public class AdTextureVideoView extends TextureVideoView {
    private static final String TAG = "AdTextureVideoView";

    public AdTextureVideoView(Context context) {
        super(context);
        // setScaleX exists only from API 11, so the near-identity horizontal scale is applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setScaleX(1.00001f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mVideoWidth and mVideoHeight are the superclass's video dimension fields; the custom
        // scaling runs only when both are positive.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        SLog.d(TAG, "onMeasure, width: " + width + ", height: " + height + ", mVideoWidth: "
                + mVideoWidth + ", mVideoHeight: " + mVideoHeight);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            SLog.d(TAG, "onMeasure, widthSpecMode: " + widthSpecMode + ", widthSpecSize: "
                    + widthSpecSize + ", heightSpecMode: " + heightSpecMode + ", heightSpecSize: "
                    + heightSpecSize);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                float realVideoWidth;
                float realVideoHeight;
                // Compares aspect ratios by cross-multiplying in integer arithmetic; the fitted
                // dimension is also computed in int, so it is truncated before it becomes a float.
                if (mVideoWidth * heightSpecSize < mVideoHeight * widthSpecSize) {
                    realVideoWidth = mVideoWidth * heightSpecSize / mVideoHeight;
                    realVideoHeight = heightSpecSize;
                } else if (mVideoWidth * heightSpecSize > mVideoHeight * widthSpecSize) {
                    realVideoHeight = mVideoHeight * widthSpecSize / mVideoWidth;
                    realVideoWidth = widthSpecSize;
                } else {
                    realVideoWidth = widthSpecSize;
                    realVideoHeight = heightSpecSize;
                }

                SLog.d(TAG, "onMeasure, realVideoWidth: " + realVideoWidth
                        + ", realVideoHeight: " + realVideoHeight);

                float scaleX = 1.0f;
                float scaleY = 1.0f;
                // TextureView stretches content to its bounds, and these factors undo that
                // stretch. For example, a 1080x1920 video in an exact 1080x2160 area fits as
                // 1080x1920 and reaches the last branch, giving scaleX = (2160/1920)/(1080/1080) =
                // 1.125. That widens the frame back to the video's ratio and crops the sides.
                if (realVideoWidth > widthSpecSize && realVideoHeight > heightSpecSize) {
                    scaleX = realVideoWidth / widthSpecSize;
                    scaleY = realVideoHeight / heightSpecSize;
                } else if (realVideoWidth < widthSpecSize && realVideoHeight < heightSpecSize) {
                    scaleX = (float) heightSpecSize / realVideoHeight;
                    scaleY = (float) widthSpecSize / realVideoWidth;
                } else if (widthSpecSize > realVideoWidth) {
                    scaleY = ((float) widthSpecSize / realVideoWidth)
                            / ((float) heightSpecSize / realVideoHeight);
                } else if (heightSpecSize > realVideoHeight) {
                    scaleX = ((float) heightSpecSize / realVideoHeight)
                            / ((float) widthSpecSize / realVideoWidth);
                }
                // Scaling about the centre splits the cropped overflow evenly between opposite
                // edges.
                int pivotPointX = widthSpecSize / 2;
                int pivotPointY = heightSpecSize / 2;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
                SLog.d(TAG, "onMeasure, scaleX: " + scaleX + ", scaleY: " + scaleY
                        + ", pivotPointX: " + pivotPointX + ", pivotPointY: " + pivotPointY);
                // setTransform needs API 14; below that the view still takes the spec size but
                // shows the stretched frame uncorrected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    setTransform(matrix);
                }
                setMeasuredDimension(widthSpecSize, heightSpecSize);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
