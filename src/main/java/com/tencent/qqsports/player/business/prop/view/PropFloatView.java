/*
 * A floating overlay for the prop (gift) animation: a selected-prop panel with icon and count is
 * placed over a tapped anchor view, a destination avatar panel is centred at the top, and a
 * PropRunView between them draws props flying from one to the other. select() or
 * startCountSelect() measure the anchor, inflate the children and call requestLayout(). onLayout()
 * then places each child by its tag and records the destination centre. The manager callbacks
 * onStart/onStop/onResume/onPause drive a message loop on mHandler, which emits one prop per tick
 * while PropComboCallback keeps asking for combos. reset() ends the run and clears every queued
 * message.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.business.prop.olympic.SelectResProvider;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropRankUser;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * Description: 道具动画（左道具、右头像、中间动画）
 */
public class PropFloatView extends ViewGroup implements DestinationViewManager.OnTargetListener,
        SelectedViewManager.OnComboListener {
    /**
     * Tag strings give each child its role in onLayout; children without a tag are laid out at the
     * top-left at their measured size.
     */
    private static final String TAG_SELECTED = "selected";
    private static final String TAG_SELECTED_BUY = "selected_buy";
    private static final String TAG_IMAGE = "icon";
    private static final String TAG_DESTINATION = "destination";
    private static final String TAG_MIRROR = "mirrorItem";
    /**
     * 飞到目的地
     */
    private static final int MSG_ARRIVE = 1;
    /**
     * 发送动画
     */
    private static final int MSG_EMITTER = 0;
    /**
     * 正常结束
     */
    private static final int MSG_COMPLETED = 2;
    /**
     * 请求停止
     */
    private static final int MSG_EMITTER_STOP = 3;

    /**
     * 左右边距，不小于10
     */
    private static final int MARGIN_PARENT = 10;

    /**
     * 数字相对 backView 的偏移
     */
    private static final int OFFSET_NUM_DP = 4;
    private static final int OFFSET_VERTICAL_DP = 4;
    private static final int OFFSET_VERTICAL_DP_2 = 17;


    /**
     * Delay in ms between combo emits: 90 normally, 400 when isComboIntervalLong() says so. 90 is
     * also the retry delay when the run view refuses a new prop.
     */
    private static final int TIME_INTERVAL = 90;
    private static final int TIME_INTERVAL_LONG = 400;
    /**
     * Package-visible so other classes in this package can read it; onStop adds it to the
     * completion delay while the run view is still animating.
     */
    static final int TIME_DURATION = 600;

    /**
     * Set by select() and cleared by reset(); reset() does nothing while this is false, and
     * startCombo() is ignored.
     */
    private boolean isActive;
    /**
     * True between onStart and onStop, so onStop runs its finish logic at most once per run.
     */
    private boolean isRunning;

    /**
     * Anchor rectangle relative to this view, as {x, y, width, height}, filled by
     * getAnchorLocation and read in onLayout.
     */
    private int[] anchorLocation = new int[4];
    /**
     * Centre of the destination child, written during onLayout. onStart uses it as the flight
     * target, so the destination must have been laid out before a run starts.
     */
    private int[] destinationCenter = new int[2];

    private SelectedViewManager selectedViewManager;
    private PropRunView mPropRunView;
    private DestinationViewManager destinationViewManager;
    private PropBuyViewManager mPropBuyViewManager;

    private PropComboCallback mPropComboCallback;
    private PropAnchorCallback mPropAnchorCallback;//主播道具接口
    private PropAdCallback mPropAdCallback; //面向广告的回调

    /**
     * Created without an explicit Looper, so it binds to the constructing thread's looper; all
     * emit, arrive and completion steps run there in order.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A tick that emits one prop, then either schedules the next tick or ends the
                // combo. With no run view it skips drawing and goes straight to the arrive effect.
                case MSG_EMITTER:
                    // 发动画，连击效果
                    if (mPropRunView == null || mPropRunView.add()) {
                        if (mPropRunView != null) {
                            mPropRunView.invalidate();
                        } else {
                            mHandler.sendEmptyMessage(MSG_ARRIVE);
                        }

                        // The callback decides whether the combo continues; when it returns false
                        // the selected panel is stopped and onStop schedules completion.
                        if (mPropComboCallback != null && mPropComboCallback.onCombo()) {
                            boolean isLong = mPropComboCallback.isComboIntervalLong();
                            mHandler.sendEmptyMessageDelayed(MSG_EMITTER, isLong ? TIME_INTERVAL_LONG : TIME_INTERVAL);
                        } else if (selectedViewManager != null) {
                            selectedViewManager.stop(true);
                            onStop();
                        }
                    } else if (!mPropRunView.add()) {
                        mHandler.sendEmptyMessageDelayed(MSG_EMITTER, TIME_INTERVAL);
                    }
                    break;
                case MSG_ARRIVE:
                    if (destinationViewManager != null) {
                        destinationViewManager.arrive();
                    }
                    break;
                case MSG_COMPLETED:
                    if (mPropComboCallback != null) {
                        mPropComboCallback.onCompleted();
                    }
                    break;
                // Posted rather than done directly, so emit ticks already queued ahead of it still
                // run before pending ones are dropped.
                case MSG_EMITTER_STOP:
                    mHandler.removeMessages(MSG_EMITTER);
                    break;
            }
            return true;
        }
    });

    public PropFloatView(Context context) {
        this(context, null);
    }

    public PropFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PropFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {

    }


    public interface PropComboCallback {
        // 是否可用
        boolean isEnable();

        // 点击回调
        void onTapClick(boolean isVisible);

        // 长按回调
        void onLongPress(boolean isVisible);

        // 选中回调
        void setPropInfo(PropItemInfo info);

        // 连击回调
        boolean onCombo();

        // 连击间隔控制
        boolean isComboIntervalLong();

        /**
         * 连击完成
         */
        void onCompleted();

        // 连击结束回调
        void onFinish();
    }

    public interface PropAdCallback {
        /**
         * 点击广告
         */
        void onClick();
    }

    /**
     * 主播道具接口
     */
    public interface PropAnchorCallback {
        void onFakeBegin();

        void onFakeEnd();

        void onFeedbackEnd();

        void onFakeNextBegin();
    }

    /**
     * onLayout casts the params of every tagged child to this type, so checkLayoutParams and the
     * generateLayoutParams overrides convert any other params on addView.
     */
    public static class LayoutParams extends MarginLayoutParams {
        static final int UNSPECIFIED_GRAVITY = -1;
        public int gravity = UNSPECIFIED_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }


        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }


        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }


        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * Measures each non-GONE child against the parent spec with margins. super.onMeasure then
     * sizes this view from the spec alone, not from its children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Positions are not relative to one another but come from anchorLocation and fixed offsets.
     * Child order matters: the selected child must be laid out before the icon, which reuses its
     * offsetX, and before the mirror, which reads its final bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int parentLeft = getPaddingLeft();
        final int parentRight = r - l - getPaddingRight();
        int offsetX = 0;
        //根据动画状态，分别重新计算动画
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                //父容器的宽、高失效，使用child的宽、高
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();
                int left = 0;
                int top = 0;
                // The run view is laid out here at full size from (0, 0), so it covers the whole
                // overlay.
                if (child.getTag() == null) {
                    child.layout(left, top, left + width, top + height);
                } else {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    switch (child.getTag().toString()) {
                        case TAG_SELECTED:
                        case TAG_SELECTED_BUY:
                            // Centre over the anchor horizontally, then shift so the panel keeps
                            // MARGIN_PARENT from both edges. Example: anchor x 40, width 100,
                            // child width 200 gives left -10, offset 20, final left 10.
                            left = anchorLocation[0] + (anchorLocation[2] - width) / 2 + lp.leftMargin;
                            offsetX = calculateOffsetX(parentRight, width, left);
                            left += offsetX;

                            //因为资源里有阴影部分，计算中心点时去除阴影部分
                            int childHeight = height - CApplication.getDimensionPixelSize(R.dimen.prop_buy_selected_offset);
                            // Centred vertically on the anchor using the height without the
                            // shadow, then pushed down by 4dp plus the top margin.
                            top = anchorLocation[1] + (anchorLocation[3] - childHeight) / 2 + SystemUtil.dpToPx(OFFSET_VERTICAL_DP) + lp.topMargin;
                            break;
                        case TAG_DESTINATION:
                            // Centred across the padded width at top 0; with top 0 the recorded
                            // centre y is simply half the child height.
                            left = parentLeft + ((parentRight - parentLeft - width) / 2);
                            destinationCenter[0] = left + width / 2;
                            destinationCenter[1] = top + height / 2;
                            break;
                        case TAG_IMAGE:
                            // Uses the offsetX computed for the selected panel in this same pass,
                            // so the icon stays aligned with it after clamping; it sits 17dp above
                            // centre.
                            left = anchorLocation[0] + (anchorLocation[2] - width) / 2 + offsetX;
                            left = left + lp.leftMargin;
                            top = anchorLocation[1] + (anchorLocation[3] - height) / 2 - SystemUtil.dpToPx(OFFSET_VERTICAL_DP_2);
                            top = top + lp.topMargin;
                            break;
                        case TAG_MIRROR:
                            // 跟随动画
                            int offsetNumPx = SystemUtil.dpToPx(OFFSET_NUM_DP);
                            // findViewWithTag matches by equals, so this finds the panel tagged
                            // "selected" (not "selected_buy"). The number overhangs its top-right
                            // corner by 4dp on both axes, and a mirror child with no such panel
                            // present would throw here.
                            View backView = findViewWithTag(TAG_SELECTED);

                            left = backView.getRight() - width + offsetNumPx;
                            top = backView.getTop() - offsetNumPx;
                            break;
                        default:

                    }
                    child.layout(left, top, left + width, top + height);
                }
            }
        }
    }

    /**
     * Every child, through any addView overload, passes through here. On Lollipop and later it
     * gets an elevation of 10px (MARGIN_PARENT) so it draws above the flying props.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != null && VersionUtils.hasLOLLIPOP()) {
            // lollipop 以上版本提升层级，避免被发射的道具遮挡
            child.setElevation(MARGIN_PARENT);
        }
        super.addView(child, index, params);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Leaving the window ends any active run and clears pending messages, so no delayed callback
     * reaches a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        clean();
        super.onDetachedFromWindow();
    }

    /**
     * 锚点 view 相对本 view 的位置及宽高
     */
    private void getAnchorLocation(View anchorView, int[] resultArray) {
        // Both positions are in window coordinates, so subtracting gives the anchor relative to
        // this view; e.g. anchor at (300, 1200) and this view at (0, 800) give (300, 400). The
        // array is left untouched on bad input.
        if (anchorView == null || resultArray == null || resultArray.length < 4) {
            return;
        }

        int[] self = new int[2];
        getLocationInWindow(self);

        anchorView.getLocationInWindow(resultArray);
        resultArray[0] = resultArray[0] - self[0];
        resultArray[1] = resultArray[1] - self[1];
        resultArray[2] = anchorView.getMeasuredWidth();
        resultArray[3] = anchorView.getMeasuredHeight();
    }

    /**
     * Inflates the selected panel, icon and number only when the manager reports it is not
     * inflated yet, so repeated selects reuse the same children.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (selectedViewManager == null) {
            selectedViewManager = new SelectedViewManager();
        }

        if (!selectedViewManager.isInflated()) {
            selectedViewManager.setListener(this);
            addView(selectedViewManager.createView(inflater, this, TAG_SELECTED));
            addView(selectedViewManager.createIconView(inflater, this, TAG_IMAGE));
            addView(selectedViewManager.createNumView(inflater, this, TAG_MIRROR));
        }
        // 初始化runview
        if (mPropRunView == null) {
            mPropRunView = new PropRunView(getContext());
            mPropRunView.setLayoutParams(new PropFloatView.LayoutParams(-1, -1));
            mPropRunView.setOnArriveListener(() -> mHandler.sendEmptyMessage(MSG_ARRIVE));

            // Inserted directly after the selected panel so the flying props draw above it and
            // below the icon and number added after it.
            addView(mPropRunView, indexOfChild(selectedViewManager.getView()) + 1);
        }
    }

    /**
     * Does nothing when either argument is null. The old run is reset before new views are set up,
     * and the anchor is measured before requestLayout so the next layout pass uses the new
     * position.
     */
    public void select(View anchorView, PropItemInfo propItemInfo) {
        if (anchorView != null && propItemInfo != null) {
            reset();
            initView();

            getAnchorLocation(anchorView, anchorLocation);
            requestLayout();

            selectedViewManager.start(propItemInfo.getIconByGifPrior());
            if (mPropRunView != null) {
                mPropRunView.setImage(anchorView, propItemInfo.icon);
            }
            if (mPropComboCallback != null) {
                mPropComboCallback.setPropInfo(propItemInfo);
            }

            setVisibility(VISIBLE);
            isActive = true;
        }
    }

    /**
     * After select, pushes the prop's count and unit price to the panel and hands the info to the
     * callback a second time.
     */
    public void setMaterial(View anchorView, PropItemInfo propItemInfo) {
        select(anchorView, propItemInfo);
        showCommonStyle(propItemInfo);
    }

    public void showAdStyle(View anchorView, PropItemInfo propItemInfo) {
        select(anchorView, propItemInfo);
        if (selectedViewManager != null) {
            selectedViewManager.showAdStyle(propItemInfo.getAdRemain());
        }
    }

    public void showCommonStyle(PropItemInfo propItemInfo) {
        if (selectedViewManager != null) {
            selectedViewManager.setNum(propItemInfo.getNum());
            selectedViewManager.setPrice(propItemInfo.getUnitPrice());
        }

        if (mPropComboCallback != null) {
            mPropComboCallback.setPropInfo(propItemInfo);
        }
    }

    /**
     * Creates the destination panel on first use, in the normal style. A null url keeps the
     * current image but still updates the max and the icon.
     */
    public void target(String url, int width, String tag, String uid) {
        DestinationViewManager viewManager = getTargetViewManager(false);
        if (url != null) {
            viewManager.start(url);
        }
        viewManager.setMax(width);
        viewManager.setPropIcon(tag, uid);
    }

    /**
     * 头像展示
     */
    public void targetOnly(String tag, int width) {
        DestinationViewManager viewManager = getTargetViewManager(false);
        viewManager.showTargetIcon(tag, width);
    }

    public void toggleTargetProgress(boolean visible) {
        DestinationViewManager viewManager = getTargetViewManager(false);
        viewManager.toggleProgressView(visible);
    }

    @Deprecated
    public void startCountSelect(View anchorView, String url, int max, int[] drawables, PropBuyViewManager.OnCountChangedListener listener) {
        if (anchorView == null) {
            return;
        }
        reset();
        if (mPropBuyViewManager == null) {
            mPropBuyViewManager = new PropBuyViewManager();
            addView(mPropBuyViewManager.createView(LayoutInflater.from(getContext()), this, TAG_SELECTED_BUY));
            // The listener is bound only when the buy manager is first created; listeners passed
            // on later calls are ignored.
            mPropBuyViewManager.setOnCountChangedListener(listener);
        }
        mPropBuyViewManager.start(url);
        mPropBuyViewManager.setCountValue(max, drawables);
        getAnchorLocation(anchorView, anchorLocation);
        requestLayout();

        toggle(TAG_SELECTED_BUY);
        setVisibility(View.VISIBLE);
    }

    /**
     * 展示主播样式
     */
    public void anchorView(String url, int width, String tag, String uid, boolean musicInterver, View.OnClickListener reCreate) {
        DestinationViewManager viewManager = getTargetViewManager(musicInterver);
        viewManager.startAnchorStyle(url, width, tag, uid, reCreate);

        requestLayout();
        setVisibility(View.VISIBLE);
    }

    //自定义view
    public void customSelectLayoutResId(SelectResProvider resProvider) {
        // Replaces the manager without touching existing children; the next select() inflates its
        // views through initView if it reports not inflated.
        selectedViewManager = new SelectedViewManager(resProvider);

    }

    /**
     * Lazily creates and attaches the destination panel once. isForAnchor only has effect on that
     * first call.
     */
    private DestinationViewManager getTargetViewManager(boolean isForAnchor) {
        if (destinationViewManager == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            destinationViewManager = new DestinationViewManager(isForAnchor ? new TargetLayoutResProviderForAnchor() : null);
            destinationViewManager.setListener(this);
            addView(destinationViewManager.createView(inflater, this, TAG_DESTINATION));
        }
        return destinationViewManager;
    }

    /**
     * Tagged children whose tag is in tags become VISIBLE and the other tagged ones GONE; untagged
     * children such as the run view are left alone.
     */
    private void toggle(Object... tags) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getTag() != null) {
                boolean visible = false;
                for (Object tag : tags) {
                    // Compares by reference (==), not equals, so a tag matches only if it is the
                    // same String object passed in.
                    if (child.getTag() == tag) {
                        visible = true;
                    }
                }

                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Starts a run: sets the flight path from (x, y) to the destination centre recorded at the
     * last layout, then emits the first tick at once.
     */
    @Override
    public void onStart(int x, int y, Bitmap bitmap) {
        if (mPropRunView != null) {
            mPropRunView.config(x, y, destinationCenter[0], destinationCenter[1], bitmap);
        }

        mHandler.sendEmptyMessage(MSG_EMITTER);
        isRunning = true;
    }

    public void startCombo() {
        if (isActive && selectedViewManager != null) {
            selectedViewManager.start();
        }
    }

    public void stopCombo() {
        if (selectedViewManager != null) {
            selectedViewManager.stop(false);
        }
    }

    /**
     * A count of 0 hides every tagged child except the destination; any other value just updates
     * the panel's number.
     */
    public void setNum(int num) {
        if (selectedViewManager != null) {
            // 数量为 0 时只显示目的地
            if (num == 0) {
                toggle(TAG_DESTINATION);
            } else {
                selectedViewManager.setNum(num);
            }
        }
    }

    /**
     * Restarts the emit loop; the first tick is queued immediately.
     */
    @Override
    public void onResume() {
        mHandler.sendEmptyMessage(MSG_EMITTER);
    }

    @Override
    public void onPause() {
        mHandler.sendEmptyMessage(MSG_EMITTER_STOP);
    }

    /**
     * Ends a running combo at most once: pending ticks are dropped, onFinish fires now, and
     * onCompleted fires later through MSG_COMPLETED. The delay is 200ms, or 800ms if the run view
     * is still animating.
     */
    @Override
    public void onStop() {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        mHandler.removeMessages(MSG_EMITTER);
        if (mPropComboCallback != null) {
            mPropComboCallback.onFinish();
        }
        // 200 容错，动画仍在运行时再加上 TIME_DURATION
        mHandler.sendEmptyMessageDelayed(MSG_COMPLETED, 200 + (mPropRunView != null && mPropRunView.isRunning() ? TIME_DURATION : 0));
    }

    /**
     * 事件分发
     */
    private void dispatchStop() {
    }

    @Override
    public void onTapClick(boolean isVisible) {
        // 通知monitor可见性变化
        if (mPropComboCallback != null) {
            mPropComboCallback.onTapClick(isVisible);
        }
    }

    @Override
    public void onLongPress(boolean isVisible) {
        // 通知monitor可见性变化
        if (mPropComboCallback != null) {
            mPropComboCallback.onLongPress(isVisible);
        }
    }

    @Override
    public boolean isEnable() {
        return mPropComboCallback != null && mPropComboCallback.isEnable();
    }

    @Override
    public void adClick() {
        if (mPropAdCallback != null) {
            mPropAdCallback.onClick();
        }
    }

    /**
     * 保存现场，例如pause时，动画结束
     */
    public void suspend() {
        // Stops the selected panel with true, as the emit loop does when the combo ends; that
        // manager's own callbacks then drive onStop.
        if (selectedViewManager != null) {
            selectedViewManager.stop(true);
        }
    }

    public void clean() {
        reset();
    }

    /**
     * Resets all three managers, then calls onStop. The final removal of all queued messages also
     * drops the MSG_COMPLETED that onStop just posted, so after a reset onFinish fires but
     * onCompleted does not.
     */
    private void reset() {
        if (!isActive) {
            return;
        }

        isActive = false;
        if (destinationViewManager != null) {
            destinationViewManager.reset();
        }
        if (selectedViewManager != null) {
            selectedViewManager.reset();
        }
        if (mPropRunView != null) {
            mPropRunView.reset();
        }
        onStop();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 正常结束
     */
    public void release() {
        // Unlike clean(), this also hides the overlay and releases the destination panel; the
        // panel instance is kept for later reuse.
        reset();
        setVisibility(GONE);

        if (destinationViewManager != null) {
            destinationViewManager.release();
        }
    }

    public void releaseActive() {
        reset();
    }

    public void setOnPropComboCallback(PropComboCallback callback) {
        this.mPropComboCallback = callback;
    }

    public void setPropAnchorCallback(PropAnchorCallback callback) {
        this.mPropAnchorCallback = callback;
    }

    public void setPropAdCallback(PropAdCallback callback) {
        this.mPropAdCallback = callback;
    }

    /**
     * 更新number
     */
    public void updateHeartNum(String heartNum, List<PropRankUser> rankUser) {
        if (destinationViewManager != null) {
            destinationViewManager.updateHeartNum(heartNum, rankUser);
        }
    }

    /**
     * 直接显示总量
     */
    public void showTotalAnim(int total) {
        // Shows the total on the destination panel, clears the selected panel and tells the anchor
        // callback that the fake display has begun. heartNumShowCompleted later reports its end.
        if (destinationViewManager != null) {
            destinationViewManager.showCurrentLoveNum(total);
        }
        if (selectedViewManager != null) {
            selectedViewManager.reset();
        }
        if (mPropAnchorCallback != null) {
            mPropAnchorCallback.onFakeBegin();
        }
    }

    public void showFeedback(String name, String number) {
        if (destinationViewManager != null) {
            destinationViewManager.showFeedback(name, number);
        }
    }

    @Override
    public void heartNumShowCompleted() {
        if (mPropAnchorCallback != null) {
            mPropAnchorCallback.onFakeEnd();
        }
    }

    @Override
    public void feedbackCompleted() {
        if (mPropAnchorCallback != null) {
            mPropAnchorCallback.onFeedbackEnd();
        }
    }

    /**
     * 计算x偏移量
     *
     * @return return 0 说明不需要变化
     */
    private int calculateOffsetX(int parentRight, int selectedWidth, int selectedX) {
        // Returns how far to shift left to keep MARGIN_PARENT clear of both edges. Example:
        // parentRight 1000, width 200, x 850 gives right edge 1050 > 990, so the offset is 990 -
        // 200 - 850 = -60; x 5 gives +5.
        int offsetX = 0; // return 0 说明不需要变化
        if (selectedX < MARGIN_PARENT) {
            offsetX = MARGIN_PARENT - selectedX;
        } else {
            int currentX = selectedX + selectedWidth;
            int parentRightBound = parentRight - MARGIN_PARENT;
            if (currentX > parentRightBound) {
                offsetX = parentRightBound - selectedWidth - selectedX;
            }
        }

        return offsetX;
    }


}
