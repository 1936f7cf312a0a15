/*
 * Schedules the display of combo gifts, keyed by sender uin and combo seq. The local account's own
 * gifts go straight into a delay-clear map and are passed to the listener at once. Other senders'
 * gifts wait in a play map and get time slices, one per UI-thread allocation pass, when the
 * listener has capacity. When a yield reports the full count as shown, the entry moves to the
 * delay-clear map. A one-second sweep then removes entries whose clear window has passed and
 * reports other senders' entries as over. Each add also matches the gift's click-effect thresholds
 * against the combo count and forwards luxury-animation events to the component.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.content.Context;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.combogiftcomponent.util.ArrayUtils;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;
import com.tencent.qqsports.live.business.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeSliceSetController implements ThreadCenter.HandlerKeyable {
    /**
     * Period of the delay-clear sweep in milliseconds, and also the delay before its first run.
     */
    private static final long DELAY_CLEAR_ELAPSE = 1 * 1000l;
    /**
     * A queued entry whose recvTime is more than this many milliseconds old is dropped by
     * cancelNotRan, unless it is playing and has shown part of its count.
     */
    private static final int MAX_NOT_RAN_ELAPSE = 10 * 1000;
    /**
     * Static, so every construction overwrites it for all instances; both add paths check an
     * incoming comboCount against it to set isSpecialNumGift.
     */
    public static int[] mSpecialComboNum;

    private String TAG = "TimeSliceSetController|combo_gift";
    /**
     * Supplies the local account uin, gift info lookups, icon URLs and the logger used throughout.
     */
    private ComboGIftAdapter sComboGiftAdapter;
    /**
     * Grants time slices and receives the local account's own sends.
     */
    private OnTimeSliceSetControllerListener mOnTimeSliceSetControllerListener;
    // 记录播放队列里的任务
    private HashMap<PlayKey, GiftPlayInfo> mComboGiftInfoHashMap = new HashMap<PlayKey, GiftPlayInfo>();
    // 正在播放的任务
    private List<PlayKey> mRunningSliceGiftId = new ArrayList<>();

    /**
     * Set to null by unInit; showLuxuryAnimation and taskOver then do nothing.
     */
    private ComboGiftComponentImpl mComboGiftComponentImpl;
    // 延迟清除任务
    private HashMap<PlayKey, GiftPlayInfo> mDelayClearMap = new HashMap<PlayKey, GiftPlayInfo>();

    // 延迟清除任务是否已启动
    private boolean mIsStartRunDelayClearRunnable = false;
    /**
     * Skips entries whose lastClearCalcTime is 0, which addFromOther sets while a sender keeps
     * sending. With duration 3000 an entry is cleared once 5000 ms have passed; because the check
     * runs once a second, this can happen up to about a second later.
     */
    private Runnable mDelayClearRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<PlayKey, GiftPlayInfo>> iterator = mDelayClearMap.entrySet().iterator();
            GiftPlayInfo info;
            while (iterator.hasNext()) {
                info = iterator.next().getValue();
                if (info.lastClearCalcTime != 0 && (now - info.lastClearCalcTime) >= getClearElapse(info.comboGiftData)) {
                    // Removing through the iterator is the only way to drop entries during this
                    // loop without a ConcurrentModificationException.
                    iterator.remove();
                    taskOver(info);
                    sComboGiftAdapter.getLogger().i(TAG, "mDelayClearRunnable clear seq:%d, uin:%d,exp:%d, durattion = %d", info.comboGiftData.comboSeq,
                            info.comboGiftData.mSenderUin, (now - info.lastClearCalcTime), getClearElapse(info.comboGiftData));
                }
            }
            // The sweep reposts itself unconditionally, so one post keeps it alive until
            // ThreadCenter.clear(this) in unInit.
            ThreadCenter.postDelayedUITask(TimeSliceSetController.this, this, DELAY_CLEAR_ELAPSE);
        }
    };

    public TimeSliceSetController(Context context, ComboGIftAdapter adapter, OnTimeSliceSetControllerListener listener, ComboGiftComponentImpl comboGiftComponentImpl) {
        sComboGiftAdapter = adapter;
        mComboGiftComponentImpl = comboGiftComponentImpl;
        // Fills the shared static array from resources.
        mSpecialComboNum = context.getResources().getIntArray(R.array.special_gift_number_custom);
        mOnTimeSliceSetControllerListener = listener;
    }

    /**
     * Cancels every task posted with this controller as key: the sweep and any pending
     * nextTimeSlice runnables.
     */
    public void unInit() {
        ThreadCenter.clear(this);
        mComboGiftComponentImpl = null;
    }

    /**
     * Routing must happen before checkNeedShowEffect. needShowLuxuryAnimation looks up the
     * GiftPlayInfo that addFromSelf or addFromOther creates, and reads the isSpecialNumGift flag
     * they set.
     */
    public void add(ComboGiftData data) {
        if (data.mSenderUin == sComboGiftAdapter.getAccountUin()) {
            addFromSelf(data);
        } else {
            addFromOther(data);
        }
        // The flag is never reset, so the sweep is posted only on the first add.
        if (!mIsStartRunDelayClearRunnable) {
            ThreadCenter.postDelayedUITask(this, mDelayClearRunnable, DELAY_CLEAR_ELAPSE);
            mIsStartRunDelayClearRunnable = true;
        }
        checkNeedShowEffect(data);
    }

    private void checkNeedShowEffect(final ComboGiftData data) {
        // 新礼物特效
        ComboGiftInfo info = sComboGiftAdapter.getComboGiftInfo(data.giftType, data.giftId, true);
        // With no cached info, the effect check runs later in the query callback; by then the
        // entry may have changed maps or been removed, which needShowLuxuryAnimation handles by
        // returning.
        if (info == null) {
            sComboGiftAdapter.getLogger().e(TAG, " checkNeedShowEffect info ==null");
            sComboGiftAdapter.queryComboGiftInfo(data.giftId, new OnQueryCGInfoListener() {
                @Override
                public void onGetComboGiftInfo(ComboGiftInfo info) {
                    if (info != null) {
                        needShowLuxuryAnimation(data, info);
                    } else {
                        sComboGiftAdapter.getLogger().e(TAG, " checkNeedShowEffect queryComboGiftInfo info ==null");
                    }
                }
            });
        } else {
            needShowLuxuryAnimation(data, info);
        }

    }

    /**
     * Turns thresholds that comboCount has reached into effect events, recording progress in
     * playInfo.shownEffectNum so a threshold fires once. A list of several effects is walked in
     * order. A single effect repeats at multiples of its effectNum.
     */
    private void needShowLuxuryAnimation(ComboGiftData data, ComboGiftInfo info) {
        // 获取连击特效
        List<ComboGiftInfo.GiftNewEffect> effectList = info.clickEffectList;
        if (effectList == null || effectList.size() == 0) {
            sComboGiftAdapter.getLogger().e(TAG, " checkNeedShowEffect effectList ==null");
            return;
        }

        PlayKey playKey = new PlayKey();
        playKey.uin = data.mSenderUin;
        playKey.seq = data.comboSeq;
        // Other senders' gifts are normally in the play map; the local account's own gifts, and
        // finished ones, are only in the delay-clear map.
        GiftPlayInfo playInfo = mComboGiftInfoHashMap.get(playKey);
        if (playInfo == null) {
            sComboGiftAdapter.getLogger().e(TAG, "mGiftBroadcastEventHashMap  playInfo is null");
            playInfo = mDelayClearMap.get(playKey);
        }
        if (playInfo == null) {
            sComboGiftAdapter.getLogger().e(TAG, " playInfo is null");
            return;
        }

        List<ComboGiftData> effectEventList = new ArrayList<ComboGiftData>();
        if (effectList.size() > 1) {
            for (ComboGiftInfo.GiftNewEffect itemEffect : effectList) {
                // 有可能接收到也会同时 播放3个以上特效， 跳帧
                int hitThreshold = itemEffect.effectNum;
                // The walk stops at the first threshold above comboCount, so entries after it are
                // never checked.
                if (hitThreshold > data.comboCount) {
                    break;
                }
                // A threshold of 1 always passes, so a one-count effect can fire on every add.
                // Higher thresholds need to exceed shownEffectNum. With thresholds 10, 30, 66,
                // shownEffectNum 10 and comboCount 30: 10 fails, 30 passes, and 66 is never
                // reached.
                if ((hitThreshold == 1 || playInfo.shownEffectNum < hitThreshold) && hitThreshold <= data.comboCount) {
                    // Progress is recorded before the branches below, even when a special-number
                    // gift then adds no event.
                    playInfo.shownEffectNum = hitThreshold;
                    ComboGiftData effectEvent = new ComboGiftData();
                    effectEvent.giftId = info.giftId;
                    effectEvent.giftType = info.giftType;
                    effectEvent.mSenderName = playInfo.comboGiftData.mSenderName;
                    effectEvent.mConsumerHeadKey = playInfo.comboGiftData.mConsumerHeadKey;
                    effectEvent.mConsumerLogoUrl = playInfo.comboGiftData.mConsumerLogoUrl;
                    effectEvent.effectId = itemEffect.effectId;
                    effectEvent.effectType = itemEffect.effectType;
                    effectEvent.mSenderUin = playInfo.comboGiftData.mSenderUin;
                    effectEvent.playUin = playInfo.comboGiftData.playUin;
                    effectEvent.playName = playInfo.comboGiftData.playName;
                    effectEvent.effectNum = hitThreshold;
                    effectEvent.effectWord = itemEffect.effectWord;
                    sComboGiftAdapter.getLogger().d(TAG, "onshoweffect:giftid:" + info.giftId);
                    // A special count only emits an event for the threshold equal to comboCount.
                    if (data.isSpecialNumGift) {
                        // 特殊连击数是非常规特效， 不能跳帧播
                        if (data.comboCount == hitThreshold) {
                            effectEventList.add(effectEvent);
                            // For giftType 101 an exact match above 1 ends the walk; otherwise the
                            // walk continues.
                            if (hitThreshold != 1 && info.giftType == 101) {  //非1连 续刷新跳帧
                                break;
                            }
                        }
                    } else if (info.giftType != 101) {// 非连续赠送类 不能跳 帧
                        // Shown at once as a single event, and the walk ends after the first
                        // qualifying threshold.
                        showLuxuryAnimation(effectEvent);
                        break;
                    } else {
                        // 只有1连刷 特效要续刷连发
                        if (hitThreshold == 1) {
                            // A giftnum of zero or less counts as 1; giftnum 5 queues five clones,
                            // so the one-count effect plays once per gift in one batch.
                            int num = data.giftnum > 0 ? data.giftnum : 1;
                            for (int j = 0; j < num; j++) {
                                effectEventList.add(effectEvent.clone());
                            }
                            sComboGiftAdapter.getLogger().i(TAG, "Gift handle 1 effect event publish " + effectEventList.size());
                        }
                        // For giftType 101 the walk ends at the first qualifying threshold,
                        // whether or not it was 1.
                        break;
                    }
                }
            }
        } else {
            sComboGiftAdapter.getLogger().e(TAG, " effectList size  < 1");
            // With effectNum 10, comboCount 25, and a non-special gift that is not type 101: the
            // first add shows 10 and breaks. The next add finds shownEffectNum 10, so 10 fails and
            // 20 fires. Each add advances at most one multiple.
            ComboGiftInfo.GiftNewEffect itemEffect = effectList.get(0);

            int baseNum = 1;
            int hitThreshold = 0;
            // hitThreshold is recomputed each round as the next multiple of effectNum.
            while ((hitThreshold = itemEffect.effectNum * baseNum) <= data.comboCount) {
                if ((itemEffect.effectNum == 1 || playInfo.shownEffectNum < hitThreshold) && hitThreshold <= data.comboCount) {
                    playInfo.shownEffectNum = hitThreshold;
                    ComboGiftData effectEvent = new ComboGiftData();
                    effectEvent.giftId = info.giftId;
                    effectEvent.giftType = info.giftType;
                    effectEvent.mSenderName = playInfo.comboGiftData.mSenderName;
                    effectEvent.effectId = itemEffect.effectId;
                    effectEvent.effectType = itemEffect.effectType;
                    effectEvent.mSenderUin = playInfo.comboGiftData.mSenderUin;
                    effectEvent.mConsumerHeadKey = playInfo.comboGiftData.mConsumerHeadKey;
                    effectEvent.mConsumerLogoUrl = playInfo.comboGiftData.mConsumerLogoUrl;
                    // Carries the base effectNum, not the multiple that was reached, unlike the
                    // multi-effect branch.
                    effectEvent.effectNum = itemEffect.effectNum;
                    effectEvent.effectWord = itemEffect.effectWord;
                    effectEvent.playName = playInfo.comboGiftData.playName;
                    effectEvent.playUin = playInfo.comboGiftData.playUin;
                    sComboGiftAdapter.getLogger().d(TAG, "on show effect: gift id =" + info.giftId);
                    if (data.isSpecialNumGift) {
                        // Compares comboCount with the base effectNum, so only the first multiple
                        // can match a special count.
                        if (data.comboCount == itemEffect.effectNum) {
                            effectEventList.add(effectEvent);
                            if (itemEffect.effectNum != 1 && info.giftType == 101) {
                                break;
                            }
                        }
                    } else {
                        if (info.giftType != 101) {
                            sComboGiftAdapter.getLogger().e(TAG, " no special ");
                            showLuxuryAnimation(effectEvent);
                            break;
                        } else {
                            if (itemEffect.effectNum == 1) {
                                int num = data.giftnum > 0 ? data.giftnum : 1;
                                for (int j = 0; j < num; j++) {
                                    effectEventList.add(effectEvent.clone());
                                }
                                sComboGiftAdapter.getLogger().i(TAG, "Gift handle 1 effect event publish " + effectEventList.size());
                            }
                            break;
                        }
                    }
                }
                baseNum++;
                // Bounds the loop at 100 multiples. effectNum 1 with comboCount 1000 stops at 100,
                // and an effectNum of 0, which would keep hitThreshold at 0, still ends.
                if (baseNum > 100) {
                    break;
                }
            }
        }
        // Batched events go out in a single ComboGiftData whose data field holds the list.
        // Directly shown events never reach this list.
        if (effectEventList.size() != 0) {
            ComboGiftData effectEvent = new ComboGiftData();
            effectEvent.data = effectEventList;
            showLuxuryAnimation(effectEvent);
        }
        sComboGiftAdapter.getLogger().e(TAG, " effect finish");
    }

    private void showLuxuryAnimation(ComboGiftData effectEvent) {
        if (mComboGiftComponentImpl != null) {
            mComboGiftComponentImpl.showLuxuryAnimation(effectEvent);
        }
    }

    // 自己送礼要直接闪
    private void addFromSelf(ComboGiftData comboGiftData) {
        // Entries for the local account never enter the play map or get a time slice; they wait
        // only for the sweep.
        PlayKey playKey = new PlayKey();
        playKey.uin = comboGiftData.mSenderUin;
        playKey.seq = comboGiftData.comboSeq;
        sComboGiftAdapter.getLogger().i(TAG, "addFromSelf seq:%d, uin:%d", playKey.seq, playKey.uin);
        GiftPlayInfo info = mDelayClearMap.get(playKey);
        // The key already contains the seq, so a found entry normally has the same comboSeq. The
        // special flag is therefore set mainly when no entry exists yet.
        if (ArrayUtils.contains(mSpecialComboNum, comboGiftData.comboCount) && ((info == null) || info.comboGiftData.comboSeq != comboGiftData.comboSeq)) {
            if (info == null) {
                info = new GiftPlayInfo();
                info.isFromSelf = true;
                mDelayClearMap.put(playKey, info);
            }
            comboGiftData.isSpecialNumGift = true;
            // For example, a special comboCount of 66 stores 63.
            info.shownComboCount = comboGiftData.comboCount - 3; // 确保特殊连击能够被正常播放
        }
        if (info == null) {
            info = new GiftPlayInfo();
            info.isFromSelf = true;
            mDelayClearMap.put(playKey, info);
            sComboGiftAdapter.getLogger().i(TAG, "addFromSelf info == null");
        }
        // Keeps the highest count seen. With 20 stored, a late 18 leaves 20 in place, but the
        // clear countdown below still restarts.
        if (info.comboGiftData == null || info.comboGiftData.comboCount <= comboGiftData.comboCount) {
            info.comboGiftData = comboGiftData;
        }
        // The countdown starts immediately; more sends from the same combo keep pushing it back.
        info.lastClearCalcTime = System.currentTimeMillis();
        // The listener is called for every add, including out-of-order lower counts.
        mOnTimeSliceSetControllerListener.onSelfSendEvent(comboGiftData);
    }

    // 其他人的连送礼物要排队
    private void addFromOther(final ComboGiftData comboGiftData) {
        PlayKey playKey = new PlayKey();
        playKey.uin = comboGiftData.mSenderUin;
        playKey.seq = comboGiftData.comboSeq;
        GiftPlayInfo info = mComboGiftInfoHashMap.get(playKey);
        sComboGiftAdapter.getLogger().d(TAG, "addFromOther debug_gift playKey.uin = " + playKey.uin + " playKey.seq = " + playKey.seq);

        // The special-number check only runs for a combo that is not already queued.
        if ((info == null) && ArrayUtils.contains(mSpecialComboNum, comboGiftData.comboCount)) {
            sComboGiftAdapter.getLogger().i(TAG, "debug_gift contains special number");
            GiftPlayInfo delayInfo = mDelayClearMap.get(playKey);

            // The flag is set when no delay-clear entry exists or its stored seq differs.
            if ((delayInfo != null) && (delayInfo.comboGiftData.comboSeq != comboGiftData.comboSeq)) {
                comboGiftData.isSpecialNumGift = true;
            } else if (delayInfo == null) {
                comboGiftData.isSpecialNumGift = true;
            }
        }
        if (info == null) {
            info = new GiftPlayInfo();
            sComboGiftAdapter.getLogger().d(TAG, "debug_gift info == null");
            info.isFromSelf = false;
            GiftPlayInfo playInfo = mDelayClearMap.get(playKey);
            if (playInfo == null) {
                // 加到 mComboGiftInfoHashMap
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info == null");
                info.comboGiftData = comboGiftData;
                // Effects up to the new count minus the batch are treated as already shown.
                // comboCount 10 with giftnum 3 gives 6, so thresholds 7 to 10 can still fire;
                // comboCount 1 with giftnum 1 gives 0.
                info.shownEffectNum = Math.max(0, comboGiftData.comboCount - comboGiftData.giftnum - 1);
            } else {
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info !!= null");
                // A finished entry, or one for the local account, that is found in the delay-clear
                // map moves back into the play map with its shown counts and isShownOver intact.
                info = playInfo;
                mDelayClearMap.remove(playKey);
            }
            mComboGiftInfoHashMap.put(playKey, info);
        }

        sComboGiftAdapter.getLogger().i(TAG, "addFromOther seq:%d, uin:%d", playKey.seq, playKey.uin);
        // A higher or equal count replaces the data and pauses the clear countdown, since the
        // sweep skips a lastClearCalcTime of 0.
        if (info.comboGiftData == null || info.comboGiftData.comboCount <= comboGiftData.comboCount) {
            info.comboGiftData = comboGiftData;
            // 有用户又在送礼物了， 将计时器清0
            info.lastClearCalcTime = 0;
        }

        // Every add from another sender schedules an allocation pass.
        nextTimeSlice();
    }

    /**
     * Called when a displayed combo gives up its slice. The combo stays queued for another slice
     * until shownComboCount reaches comboCount. It then moves to the delay-clear map with a fresh
     * timestamp.
     */
    public void yield(long uin, long seq, int shownComboCount) {
        PlayKey playKey = new PlayKey();
        playKey.uin = uin;
        playKey.seq = seq;

        GiftPlayInfo info = mComboGiftInfoHashMap.get(playKey);
        sComboGiftAdapter.getLogger().d(TAG, "addFromOther debug_gift playKey.uin = " + playKey.uin + " playKey.seq = " + playKey.seq);
        sComboGiftAdapter.getLogger().d(TAG, "yield uin = " + uin + " comboSeq = " + seq + " shownComboCount = " + shownComboCount);
        // A new PlayKey matches the stored one because PlayKey compares both fields.
        mRunningSliceGiftId.remove(playKey);// 让出时间片

        if (info != null) {
            sComboGiftAdapter.getLogger().d(TAG, "debug_gift yield mComboGiftInfoHashMap.get(playKey) != null");
            mRunningSliceGiftId.remove(playKey);// 让出时间片

            info.isPlaying = false;
            info.shownComboCount = shownComboCount;

            // With comboCount 30, a shown count of 25 keeps the entry queued; a shown count of 30
            // moves it to the delay-clear map.
            if (info.shownComboCount >= info.comboGiftData.comboCount) {
                info.lastClearCalcTime = System.currentTimeMillis();
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info.shownComboCount = " + info.shownComboCount +
                        " info.comboGiftData.comboCount = " + info.comboGiftData.comboCount);
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info.comboGiftData.comboSeq = " + info.comboGiftData.comboSeq);
                mDelayClearMap.put(playKey, info);
                sComboGiftAdapter.getLogger().i(TAG, "yield seq:%d, uin:%d,shownComboCount:%d", playKey.seq, playKey.uin, shownComboCount);
                removeATask(playKey);
            }
        }
        // Runs whether or not the key was known, so a freed slice can go to another queued combo.
        nextTimeSlice();
    }

    private long getClearElapse(ComboGiftData comboGiftDat) {
        // For example, a duration of 3000 ms gives a 5000 ms clear window.
        return comboGiftDat.duration + 2 * 1000;
    }

    private void removeATask(PlayKey playKey) {
        mComboGiftInfoHashMap.remove(playKey);
        mRunningSliceGiftId.remove(playKey);
    }

    private void nextTimeSlice() {
        // 分配下一个时间片
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                int availableCount = mOnTimeSliceSetControllerListener.onGetTimeSliceAvailableCount();
                // With no free slice, nothing is allocated and cancelNotRan is skipped too.
                if (availableCount <= 0) {
                    return;
                }

                // 做一个容错处理 mRunningSliceGiftId 残留的东西太多
                if (mRunningSliceGiftId.size() > (mOnTimeSliceSetControllerListener.onGetMaxTimeSliceCount() -
                        availableCount)) {
                    // The running list should not exceed the slices in use. With a maximum of 3
                    // and 2 available, more than 1 recorded key means the list is stale and is
                    // dropped.
                    mRunningSliceGiftId.clear();
                    sComboGiftAdapter.getLogger().e(TAG, "nextTimeSlice:err, mRunningSliceGiftId.clear()");
                }
                // Candidates are the queued keys that are not already running.
                List<PlayKey> keySet = new ArrayList<PlayKey>(mComboGiftInfoHashMap.keySet());
                // 需要去掉队列里的
                keySet.removeAll(mRunningSliceGiftId);
                sComboGiftAdapter.getLogger().d(TAG, "nextTimeSlice mComboGiftInfoHashMap.size() = " + mComboGiftInfoHashMap.size() + " mRunningSliceGiftId = " +
                        String.valueOf(mRunningSliceGiftId) + " keySet.size() = " + keySet.size());

                boolean isSuc;
                PlayKey key;
                GiftPlayInfo itemInfo;
                if (keySet.size() > 0) {
                    // 随机抽取一个下标 0~ max的随机数 四舍五入
                    int randomIndex = (int) (Math.random() * (keySet.size() - 1) + 0.5);
                    key = keySet.get(randomIndex);
                    itemInfo = mComboGiftInfoHashMap.get(key);
                    // If the listener declines, the entry stays queued for a later pass.
                    isSuc = mOnTimeSliceSetControllerListener.onNextSliceAllocated(itemInfo);
                    sComboGiftAdapter.getLogger().d(TAG, "nextTimeSlice key.seq = " + key.seq + " key.uin = " + key.uin + " isSuc = " + isSuc + " randomIndex = " + randomIndex);
                    if (isSuc) {
                        itemInfo.isPlaying = true;
                        mRunningSliceGiftId.add(key);
                    }
                }
                cancelNotRan();
            }
        });
    }

    /**
     * Entries dropped here leave the play map but not the running list; the next allocation pass's
     * size check deals with leftovers.
     */
    private void cancelNotRan() {
        GiftPlayInfo itemInfo;
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<PlayKey, GiftPlayInfo>> iterator = mComboGiftInfoHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            itemInfo = iterator.next().getValue();
            // 不是正在播放且已开始展示 && 排队超时
            if (!(itemInfo.isPlaying && itemInfo.shownComboCount > 0) && (now - itemInfo.comboGiftData.recvTime) > MAX_NOT_RAN_ELAPSE) {
                iterator.remove();
                taskOver(itemInfo);
                sComboGiftAdapter.getLogger().i(TAG, "cancelNotRan seq:%d, uin:%d, waitTime = %d", itemInfo.comboGiftData.comboSeq,
                        itemInfo.comboGiftData.mSenderUin, (now - itemInfo.comboGiftData.recvTime));
            }
        }
    }

    /**
     * Checks the play map first, then the delay-clear map.
     */
    private GiftPlayInfo findPlayTask(long uin, long seq) {
        PlayKey key = new PlayKey();
        key.uin = uin;
        key.seq = seq;
        GiftPlayInfo info = mComboGiftInfoHashMap.get(key);
        if (info == null) {
            info = mDelayClearMap.get(key);
        }
        return info;
    }

    /**
     * Only other senders' entries produce an over message, and only once per entry, guarded by
     * isShownOver. The message reports the highest comboCount and shownEffectNum recorded.
     */
    private void taskOver(GiftPlayInfo info) {
        if (mComboGiftComponentImpl != null && info != null) {
            if (!info.isFromSelf) {
                if (!info.isShownOver) {
                    info.isShownOver = true;
                    OnPresentGiftOverData onPresentGiftOverData = new OnPresentGiftOverData();
                    onPresentGiftOverData.mSendNickName = info.comboGiftData.mSenderName;
                    onPresentGiftOverData.mComboSeq = info.comboGiftData.comboSeq;
                    onPresentGiftOverData.mEffectNum = info.shownEffectNum;
                    onPresentGiftOverData.mGiftId = info.comboGiftData.giftId;
                    onPresentGiftOverData.mGiftName = info.comboGiftData.giftName;
                    onPresentGiftOverData.mGiftType = info.comboGiftData.giftType;
                    onPresentGiftOverData.mSendCount = info.comboGiftData.comboCount;
                    onPresentGiftOverData.mConsumerUin = info.comboGiftData.mSenderUin;
                    onPresentGiftOverData.mGiftIconUrl = sComboGiftAdapter.getComboGiftLogoUrl(info.comboGiftData.giftIcon, info.comboGiftData.giftTimestamp);
                    onPresentGiftOverData.mHeadUrl = info.comboGiftData.mConsumerLogoUrl;
                    onPresentGiftOverData.mSendGiftFrom = info.comboGiftData.sendGiftFrom;
                    onPresentGiftOverData.mPlayName = info.comboGiftData.playName;
                    onPresentGiftOverData.mBusinessUid = info.comboGiftData.mBusinessUid;
                    onPresentGiftOverData.mSenderClientType = info.comboGiftData.mSenderClientType;
                    onPresentGiftOverData.mMsgExtInfo = info.comboGiftData.mMsgExtInfo;
                    mComboGiftComponentImpl.sendGiftOverMessage(onPresentGiftOverData);
                    sComboGiftAdapter.getLogger().i(TAG, "task over giftid = %d,sendcount = %d", info.comboGiftData.giftId, info.shownComboCount);
                } else {
                    sComboGiftAdapter.getLogger().i(TAG, "present over but shownOver giftid = %d seq = %d,sendcount = %d", info.comboGiftData.giftId,
                            info.comboGiftData.comboSeq, info.comboGiftData.comboCount);
                }
            }
        }
    }

    /**
     * Marks the matching entry as over wherever it sits. The entry stays in its map, but later
     * sweeps or timeouts find isShownOver set and send nothing more.
     */
    public void handleOverGiftData(OnPresentGiftOverData onPresentGiftOverData) {
        sComboGiftAdapter.getLogger().d(TAG, "handleOverGiftData onPresentGiftOverData.mPlayUin = " + onPresentGiftOverData.mConsumerUin +
                " onPresentGiftOverData.mComboSeq = " + onPresentGiftOverData.mComboSeq);
        GiftPlayInfo info = findPlayTask(onPresentGiftOverData.mConsumerUin, onPresentGiftOverData.mComboSeq);
        taskOver(info);
    }


    public interface OnTimeSliceSetControllerListener {
        /**
         * Zero or less stops an allocation pass before any work.
         */
        int onGetTimeSliceAvailableCount();

        int onGetMaxTimeSliceCount();

        /**
         * Returns whether the slice was taken; only then is the entry marked playing and recorded
         * as running.
         */
        boolean onNextSliceAllocated(GiftPlayInfo info);

        void onSelfSendEvent(ComboGiftData comboGiftData);
    }

    /**
     * Value key used in both maps and the running list; equal uin and seq mean the same combo.
     */
    public class PlayKey {
        public long uin;
        public long seq;

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            PlayKey tmpKey = (PlayKey) obj;
            return (seq == tmpKey.seq && uin == tmpKey.uin);
        }

        @Override
        public int hashCode() {
            // Folds each long into an int the same way Long.hashCode does, then combines the two
            // with the usual multiplier of 31.
            int result = (int) (seq ^ (seq >>> 32));
            result = 31 * result + (int) (uin ^ (uin >>> 32));
            return result;
        }
    }

    /**
     * Mutable per-combo state; the same instance moves between the play map and the delay-clear
     * map.
     */
    public class GiftPlayInfo {
        public boolean isFromSelf;
        /**
         * Set when a slice is granted and cleared by yield; together with a positive
         * shownComboCount it protects the entry from cancelNotRan.
         */
        boolean isPlaying;
        ComboGiftData comboGiftData;
        int shownComboCount;       // 已展示的连击数
        /**
         * Highest effect threshold already fired; needShowLuxuryAnimation uses it to avoid
         * repeats, and it is reported as mEffectNum.
         */
        int shownEffectNum;
        boolean isShownOver;
        /**
         * Zero means the clear countdown is paused and the sweep skips the entry.
         */
        long lastClearCalcTime;
    }
}
