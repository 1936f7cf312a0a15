/*
 * Routes combo gifts into two animation slots, top and bottom, each run by an AnimaTaskHelper that
 * replays a gift's combo numbers one at a time through ThreadCenter UI tasks. pushGift hands data
 * to a TimeSliceSetController, which calls back through the listener to ask how many slots are
 * free and to place gifts, or to give the local account's own gifts priority. When a slot times
 * out or is stopped, clear reports the last shown number back with yield and frees the slot. init
 * must run before gifts arrive; unInit stops both slots, drops the time-slice controller and
 * clears every task keyed to this object.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;

/**
 * Implementing HandlerKeyable lets this instance key every posted runnable, so
 * ThreadCenter.clear(this) in unInit removes any pending steps or timeouts of both slots.
 */
public class ComboGiftController implements ThreadCenter.HandlerKeyable {

    private String TAG = "ComboGiftController|combo_gift";
    /**
     * For other senders' gifts, at most this many combo numbers are animated when a slot starts;
     * it is also the offset used for special-number gifts of the local account.
     */
    private static final int MAX_SHOW_COUNT_PER = 3;
    private TimeSliceSetController mTimeSliceSetController;
    private ComboGiftComponentImpl mComboGiftComponentImpl;
    // 控制动画的显示
    private AnimaTaskHelper topTaskHelper = new AnimaTaskHelper();
    /**
     * Bottom slot; the listener offers it gifts before the top slot.
     */
    private AnimaTaskHelper bomTaskHelper = new AnimaTaskHelper();
    private boolean isLand = false;
    /**
     * When false, only gifts sent by the local account are drawn, but counting and timeouts still
     * run as normal.
     */
    private boolean mNeedShowGiftAnimation = true;

    public void init(Context context, ComboGIftAdapter comboGIftAdapter, ComboGiftAnimater topGiftAnimationController, ComboGiftAnimater bottomGiftAnimationController, ComboGiftComponentImpl impl) {
        topTaskHelper.init(topGiftAnimationController, "top");
        bomTaskHelper.init(bottomGiftAnimationController, "bom");
        this.mComboGiftComponentImpl = impl;
        // The listener passed here is how the time-slice controller queries free slots and places
        // gifts into the two helpers.
        mTimeSliceSetController = new TimeSliceSetController(context, comboGIftAdapter, mOnTimeSliceSetControllerListener, impl);
    }

    public void unInit() {
        topTaskHelper.unInit();
        bomTaskHelper.unInit();
        mTimeSliceSetController.unInit();
        // After this, pushGift logs an error and handleOverGiftData does nothing.
        mTimeSliceSetController = null;
        ThreadCenter.clear(this);
    }

    public void pushGift(ComboGiftData comboGiftData) {
        if (comboGiftData == null || mTimeSliceSetController == null) {
            mComboGiftComponentImpl.getComboGiftAdapter().getLogger().e(TAG, "on pushGift error, comboGiftData || timeSliceController is null");
            return;
        }
        mTimeSliceSetController.add(comboGiftData);
    }

    /**
     * 检查是否是同一个包裹
     */
    private boolean compareComboGift(ComboGiftData commingGiftData, ComboGiftData globMGiftData) {
        // Two nulls count as the same combo; otherwise one object, or equal sender, gift id, gift
        // type and combo sequence, identifies one combo run, so a later packet with a higher
        // comboCount extends it instead of starting anew.
        if (null == commingGiftData && null == globMGiftData) {
            return true;
        } else if (null == commingGiftData && null != globMGiftData) {
            return false;
        } else if (null != commingGiftData && null == globMGiftData) {
            return false;
        } else if (commingGiftData == globMGiftData) {
            return true;
        }
        return commingGiftData.mSenderUin == globMGiftData.mSenderUin &&
                commingGiftData.giftId == globMGiftData.giftId &&
                commingGiftData.giftType == globMGiftData.giftType &&
                commingGiftData.comboSeq == globMGiftData.comboSeq;
    }

    @Deprecated
    public void isLandScape(boolean isLand) {
        this.isLand = isLand;
    }

