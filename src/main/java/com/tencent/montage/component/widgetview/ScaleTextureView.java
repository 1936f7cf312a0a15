/*
 * A TextureView that fits video frames of a given pixel size into its own bounds by setting a
 * transform matrix: CENTER_MODE shows the whole frame, CENTER_CROP_MODE fills the view and crops
 * the overflow. It reads getWidth and getHeight, so it gives meaningful results only after layout.
 */
package com.tencent.montage.component.widgetview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

public class ScaleTextureView extends TextureView {
    public static final int CENTER_MODE = 1;
    public static final int CENTER_CROP_MODE = 2;

    public ScaleTextureView( Context context ) {
        super( context );
    }

    /**
     * Any scaleType other than the two constants leaves the transform unchanged.
     */
    public void updateTextureViewSize( int scaleType, int videoWidth, int videoHeight ) {
        switch ( scaleType ) {
            case CENTER_MODE:
                updateTextureViewSizeCenter( videoWidth, videoHeight );
                break;
            case CENTER_CROP_MODE:
                updateTextureViewSizeCenterCrop( videoWidth, videoHeight );
                break;
        }
    }

    private void updateTextureViewSizeCenterCrop( int videoWidth, int videoHeight ) {
        float sx = ( float ) getWidth() / videoWidth;
        float sy = ( float ) getHeight() / videoHeight;

        Matrix matrix = new Matrix();

        // The larger ratio fills both axes, e.g. a 1080x1920 view with 1920x1080 video gives 1.78,
        // so the frame becomes about 3413x1920 and its sides are cropped.
        float maxScale = Math.max( sx, sy );

        // TextureView stretches content to the view by default. The preScale undoes that stretch
        // so the frame sits at its own pixel size, the translation centres it, and the postScale
        // about the view centre enlarges it.
        matrix.preTranslate( ( getWidth() - videoWidth ) / 2, ( getHeight() - videoHeight ) / 2 );
        matrix.preScale( (float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight() );
        matrix.postScale( maxScale, maxScale, getWidth() / 2, getHeight() / 2 );//after translate
        setTransform( matrix );
        postInvalidate();
    }

    private void updateTextureViewSizeCenter( int videoWidth, int videoHeight ) {
        float sx = ( float ) getWidth() / ( float ) videoWidth;
        float sy = ( float ) getHeight() / ( float ) videoHeight;

        Matrix matrix = new Matrix();

        matrix.preTranslate( ( getWidth() - videoWidth ) / 2, ( getHeight() - videoHeight ) / 2 );
        matrix.preScale( (float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight() );

        // The smaller ratio makes the whole frame fit, e.g. a 1080x1920 view with 1920x1080 video
        // uses 0.5625, giving 1080x607.5 centred vertically.
        if ( sx >= sy ) {
            matrix.postScale( sy, sy, getWidth() / 2, getHeight() / 2 );//after translate
        } else {
            matrix.postScale( sx, sx, getWidth() / 2, getHeight() / 2 );//after translate
        }
        setTransform( matrix );
        postInvalidate();
    }

}
