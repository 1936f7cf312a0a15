/*
 * Shows combo gift animations. Each incoming gift is filled in with its name, icon, timestamp,
 * animation URL and duration from the adapter, then pushed to a controller that drives two
 * animator views. When the adapter has no info for a gift, only one lookup runs at a time: later
 * unknown gifts wait in a first-in, first-out queue, and either the answer callback or a 5-second
 * timeout moves on to the next one. The adapter must be set through init before onCreate and
 * before any gift arrives, because nearly every path calls it. Luxury-animation and present-over
 * events go out to registered listeners through two public dispatch methods.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 连送礼物组件
 */
public class ComboGiftComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, ComboGiftComponent {

    /**
     * Tag passed to the adapter's logger on every log line.
     */
    private static final String TAG = "ComboGiftComponentImpl";

    private View mRootView;

    // 连送礼物控制器
    private ComboGiftController mComboGiftController = new ComboGiftController();

    // 适配器，提供礼物信息查询接口
    private ComboGIftAdapter sComboGiftAdapter;

    // 连送礼物队列
    private LinkedList<ComboGiftData> mQueryGiftInfoQueue;

    // 需要大礼物动画监听器
    private Set<NeedShowLuxuryAnimationListener> mShowListeners;

    // 连送礼物结束后通知监听器
    private Set<OnPresentOverGiftListener> mOverGiftListeners;

    // 当前正在查询的礼物
    private ComboGiftData mCurQueryComboGiftData;

    /**
     * Collections are created here, so registration and queuing work even before the adapter is
     * set.
     */
    public ComboGiftComponentImpl() {
        mQueryGiftInfoQueue = new LinkedList<>();
        mShowListeners = new HashSet<>();
        mOverGiftListeners = new HashSet<>();
    }