    /**
     * Ignored once unInit has dropped the time-slice controller.
     */
    public void handleOverGiftData(OnPresentGiftOverData data) {
        if(mTimeSliceSetController != null)
            mTimeSliceSetController.handleOverGiftData(data);
    }

    /**
     * One animation slot: mWorking marks it busy, mComboGiftData is a clone of the gift being
     * played, and mShowComboCount is the next combo number to draw.
     */
    public class AnimaTaskHelper {
        private String mTaskFlag;
        private boolean mWorking;
        private ComboGiftData mComboGiftData;
        private ComboGiftAnimater mAnimationCtrl;
        /**
         * Next number to draw, 0 when idle; getShownCount is one less because the runnable
         * increments after drawing.
         */
        private int mShowComboCount = 0;

        /**
         * Each run draws mShowComboCount, increments it and reposts itself after 30 ms for the
         * local account's gifts or 300 ms for others; once the count passes comboCount it stops
         * reposting and arms the timeout instead.
         */
        private Runnable mAnimationRunable = new Runnable() {
            @Override
            public void run() {
                if (mComboGiftData == null) {
                    return;
                }
                if (mComboGiftComponentImpl.getComboGiftAdapter() == null) {
                    return;
                }
                // When sendGiftFrom is 1 the count jumps to the latest total, so only the final
                // number is drawn: comboCount 10 with next number 4 draws 10, then 11 exceeds 10
                // and the timeout is armed.
                if (mComboGiftData.sendGiftFrom == 1 && mShowComboCount <= mComboGiftData.comboCount) {
                    mShowComboCount = mComboGiftData.comboCount;
                }

                if (mShowComboCount > mComboGiftData.comboCount) {
                    // Removing before posting keeps at most one timeout pending, with the gift's
                    // duration or 3000 ms when duration is not positive.
                    ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
                    ThreadCenter.postDelayedUITask(ComboGiftController.this, mTimeoutRunnable, mComboGiftData.duration > 0 ?
                            mComboGiftData.duration : 3000L);
                    return;
                }
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "animation(%s, id=%d, count=%d,cur_count=%d, seq=%d, uName=%s)",
                        mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, mComboGiftData.comboSeq, mComboGiftData.mSenderName);
                // Disabled animations are skipped except for the local account's own gifts, yet
                // the count still advances below.
                if (mNeedShowGiftAnimation || (mComboGiftData.mSenderUin == mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin()) ) {
                    mAnimationCtrl.runAnimation(mComboGiftData, mShowComboCount);
                }
                mShowComboCount++;
                ThreadCenter.postDelayedUITask(ComboGiftController.this, mAnimationRunable,
                        mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin() == mComboGiftData.mSenderUin ?
                                30L :
                                300L);
                // A number was just drawn, so the slot is not idle; the timeout is re-armed on the
                // first run that finds the count caught up.
                ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
            }
        };

