/*
 * Draws an integer as a row of image glyphs led by an x sign, and can count up to a target on the
 * UI thread. Each glyph slot is a pair of ImageViews: an outside drawable, and an inside glyph
 * recoloured with a vertical two-colour gradient and cached per digit. setNum adds child views as
 * needed and refills the slots. animateNum gets a step size and interval from
 * handleAnimateDuration, then reposts itself until the target is reached. The slot views and
 * cached bitmaps persist across calls, so shorter numbers just hide the extra slots.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

public class PropNumView extends FrameLayout {
    private static final String TAG = "PropNumView";

    private static final long MIN_INVALIDATE_DURATION = 20, MAX_INVALIDATE_DURATION = 80;

    // drawable int
    private final int[] insideResId = PropNumResProvider.NUM_RES_INSIDE, outsideResId = PropNumResProvider.NUM_RES_OUTSIDE;
    /**
     * Caches the gradient-filled inside glyph for each digit index, built lazily; setColor empties
     * it so glyphs are rebuilt with the new colours.
     */
    private final SparseArray<Bitmap> tmpBitmap = new SparseArray<>(insideResId.length);
    private Runnable mRunnable; // 动画
    private final Paint paint = new Paint();

    private int topColor = 0xFFF37339;
    private int bottomColor = 0xFFF7A936;

    private final int itemWidth = SystemUtil.dpToPx(25); //像素
    private final int itemHeight = (int) SystemUtil.dpToPx(27.5f); //像素
    /**
     * Slot spacing is 5dp less than a slot's width, so neighbouring glyphs overlap slightly and
     * slot n starts at n × 20dp.
     */
    private final int itemSpace = itemWidth - SystemUtil.dpToPx(5); // x方向item间距
    private static final int ITEM_PER_COUNT = 2; // 每个数字包含两个imageview

    private int currentNum;
    private int targetNum; //目标
    /**
     * The count-up increment; it and durationPerStep are both set by handleAnimateDuration before
     * each animation.
     */
    private int step = 1;// 步进 hit num
    private long durationPerStep; //每次动画的时间间隔
    /**
     * Index of the x glyph in the resource tables; it is shown in slot 0.
     */
    private static final int POSITION_X = 10;

    public PropNumView(Context context) {
        this(context, null);
    }

    public PropNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clearing the shader and cache only on a real change keeps bitmaps already built when the
     * same colours are set again.
     */
    public void setColor(int topColor, int bottomColor) {
        if (this.topColor != topColor || this.bottomColor != bottomColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
            tmpBitmap.clear();
            paint.setShader(null);
        }
    }

    /**
     * 从 begin 递增到 hitNum 的数字动画
     *
     * @return 递增总时长，begin 不大于 0 时为 0
     */
    public long animateNum(int begin, int hitNum) {
        // The count-up starts immediately from begin; a begin of 0 or less leaves the view
        // untouched and returns 0.
        long duration = 0;
        if (begin > 0) {
            currentNum = begin;
            targetNum = hitNum;
            duration = handleAnimateDuration(begin, hitNum);
            setNum(currentNum);
            animateNum();
        }
        return duration;
    }

    /**
     * Each number needs one slot for the x sign plus one per digit, with two views per slot: 25
     * needs 3 slots, so 6 views. Zero or a negative number hides the whole view.
     */
    public void setNum(int num) {
        Loger.d(TAG, "setNum = " + num);
        if (num > 0) {
            String numStr = String.valueOf(num);
            int totalViewCount = (numStr.length() + 1) * ITEM_PER_COUNT;
            invalidateViewNums(totalViewCount);
            fillValues(numStr);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Each run adds step, clamps to targetNum, redraws and schedules itself again until currentNum
     * reaches targetNum; removing before posting keeps only one run pending.
     */
    private void animateNum() {
        if (currentNum < targetNum) {
            if (mRunnable == null)
                mRunnable = () -> {
                    currentNum += step;
                    if (currentNum > targetNum) {
                        currentNum = targetNum;
                    }
                    setNum(currentNum);
                    animateNum();
                };
            UiThreadUtil.removeRunnable(mRunnable);
            UiThreadUtil.postDelay(mRunnable, durationPerStep);
        }
    }

    /**
     * Spreads the difference over about 1200 ms while keeping the interval within 20–80 ms. Diff
     * 10 gives 120 ms, clamped to 80, so 10 steps of 80 ms and 800 ms in all. Diff 200 gives 6 ms,
     * clamped to 20, with step = 200 / 60 = 3. Diff 30 gives 40 ms, step 1 and 1200 ms. A
     * non-positive diff counts as 1 and returns 80 ms.
     */
    private long handleAnimateDuration(int current, int target) {
        long duration = 1200;
        int diff = target - current;
        if (diff <= 0) {
            diff = 1;
        }
        long maxInvalidateDuration = MAX_INVALIDATE_DURATION;
        long minInvalidateDuration = MIN_INVALIDATE_DURATION;

        int step = 1;
        long dur = 1200 / diff;
        if (dur <= minInvalidateDuration) {
            dur = minInvalidateDuration;
            step = diff / (int) (1200 / dur);
        } else if (dur >= maxInvalidateDuration) {
            dur = maxInvalidateDuration;
            duration = dur * diff;
        }
        durationPerStep = dur;
        this.step = step;
        return duration;
    }

    /**
     * Adds view pairs until neededNums children exist and never removes any. Each new top view is
     * inserted at index pos and its bottom view appended, so the children stay ordered as all tops
     * then all bottoms, e.g. [t0, t1, b0, b1], and the bottoms draw over the tops. Both views of a
     * pair share the same left margin.
     */
    private void invalidateViewNums(int neededNums) {
        int currentNum = getChildCount();

        while (currentNum < neededNums) {
            int pos = currentNum / ITEM_PER_COUNT;
            MarginLayoutParams top = new MarginLayoutParams(itemWidth, itemHeight);
            top.leftMargin = itemSpace * pos;

            ImageView topView = new ImageView(getContext());
            addView(topView, pos, top);

            MarginLayoutParams bottom = new MarginLayoutParams(top);

            ImageView bottomView = new ImageView(getContext());
            addView(bottomView, bottom);

            currentNum = getChildCount();
        }
    }

    /**
     * Relies on the tops-then-bottoms order, so slot i uses children i and i + half. Slot 0 shows
     * the x glyph and slot i shows digit i−1 of numStr, so 25 fills x, 2, 5. Slots past the number
     * are made invisible, not removed. Any exception is logged and can leave slots partly filled.
     */
    private void fillValues(String numStr) {
        try {
            int newNums = numStr.length() + 1;

            int childCount = getChildCount();
            int singleCount = childCount / 2;
            for (int i = 0; i < singleCount; i++) {
                int pos = i;// top view
                int bottomPos = pos + singleCount;
                View topView = getChildAt(pos);
                View bottomView = getChildAt(bottomPos);

                if (pos >= newNums) {
                    topView.setVisibility(INVISIBLE);
                    bottomView.setVisibility(INVISIBLE);
                } else {
                    topView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);
                    if (topView instanceof ImageView) {
                        int num = POSITION_X;
                        if (pos != 0) {
                            String numAt = String.valueOf(numStr.charAt(pos - 1));
                            num = CommonUtil.optInt(numAt);
                        }
                        ((ImageView) topView).setImageResource(getOutsideResId(num));
                    }
                    if (bottomView instanceof ImageView) {
                        int num = POSITION_X;
                        if (pos != 0) {
                            String numAt = String.valueOf(numStr.charAt(pos - 1));
                            num = CommonUtil.optInt(numAt);
                        }
                        ((ImageView) bottomView).setImageBitmap(generateInsideBitmap(num));
                    }

                }
            }
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    /**
     * Returns 0 for values outside the table.
     */
    private int getOutsideResId(int num) {
        int resId = 0;
        if (num >= 0 && num < outsideResId.length) {
            resId = outsideResId[num];
        }
        return resId;
    }

    /**
     * Takes the glyph's alpha mask and paints it through the gradient, so the output keeps the
     * glyph's shape but not its colours. The gradient spans the height of the first glyph decoded
     * after a reset. Results are cached by index, and out-of-range values return null.
     */
    private Bitmap generateInsideBitmap(int num) {
        Bitmap out = null;
        if (num >= 0 && num < insideResId.length) {
            out = tmpBitmap.get(num);
            if (out == null) {
                Bitmap origin = BitmapFactory.decodeResource(getResources(), insideResId[num]);
                out = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                // init shader
                if (paint.getShader() == null) {
                    LinearGradient lg = new LinearGradient(0, 0, 0, origin.getHeight(), topColor, bottomColor, Shader.TileMode.CLAMP);
                    paint.setShader(lg);
                }
                canvas.drawBitmap(origin.extractAlpha(), 0, 0, paint);
                tmpBitmap.put(num, out);
            }
        }
        return out;
    }
}
