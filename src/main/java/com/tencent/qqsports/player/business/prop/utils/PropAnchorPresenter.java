/*
 * Drives the anchor (target) mode of a prop float view. It reads the rank info of the selected tab
 * page, puts the view into an anchor state and reports the target code to a step listener.
 * attachView should come first, because checkAnchorStyle treats a missing view as empty and clears
 * the target code. After a combo, comboCompleted stores the count and points, and consume plays
 * the total animation and picks a feedback entry. The view's callbacks then show that feedback or
 * report that feedback has ended. mState gates this flow: in STATE_NORMAL consume does nothing and
 * release always releases the whole view.
 */
package com.tencent.qqsports.player.business.prop.utils;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.business.prop.pojo.PropFeedback;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPage;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.business.prop.view.PropFloatView;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.List;

public class PropAnchorPresenter implements PropFloatView.PropAnchorCallback {
    public static final int STATE_NORMAL = 0;
    /**
     * States are consecutive ints (normal 0, anchor 1, anchor from web 2), and any non-zero value
     * counts as anchor style.
     */
    public static final int STATE_ANCHOR = STATE_NORMAL + 1;
    public static final int STATE_ANCHOR_WEB = STATE_ANCHOR + 1;

    private PropFloatView mView;
    private OnStepChangedListener mOnStepChangedListener;
    private String mTabIndex;
    private int mState;
    /**
     * Passed as the fromWeb flag on every later tab change, so the web or non-web choice made in
     * initData sticks.
     */
    private boolean mSceneFrom;

    private List<PropItemPage> mList;
    private List<PropFeedback> mFeedback;

    /**
     * propNum and point hold the last completed combo until consume reads and zeroes them;
     * currentFeedback is the entry chosen at consume time and read by onFakeEnd.
     */
    private int propNum;
    private int point;
    private PropFeedback currentFeedback;

    public void attachView(PropFloatView view, OnStepChangedListener listener) {
        mView = view;
        mOnStepChangedListener = listener;
        if (mView != null) {
            mView.setPropAnchorCallback(this);
        }
    }

    public void initData(List<PropItemPage> list, boolean scene) {
        mList = list;
        mSceneFrom = scene;

        checkAnchorStyle(0, scene);
    }

    /**
     * Returns true only when position indexes a non-null page with rankInfo and a view is
     * attached; each failure sends a null target code to the listener.
     */
    private boolean checkAnchorStyle(int position, boolean fromWeb) {
        if (checkEmpty(position)) {
            if (mOnStepChangedListener != null) {
                mOnStepChangedListener.onTargetCodeChanged(null);
            }
            return false;
        }
        PropItemPage page = mList.get(position);
        PropRankInfo info = page == null ? null : page.rankInfo;
        if (info == null) {
            if (mOnStepChangedListener != null) {
                mOnStepChangedListener.onTargetCodeChanged(null);
            }
            return false;
        }

        return updateAnchorView(fromWeb, page, info);
    }

    private boolean updateAnchorView(boolean fromWeb, PropItemPage page, PropRankInfo info) {
        mTabIndex = page.tabIndex;
        // Choosing STATE_ANCHOR_WEB here later stops onFeedbackEnd from notifying the listener.
        mState = fromWeb ? STATE_ANCHOR_WEB : STATE_ANCHOR;
        int rank = CommonUtil.optInt(info.targetRank);
        // The click listener is null when the rank info has no jump data.
        mView.anchorView(info.targetIcon, rank, info.totalPoints, info.targetName, fromWeb, clickListener(info.targetJumpData));
        if (mOnStepChangedListener != null) {
            mOnStepChangedListener.onTargetCodeChanged(info.targetCode);
        }
        return true;
    }

    private boolean checkEmpty(int position) {
        // A null view also counts as empty, so callers past this check can use mView without a
        // null test.
        return mList == null || mList.isEmpty() || position < 0 || position >= mList.size() || mView == null;
    }

    public void checkTabChanged(int position) {
        // On failure the state drops back to normal and the view is released; for example,
        // switching to a tab whose page has no rankInfo leaves anchor style.
        boolean result = checkAnchorStyle(position, mSceneFrom);
        if (!result) {
            reset();
            if (mView != null) {
                mView.release();
            }
        }
    }

    public void selectProp(View view, PropItemInfo itemInfo) {
        // 进入一个新的会话，需要重置数据
        resetValue();
        // The session data is cleared before this check, so even a null item drops any pending
        // combo and the feedback list.
        if (mView == null || itemInfo == null) {
            return;
        }
        mView.setMaterial(view, itemInfo);
        // Only in normal state is the item's own target icon passed; both anchor states pass null.
        // MP4 props pass no gif.
        mView.target(mState != STATE_NORMAL ? null : itemInfo.targetIcon, itemInfo.getMaxCombo(),
                itemInfo.getIcon(), itemInfo.isMp4Prop() ? null :itemInfo.getGif());
    }

