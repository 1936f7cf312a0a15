/*
 * Manages a buy panel that picks a purchase quantity from a list of step values. The plus and
 * minus buttons move an index through the steps; the label shows the step times the per-bag count,
 * while the listener receives the raw step value. setCountValue must run after createView, since
 * it writes to the buttons and the label. start loads the prop icon and plays a pop-in scale and
 * fade.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.video.R;

public class PropBuyViewManager implements View.OnClickListener,PropViewManager {
    private static final String TAG = PropBuyViewManager.class.getSimpleName();

    private ValueAnimator showAnim;
    private ImageView iconIv;
    private View subtractBt, addBt;
    private TextView countTv;

    /**
     * Index into mSteps; the bound checks in onClick and handleAdd keep it between 0 and length -
     * 1.
     */
    private int mCurrentStepIndex;

    private OnCountChangedListener mOnCountChangedListener;
    //每一个步长对应的单位数量
    private int[] mSteps;
    private int mNumPerBag = 1;
    private static final int DURATION_ANIM_SHOW = 250;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent, Object bindData) {
        View ret = layoutInflater.inflate(R.layout.layout_prop_float_selected_buy, parent, false);
        ret.setTag(bindData);
        ret.setOnClickListener(this);
        subtractBt = ret.findViewById(R.id.bt_subtract);
        addBt = ret.findViewById(R.id.bt_add);
        subtractBt.setOnClickListener(this);
        addBt.setOnClickListener(this);

        // Built once per manager and then reused by start().
        if (showAnim == null) {
            PropertyValuesHolder scaleXVH = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.2f, 1.0f);
            PropertyValuesHolder scaleYVH = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.2f, 1.0f);
            PropertyValuesHolder alphaVH = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f, 1.0f);
            showAnim = ObjectAnimator.ofPropertyValuesHolder(ret, scaleXVH, scaleYVH, alphaVH);
            showAnim.setDuration(DURATION_ANIM_SHOW);
            showAnim.setInterpolator(new AccelerateInterpolator());
        }
        countTv = ret.findViewById(R.id.tv_buy_count);
        iconIv = ret.findViewById(R.id.iv_prop_icon);
        return ret;
    }

    @Override
    public void start(String avatarUrl) {
        if(iconIv != null) {
            ImageFetcher.loadImage(iconIv, avatarUrl);
        }
        if(showAnim != null) {
            showAnim.start();
        }
    }

    @Override
    public void reset() {
        mCurrentStepIndex = 0;
    }

    /**
     * Restarts at the first step: numPerBag 2 with steps {1, 5, 10} shows 2, with minus disabled.
     * A null or empty steps array falls back to value 1, with both buttons disabled.
     */
    public void setCountValue(int numPerBag, int[] steps) {
        reset();
        mNumPerBag = numPerBag;
        mSteps = steps;
        int value = 1;
        if(steps != null && steps.length >= 1) {
            //设置默认值
            value = steps[mCurrentStepIndex];
        }
        setValue(value);
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        mOnCountChangedListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_subtract) {
            // Minus moves one step down; at index 0 nothing changes.
            if (mSteps != null && mCurrentStepIndex > 0) {
               mCurrentStepIndex--;
               if(mCurrentStepIndex >= 0 && mCurrentStepIndex < mSteps.length) {
                   setValue(mSteps[mCurrentStepIndex]);
               }
            }
        } else if (view.getId() == R.id.bt_add) {
            handleAdd();
        }
    }

    private void handleAdd() {
        // Plus moves up until the last step: with {1, 5, 10} and numPerBag 2, going from index 1
        // to 2 shows 20 and disables plus.
        if (mSteps != null && mCurrentStepIndex < (mSteps.length - 1)) {
            mCurrentStepIndex++;
            if(mCurrentStepIndex >= 0 && mCurrentStepIndex < mSteps.length) {
                setValue(mSteps[mCurrentStepIndex]);
            }
        }
    }

    private void setValue(int num) {
        // Button states follow the index: plus is enabled only below the last step and minus only
        // above the first; the label shows numPerBag times num, while the listener gets num
        // itself.
        addBt.setEnabled(mCurrentStepIndex < (mSteps == null ? 0 : mSteps.length) - 1);
        subtractBt.setEnabled(mCurrentStepIndex > 0);
        String text = String.valueOf(mNumPerBag * num);
        countTv.setText(text);
        if (mOnCountChangedListener != null) {
            mOnCountChangedListener.onCountChanged(num);
        }
    }

    public interface OnCountChangedListener {
        void onCountChanged(int num);
    }
}
