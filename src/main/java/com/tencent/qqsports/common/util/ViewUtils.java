/*
 * Static helpers for Android views: most setters write to a view's layout params, margins,
 * padding, background or visibility and return quietly when the view is null. Other helpers
 * reorder, add or remove children, measure geometry such as visible fractions, screen containment
 * and rects in a parent's coordinates, and build fade and scale animations. Touch-area expansion
 * posts its work and installs delegates on the parent, and two recursive hit tests decide whether
 * a point lies over a horizontally or vertically scrollable descendant. The only shared mutable
 * state is the last click time used by the double-click guard and the counter behind generated
 * view IDs.
 */
package com.tencent.qqsports.common.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.function.Predicate;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.touchdelegate.TouchDelegateCompat;
import com.tencent.qqsports.common.touchdelegate.TouchDelegateComposite;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * view相关工具类
 */
public final class ViewUtils {

    private static final String TAG = "ViewUtils";
    public static int NO_USE_VIEW_ID = -1;
    /**
     * Shortest interval, in milliseconds, that isFastDoubleClick will use; smaller requested
     * scopes are raised to this value.
     */
    private static final long MIN_CLICK_SCOPE = 500;
    /**
     * Shared by every isFastDoubleClick call; zero means no recent click, so the next call sees a
     * huge gap and reports false.
     */
    private static long lastClickTime = 0; //最近一次点击时间,供内部查询
    /**
     * Posted after each click to clear lastClickTime once the scope has passed with no further
     * click, so a later single click is never paired with an old one.
     */
    private static final Runnable RESET_CLICK_TIME = () -> lastClickTime = 0;
    /**
     * Source of IDs on platforms below JELLY_BEAN_MR1; starts at 1 so 0 is never handed out.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Fade duration in milliseconds used by animateToVisible and animateToTransparent.
     */
    private static final int DEF_FADE_DURATION = 500;

    private ViewUtils() {
    }

