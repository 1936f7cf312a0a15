/*
 * Drives the floating card for the selected prop, with its icon and count badge, and runs the tap
 * and long-press combo flow. PropGesture reports gestures to onSingleClick, onLongPress and
 * onLongPressEnd. In the common style, emitterBegin plays the icon-grow and charge-bar animations
 * and reports onStart or onResume to OnComboListener, while emitterEnd starts a pausable countdown
 * and reports onPause. When the countdown runs out it sets isSuspend and reports onStop, and
 * emitterBegin refuses presses until reset clears that flag. The create methods must run before
 * the gesture handlers, because emitterBegin reads the measured sizes of the views they inflate.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.toolbox.PausableCountDownTimer;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.olympic.SelectResProvider;
import com.tencent.qqsports.video.R;

/**
 * 选中道具的view的处理类
 */
public class SelectedViewManager implements PropGesture.OnGestureListener, PropViewManager {
    private static final String TAG = "SelectedViewManager";
    // 道具选中长按时间
    private static final int LONG_PRESS_TIME = 300;
    /**
     * Durations in milliseconds: 100 for the charge bar stretch, 200 for the icon growing on
     * press, and 250 for the entrance pop of both card and icon.
     */
    private static final int DURATION_ANIM_PRE_EMITTER = 100;
    private static final int DURATION_ANIM_EMITTER = 200;
    private static final int DURATION_ANIM_SELECTED = 250;

    /**
     * Set only by toggleAdStyle. STYLE_COMMON runs combos, while STYLE_AD sends taps to adClick
     * and ignores long presses.
     */
    private static final int STYLE_COMMON = 0;
    private static final int STYLE_AD = 1;

    // 弹道时长
    private static final int COUNTDOWN_COMBO = 2000;
    // combo 倒计时间隔
    private static final int COUNTDOWN_COMBO_INTERVAL = 333;
    // combo 文字表现间隔
    private static final int COUNTDOWN_COMBO_TXT_INTERVAL = 666;

    private View selectedView;
    /**
     * numTv comes from createNumView, iconIv from createIconView, and the rest from createView.
     * Any of them stays null until its create method runs, or when the layout lacks that id.
     */
    private TextView priceTv, numTv, descTv;
    private TextView buttonTv;
    private ImageView iconIv;
    private ArcProgressView arcProgressView;
    private View chargeView;

    private int style;
    /**
     * Built on the first release and reused after that. Whether it is null or finished tells
     * executeBegin if a press starts a new combo or continues one.
     */
    private PausableCountDownTimer countDownTimer;

    /**
     * Each animator is built lazily once and stays bound to the view it was created with.
     */
    private ValueAnimator selectedAnimator;
    private ValueAnimator iconSelectedAnimator;
    private ValueAnimator iconEmitterAnimator;
    private ValueAnimator chargeAnimator;
    private ValueAnimator countDownTextAnimator;

    private OnComboListener mOnComboListener;
    /**
     * Set when the countdown finishes or when stop(true) cancels it. While set, emitterBegin does
     * nothing until reset clears it.
     */
    private boolean isSuspend;
    private boolean isRunning; // 处于长按执行中

    private final SelectResProvider resProvider;

    /**
     * The no-argument Handler uses the looper of the thread that constructs this manager. start()
     * posts to it, and reset removes the pending message.
     */
    private final Handler mHandler = new MyHandler();

