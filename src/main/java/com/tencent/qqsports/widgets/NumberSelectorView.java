/*
 * A minus/number/plus stepper holding an integer between configured bounds. A tap on either button
 * steps the value once. A long press posts a message to this view's handler, which steps and
 * re-posts itself every DELAY_TIME ms until a touch up or cancel removes the pending messages.
 * Each successful step refreshes the text and notifies the listener. A step past a bound leaves
 * the value unchanged and shows the configured hint, if there is one.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.logger.Loger;

import java.lang.ref.WeakReference;

/**
 * 数字选择控件(减号+数字+加号)
 * <p>
 *     支持自定义最大值,最小值以及分割线颜色,长按加减按钮连续变化
 *
 */
public class NumberSelectorView extends RelativeLayout implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener {

    private static final String TAG = "NumberSelectorView";

    private static final int DELAY_TIME = 100;
    private static final int OP_PLUS = 1;
    private static final int OP_MINUS = 2;
    private static final int DEFAULT_MIN_NUM = 1;
    private static final int DEFAULT_MAX_NUM = 12;

    /**
     * Drives the long-press repeat. It reaches this view only through a weak reference, so queued
     * messages do not keep the view reachable.
     */
    private Handler sHandler;

    private TextView mNumberView;
    private View mMinusBtn;
    private View mPlusBtn;
    private View mDivider1;
    private View mDivider2;

    private int mNumber;
    private int mMinNum, mMaxNum;
    private String mMinimumHint, mMaximumHint;
    private int mVerticalColor;

    private OnNumberChangeListener mOnNumberChangeListener;


    public NumberSelectorView(Context context) {
        super(context);
        init(context, null);
    }

    public NumberSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberSelectorView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    /**
     * Inflates the child layout into this view, then gives both buttons all three listeners, so
     * taps, long presses and finger releases meet in the handlers below. Attributes are applied
     * last because they colour the dividers looked up here.
     */
    private void init(Context context, AttributeSet attrs) {
        // Each instance has its own handler, bound to this instance.
        sHandler = new NumberHandler(this);
        LayoutInflater.from(context).inflate(R.layout.number_selector_view_layout, this, true);
        mNumberView = (TextView) findViewById(R.id.number);
        mPlusBtn = findViewById(R.id.plus_btn);
        mPlusBtn.setOnClickListener(this);
        mPlusBtn.setOnLongClickListener(this);
        mPlusBtn.setOnTouchListener(this);
        mMinusBtn = findViewById(R.id.minus_btn);
        mMinusBtn.setOnClickListener(this);
        mMinusBtn.setOnLongClickListener(this);
        mMinusBtn.setOnTouchListener(this);
        mDivider1 = findViewById(R.id.divider1);
        mDivider2 = findViewById(R.id.divider2);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // With no attributes, as in code-only construction, the bounds and colour stay at 0 and
        // the hints stay null.
        if (context == null || attrs == null)
            return;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberSelectorView, 0, 0);
        try {
            mMinNum = ta.getInteger(R.styleable.NumberSelectorView_minimum_number, DEFAULT_MIN_NUM);
            mMaxNum = ta.getInteger(R.styleable.NumberSelectorView_maximum_number, DEFAULT_MAX_NUM);
            mMinimumHint = ta.getString(R.styleable.NumberSelectorView_minimum_hint);
            mMaximumHint = ta.getString(R.styleable.NumberSelectorView_maximum_hint);
            mVerticalColor = ta.getColor(R.styleable.NumberSelectorView_vertical_line_color,0);
        } catch (Exception e) {
            Loger.e(TAG, e);
        } finally {
            // Released in finally, so the TypedArray is recycled even when reading an attribute
            // throws.
            ta.recycle();
        }
        mDivider1.setBackgroundColor(mVerticalColor);
        mDivider2.setBackgroundColor(mVerticalColor);
    }

    /**
     * Sets the value directly, with no bound check and without notifying the listener; only button
     * steps notify.
     */
    public void setNumber(int number){
        mNumber = number;
        updateNumView();
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.mOnNumberChangeListener = onNumberChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        final int id = v.getId();
        if (R.id.plus_btn == id) {
            onPlusBtnClick();
        } else if (R.id.minus_btn == id) {
            onMinusBtnClick();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == null)
            return false;
        final int id = v.getId();
        if (R.id.plus_btn == id) {
            sHandler.sendEmptyMessage(OP_PLUS);
        } else if (R.id.minus_btn == id) {
            sHandler.sendEmptyMessage(OP_MINUS);
        }
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // fire onClick for an extra step.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sHandler.removeMessages(OP_PLUS);
            sHandler.removeMessages(OP_MINUS);
        }
        // Returning false lets the button go on handling the touch itself, so its click and
        // long-click listeners still fire.
        return false;
    }

    private void onMinusBtnClick() {
        // At the bound the value stays put, and the toast appears only when a hint string was
        // configured. For example, with minimum 1 and value 1, minus shows the hint and changes
        // nothing.
        if (mNumber - 1 < mMinNum) {
            sHandler.removeMessages(OP_MINUS);
            if (!TextUtils.isEmpty(mMinimumHint))
                TipsToast.getInstance().showTipsText(mMinimumHint);
            return;
        }
        mNumber--;
        updateNumView();
        notifyNumberChange();
    }

    private void onPlusBtnClick() {
        if (mNumber + 1 > mMaxNum) {
            sHandler.removeMessages(OP_PLUS);
            if (!TextUtils.isEmpty(mMaximumHint))
                TipsToast.getInstance().showTipsText(mMaximumHint);
            return;
        }
        mNumber++;
        updateNumView();
        notifyNumberChange();
    }

    private void updateNumView() {
        if (mNumberView != null)
            mNumberView.setText(String.valueOf(mNumber));
    }

    private void notifyNumberChange() {
        if (mOnNumberChangeListener != null)
            mOnNumberChangeListener.onNumberChange(mNumber);
    }

    /**
     * Static, so it holds no implicit reference to the outer view; the weak reference is its only
     * link.
     */
    static class NumberHandler extends Handler {
        private WeakReference<NumberSelectorView> viewRef;

        NumberHandler(NumberSelectorView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            NumberSelectorView view = viewRef.get();
            // Once the view has been collected, the message is dropped and nothing is re-posted,
            // which ends the loop.
            if (view == null || null == msg)
                return;
            switch (msg.what) {
                case OP_MINUS:
                    view.onMinusBtnClick();
                    // Re-posting after each step is what keeps a held button counting, one step
                    // per 100 ms, until onTouch removes the messages.
                    sendEmptyMessageDelayed(OP_MINUS, DELAY_TIME);
                    break;
                case OP_PLUS:
                    view.onPlusBtnClick();
                    sendEmptyMessageDelayed(OP_PLUS, DELAY_TIME);
                    break;

            }
        }
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int number);
    }
}
