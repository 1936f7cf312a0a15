package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tencent.falco.utils.UIUtil;

import java.util.ArrayList;

/**
 * 粘连效果动画
 */
public class MetaballView extends View {
    /**
     * The center array is changed in place by onDraw for the moving circle.
     */
    private class Circle {
        float[] center;
        float radius;
    }

    private Paint paint = new Paint();

    // Rate used for the length of the control points.
    private float handle_len_rate = 1f;

    private float radius = 10;

    private final int ITEM_COUNT = 2;
    /**
     * Replaced by getItemDivider() in init().
     */
    private  int ITEM_DIVIDER = 60;
    private final float SCALE_RATE = 0.3f;
    private ArrayList<Circle> circlePaths = new ArrayList<>();

    // Reused buffers to avoid allocations in the onDraw method
    float[] metaP1a1 = new float[2];
    float[] metaP1b1 = new float[2];
    float[] metaP2a1 = new float[2];
    float[] metaP2b1 = new float[2];
    float[] metaballP1a = new float[2];
    float[] metaballP1b = new float[2];
    float[] metaballP2a = new float[2];
    float[] metaballP2b = new float[2];
    float[] metaball_p1_p2 = new float[2];
    float[] metaSp1 = new float[2];
    float[] metaSp2 = new float[2];
    float[] metaSp3 = new float[2];
    float[] metaSp4 = new float[2];
    Path metaballPath1 = new Path();

    //动画相关
    private MoveAnimation moveAnimation;
    private float mInterpolatedTime;

    // Maximum travel distance of the moving circle
    private float maxLength;
    private Circle circle;