    private class MyHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // Every message becomes a long press, whatever its what value, so start() acts as a
            // long press delivered on a later loop pass.
            onLongPress();
        }
    }

    SelectedViewManager() {
        this(null);
    }

    SelectedViewManager(SelectResProvider res) {
        resProvider = res;
    }


    /**
     * 判断selected view是否已装载
     * @return
     */
    public boolean isInflated() {
        return selectedView != null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object item) {
        // A provider swaps in its own layout. Views whose ids are absent from that layout stay
        // null and are skipped wherever the code checks for null.
        int resId = resProvider == null ? R.layout.layout_prop_float_item : resProvider.selectBgResId();
        selectedView = inflater.inflate(resId, container, false);
        selectedView.setTag(item);
        buttonTv = (TextView)selectedView.findViewById(R.id.tv_give);
        priceTv = (TextView)selectedView.findViewById(R.id.tv_price);
        chargeView = selectedView.findViewById(R.id.view_charge);
        arcProgressView = selectedView.findViewById(R.id.arc_progress);
        descTv = selectedView.findViewById(R.id.tv_desc);

        //添加手势
        PropGesture propGesture = new PropGesture(LONG_PRESS_TIME, this);
        // PropGesture decides tap versus long press using the 300 ms threshold, and its return
        // value tells the view whether the touch was consumed.
        selectedView.setOnTouchListener((v, event) -> propGesture.onTouchEvent(event));

        //selected 动画
        if (selectedAnimator == null) {
            // Example: the card scales 0.8 to 1.2 and then settles at 1.0 over 250 ms. Alpha
            // reaches 1 at the halfway point and holds there.
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.2f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.2f, 1f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 1f);
            selectedAnimator = ObjectAnimator.ofPropertyValuesHolder(selectedView, scaleXHolder, scaleYHolder, alphaHolder);
            selectedAnimator.setDuration(DURATION_ANIM_SELECTED);
            selectedAnimator.setInterpolator(new AccelerateInterpolator());
        }

        return selectedView;
    }

    View createIconView(LayoutInflater inflater, ViewGroup container, String tag) {
        // Inflated once. Later calls return the same view and ignore the new container and tag.
        // The cast requires the layout root to be a RecyclingImageView.
        if (iconIv == null) {
            //可见范围场景icon
            int resId = resProvider == null ? R.layout.layout_prop_selected_icon : resProvider.selectImageResId();
            iconIv = (RecyclingImageView) inflater.inflate(resId, container,false);
            iconIv.setTag(tag);

            //selected 缩放动画
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
            iconSelectedAnimator = ObjectAnimator.ofPropertyValuesHolder(iconIv, scaleXHolder, scaleYHolder);
            iconSelectedAnimator.setDuration(DURATION_ANIM_SELECTED);
            iconSelectedAnimator.setInterpolator(new AccelerateInterpolator());
        }
        return iconIv;
    }

    /**
     * 创建数量textView
     * @param inflater
     * @param container
     * @param item
     * @return
     */
    View createNumView(LayoutInflater inflater, ViewGroup container, Object item) {
        // Each call inflates a new badge and replaces numTv, so setNum updates only the latest
        // badge.
        View view = inflater.inflate(R.layout.layout_prop_float_num, container,false);
        view.setTag(item);
        this.numTv = (TextView) view;
        return view;
    }

    public View getView() {
        return selectedView;
    }

    public void setNum(int num) {
        if (numTv == null) return;
        // Example: 1000 shows "999+" and 42 shows "42". Zero or a negative value sets its text but
        // hides the badge.
        if (num >= 1000) {
            numTv.setText("999+");
        } else {
            numTv.setText(String.valueOf(num));
        }
        numTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    public void setListener(OnComboListener listener) {
        mOnComboListener = listener;
    }

    public void setPrice(int price) {
        // Switches to the common style and shows the price. A visible count badge then hides the
        // price again, so the two never show together after this call.
        toggleAdStyle(false);
        handlePriceOrRemain(false, price);
        if (priceTv == null || numTv == null ) {
            return;
        }
        if (numTv.getVisibility() == View.VISIBLE) {
            priceTv.setVisibility(View.GONE);
        }
    }

    public void showAdStyle(int remain) {
        // The ad style shows the remaining count in descTv, hides the price, and turns off
        // long-press combos.
        toggleAdStyle(true);
        handlePriceOrRemain(true, remain);
    }

    private void handlePriceOrRemain(boolean isAd, int value) {
        if (descTv != null) {
            // descTv and priceTv always take opposite visibility.
            descTv.setVisibility(isAd ? View.VISIBLE : View.GONE);
            if (isAd) {
                descTv.setText(CApplication.getStringFromRes(R.string.ad_prop_count_format, value));
            }
        }
        if (priceTv != null) {
            priceTv.setVisibility(isAd ? View.GONE : View.VISIBLE);
            if (!isAd) {
                priceTv.setText(String.valueOf(value));
            }
        }
    }

    private void toggleAdStyle(boolean isAd) {
        if (buttonTv != null) {
            buttonTv.setText(isAd ? R.string.ad_prop_tip : R.string.give);
            // A drawable id of 0 removes the left icon in the common style.
            int drawableRes = isAd ? R.drawable.ad_prop_icon : 0;
            buttonTv.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
        style = isAd ? STYLE_AD : STYLE_COMMON;
    }

    @Override
    public void start(String imgPath) {
        if (selectedView != null) {
            selectedView.setVisibility(View.VISIBLE);
        }
        if (iconIv != null) {
            iconIv.setVisibility(View.VISIBLE);
            ImageFetcher.loadImage(iconIv, imgPath);
        }
        if (selectedAnimator != null) {
            selectedAnimator.start();
        }
        if (iconSelectedAnimator != null) {
            iconSelectedAnimator.start();
        }
    }

    @Override
    public void reset() {
        // 清除待处理的长按消息
        mHandler.removeMessages(0);

        if (chargeView != null) {
            if (chargeAnimator != null && chargeAnimator.isRunning()) {
                chargeAnimator.cancel();
            }
            // Cancelling leaves the charge bar mid-stretch, so its scale and offset are restored
            // by hand.
            chargeView.setScaleY(1f);
            chargeView.setTranslationY(0);
        }

        if (arcProgressView != null) {
            arcProgressView.cancel();
            arcProgressView.setVisibility(View.GONE);
        }

        if (buttonTv != null) {
            buttonTv.setText(R.string.give);
            buttonTv.setTranslationY(1);
            getCountDownTextAnimator().cancel();
        }

        // While a countdown is still running, this reports onStop and sets isSuspend. The next
        // line must come after it to clear the flag again.
        stopCountTimer();
        isSuspend = false;

        isRunning = false;
        if (selectedView != null) {
            selectedView.setVisibility(View.GONE);
        }

        if (iconIv != null) {
            iconIv.setVisibility(View.GONE);
        }
        // A count of zero hides the badge.
        setNum(0);
    }

    public void start() {
        // onLongPress runs later on the handler's looper, not inside this call.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * With cancel true the combo is suspended with no onPause or onStop. With false it behaves
     * like releasing a long press and starts the countdown.
     */
    public void stop(boolean cancel) {
        //取消执行，采用暂停功能
        emitterEnd(cancel);
    }

    private void stopCountTimer() {
        if (countDownTimer != null && !countDownTimer.isFinished()) {
            // The timer is cancelled and then onFinish is called directly, so the listener still
            // receives onStop.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Unlike stopCountTimer, this reports nothing to the listener and leaves isSuspend
        // unchanged.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (arcProgressView != null) {
            arcProgressView.cancel();
        }

        if (buttonTv != null) {
            buttonTv.setText(R.string.give);
        }
    }

    private boolean emitterBegin() {
        // When this returns false, no animation starts and isRunning is unchanged.
        if (isSuspend) {
            return false;//计时暂停中
        }
        if (mOnComboListener != null && !mOnComboListener.isEnable()) {
            return false;// 不可用
        }
        if (iconEmitterAnimator == null) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.4f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.4f);

            float fromYValue = 0;
            // Example: an icon 100 px tall grows to 140 px about its centre, 20 px each way.
            // Shifting it up by 0.4*100/2 = 20 px keeps its bottom edge fixed. The height is read
            // once, when the animator is built.
            float toYValue = (1.4f - 1f) * iconIv.getMeasuredHeight() * -1 / 2;
            PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", fromYValue, toYValue);
            iconEmitterAnimator = ObjectAnimator.ofPropertyValuesHolder(iconIv, scaleXHolder, scaleYHolder, translationYHolder);
            iconEmitterAnimator.setDuration(DURATION_ANIM_EMITTER);
        }
        iconEmitterAnimator.start();
        if (chargeAnimator == null) {
            //计算height差值
            float fromValue = 1.0f;
            // Example: a 120 px card and a 40 px bar give a scale of 3. The offset is 40*(1-3)/2 =
            // -40, which keeps the bar's bottom edge fixed while it fills the card.
            float toValue = (float) selectedView.getMeasuredHeight() / chargeView.getMeasuredHeight();
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", fromValue, toValue);

            float fromYValue = 0;
            float toYValue = chargeView.getMeasuredHeight() * (1 - toValue) / 2;
            PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", fromYValue, toYValue);
            chargeAnimator = ObjectAnimator.ofPropertyValuesHolder(chargeView, scaleYHolder, translationYHolder);
            chargeAnimator.setDuration(DURATION_ANIM_PRE_EMITTER);
            // The arc appears only after the bar finishes stretching, and hides if the stretch is
            // cancelled.
            chargeAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    arcProgressView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    arcProgressView.setVisibility(View.GONE);
                }
            });
        }
        executeBegin();
        // Only after a successful begin does emitterEnd reverse the icon and start the countdown.
        isRunning = true;
        Loger.d("propBuy", "emitterBegin");
        return true;
    }

    private void executeBegin() {
        // A missing or finished timer means a new combo. Otherwise the press lands inside the
        // countdown, which is cancelled and the combo resumed.
        if (countDownTimer == null || countDownTimer.isFinished()) {
            //在第一次长按时调用
            if (mOnComboListener != null && iconIv != null) {
                // The centre is in the icon parent's coordinates. For example, left 50 and width
                // 40 give x = 70.
                int x = iconIv.getLeft() + iconIv.getWidth() / 2;
                int y = iconIv.getTop() + iconIv.getHeight() / 2;
                mOnComboListener.onStart(x, y, getIconBitmap(iconIv));
            }
            if (chargeAnimator != null) {
                chargeAnimator.start();
            }
            getCountDownTextAnimator().start();
        } else {
            // cancelCountDown resets the label to give, and the combo label set below overwrites
            // it.
            cancelCountDown();
            if (mOnComboListener != null) {
                mOnComboListener.onResume(); //计时继续
            }
        }
        if (buttonTv != null) {
            buttonTv.setText(R.string.combo);
        }
    }

    private void emitterEnd(boolean cancel) {
        Loger.d("propBuy", "emitterEnd = " + cancel + "; isRunning=" + isRunning);
        if (isRunning) {
            if (iconEmitterAnimator != null) {
                // Reversing from the current progress shrinks the icon back, even mid-animation.
                iconEmitterAnimator.reverse();
            }
        }
        // Clearing isRunning makes the method return before any new countdown starts. isSuspend
        // then blocks presses until reset.
        if (cancel) {
            cancelCountDown();
            isRunning = false;
            //需要挂起，不再执行下面的倒计时处理
            isSuspend =true;
        }

        // Reached when emitterBegin refused, for example a tap while suspended or disabled.
        if (!isRunning) {
            return;
        }

        isRunning = false;
        if (countDownTimer == null) {
            countDownTimer = generateCountDown();
        }

        // The same timer object is started on each release.
        countDownTimer.start();
        if (mOnComboListener != null) {
            mOnComboListener.onPause(); //计时暂停
        }

        if (arcProgressView != null) {
            // The arc counts 2000 ms while the timer runs 2333 ms.
            arcProgressView.startCountDown(COUNTDOWN_COMBO);
        }
    }

    private PausableCountDownTimer generateCountDown() {
        return new PausableCountDownTimer(COUNTDOWN_COMBO + 333, COUNTDOWN_COMBO_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks while more than 2000 ms remain leave the label unchanged.
                if (buttonTv == null || millisUntilFinished > COUNTDOWN_COMBO) {
                    return;
                }
                // Example: 2000/666+0.75 = 3.75 gives 3, 1333 gives 2, 666 gives 1, and 0 gives 0,
                // so the label counts down 3, 2, 1, 0.
                int curTime = (int) (millisUntilFinished / (float) COUNTDOWN_COMBO_TXT_INTERVAL + 0.75f);
                if (curTime >= 0) {
                    buttonTv.setText(String.valueOf(curTime));
                }
            }

            @Override
            public void onFinish() {
                // A finished combo blocks new presses until reset, then asks the listener to end
                // it.
                isSuspend = true;
                if (mOnComboListener != null) {
                    mOnComboListener.onStop();
                }
            }
        };
    }

    private ValueAnimator getCountDownTextAnimator() {
        if (countDownTextAnimator == null) {
            float from = 0f;
            // Slides the label up 15 dp over 100 ms when a combo starts.
            float to = -SystemUtil.dpToPx(15);
            countDownTextAnimator = ObjectAnimator.ofFloat(buttonTv, "translationY", from, to);
            countDownTextAnimator.setDuration(100);
        }

        return countDownTextAnimator;
    }

    public static Bitmap getIconBitmap(View iconView) {
        if (iconView == null) {
            return null;
        }
        Bitmap bitmap = null;
        // The rendered icon is copied into a new Bitmap while the drawing cache is on, then
        // caching is turned off. The result is null if no cache was produced.
        iconView.setDrawingCacheEnabled(true);
        Bitmap oldBitmap = iconView.getDrawingCache();
        if (oldBitmap != null) {
            bitmap = Bitmap.createBitmap(oldBitmap);
        }
        iconView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**长按通过计时方式实现，而不是依赖系统*/
    @Override
    public void onDown() {
    }


    @Override
    public void onLongPress() {
        // isEnable tells the listener whether the press actually began or resumed a combo.
        if (style != STYLE_COMMON) {
            return;
        }
        boolean isEnable= emitterBegin();
        if (mOnComboListener != null) {
            mOnComboListener.onLongPress(isEnable);
        }
    }

    @Override
    public void onLongPressEnd() {
        if (style != STYLE_COMMON) {
            return;
        }
        emitterEnd(false);
    }

    @Override
    public void onSingleClick() {
        // In the ad style a tap does nothing but call adClick.
        if (style == STYLE_AD) {
            if (mOnComboListener != null) {
                mOnComboListener.adClick();
            }
            return;
        }
        // A tap is a begin followed by an immediate end. A tap during the countdown therefore
        // cancels it and starts a fresh 2333 ms countdown, extending the combo.
        boolean isEnalbe = emitterBegin();
        emitterEnd(false);

        if (mOnComboListener != null) {
            mOnComboListener.onTapClick(isEnalbe);
        }
    }

    /**
     * onStart fires once per combo, onPause on each release, onResume on each press inside the
     * countdown, and onStop when the countdown ends or reset stops it.
     */
    interface OnComboListener {
        /**
         * 单击完成，可继续连击
         * @param isEnable
         */
        void onTapClick(boolean isEnable);

        /**
         * 长按
         * @param isEnable
         *
         */
        void onLongPress(boolean isEnable);

        /**
         * 开始连击，
         * bitmap为发射的选中道具区域的位图
         */
        void onStart(int x, int y, Bitmap bitmap);

        /**
         * 暂停连击
         */
        void onPause();

        /**
         * 继续连击，
         */
        void onResume();

        /**
         * 连击结束，可以进行请求
         */
        void onStop();

        /**
         * 是否可以进行连击
         * @return
         */
        boolean isEnable();

        /**
         * Called for taps in the ad style, in place of any combo handling.
         */
        void adClick();
    }
}