    /**
     * Gives up on the lookup in flight. The pending gift is dropped without being shown, and the
     * next queued gift, if any, becomes the current lookup.
     */
    private Runnable mQueryTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a current gift there is nothing to time out, so the task does nothing.
            if (mCurQueryComboGiftData != null) {
                getComboGiftAdapter().getLogger().i(TAG, "请求礼物信息超时, gift_id=" + mCurQueryComboGiftData.giftId);
                mCurQueryComboGiftData = null;

                if (mQueryGiftInfoQueue != null && mQueryGiftInfoQueue.size() > 0) {
                    // The queue is first-in, first-out, since displayComboGift appends at the
                    // tail. For example, if unknown gifts A, B and C arrive in turn, A is looked
                    // up and B and C wait; when A ends, B is popped.
                    mCurQueryComboGiftData = mQueryGiftInfoQueue.pop();

                    // If the chain stops here, the current slot stays empty, so the next unknown
                    // gift from displayComboGift starts a new lookup.
                    if (mCurQueryComboGiftData == null) {
                        return;
                    }

                    queryComboGiftData(mCurQueryComboGiftData.giftId);
                }
            }
        }
    };

    // 礼物信息到达回调
    private OnQueryCGInfoListener mQueryGiftInfoListener = new OnQueryCGInfoListener() {
        // Canceling the pending timeout first keeps it from also ending the lookup that is being
        // answered here.
        @Override
        public void onGetComboGiftInfo(ComboGiftInfo info) {
            ThreadCenter.removeUITask(ComboGiftComponentImpl.this, mQueryTimeoutRunnable);
            // A missing answer or missing current gift is logged as id 0.
            getComboGiftAdapter().getLogger().i(TAG, "礼物信息到达, gift_id=%d, query_gift_id=%d",
                    info != null ? info.giftId : 0, mCurQueryComboGiftData != null ? mCurQueryComboGiftData.giftId : 0);
            // No lookup is pending, for instance after the timeout already dropped it, so the
            // answer is ignored and the queue is left alone.
            if (mCurQueryComboGiftData == null) {
                return;
            }
            // An empty answer or one for a different gift id still ends the current query: the
            // current gift is discarded rather than shown, and the queue moves on.
            if (info != null && info.giftId == mCurQueryComboGiftData.giftId) {
                // Copies the same five fields that displayComboGift copies from cached info.
                mCurQueryComboGiftData.giftName = info.giftName;
                mCurQueryComboGiftData.giftIcon = info.bigIcon;
                mCurQueryComboGiftData.giftTimestamp = info.timestamp;
                mCurQueryComboGiftData.apngUrl = info.apngUrl;
                mCurQueryComboGiftData.duration = info.duration;
                mComboGiftController.pushGift(mCurQueryComboGiftData);
            }

            // The slot is cleared before the next pop, so an empty queue leaves no lookup pending.
            mCurQueryComboGiftData = null;
            if (mQueryGiftInfoQueue != null && mQueryGiftInfoQueue.size() > 0) {
                mCurQueryComboGiftData = mQueryGiftInfoQueue.pop();

                if (mCurQueryComboGiftData == null) {
                    return;
                }

                queryComboGiftData(mCurQueryComboGiftData.giftId);
            }
        }
    };

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        mRootView = contentView;

        if (mRootView instanceof FrameLayout) {
            // The root is expected to hold exactly two animator children at index 0 and 1; a
            // different child type fails the cast. Because both receive the adapter here, init
            // must have run already.
            ComboGiftAnimater animater1 = (ComboGiftAnimater) ((FrameLayout) mRootView).getChildAt(0);
            animater1.setsComboGiftAdapter(sComboGiftAdapter);
            animater1.applyCustomizeTheme();

            ComboGiftAnimater animater2 = (ComboGiftAnimater) ((FrameLayout) mRootView).getChildAt(1);
            animater2.setsComboGiftAdapter(sComboGiftAdapter);
            animater2.applyCustomizeTheme();

            // The controller gets both animators and this component, which gives it access to the
            // public dispatch methods.
            mComboGiftController.init(getContext(), sComboGiftAdapter, animater1, animater2, this);

            ViewGroup.LayoutParams layoutParams = animater1.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // The first animator sits at the left edge. The second also sits at the left edge
                // but 60 dp lower, converted to pixels for this context.
                marginLayoutParams.leftMargin = 0;
            }

            layoutParams = animater2.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.topMargin = UIUtil.dp2px(getContext(), 60.0F);
            }
        }
    }

    @Override
    public void init(ComboGIftAdapter  cgiftAdapter) {
        // Stored adapter serves gift info lookups, logging and the context.
        sComboGiftAdapter = cgiftAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放资源
        if (mComboGiftController != null) {
            // Lets the controller release what init set up.
            mComboGiftController.unInit();
        }
    }

    public ComboGIftAdapter getComboGiftAdapter() {
        return sComboGiftAdapter;
    }

    /**
     * 展示连送礼物
     *
     * @param data 连送礼物数据
     */
    @Override
    public void displayComboGift(ComboGiftData data) {
        // 获取礼物信息，如果不存在则发起查询
        ComboGiftInfo info = getComboGiftAdapter().getComboGiftInfo(data.giftType, data.giftId, true);
        // Info is already known, so the gift is shown at once and no lookup is queued.
        if (info != null) {
            data.giftName = info.giftName;
            data.giftIcon = info.bigIcon;
            data.giftTimestamp = info.timestamp;
            data.apngUrl = info.apngUrl;
            data.duration = info.duration;
            mComboGiftController.pushGift(data);
        } else {
            getComboGiftAdapter().getLogger().i(TAG, "该礼物不在列表中, gift_id=" + data.giftId);
            // Only one lookup may be pending. Later unknown gifts wait until the current one is
            // answered or times out.
            if (mCurQueryComboGiftData != null) {// 上一个礼物查询任务还在
                getComboGiftAdapter().getLogger().i(TAG, "已有其他礼物信息请求，该礼物先入队列, gift_id=" + data.giftId);
                mQueryGiftInfoQueue.add(data);
            } else {// 立即拉取最新礼品信息
                getComboGiftAdapter().getLogger().i(TAG, "请求礼物信息, gift_id=" + data.giftId);
                mCurQueryComboGiftData = data;
                queryComboGiftData(data.giftId);
            }
        }
    }

    /**
     * 设置需要展示大礼物效果监听器
     *
     * @param listener 监听器
     */
    @Override
    public void setNeedShowLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener) {
        // Backed by a set, so adding the same listener twice registers it once.
        mShowListeners.add(listener);
    }

    @Override
    public void removeNeedShowLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener) {
        mShowListeners.remove(listener);
    }

    @Override
    public void handleOverGift(OnPresentGiftOverData onPresentGiftOverData) {
        if (mComboGiftController != null) {
            // The controller decides what an over event means for the animations in progress.
            mComboGiftController.handleOverGiftData(onPresentGiftOverData);
        }
    }

    /**
     * Delivers the event to every registered listener. Set iteration order is unspecified, so
     * listeners must not depend on call order.
     */
    public void sendGiftOverMessage(OnPresentGiftOverData onPresentGiftOverData) {
        for (OnPresentOverGiftListener listener : mOverGiftListeners) {
            listener.onPresentOverGiftData(onPresentGiftOverData);
        }
    }

    @Override
    public void setOnPresentOverGiftListener(OnPresentOverGiftListener listener) {
        mOverGiftListeners.add(listener);
    }

    @Override
    public void removeOnPresentOverGiftListener(OnPresentOverGiftListener listener) {
        mOverGiftListeners.remove(listener);
    }

    /**
     * 隐藏连送礼物界面
     */
    @Override
    public void hideGiftComponent() {
        // Requires onCreate to have stored the root view.
        mRootView.setVisibility(View.GONE);
    }

    /**
     * Fans the gift out to every luxury-animation listener, in unspecified set order.
     */
    public void showLuxuryAnimation(ComboGiftData giftData) {
        for (NeedShowLuxuryAnimationListener l : mShowListeners) {
            l.needShowLuxuryAnimationListener(giftData);
        }
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        // Resolves to the application context through the adapter, so it fails if init was never
        // called.
        return getComboGiftAdapter().getAppGeneralInfoService().getApplication().getApplicationContext();
    }

    /**
     * 拉取礼物信息
     *
     * @param giftId 礼物ID
     */
    private void queryComboGiftData(long giftId) {
        // The request is sent first, then a 5000 ms timeout is armed under this component's key,
        // which the answer callback removes.
        getComboGiftAdapter().queryComboGiftInfo(giftId, mQueryGiftInfoListener);
        getComboGiftAdapter().getLogger().i(TAG, "请求下一礼物信息, gift_id=" + giftId);
        ThreadCenter.postDelayedUITask(ComboGiftComponentImpl.this, mQueryTimeoutRunnable, 5000L);
    }


    @Override
    public UIView getView() {
        // The component builds no UIView or view model of its own, so both getters return null.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