    public MetaballView(Context context) {
        super(context);
        init();
    }

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseStyle(context, attrs, 0);
        init();
    }

    public MetaballView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseStyle(context, attrs, defStyle);
        init();
    }

    protected void parseStyle(Context context, AttributeSet attrs, int defStyle) {

    }

    /**
     * Called from the constructors through init(), before a subclass's own fields are assigned, so
     * overrides must not rely on them.
     */
    protected int getRadius() {
        return UIUtil.dp2px(getContext(), 10.f);
    }

    protected int getItemDivider() {
        return UIUtil.dp2px(getContext(), 20.f);
    }

    public void setPaintMode(int mode) {
        paint.setStyle(mode == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        this.invalidate();
    }

    /**
     * With radius 10dp and divider 20dp the moving circle has radius 7.5, the fixed circle sits at
     * x = 40 and maxLength is 60.
     */
    protected void init() {
        circlePaths.clear();
        radius = getRadius();
        ITEM_DIVIDER = getItemDivider();
        Circle circle;
        // A center at 1.3 × radius leaves room for the fixed circle, which metaball() enlarges up
        // to 1.3 × radius.
        float centerY = radius * 1.3f;
        //color
        paint.setColor(0xff05d380);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        //Create an moving circle
        circle = new Circle();
        // This start x is overwritten by onDraw before anything is drawn.
        circle.center = new float[]{radius + ITEM_DIVIDER, centerY};
        circle.radius = radius / 4 * 3;
        circlePaths.add(circle);

        //Create a fixed circular
        for (int i = 1; i < ITEM_COUNT; i++) {
            circle = new Circle();
            circle.center = new float[]{(radius * 2 + ITEM_DIVIDER) * i, centerY};
            circle.radius = radius;
            circlePaths.add(circle);
        }

        // Travel range of the moving center, from radius to maxLength + radius. With radius 10 and
        // divider 20: (20 + 20) * 2 - 20 = 60, so x runs from 10 to 70 and the 7.5-radius circle
        // stays inside the 80 width.
        maxLength = (radius * 2 + ITEM_DIVIDER) * ITEM_COUNT - radius * 2;

    }

    /**
     * @param angle rotate angle
     * @param len vector length
     * @param out The result returned by the output parameter is [x, y] Vector
     */
    private void getVector(float angle, float len, float[] out) {
        out[0] = (float) (Math.cos(angle) * len);// x
        out[1] = (float) (Math.sin(angle) * len);// y
    }

    /**
     * @param fromC   Start point notation
     * @param toC     End point notation
     * @param offsetR Spread factor of the connecting points on the circles
     * @param hRate   The length of the control point is modified to be proportional to the distance between the two points
     * @param yRate   Maximum distance at which the two circles are connected
     */
    private void metaball(Canvas canvas, int fromC, int toC, float offsetR, float hRate, float yRate) {
        // Index toC gives r1, the circle the bridge starts from. fromC gives r2, the circle drawn
        // here. onDraw passes the moving circle as toC.
        Circle c1 = circlePaths.get(toC);
        Circle c2 = circlePaths.get(fromC);
        float u = 0.0f;
        float d = getDistance(c1.center, c2.center);
        //The radius of the two circles
        float r1 = c1.radius;
        float r2 = c2.radius;
        float t;
        //距离超过连接范围时，只画圆即可
        if (d > yRate) {
            canvas.drawCircle(c2.center[0], c2.center[1], r2, paint);
        } else {
            //将半径进行缩放
            r2 *= ((1 - d / yRate) * SCALE_RATE + 1);
            canvas.drawCircle(c2.center[0], c2.center[1], r2, paint);
        }

        // Skips the bridge when out of range or when one circle lies inside the other. The
        // containment check also keeps (r1 - r2) / d within acos's domain below and excludes d =
        // 0.
        if (r1 == 0 || r2 == 0 || d > yRate) {
            return;
        }
        //A small circle is completely covered by a large circle
        else if (d <= Math.abs(r1 - r2)) {
            return;
        } else if (d >= r1 + r2) {
            // 两个圆不相交
            u = 0.0f;
            t = 0.0f;
        } else {
            // 两个圆相交
            // cosC 、cosD
            float cosC = (r1 * r1 + d * d - r2 * r2) / (2.0f * r1 * d);
            float cosD = (r2 * r2 + d * d - r1 * r1) / (2.0f * r2 * d);

            // 反余弦运算，得出值的单位是弧度
            u = (float) Math.acos(cosC);
            t = (float) Math.acos(cosD);
        }

        //Angle p1
        //出于两个圆心的连线的夹角(中心夹角)
        float angleP = (float) Math.atan2(c2.center[1] - c1.center[1], c2.center[0] - c1.center[0]);
        //The angle of the point to be selected on the outer side of the intersection of two circles	
        float angleA = (float) Math.acos((r1 - r2) / d);
        //p1 ->p1a p1b
        //The angle of the point on the big circle
        //偏移的角度
        float angleOffsetA = (angleA - u) * offsetR;
        double angleOffsetB = (Math.PI - t - angleA) * offsetR;
        //Angle of intersection and inner side
        float angleP1A = angleP + u + angleOffsetA;
        float angleP1B = angleP - u - angleOffsetA;

        //p2 ->p2a p2b
        //angle of the point on the small circle
        float angleP2A = (float) (angleP + Math.PI - t - angleOffsetB);
        float angleP2B = (float) (angleP - Math.PI + t + angleOffsetB);
        float halfPi = (float) (Math.PI / 2);

        getVector(angleP1A, r1, metaP1a1);
        getVector(angleP1B, r1, metaP1b1);
        getVector(angleP2A, r2, metaP2a1);
        getVector(angleP2B, r2, metaP2b1);

        //Painter Point
        //The vector point is added to the corresponding circle point, that is, the coordinate point
        metaballP1a[0] = metaP1a1[0] + c1.center[0];
        metaballP1a[1] = metaP1a1[1] + c1.center[1];

        metaballP1b[0] = metaP1b1[0] + c1.center[0];
        metaballP1b[1] = metaP1b1[1] + c1.center[1];

        metaballP2a[0] = metaP2a1[0] + c2.center[0];
        metaballP2a[1] = metaP2a1[1] + c2.center[1];

        metaballP2b[0] = metaP2b1[0] + c2.center[0];
        metaballP2b[1] = metaP2b1[1] + c2.center[1];

        // Sp1 -> Sp4 adjusting point
        //After finding the length of the adjustment point
        metaball_p1_p2[0] = metaballP1a[0] - metaballP2a[0];
        metaball_p1_p2[1] = metaballP1a[1] - metaballP2a[1];
        //Take the minimum value
        u = Math.min(hRate * offsetR, getLength(metaball_p1_p2) / (r1 + r2)) * Math.min(1, d * 2 / (r1 + r2));

        float hLen1 = r1 * u;
        float hLen2 = r2 * u;
        // Each handle is perpendicular to its anchor's radius, so the curves leave the circles
        // along their tangents.
        getVector(angleP1A - halfPi, hLen1, metaSp1);
        getVector(angleP2A + halfPi, hLen2, metaSp2);
        getVector(angleP2B - halfPi, hLen2, metaSp3);
        getVector(angleP1B + halfPi, hLen1, metaSp4);

        metaballPath1.reset();
        //连线
        metaballPath1.moveTo(metaballP1a[0], metaballP1a[1]);
        metaballPath1.cubicTo(metaballP1a[0] + metaSp1[0], metaballP1a[1] + metaSp1[1],
                metaballP2a[0] + metaSp2[0], metaballP2a[1] + metaSp2[1],
                metaballP2a[0], metaballP2a[1]);

        metaballPath1.lineTo(metaballP2b[0], metaballP2b[1]);

        metaballPath1.cubicTo(metaballP2b[0] + metaSp3[0], metaballP2b[1] + metaSp3[1],
                metaballP1b[0] + metaSp4[0], metaballP1b[1] + metaSp4[1],
                metaballP1b[0], metaballP1b[1]);

        metaballPath1.lineTo(metaballP1a[0], metaballP1a[1]);

        metaballPath1.close();

        canvas.drawPath(metaballPath1, paint);
    }

    private float getLength(float[] a) {
        return (float) Math.sqrt(a[0] * a[0] + a[1] * a[1]);
    }

    private float getDistance(float[] a, float[] b) {
        return (float) Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circle = circlePaths.get(0);
        // mInterpolatedTime runs from 0 to 1, so the center moves from radius to maxLength +
        // radius.
        circle.center[0] = maxLength * mInterpolatedTime + radius;
        canvas.drawCircle(circle.center[0], circle.center[1], circle.radius, paint);

        for (int i = 1, len = circlePaths.size(); i < len; i++) {
            // With yRate set to 2 × radius, a bridge appears only while the centers are within two
            // radii of each other.
            metaball(canvas, i, 0, 0.6f, handle_len_rate, radius * 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two slots of one diameter plus divider. The height of 2.8 × radius holds the fixed
        // circle enlarged to 1.3 × radius around a center at 1.3 × radius.
        int allWidth = (int) ((radius * 2 + ITEM_DIVIDER) * ITEM_COUNT);
        setMeasuredDimension(resolveSizeAndState(allWidth, widthMeasureSpec, 0),
                resolveSizeAndState((int) (radius * 2 * 1.4f), heightMeasureSpec, 0));
    }

    /**
     * Clearing stops the frame callbacks. postInvalidate then redraws once at the last
     * interpolated position.
     */
    private void stopAnimation() {
        this.clearAnimation();
        postInvalidate();
    }

    private void startAnimation() {
        //执行动画
        moveAnimation = new MoveAnimation();
        moveAnimation.setDuration(1000);
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimation.setRepeatCount(Animation.INFINITE);
        moveAnimation.setRepeatMode(Animation.REVERSE);

        this.startAnimation(moveAnimation);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 在显示 的时候执行动画
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An animation is only started while the view itself is VISIBLE, and a change away from
        // VISIBLE already stops it.
        if (getVisibility() == VISIBLE) {
            stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Applies no transform. It only passes the interpolated time to onDraw and requests a redraw
     * on each frame.
     */
    private class MoveAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            mInterpolatedTime = interpolatedTime;
            // 对圆的 移动重新设置
            invalidate();
        }
    }
}