    /**
     * 获得view在ViewGroup中的索引
     * @param parent
     * @param curView
     * @return
     */
    public static int indexInViewGroup(ViewGroup parent, View curView) {
        // Compares by reference, so an equal but different view is not found and -1 is returned.
        int index = -1; // 默认不存在
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (curView == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void bringToBottom(ViewGroup parent, View target) {
        adjustViewIdx(parent, target, 0);
    }

    public static void bringToTop(View topView) {
        if (topView != null) {
            topView.bringToFront();
        }
    }

    /**
     * 调整view的idx到目标位置
     * @param parent
     * @param target
     * @param finalIdx 调整后的索引
     */
    public static void adjustViewIdx(ViewGroup parent, View target, int finalIdx) {
        // A negative target index or a null parent or target leaves the order untouched.
        if (parent == null || target == null || finalIdx < 0) {
            return;
        }
        try {
            int topIdx = parent.getChildCount() - 1;
            int index = parent.indexOfChild(target);
            if (index >= 0) {
                // 先把目标子view置顶, 再把finalIdx位置上的子view依次置顶, 直到目标子view落到finalIdx
                parent.bringChildToFront(target);
                // When finalIdx is already the top index, bringing the target to the front is
                // enough. Example: children [A,B,C,D], target B, finalIdx 0: after the first step
                // [A,C,D,B], then three rounds move the child at 0 to the top, giving [C,D,B,A],
                // [D,B,A,C] and [B,A,C,D].
                if (finalIdx < topIdx) {
                    int count = topIdx - finalIdx;
                    int targetIdx = finalIdx;
                    // Each round moves whatever sits at finalIdx to the top, which shifts the
                    // views above it down one slot; after topIdx - finalIdx rounds the target has
                    // moved down from the top to finalIdx.
                    while (count > 0) {
                        parent.bringChildToFront(parent.getChildAt(targetIdx));
                        count--;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is swallowed; in debug mode a toast makes it visible, and otherwise only
            // the log records it.
            if (SystemUtil.getDebugMode()) {
                Toast.makeText(CApplication.getApplication(), "adjust view index error!", Toast.LENGTH_SHORT).show();
            }
            Loger.d(TAG, "adjustViewIdx - e = " + e.toString());
        }
    }

    /**
     * 设置view的宽
     * @param view
     * @param w
     */
    public static void setViewWidth(View view, int w) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Skips setLayoutParams when the width is unchanged, avoiding a needless relayout
            // request; without layout params nothing is set.
            if (lp != null && lp.width != w) {
                lp.width = w;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的X轴位移
     * @param view
     * @param x
     */
    public static void setTranslationX(View view, int x) {
        if (view != null) {
            view.setTranslationX((float) x);
        }
    }

    /**
     * 设置view的X轴位移
     * @param view
     * @param x
     */
    public static void setTranslationX(View view, float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
    }

    /**
     * 设置view的Y轴位移
     *
     * @param view
     * @param y
     */
    public static void setTranslationY(View view, float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
    }

    /**
     * 设置view的Y轴位移
     *
     * @param view
     * @param y
     */
    public static void setTranslationY(View view, int y) {
        if (view != null) {
            view.setTranslationY((float) y);
        }
    }

    /**
     * 设置view的透明度
     *
     * @param view
     * @param alpha
     */
    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * 设置view的高
     *
     * @param view
     * @param h
     */
    public static void setViewHeight(View view, int h) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Same as setViewWidth: no params, or an unchanged height, means no call.
            if (lp != null && lp.height != h) {
                lp.height = h;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的宽和高
     * @param view
     * @param w
     * @param h
     */
    public static void setViewWH(View view, int w, int h) {
        setViewWidth(view, w);
        setViewHeight(view, h);
    }

    /**
     * 设置view的weight属性
     * @param view
     * @param weight
     */
    public static void setLayoutWeight(View view, float weight) {
        // Negative weights are ignored, and only LinearLayout params carry a weight, so for views
        // in other parents this does nothing.
        if (view != null && weight >= 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                llp.weight = weight;
                view.setLayoutParams(llp);
            }
        }
    }

    /**
     * 设置view的左边距
     *
     * @param view
     * @param margin
     */
    public static void setViewLeftMargin(View view, final int margin) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Views whose params do not support margins are left unchanged; the same holds for the
            // other three margin setters.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = margin;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的上边距
     *
     * @param view
     * @param margin
     */
    public static void setViewTopMargin(View view, final int margin) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = margin;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的右边距
     *
     * @param view
     * @param margin
     */
    public static void setViewRightMargin(View view, final int margin) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).rightMargin = margin;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的底边距
     * @param view
     * @param margin
     */
    public static void setViewBottomMargin(View view, final int margin) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = margin;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的左, 上, 右, 底内边距
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 设置view的左, 上, 右, 底边距
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        // Each call applies its own setLayoutParams, so up to four layout requests are issued;
        // setMargin below writes all four margins and then calls setLayoutParams once.
        setViewLeftMargin(view, left);
        setViewTopMargin(view, top);
        setViewRightMargin(view, right);
        setViewBottomMargin(view, bottom);
    }

    /**
     * 设置view的背景
     * @param view
     * @param drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            ViewCompat.setBackground(view, drawable);
        }
    }

    /**
     * 设置view的可视性
     *
     * @param view
     * @param visibility
     */
    public static void setVisibility(View view, int visibility) {
        // Values other than VISIBLE, INVISIBLE or GONE are dropped, and the call is skipped when
        // the view already has the requested visibility.
        if (view != null && isValidVisibility(visibility) && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置imageView的背景
     * @param imageView
     * @param imgRes
     */
    public static void setImageResource(ImageView imageView, int imgRes) {
        if (imageView != null) {
            imageView.setImageResource(imgRes);
        }
    }

    /**
     * 设置imageView的背景
     *
     * @param imageView
     * @param drawable
     */
    public static void setImageResource(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 为未指定target的ObjectAnimator指定target
     * @param target
     * @param anim
     */
    public static void checkAnimatorTarget(Object target, Animator anim) {
        // Only fills in a missing target: an ObjectAnimator that already has one keeps it, and
        // other Animator types are not touched.
        if (target != null && anim instanceof ObjectAnimator) {
            Object curTarget = ((ObjectAnimator) anim).getTarget();
            if (curTarget == null) {
                anim.setTarget(target);
            }
        }
    }

    /**
     * 设置view的背景
     *
     * @param view
     * @param resId
     */
    public static void setBackgroundResource(View view, int resId) {
        // Setting a background resource can replace the view's padding with the drawable's own
        // padding, so the four values are read first and written back after the background
        // changes. A null view is not checked here.
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setBackgroundResource(resId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 设置view四角相同弧度
     */
    public static void setBackGroundBgShapeDrawable(View view, int color, int radius) {
        // Builds a fresh solid-colour rectangle whose four corners share one radius in pixels.
        // Unlike the setters above, this and the following background builders do not check the
        // view for null.
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        ViewCompat.setBackground(view, drawable);
    }
    
    /**
     * 设置view的描边及背景色
     */
    public static void setBackGroundBgBorderDrawable(View view, int strokeColor, int strokeWidth, int backColor) {
        final GradientDrawable drawable = new GradientDrawable();
        // The stroke is drawn along the edge over the fill colour, with square corners because no
        // radius is set.
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(backColor);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * 设置view四角相同弧度及描边
     */
    public static void setBackGroundBgShapeDrawable(View view, int color, int radius, int strokeColor, int strokeWidth) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth,strokeColor);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * 设置view四角不同弧度的背景
     */
    public static void setBackGroundBgShapeDrawable(View view, int color, float[] radius) {

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The array is passed straight to setCornerRadii, which reads one x,y pair per corner in
        // the order top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(radius);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * 设置view四角不同弧度及描边
     */
    public static void setBackGroundBgShapeDrawable(View view, int color, float[] radius, int strokeColor, int strokeWidth) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(color);
        drawable.setCornerRadii(radius);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * 设置view的背景(通过drawable)
     *
     * @param view
     * @param bds
     */
    private static void setViewBackgroundDrawable(View view, Drawable bds) {
        if (bds != null && view != null) {
            // mutate() detaches this drawable's state from other users of the same resource; a new
            // instance is then made from its constant state when one exists, so the view gets its
            // own drawable instead of one shared with other views.
            final Drawable mutable = bds.mutate();
            View innerView = view;
            ViewCompat.setBackground(innerView, mutable.getConstantState() != null ? mutable.getConstantState().newDrawable() : mutable);
        }
    }

    /**
     * 设置view的背景色
     *
     * @param v
     * @param colorResId
     */
    public static void setBackgroundColorRes(View v, int colorResId) {
        // Resource IDs of zero or less are treated as absent and leave the background unchanged.
        if (v != null && colorResId > 0) {
            v.setBackgroundColor(CApplication.getColorFromRes(colorResId));
        }
    }

    /**
     * 设置view的背景渐变色
     *
     * @param v
     * @param colors
     * @param w
     * @param h
     */
    public static void setBackgroundGradientColor(View v, int colors[], int w, int h) {
        // Colours run from the top edge to the bottom edge in array order; setSize only fixes the
        // drawable's intrinsic size, and the view still stretches it to its own bounds.
        final GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bgDrawable.setSize(w, h);
        ViewCompat.setBackground(v, bgDrawable);
    }

    /**
     * 给tag添加点击背景反馈
     */
    public static void setRippleBg(Context context, final View tag, int idRipple) {
        if (tag == null || context == null) {
            return;
        }
        // Made clickable so the view takes touches and its background receives pressed-state
        // changes.
        tag.setClickable(true);
        final Drawable drawable = CApplication.getDrawableFromRes(idRipple);
        setViewBackgroundDrawable(tag, drawable);
    }

    /**
     * 获取View相对于parentView坐标系中的坐标
     */
    public static Rect convertViewRectInParent(View v, ViewGroup parentView) {
        // Passes null so the three-argument form allocates the result rect.
        return convertViewRectInParent(v, parentView, null);
    }

    /**
     * 获取View相对于parentView坐标系中的坐标
     */
    public static Rect convertViewRectInParent(View v, ViewGroup parentView, Rect rect) {
        if(v == null || parentView == null){
            return null;
        }
        // A caller-supplied rect is overwritten and returned, which lets callers reuse one
        // instance.
        if (rect == null) {
            rect = new Rect();
        }

        try {
            // Starts from the view's drawing rect in its own coordinates, then
            // offsetDescendantRectToMyCoords shifts it into the parent's coordinates. If v is not
            // a descendant of parentView, that call throws IllegalArgumentException, and the rect
            // returned is left in the view's own coordinates.
            v.getDrawingRect(rect);
            parentView.offsetDescendantRectToMyCoords(v, rect);
        } catch (IllegalArgumentException e) {
            Loger.w(TAG, "-->convertViewRectInParent() fail ", e);
        }
        return rect;
    }

    /**
     * 获取文字控件内容的实际长度
     */
    public static int getTextViewWidthByString(final TextView target, final String text) {
        if (target != null && !TextUtils.isEmpty(text)) {
            final TextPaint tPaint = target.getPaint();
            if (tPaint != null) {
                // Measures with the TextView's current paint, so font and size match the view;
                // adding 0.5 before truncating rounds to the nearest pixel, for example 12.6
                // becomes 13.
                return (int) (tPaint.measureText(text) + 0.5f);
            }
        }
        return 0;
    }
    
    /**
     * removeGlobalOnLayoutListener在JellyBean及以上已废弃, 这里按系统版本选择对应的移除方法
     *
     * @param target
     * @param listener
     * @return
     */
    @SuppressWarnings(value = "deprecation")
    public static boolean removeGlobalOnLayoutListener(View target, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Returns true whenever an observer was found, whether or not the listener had been
        // registered on it.
        ViewTreeObserver treeObserver = target != null ? target.getViewTreeObserver() : null;
        if (treeObserver != null) {
            if (VersionUtils.hasJellyBean()) {
                treeObserver.removeOnGlobalLayoutListener(listener);
            } else {
                treeObserver.removeGlobalOnLayoutListener(listener);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置view的轮廓(api-21及以上生效)
     *
     * @param target
     * @param provider
     */
    @TargetApi(21)
    public static void setViewOutlineProvider(View target, ViewOutlineProvider provider) {
        // On platforms below API 21 the call is a no-op.
        if (target != null && VersionUtils.hasLOLLIPOP()) {
            target.setOutlineProvider(provider);
        }
    }

    public static void setTextViewLineThrough(TextView textView) {
        if (null == textView) {
            return;
        }
        // setFlags replaces every flag on the paint with strike-through plus anti-aliasing, so
        // other paint flags set earlier are dropped; setPaintFlags applies the same value through
        // the TextView.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setTextSize(Context mContext, TextView textview, int textSizedimen) {
        if (null == mContext || null == textview || textSizedimen <= 0) {
            return;
        }
        // getDimension already converts the resource to pixels, so the size is given in raw pixels
        // to avoid scaling it a second time.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSizedimen));
    }

    public static void setMargin(View view, int l, int t, int r, int b) {
        // Unlike setViewMargin, writes all four margins and calls setLayoutParams only once.
        if (view != null && view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
            p.leftMargin = l;
            p.topMargin = t;
            p.rightMargin = r;
            p.bottomMargin = b;
            view.setLayoutParams(p);
        }
    }

    /**
     * Uses the 500 ms minimum scope.
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(MIN_CLICK_SCOPE);
    }

    /**
     * 是否是连续快速点击两次(指触发时间间隔,防重)
     *
     * @param timeScope 传入时间间隔小于500毫秒时,按500毫秒进行判定
     * @return true=是
     */
    public static boolean isFastDoubleClick(long timeScope) {
        // The current time is stored as the new last click before the comparison, so every call
        // counts as a click even when it is reported as a repeat.
        long time = System.currentTimeMillis();
        long lastTime = lastClickTime;
        lastClickTime = time;
        // Example: a requested 200 ms scope becomes 500; a second call 300 ms after the first
        // returns true, and one 600 ms later returns false.
        timeScope = Math.max(MIN_CLICK_SCOPE, timeScope);
        // Only one reset is pending at a time: each click cancels the previous one and reschedules
        // it timeScope later.
        UiThreadUtil.removeRunnable(RESET_CLICK_TIME);
        UiThreadUtil.postDelay(RESET_CLICK_TIME, timeScope);
        boolean ret = (time - lastTime) < timeScope;
        return ret;
    }

    /**
     * 渐变到可视效果
     * @param view
     * @param listener
     * @return
     */
    public static Animator animateToVisible(View view, AnimatorListener listener) {
        return animateToVisible(view, 1, listener);
    }

    public static Animator animateToVisible(final View view, float endAlpha, AnimatorListener listener) {
        // Starts at 0.02 rather than 0; alphaAnimator's end handler hides the view only when the
        // end alpha is 0.02 or less.
        Animator animator = alphaAnimator(view, 0.02f, endAlpha, DEF_FADE_DURATION, listener);
        animator.start();
        return animator;
    }

    /**
     * 渐变到全透明效果
     * @param view
     * @param listener
     * @return
     */
    public static Animator animateToTransparent(View view, AnimatorListener listener) {
        // Ends at 0.01, which is under the 0.02 threshold, so the view is set to GONE when the
        // fade finishes.
        Animator animator = alphaAnimator(view, 1, 0.01f, DEF_FADE_DURATION, listener);
        animator.start();
        return animator;
    }

    /**
     * 设置渐变动画
     * @param view
     * @param from  初始透明度
     * @param to  结束透明度
     * @param time 渐变时间
     * @param listener
     * @return
     */
    public static Animator alphaAnimator(final View view, final float from, final float to, final long time, final AnimatorListener listener) {
        ObjectHelper.requireNotNull(view, "alphaAnimator, view must not be null!");
        // Both alphas are clamped into 0..1; for example, from -0.5 becomes 0 and to 1.2 becomes
        // 1.
        float fromAlpha = Math.min(1, Math.max(0, from));
        float toAlpha = Math.min(1, Math.max(0, to));
        // The animator is returned unstarted, so callers of this method must call start()
        // themselves.
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        animator.setDuration(time);
        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible as the fade starts, so fading in a GONE or INVISIBLE
                // view shows it without a separate call.
                view.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 这里要根据动画结束时想要达到的透明度评估view的最终可视性, 而不是根据反复调用是传递过来可透明度
                if (toAlpha <= 0.02f) {
                    // Only a natural end hides the view; a cancelled animation leaves visibility
                    // as it was.
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        return animator;
    }

    /**
     * 按钮点击缩放效果
     *
     * @param view
     */
    public static void animateViewClick(View view) {
        if (view != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Shrinks to 95% and returns to full size on both axes over 180 ms, giving a brief
            // press effect.
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.95F, 1.0F);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.95F, 1.0F);
            animatorSet.playTogether(animX, animY);
            animatorSet.setDuration(180);
            animatorSet.start();
        }
    }

    /**
     * 按钮扩散式放大式的点击缩放效果
     *
     * @param view
     */
    public static void animateViewExpand(View view) {
        if (view != null) {
            AnimatorSet annimSet = new AnimatorSet();
            // Grows to 130% and back over 500 ms; the overshoot interpolator pushes each stage
            // past its target before it settles.
            ObjectAnimator expandX = ObjectAnimator.ofFloat(view, "ScaleX", 1.0F, 1.3F, 1.0F);
            ObjectAnimator expandY = ObjectAnimator.ofFloat(view, "ScaleY", 1.0F, 1.3F, 1.0F);
            annimSet.playTogether(expandX, expandY);
            annimSet.setInterpolator(new OvershootInterpolator());
            annimSet.setDuration(500);
            annimSet.start();
        }
    }

    public static int generateViewId() {
        // Below JELLY_BEAN_MR1 the platform method is missing, so IDs come from the local counter.
        if (!VersionUtils.hasJellyBeanMR1()) {
            int result;
            int newValue;
            do {
                // compareAndSet retries if another thread moved the counter in between, so two
                // callers never get the same value.
                result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                newValue = result + 1;
                // Values wrap from 0x00FFFFFF back to 1, so results stay between 1 and 0x00FFFFFF.
                if (newValue > 0x00FFFFFF) {
                    newValue = 1; // Roll over to 1, not 0.
                }
            } while (!sNextGeneratedId.compareAndSet(result, newValue));
            return result;
        } else {
            return View.generateViewId();
        }
    }

    /**
     * 拷贝子view布局参数
     *
     * @param src
     * @return
     */
    public static RelativeLayout.LayoutParams copy(ViewGroup.MarginLayoutParams src) {
        if (src != null) {
            // This constructor copies width, height and margins; RelativeLayout rules are not part
            // of MarginLayoutParams and are copied separately below.
            RelativeLayout.LayoutParams dest = new RelativeLayout.LayoutParams(src);
            if (src instanceof RelativeLayout.LayoutParams) {
                int[] rules = ((RelativeLayout.LayoutParams) src).getRules();
                // The rule array is indexed by verb, so each index is re-added with its anchor
                // value; unset verbs carry 0 and stay cleared.
                for (int i = 0; i < rules.length; i++) {
                    dest.addRule(i, rules[i]);
                }
            }
            return dest;
        }
        return null;
    }


    /**
     * 返回view水平展现方向的比例值(0~100)
     * 当该View不可见时,本函数返回的比例就是0
     *
     * @param v
     * @return
     */
    public static int getVisiblePercentForHorizontal(View v) {
        if (v != null) {
            Rect localRect = new Rect();
            // 对于View只有部分在父窗口中时，返回可见部分的坐标
            boolean hasVisibleRect = v.getLocalVisibleRect(localRect);
            if (hasVisibleRect) {
                int totalWidth = v.getWidth();
                Loger.d(TAG, "localvisiblerect, rc: " + localRect);
                // A non-zero left means the view is clipped on its left side, so only its right
                // part shows.
                boolean isVisibleOnLeftSide = Math.abs(localRect.left) > 0;
                // 有时，完全可显示是， 这个right还是一个大于width的int
                boolean isVisibleOnRightSide = Math.abs(localRect.right) > 0 && (Math.abs(localRect.right) != totalWidth);
                // A view clipped on both sides is reported as 0 rather than as a fraction.
                if (isVisibleOnLeftSide && isVisibleOnRightSide) {
                    return 0;
                }
                if (isVisibleOnLeftSide) {
                    // Example: width 200 with the visible rect starting at left 50 gives (200 -
                    // 50) * 100 / 200 = 75.
                    return (totalWidth - localRect.left) * 100 / totalWidth;
                }
                if (isVisibleOnRightSide) {
                    // Example: width 200 with visible right at 80 gives 80 * 100 / 200 = 40.
                    return (localRect.right * 100) / totalWidth;
                }
                return 100;
            }
        }
        return 0;
    }

    /**
     * 从父容器中移除自己
     * @param targetView
     * @return
     */
    public static boolean removeViewFromParent(View targetView) {
        ViewParent vp = targetView != null ? targetView.getParent() : null;
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(targetView);
            return true;
        }
        return false;
    }

    /**
     * 判断是否有满足条件的子View
     * @param group
     * @param condition
     * @return
     */
    public static boolean hasChild(ViewGroup group, Predicate<View> condition) {
        boolean result = false;
        // A null group has no children to check, and a null condition never matches, so both cases
        // return false.
        int childCount = group == null ? 0 : group.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = group.getChildAt(i);
            if (child != null && condition != null && condition.test(child)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 有任一个子view可见时,显示自身,反之则隐藏
     * @param target
     */
    public static void showSelfIfHasChildVisible(ViewGroup target) {
        // Stops at the first VISIBLE child; INVISIBLE and GONE children do not count, and a null
        // target falls through to setVisibility, which ignores it.
        boolean result = hasChild(target, child -> child.getVisibility() == View.VISIBLE);
        setVisibility(target, result ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断view是否在屏幕区域内
     * @param view
     * @return
     */
    public static boolean isViewCompletelyInScreen(View view) {
        if (view != null) {
            Rect rect = new Rect();
            // getGlobalVisibleRect gives the visible part of the view in window coordinates.
            view.getGlobalVisibleRect(rect);
            // 优先使用decorView的高度作为屏幕高度
            int screenHeight = SystemUtil.getScreenHeightIntPx();
            
            // When the context is an Activity whose decor view has been laid out, its height
            // replaces the system screen height; otherwise the system value stands.
            Context context = view.getContext();
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        int height = decorView.getHeight();
                        if (height > 0) {
                            screenHeight = height;
                        }
                    }
                }
            }

            // The visible rect must fit inside the screen width and the chosen height.
            boolean inScreen = rect != null && rect.bottom <= screenHeight 
                    && rect.top >= 0 && rect.left >= 0 && rect.right <= SystemUtil.getScreenWidthIntPx();
            if (inScreen) {
                // The visible rect must also match the view's full size; a view cut off by its
                // parent, for example 100 wide but only 60 shown, fails even when it lies on
                // screen.
                inScreen = Math.abs(rect.left - rect.right) == view.getWidth() 
                        && Math.abs(rect.top - rect.bottom) == view.getHeight();
            }
            return inScreen;
        }
        return false;
    }

    public static boolean isViewFullExhibition(View view) {
        if (view != null) {
            Rect localRect = new Rect();
            view.getLocalVisibleRect(localRect);
            // Only the horizontal extent is checked: true when the visible rect spans from 0 to
            // the full width, whatever its vertical clipping.
            return localRect.left == 0 && localRect.right == view.getWidth();
        }
        return false;
    }

    /**
     * 先从原父容器中移除viewToAdd, 再添加到parent
     *
     * @param parent
     * @param viewToAdd
     * @param layoutParams
     */
    public static void addViewSafely(ViewGroup parent, View viewToAdd, ViewGroup.LayoutParams layoutParams) {
        if (parent != null && viewToAdd != null) {
            // The view is detached first because addView rejects a child that already has a
            // parent.
            if (viewToAdd.getParent() != null) {
                ((ViewGroup) viewToAdd.getParent()).removeView(viewToAdd);
            }
            parent.addView(viewToAdd, layoutParams);
        }
    }

    /**
     * 先从原父容器中移除viewToAdd, 再添加到parent
     *
     * @param parent
     * @param viewToAdd
     */
    public static void addViewSafely(ViewGroup parent, View viewToAdd) {
        if (viewToAdd != null) {
            if (viewToAdd.getParent() != null) {
                ((ViewGroup) viewToAdd.getParent()).removeView(viewToAdd);
            }
            parent.addView(viewToAdd);
        }
    }

    /**
     * 先从原父容器中移除viewToAdd, 再按指定宽高添加到parent
     *
     * @param parent
     * @param viewToAdd
     * @param w
     * @param h
     */
    public static void addViewSafely(ViewGroup parent, View viewToAdd, int w, int h) {
        // Index -1 tells addView to append after the existing children.
        addViewSafely(parent, viewToAdd, -1, w, h);
    }

    /**
     * 先从原父容器中移除viewToAdd, 再按指定位置和宽高添加到parent
     *
     * @param parent
     * @param viewToAdd
     * @param index
     * @param w
     * @param h
     */
    public static void addViewSafely(ViewGroup parent, View viewToAdd, int index, int w, int h) {
        if (parent != null && viewToAdd != null) {
            if (viewToAdd.getParent() != null) {
                ((ViewGroup) viewToAdd.getParent()).removeView(viewToAdd);
            }
            // The view's own params object is reused with only its width and height changed, so
            // its type and other fields such as margins carry over; a view without params gets
            // plain ViewGroup params.
            ViewGroup.LayoutParams lp = viewToAdd.getLayoutParams();
            if (lp != null) {
                lp.width = w;
                lp.height = h;
            } else {
                lp = new ViewGroup.LayoutParams(w, h);
            }
            parent.addView(viewToAdd, index, lp);
        }
    }

    /**
     * 为view添加规则
     * @param target
     * @param verb
     * @param anchor
     */
    public static void addRule(View target, int verb, int anchor) {
        if (target != null) {
            // Views whose params are not RelativeLayout params are left unchanged.
            RelativeLayout.LayoutParams lp = target.getLayoutParams() instanceof RelativeLayout.LayoutParams ?
                    (RelativeLayout.LayoutParams) target.getLayoutParams() : null;
            if (lp != null){
                lp.addRule(verb, anchor);
                target.setLayoutParams(lp);
            }
        }
    }

    /**
     * 清理view的动画所造成状态
     * @param target
     */
    public static void cleanViewAnimState(View target) {
        if (target != null) {
            // Resets translation, alpha and scale to their defaults; rotation and pivot are not
            // touched.
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setAlpha(1f);
            target.setScaleY(1f);
            target.setScaleX(1f);
        }
    }

    /**
     * 沿着view树向上查找最近的出满足条件的祖先
     * @param childView
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T findParentViewByClass(ViewParent childView, Class<T> clazz) {
        // 向上遍历parent, 寻找符合条件的
        T parent = null;
        if (clazz != null) {
            // The passed ViewParent is tested first, so it is returned itself when it already
            // matches the class.
            ViewParent tempParent = childView;
            while (tempParent != null) {
                if (clazz.isInstance(tempParent)) {
                    parent = (T) tempParent;
                    break;
                }
                // Walks up the parent chain to the root; when nothing matches, null is returned.
                tempParent = tempParent.getParent();
            }
        }
        return parent;
    }

    @Nullable
    public static <T> T findChildViewByClass(ViewGroup parentView, Class<T> targetClazz) {
        T targetView = null;
        if (targetClazz != null && parentView != null) {
            // Searches direct children only, in index order, and returns the first instance found.
            int count = parentView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parentView.getChildAt(i);
                if (targetClazz.isInstance(child)) {
                    targetView = (T) child;
                    break;
                }
            }
        }
        return targetView;
    }

    /**
     * view是否可用, 不判断它的子view
     * @param target
     * @return
     */
    public static boolean isVisible(View target) {
        return target != null && target.getVisibility() == View.VISIBLE;
    }

    /**
     * 查找指定点落到的滚动view
     *
     * @param target
     * @param checkSelf 是否判断自身可否触发滚动
     * @param x         在当前ViewGroup坐标系内
     * @param y         在当前ViewGroup坐标系内
     * @return
     */
    public static boolean canHorizScroll(final View target, boolean checkSelf, final int direction, int x, int y) {
        ObjectHelper.requireNotNull(target, "ViewUtils horiz require view not be null!");
        // With checkSelf false the target itself is skipped and only its children are tested;
        // recursive calls always pass true.
        boolean isCanScroll = checkSelf && target.canScrollHorizontally(direction);
        if (!isCanScroll && target instanceof ViewGroup) {
            final ViewGroup childAtContainer = (ViewGroup) target;
            // Iterates from the last child down, so views drawn on top are tested first.
            for (int i = childAtContainer.getChildCount() - 1; i >= 0; i--) {
                final View childAt = childAtContainer.getChildAt(i);
                // Adds the container's scroll offset to map the point into content coordinates
                // before comparing it with child bounds. Example: x 30 with scrollX 100 gives 130;
                // a child spanning 100..200 then receives x 30 in its own coordinates.
                int childX = childAtContainer.getScrollX() + x;
                int childY = childAtContainer.getScrollY() + y;
                boolean isVisible = childAt.getVisibility() == View.VISIBLE;
                // The bounds test uses strict inequalities, so a point exactly on a child's edge
                // does not count as inside it.
                boolean isInternal = childX > childAt.getLeft() && childX < childAt.getRight() && childY > childAt.getTop() && childY < childAt.getBottom();
                if (isVisible && isInternal) {
                    isCanScroll = canHorizScroll(childAt, true, direction,
                            childX - childAt.getLeft(),
                            childY - childAt.getTop());
                    // The first visible child under the point that can scroll ends the search;
                    // otherwise the remaining overlapping children are tried.
                    if (isCanScroll) {
                        break;
                    }
                }
            }
        }
        return isCanScroll;
    }

    /**
     * 查找指定点落到的滚动view
     *
     * @param target
     * @param checkSelf 是否判断自身可否触发滚动
     * @param x         在当前ViewGroup坐标系内
     * @param y         在当前ViewGroup坐标系内
     * @return
     */
    public static boolean canVertScroll(final View target, boolean checkSelf, final int direction, int x, int y) {
        ObjectHelper.requireNotNull(target, "ViewUtils vert require view not be null!");
        // Mirrors canHorizScroll, using canScrollVertically for the same recursive hit test.
        boolean isCanScroll = checkSelf && target.canScrollVertically(direction);
        if (!isCanScroll && target instanceof ViewGroup) {
            final ViewGroup childAtContainer = (ViewGroup) target;
            for (int i = childAtContainer.getChildCount() - 1; i >= 0; i--) {
                final View childAt = childAtContainer.getChildAt(i);
                int childX = childAtContainer.getScrollX() + x;
                int childY = childAtContainer.getScrollY() + y;
                boolean isVisible = childAt.getVisibility() == View.VISIBLE;
                boolean isInternal = childX > childAt.getLeft() && childX < childAt.getRight() && childY > childAt.getTop() && childY < childAt.getBottom();
                if (isVisible && isInternal) {
                    isCanScroll = canVertScroll(childAt, true, direction,
                            childX - childAt.getLeft(),
                            childY - childAt.getTop());
                    if (isCanScroll) {
                        break;
                    }
                }
            }
        }
        return isCanScroll;
    }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE;
    }
    
    public static ViewGroup getDecorView(Context context) {
        // Null is returned when no Activity can be found for the context or it has no window.
        Activity activity = SystemUtil.getAttachedActivity(context);
        Window window = activity != null ? activity.getWindow() : null;
        return window != null ? (ViewGroup) window.getDecorView() : null;
    }

    /**
     * 快速测量view的实际大小(任意方向的atmost, 可能在衡量view的尺寸时的略有偏差)
     * @param view
     * @param atmostVal
     * @return
     */
    public static int[] measure(View view, int atmostVal) {
        int[] ret = {0, 0};
        // A GONE view reports {0, 0}; other views are measured with the same AT_MOST bound in both
        // directions.
        if (view != null && view.getVisibility() != View.GONE) {
            view.measure(View.MeasureSpec.makeMeasureSpec(atmostVal, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(atmostVal, View.MeasureSpec.AT_MOST));
            ret[0] = view.getMeasuredWidth();
            ret[1] = view.getMeasuredHeight();
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Margins are added to the measured size. Example: bound 1000, measured 200 x 50
                // with margins of 10 on each side gives {220, 70}.
                ret[0] += mlp.leftMargin + mlp.rightMargin;
                ret[1] += mlp.topMargin + mlp.bottomMargin;
            }
        }
        return ret;
    }

    /**
     * 扩展目标childView的点击区域(左,上,右,下)
     *
     * @param target
     * @param moreTouchArea 扩展的touch范围
     */
    public static void expandTouchArea(final View target, final int moreTouchArea) {
        // Applies the same extra distance on all four sides.
        expandTouchArea(target, moreTouchArea, moreTouchArea, moreTouchArea, moreTouchArea);
    }

    /**
     * 扩展目标childView的点击区域(左,上,右,下)
     *
     * @param target
     * @param left   扩展的左部touch范围
     * @param top    扩展的顶部touch范围
     * @param right  扩展的右部touch范围
     * @param bottom 扩展的底部touch范围
     */
    public static void expandTouchArea(final View target, final int left, final int top, final int right, final int bottom) {
        if (target == null) {
            return;
        }

        // The delegate must live on the parent, because the parent receives the touches that fall
        // outside the target; a view with no parent is left alone.
        final View parent = (View) target.getParent();
        if (parent == null) {
            return;
        }

        // The hit rect is read when the posted runnable runs rather than at call time.
        UiThreadUtil.postRunnable(() -> {
            Rect bounds = new Rect();
            // getHitRect gives the target's bounds in the parent's coordinates.
            target.getHitRect(bounds);

            bounds.top -= top;
            bounds.left -= left;
            bounds.right += right;
            bounds.bottom += bottom;

            // Negative edges are clamped to 0. Example: a hit rect (10,10,50,50) expanded by 20
            // becomes (-10,-10,70,70), then (0,0,70,70).
            bounds.top = bounds.top < 0 ? 0 : bounds.top;
            bounds.left = bounds.left < 0 ? 0 : bounds.left;
            bounds.right = bounds.right < 0 ? 0 : bounds.right;
            bounds.bottom = bounds.bottom < 0 ? 0 : bounds.bottom;

            TouchDelegate touchDelegate = getTouchDelegateCompat(bounds, target);
            // Replaces any delegate the parent already had, so a second call for another child of
            // the same parent drops the first child's expansion; expandMultiTouchArea covers
            // several children at once.
            parent.setTouchDelegate(touchDelegate);
        });
    }

    /**
     * 给多个child扩大点击区域(左,上,右,下)
     *
     * @param moreTouchArea
     * @param children
     */
    public static void expandMultiTouchArea(final int moreTouchArea, View... children) {
        expandMultiTouchArea(moreTouchArea, moreTouchArea, moreTouchArea, moreTouchArea, children);
    }

    /**
     * 给多个child扩大点击区域(左,上,右,下), 所有child需在同一个父容器中
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param children
     */
    public static void expandMultiTouchArea(final int left, final int top, final int right, final int bottom, View... children) {
        if (children == null || children.length <= 0) {
            return;
        }
        if (children[0] == null) {
            return;
        }
        // All children must share the first child's parent. If that parent is missing, or any
        // child is null or has another parent, nothing is expanded at all.
        final View parent = (View) children[0].getParent();
        if (parent == null) {
            return;
        }
        for (View view : children) {
            if (view == null || view.getParent() != parent) {
                return;
            }
        }
        parent.post(() -> {
            // The composite is built around the first child and collects one delegate per child,
            // so the parent's single delegate slot serves every child.
            TouchDelegateComposite touchDelegateComposite = new TouchDelegateComposite(children[0]);
            for (View view : children) {
                Rect bounds = new Rect();
                // Each child's expanded bounds are computed and clamped the same way as in
                // expandTouchArea.
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.left -= left;
                bounds.right += right;
                bounds.bottom += bottom;

                bounds.top = bounds.top < 0 ? 0 : bounds.top;
                bounds.left = bounds.left < 0 ? 0 : bounds.left;
                bounds.right = bounds.right < 0 ? 0 : bounds.right;
                bounds.bottom = bounds.bottom < 0 ? 0 : bounds.bottom;

                TouchDelegate touchDelegate = getTouchDelegateCompat(bounds, view);
                touchDelegateComposite.addDelegate(touchDelegate);
            }
            parent.setTouchDelegate(touchDelegateComposite);
        });
    }

    private static TouchDelegate getTouchDelegateCompat(Rect bounds, View delegateView) {
        // From API 28 the platform TouchDelegate is used; older versions get TouchDelegateCompat
        // with the same bounds and view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new TouchDelegate(bounds, delegateView);
        } else {
            return new TouchDelegateCompat(bounds, delegateView);
        }
    }

}
