/*
 * A View that plays a short pulsing white glow around its own edges. animateEffect records a start
 * time and requests a redraw. Each onDraw then draws a blurred border whose alpha follows the
 * elapsed time, and schedules the next frame about 16 ms later. Once 4000 ms have passed, the view
 * hides itself.
 */
package com.tencent.qqsports.codec.core.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

public class BootStrapEffectView extends View {

  private static final String TAG = "BootStrapEffectView";

  /**
   * Total effect length in ms; after it, onDraw hides the view.
   */
  private static final long DURATION = 4000;
  /**
   * Subtracted from DURATION to end the border pulse early.
   */
  private static final long RIPPLE_DURATION = 1200;
  /**
   * Length in ms of one fade-in or fade-out phase of the border.
   */
  private static final long RECT_DURATION = 700;
  private static final int RIPPLE_RADIUS = SystemUtil.dpToPx(10);
  /**
   * Static but assigned in init, so every instance construction writes the same 4 dp value.
   */
  private static int RECT_BORDER_WITH;
  
  private long startTime;
  private Paint mPaint;
  
  private Rect tRect = new Rect();
  
  private int width;
  private int height;
  
  public BootStrapEffectView(Context context) {
    super(context);
    init();
  }

  public BootStrapEffectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BootStrapEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // A software layer is needed because BlurMaskFilter is not applied under hardware
    // acceleration.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    RECT_BORDER_WITH = SystemUtil.dpToPx(4);

    if (mPaint == null) {
      mPaint = new Paint();
      mPaint.setColor(Color.WHITE);
    }

  }

  public void animateEffect() {
    // Wall-clock start; onDraw measures progress against it. Before this is called startTime is 0,
    // so the first onDraw hides the view.
    startTime = System.currentTimeMillis();
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    try {
      long now = System.currentTimeMillis();
      long progressTime = now - startTime;
      
      // The hide is posted rather than done here, so visibility is not changed while a draw is in
      // progress.
      if (progressTime > DURATION) {
        post(new Runnable() {
          @Override
          public void run() {
            setVisibility(View.INVISIBLE);
          }
        });
        return;
      }
      
      // Grows the clip by the border width on every side so the outer blur can reach past the
      // bounds. Before P, REPLACE sets the clip to this larger rect; on P and later, clipRect only
      // intersects with the current clip.
      canvas.getClipBounds(tRect);
      tRect.inset(-RECT_BORDER_WITH, -RECT_BORDER_WITH);
      if (VersionUtils.hasP()) {
        canvas.clipRect(tRect);
      } else {
        //noinspection deprecation
        canvas.clipRect(tRect, Region.Op.REPLACE);
      }

      width = getWidth();
      height = getHeight();
      
      // The border pulses only for the first 2800 ms; the last RIPPLE_DURATION draws nothing. The
      // phase repeats every 700 ms: at 1000 ms, percent is 300/700≈0.43, and period 1 is odd, so
      // 1 - 0.43 ≈ 0.57 is passed.
      if (progressTime <= DURATION - RIPPLE_DURATION) {
        float percent = (progressTime % RECT_DURATION) / (float)RECT_DURATION;
        boolean grow = (progressTime / RECT_DURATION) % 2 == 0;
        drawShadow(canvas, grow ? percent : 1 - percent);
      } 

      // Keeps redrawing at roughly 60 frames per second until the DURATION check stops it.
      postInvalidateDelayed(16);
    } catch (Exception e) {
      // A failing frame is only logged, and no further redraw is scheduled from it.
      Loger.e(TAG, "onDraw exception, e = " + e);
    }
  }

  private void drawShadow(Canvas canvas, float percent) {
    mPaint.setColor(Color.WHITE);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(RECT_BORDER_WITH);
    mPaint.setShader(null);

    // OUTER blur of radius 8 spreads the glow outside the stroked rectangle only.
    mPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.OUTER));
    // percent runs from 0 to 1, giving alpha 0 to 255; for example 0.57 gives 145.
    mPaint.setAlpha(((int) (percent * 255)));
    canvas.drawRect(0, 0, width, height, mPaint);
  }


  private void drawRippleProgress(long now, long rippleStartTime, Canvas canvas) {
    if (now > rippleStartTime && now < rippleStartTime + RIPPLE_DURATION) {
      float percent = (rippleStartTime + RIPPLE_DURATION - now) / (float) RIPPLE_DURATION;
      drawRipple(percent, canvas);
    }
  }

  private void drawRipple(float alphaPercent, Canvas canvas) {
    int radius = (int) (RIPPLE_RADIUS * (1 - alphaPercent));
    radius = Math.max(radius, 1);

    mPaint.setMaskFilter(null);
    mPaint.setColor(Color.WHITE);
    mPaint.setStrokeWidth(1);
    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    int alpha = (int) (alphaPercent * 255);
    int rLightColor = Color.argb(255 - alpha, 0, 0, 0);
    mPaint.setShader(new RadialGradient(getWidth() / 2f, getHeight() / 2f, radius,
        rLightColor, Color.WHITE, Shader.TileMode.MIRROR));
    mPaint.setAlpha(alpha);

    canvas.drawCircle(width / 2f, height / 2f, radius, mPaint);
  }

  /**
   * Converts dp to px through the context's display metrics, truncating toward zero.
   */
  public static int dpToPx(float dp, Context context){
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