        /**
         * Plays the hide animation and, when it ends, cancels any pending step and clears the
         * slot, which yields it back to the time-slice controller.
         */
        private Runnable mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mAnimationCtrl.showHideAnimation(new CGAnimaListener() {
                    @Override
                    public void onAnimationEnd() {
                        ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
                        if (mComboGiftData != null) {
                            mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "timeout(id=%d, count=%d,cur_count=%d, seq=%d)",
                                    mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, mComboGiftData.comboSeq);
                        } else {
                            mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "timeout(mGiftInfo = null)");
                        }
                        clear();
                    }
                });
            }
        };

        public AnimaTaskHelper() {
        }

        public void init(ComboGiftAnimater animaCtrl, String tag) {
            mAnimationCtrl = animaCtrl;
            mTaskFlag = tag;
        }

        public void unInit() {
            stop();
            if (mAnimationCtrl != null) {
                mAnimationCtrl.setVisibility(View.GONE);
            }
            mAnimationCtrl = null;
        }


        public ComboGiftData getGiftInfo() {
            return mComboGiftData;
        }

        /**
         * Last number actually drawn; -1 when idle because mShowComboCount is 0.
         */
        public int getShownCount() {
            return mShowComboCount - 1;
        }

        /**
         * Only extends a slot that is already playing the same combo; with the slot busy and the
         * combo equal, work takes its update branch, so the 0 passed there is not used.
         */
        public boolean updateWorkFromSelf(ComboGiftData commingGiftData) {
            if ( null == mAnimationCtrl
                    || null == commingGiftData ) {
                return false;
            }

            if (!isWorking()) {
                return false;
            }

            if ( false == compareComboGift(commingGiftData, mComboGiftData)) {
                return false;
            }

            return work(commingGiftData,0);
        }

        public boolean workFromSelf(ComboGiftData commingGiftData) {
            // Special-number gifts start near their total: comboCount 10 gives offset 7, so the
            // local account's gift starts at 8 and draws 8, 9, 10.
            return work(commingGiftData, commingGiftData.isSpecialNumGift? (commingGiftData.comboCount - MAX_SHOW_COUNT_PER ):0);
        }

        // 对于他人同时送出的连击礼物，只播放三个连击
        public boolean work(ComboGiftData commingGiftData, int curShownGiftCount) {
            // Returns true when the slot started the gift, extended it, or ignored a stale packet
            // of the same combo; false tells the caller to try the other slot.
            if (null == mAnimationCtrl
                    || null == commingGiftData ) {
                return false;
            }
            if (0 == commingGiftData.mSenderUin){
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "exception task, sender uin is 0");
                return false;
            }

            // A missing head key or logo URL is only logged; the gift is still played.
            if (TextUtils.isEmpty(commingGiftData.mConsumerHeadKey)) {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "sender headKey is null");
            }
            if (TextUtils.isEmpty(commingGiftData.mConsumerLogoUrl)) {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "sender headUrl is null");
            }

            // A busy slot accepts only the combo it is playing, and rejects any other.
            boolean isSameSender = compareComboGift(commingGiftData, mComboGiftData);

            // 正在播放其他礼物时不接收
            if (isWorking() && !isSameSender) {
                return false;
            }


            //动画结束 || 同一个人送出的同一个礼物
            if (!isWorking()) {
                //动画非工作状态,需要启动新的动画
                mComboGiftData = commingGiftData.clone();
                // Own gifts resume right after curShownGiftCount. Others show at most three
                // numbers: comboCount 10 with 2 shown gives min(3, 8) = 3 and starts at 8;
                // comboCount 2 with 0 shown gives 2 and starts at 1.
                if(commingGiftData.mSenderUin == mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin()){
                    mShowComboCount = curShownGiftCount + 1;
                }else{
                    int showCount = Math.min(MAX_SHOW_COUNT_PER, (commingGiftData.comboCount - curShownGiftCount));
                    mShowComboCount = commingGiftData.comboCount - showCount + 1;
                }
                mWorking = true;
                // The first step runs as a queued UI task, not inline, so the start log below runs
                // first.
                ThreadCenter.postUITask(ComboGiftController.this, mAnimationRunable);
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "add task(%s, id=%d, count=%d, seq=%d, uin=%d, name=%s)",
                        mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mComboGiftData.comboSeq, mComboGiftData.mSenderUin, mComboGiftData.mSenderName);
            } else {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i("sender", "sender name:%s working", mComboGiftData.mSenderName);
                //同一个人送出同一个礼物
                if (mComboGiftData.comboCount < commingGiftData.comboCount) {
                    // More numbers arrived, so any hide animation already running is cancelled to
                    // keep the slot visible.
                    if (null != mAnimationCtrl) {
                        mAnimationCtrl.cancelHideAnimation();
                    }

                    // Own gifts get an extra step after 50 ms; for others a new chain is posted
                    // after 500 ms only when the old one has stopped because it caught up,
                    // otherwise the running chain reaches the new total by itself.
                    if( mComboGiftData.mSenderUin == mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin())
                        ThreadCenter.postDelayedUITask(ComboGiftController.this, mAnimationRunable,
                               50);
                    else if( mShowComboCount > mComboGiftData.comboCount){
                        ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
                        ThreadCenter.postDelayedUITask(ComboGiftController.this, mAnimationRunable,
                                500);
                    }
                    // Raising the stored total is what lets the stepping chain continue past its
                    // old end.
                    mComboGiftData.comboCount = commingGiftData.comboCount;

                    // More numbers remain to draw, so the pending timeout is dropped and re-armed
                    // once the count catches up again.
                    ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
                    mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "update task(%s, id=%d, count=%d,cur_count=%d, show_count=%d, seq=%d)",
                            mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, commingGiftData.comboCount, mComboGiftData.comboSeq);
                } else {
                    //包乱序
                    mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "包乱序(%s, id=%d, count=%d, cur_count=%d, show_count=%d, seq=%d)",
                            mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, commingGiftData.comboCount, mComboGiftData.comboSeq);
                }
            }
            // Also reached for an out-of-order packet with a lower or equal count, so the caller
            // does not try to place it in the other slot.
            return true;
        }

        /**
         * 停止当前动画
         */
        public void stop() {
            // Pending tasks are removed before clear so no step or timeout fires against the reset
            // state.
            ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
            ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
            clear();
        }

        public boolean isWorking() {
            return mWorking;
        }

        /**
         * yield runs before the fields are reset because it needs the sender, sequence and shown
         * count of the gift that is leaving the slot.
         */
        private void clear() {
            if(mComboGiftData != null) {
                int shownCount = getShownCount();
                mTimeSliceSetController.yield(mComboGiftData.mSenderUin, mComboGiftData.comboSeq, shownCount);
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().d(TAG,
                        "clear:mComboGiftData.consumerUin = " + mComboGiftData.mSenderUin +
                                " mComboGiftData.comboSeq = " + mComboGiftData.comboSeq + " shownCount = " +  shownCount );
            } else {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().e(TAG, "clear:mGiftInfo == null");
            }
            mWorking = false;
            mComboGiftData = null;
            mShowComboCount = 0;

            if (mAnimationCtrl != null) {
                mAnimationCtrl.reset();
            }
        }
    }

    /**
     * Callbacks from TimeSliceSetController that map slot requests onto the two helpers.
     */
    private TimeSliceSetController.OnTimeSliceSetControllerListener mOnTimeSliceSetControllerListener = new TimeSliceSetController.OnTimeSliceSetControllerListener() {
        @Override
        public boolean onNextSliceAllocated(TimeSliceSetController.GiftPlayInfo giftInfo) {
            // shownComboCount is passed through so a gift placed again continues after the numbers
            // it already showed.
            if (bomTaskHelper.work(giftInfo.comboGiftData, giftInfo.shownComboCount)) {
                return true;
            }

            if (topTaskHelper.work(giftInfo.comboGiftData, giftInfo.shownComboCount)) {
                return true;
            }

            return false;
        }

        @Override
        public void onSelfSendEvent(ComboGiftData commingGiftData) {
            if ( commingGiftData == null){
                return;
            }
            // The local account's gift first tries to extend a slot already playing it, then to
            // start in a free slot, bottom before top, and finally takes over the bottom slot.
            if (bomTaskHelper.updateWorkFromSelf(commingGiftData)) {
                return;
            }

            if (topTaskHelper.updateWorkFromSelf(commingGiftData)) {
                return;
            }

            if (bomTaskHelper.work(commingGiftData, commingGiftData.isSpecialNumGift? (commingGiftData.comboCount - MAX_SHOW_COUNT_PER ):0)) {
                return;
            }

            // 自己送的礼物全部播放
            if (topTaskHelper.work(commingGiftData, commingGiftData.isSpecialNumGift? (commingGiftData.comboCount - MAX_SHOW_COUNT_PER ):0)) {
                return;
            }

            // stop clears the bottom slot, yielding the gift it was playing, so workFromSelf below
            // finds it idle.
            bomTaskHelper.stop();
            if (bomTaskHelper.workFromSelf(commingGiftData)) {
                return;
            }
        }

        @Override
        public int onGetTimeSliceAvailableCount() {
            int availableCount = 0;
            // Counts idle helpers, giving 0, 1 or 2.
            if (!topTaskHelper.isWorking()) {
                availableCount++;
            }
            if (!bomTaskHelper.isWorking()) {
                availableCount++;
            }
            return availableCount;
        }

        @Override
        public int onGetMaxTimeSliceCount() {
            // Matches the two helpers, top and bottom.
            return 2;
        }
    };
}
