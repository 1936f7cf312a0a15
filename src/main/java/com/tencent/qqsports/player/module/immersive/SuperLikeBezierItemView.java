/*
 * A frame item that inflates a ball image and a firework image into itself. Every constructor runs
 * the same init, so both public image fields are filled however the view is created.
 */
package com.tencent.qqsports.player.module.immersive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqsports.video.R;

public class SuperLikeBezierItemView extends FrameLayout {

    public ImageView mFireworkView;
    public ImageView mBallImageView;

    public SuperLikeBezierItemView(Context context) {
        super(context);
        init(context);
    }

    public SuperLikeBezierItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperLikeBezierItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // With attachToRoot set to true, the layout's children become children of this frame, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.immersive_super_like_bezier_item_view, this, true);
        mBallImageView = (ImageView) findViewById(R.id.img_ball);
        mFireworkView = (ImageView) findViewById(R.id.img_ic);
    }

    public void setmBallImageView(Drawable mBall) {
        // A null drawable is ignored, so the ball keeps its previous image.
        if (null != mBall) {
            mBallImageView.setImageDrawable(mBall);
        }
    }
}