    public void onDataChanged(PropRankInfo newInfo) {
        if (newInfo == null || mList == null || mList.isEmpty()) {
            return;
        }
        // Every page with a matching tabIndex is updated, not just the first; a page without rank
        // info takes the newInfo object itself.
        for (PropItemPage page : mList) {
            if (page == null || !TextUtils.equals(page.tabIndex, newInfo.tabIndex)) {
                continue;
            }
            if (page.rankInfo == null) {
                page.rankInfo = newInfo;
            } else {
                mergeRankInfo(page.rankInfo, newInfo);
            }
        }
        // The view's heart count is refreshed only when the update belongs to the tab currently
        // anchored.
        if (TextUtils.equals(mTabIndex, newInfo.tabIndex) && mView != null) {
            mView.updateHeartNum(newInfo.totalPoints, newInfo.msgList);
        }
    }

    /**
     * Copies only icon, points and rank, each only when non-null; every other field of the stored
     * info keeps its value.
     */
    private static void mergeRankInfo(PropRankInfo old, PropRankInfo newInfo) {
        if (newInfo == null) {
            return;
        }
        if (newInfo.targetIcon != null) {
            old.targetIcon = newInfo.targetIcon;
        }
        if (newInfo.totalPoints != null) {
            old.totalPoints = newInfo.totalPoints;
        }
        if (newInfo.targetRank != null) {
            old.targetRank = newInfo.targetRank;
        }
    }

    public void comboCompleted(int propNum, int giftPoint) {
        this.propNum = propNum;
        this.point = giftPoint;
    }

    public void setCurrentFeedback(List<PropFeedback> feedback) {
        // 如果已经生成数据了就不能重新设置
        if (mFeedback == null) {
            mFeedback = feedback;
        }
    }

    /**
     * Returns the first non-null entry whose threshold is at least propNum, so list order matters.
     * With thresholds 10 then 50, propNum 30 skips 10 and returns 50, while propNum 60 returns
     * null.
     */
    private PropFeedback selectCurrent(int propNum) {
        if (mFeedback == null || mFeedback.isEmpty()) {
            return null;
        }
        for (PropFeedback item : mFeedback) {
            if (item == null) {
                continue;
            }
            if (propNum > CommonUtil.optInt(item.getThreshold())) {
                continue;
            }
            return item;
        }
        return null;
    }

    private View.OnClickListener clickListener(AppJumpParam jumpParam) {
        if (jumpParam == null) {
            return null;
        }
        // A click opens the jump target first, then reports the avatar click to the listener.
        return v -> {
            JumpProxyManager.getInstance().jumpToActivity(v.getContext(), jumpParam);
            if (mOnStepChangedListener != null) {
                mOnStepChangedListener.onAnchorAvatarClick();
            }
        };
    }

    public void release() {
        release(true);
    }

    public void release(boolean force) {
        if (mView == null) {
            return;
        }
        // A forced call or normal state releases the whole view; otherwise only releaseActive
        // runs.
        if (force || mState == STATE_NORMAL) {
            mView.release();
        } else {
            mView.releaseActive();
        }
    }

    private void reset() {
        mTabIndex = null;
        mState = STATE_NORMAL;
        resetValue();
    }

    private void resetValue() {
        mFeedback = null;
        currentFeedback = null;
        point = 0;
        propNum = 0;
    }

    @Override
    public void onFakeBegin() {
    }

    @Override
    public void onFakeEnd() {
        // With no feedback chosen by consume, the sequence goes straight to onFeedbackEnd.
        if (currentFeedback == null) {
            onFeedbackEnd();
            return;
        }
        if (mOnStepChangedListener != null) {
            mOnStepChangedListener.onFakeAnimCompleted();
        }
        if (mView != null) {
            mView.showFeedback(currentFeedback.getTargetIcon(), currentFeedback.getThanksWords());
        }
    }

    @Override
    public void onFakeNextBegin() {
    }

    @Override
    public void onFeedbackEnd() {
        // In the web anchor state the listener is never told that feedback completed.
        if (mState == STATE_ANCHOR_WEB) {
            return;
        }
        if (mOnStepChangedListener != null) {
            mOnStepChangedListener.onFeedbackCompleted();
        }
    }

    public boolean consume() {
        // Returns false with no side effects unless anchored with a recorded combo. Otherwise the
        // values are used once, so a second call returns false until comboCompleted runs again.
        if (mState == STATE_NORMAL || propNum == 0 || point == 0) {
            return false;
        }
        if (mView != null) {
            mView.showTotalAnim(point);
        }
        // Feedback is chosen from propNum before it is zeroed below.
        currentFeedback = selectCurrent(propNum);
        propNum = 0;
        point = 0;
        return true;
    }

    public boolean inAnchorStyle() {
        return mState != STATE_NORMAL;
    }

    public interface OnStepChangedListener {
        void onAnchorAvatarClick();
        void onFakeAnimCompleted();
        void onFeedbackCompleted();
        void onTargetCodeChanged(String targetCode);
    }
}
