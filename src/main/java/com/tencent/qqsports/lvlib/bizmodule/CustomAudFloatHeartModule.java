/*
 * Drives the audience's own hearts: a heart icon click or a short tap on the player queues one
 * heart. Each accepted click is reported for tracking. It then adds to the base class's play
 * counts, so the heart animates locally, and to clickedHeartList, which a repeating task sends to
 * the float-heart service in one batch every two seconds. Each click also posts a local
 * incremental-distance broadcast. Entering the room starts the send task and the touch observer.
 * Every exit path (exit room, play over, activity destroy, destroy) calls release to stop them.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.PlayerTouchEvent;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;
import com.tencent.qqsports.lvlib.utils.LiveLinkMicInfo;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;
import com.tencent.qqsports.lvlib.utils.WDKLiveEventKt;

/**
 * Description: 观众端浮心模块相关处理
 */

public class CustomAudFloatHeartModule extends CustomBaseFloatHeartModule {

    private static final String TAG = "CustomFloatHeartModule";
    private static final String THREAD_SEND_NAME = "thread-send-heart";
    /**
     * Upper bound in ms between ACTION_DOWN and ACTION_UP for a touch to count as a tap.
     */
    private static final long TIME_INTERVAL_CLICK = 300L;
    /**
     * 300 / 3 = 100 ms minimum gap between two accepted heart clicks.
     */
    private static final long CLICK_HEART_INTERVAL_MS = TIME_INTERVAL_CLICK / 3;
    /**
     * Largest movement per axis, 10 × 3 = 30 px, that still counts as a tap.
     */
    private static final float MOVE_INTERVAL_CLICK = 10.0f * 3;
    private static final long SEND_HEART_INTERVAL_MS = 2000L;

    private String mBusinessUid;
    private ImageView ivHeartIcon;
    /**
     * Hearts clicked since the last batch send, keyed by heart type with the click count as value.
     */
    private SparseIntArray clickedHeartList = new SparseIntArray();
    /**
     * Time of the last accepted click; handleFloatHeart compares it against
     * CLICK_HEART_INTERVAL_MS.
     */
    private long lastSendHeartTime = 0;
    private Context mContext;
    private long lastTouchTime = 0L;
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;
    /**
     * Set on each ACTION_DOWN and cleared on the first qualifying ACTION_UP, so one press yields
     * at most one heart.
     */
    private boolean shouldFloatHeart = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.mContext = context;
    }

    @Override
    protected void onInflateComponent() {
        // configHideHeartIcon returns false, so the icon is always inflated and wired.
        if (configHideHeartIcon()) {
            return;
        }
        initHeartIcon();
        listenHeartIconClicked();
    }

    @Override
    public InflateComponentTime getInflateTime() {
        // The heart icon is inflated at enter-room time, not when the page is created.
        return InflateComponentTime.ENTERROOM_INFLATE;
    }

    @Override
    public void onEnterRoom(boolean needRestoreParams) {
        super.onEnterRoom(needRestoreParams);
        UserInfo userInfo = BizEngineMgr.getInstance().
                getUserEngine().getService(UserInfoServiceInterface.class).getSelfInfo();
        // The business uid is taken from the user's head URL; a missing self info passes null.
        mBusinessUid = LiveUriUtils.getUid(userInfo != null ? userInfo.headUrl : null);
        Loger.d(TAG, "onEnterRoom mBusinessUid : " + mBusinessUid);
        // Starts the two-second batch-send loop; sendHeartRunnable reschedules itself until
        // mIsStop is set.
        ThreadCenter.postDelayedLogicTask(sendHeartRunnable, SEND_HEART_INTERVAL_MS, THREAD_SEND_NAME);
        getEvent().observe(PlayerTouchEvent.class, mObserver);

    }

    @Override
    public void onExitRoom(boolean closePageByHand) {
        release();
        super.onExitRoom(closePageByHand);
    }

    @Override
    public void onPlayOver() {
        release();
        super.onPlayOver();
    }

    @Override
    public void onActivityDestroy(LifecycleOwner owner) {
        release();
        super.onActivityDestroy(owner);
    }

    /**
     * Always returns false here.
     */
    private boolean configHideHeartIcon() {
        return false;
    }

    private void initHeartIcon() {
        ViewStub viewStub = getRootView().findViewById(R.id.operate_heart_slot);
        viewStub.setLayoutResource(R.layout.custom_operate_heart_icon);
        ivHeartIcon = (ImageView) viewStub.inflate();
    }

    private void listenHeartIconClicked() {
        if (ivHeartIcon != null) {
            ivHeartIcon.setOnClickListener(view -> performClickHeart(true));
        }
    }

    private void performClickHeart(boolean byIcon) {
        reportFloatHeart(byIcon);
        handleFloatHeart();
    }

    /**
     * byIcon tells the tracking event whether the heart came from the icon (true) or a tap on the
     * player (false).
     */
    private void reportFloatHeart(boolean byIcon) {
        WDKLiveEventKt.trackLiveFloatHeartClick(mContext, roomBizContext.mLiveInfo.roomInfo.roomId, mBusinessUid, byIcon);
    }

    private void handleFloatHeart() {
        // 频率控制 100ms 一次
        if ((System.currentTimeMillis() - lastSendHeartTime) < CLICK_HEART_INTERVAL_MS) {
            return;
        }
        // The timestamp is updated before the type-list checks, so a click rejected for missing
        // types still starts a new 100 ms window.
        lastSendHeartTime = System.currentTimeMillis();

        if (mToPlayHeartsNum == null || heartTypeList == null || heartTypeList.size() == 0) {
            return;
        }

        FloatHeartMessage message = new FloatHeartMessage();
        // getRandomFloatType returns an index in [0, size), used here to pick an entry of
        // heartTypeList.
        message.floatHeartType = heartTypeList.get(getRandomFloatType());
        message.floatHeartCount = 1;

        try {
            // Raising this count makes the base class play task animate the user's own heart
            // without waiting for a server push.
            mToPlayHeartsNum.put(message.floatHeartType, mToPlayHeartsNum.get(message.floatHeartType, 0) + 1);
        } catch (Exception e) {
            Loger.e(TAG, "handleFloatHeart exception : " + e);
        }

        prepareToSendHeart(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private Observer<PlayerTouchEvent> mObserver = new Observer<PlayerTouchEvent>() {
        @Override
        public void onChanged(PlayerTouchEvent playerTouchEvent) {
            handleTouchEvent(playerTouchEvent);
        }

        public void handleTouchEvent(PlayerTouchEvent event) {
            if (event == null || event.motionEvent == null) {
                return;
            }
            MotionEvent motionEvent = event.motionEvent;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    lastTouchX = motionEvent.getX();
                    lastTouchY = motionEvent.getY();
                    shouldFloatHeart = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: DOWN at (100, 100), UP 200 ms later at (120, 125) moves 20 and 25
                    // px, both within 30, so a heart fires. UP after 350 ms is ignored.
                    if ((System.currentTimeMillis() - lastTouchTime) > TIME_INTERVAL_CLICK) {
                        return;
                    }
                    float moveDistX = Math.abs(motionEvent.getX() - lastTouchX);
                    float moveDistY = Math.abs(motionEvent.getY() - lastTouchY);
                    if (moveDistX > MOVE_INTERVAL_CLICK || moveDistY > MOVE_INTERVAL_CLICK) {
                        return;
                    }
                    if (shouldFloatHeart) {
                        shouldFloatHeart = false;
                        //触摸点在连麦View内，不触发浮心的逻辑
                        if (!LiveLinkMicInfo.getInstance().isMotionEventInLinkAnchor(motionEvent)) {
                            performClickHeart(false);
                        }
                    }
                    break;
            }


        }
    };

    private void prepareToSendHeart(FloatHeartMessage message) {
        // Counts accumulate per type until sendHeartRunnable ships them, so ten clicks of one type
        // inside two seconds go out as a single entry with count 10.
        clickedHeartList.put(message.floatHeartType, clickedHeartList.get(message.floatHeartType, 0) + 1);
        postLocalFakeDistanceEvent();
    }

    private Runnable sendHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first, so the loop continues even when nothing is pending. Once
            // the base class sets mIsStop on exit, the loop ends after this run.
            if (!mIsStop) {
                ThreadCenter.postDelayedLogicTask(this, SEND_HEART_INTERVAL_MS, THREAD_SEND_NAME);
            }

            if (clickedHeartList.size() == 0) {
                return;
            }
            // The field is replaced by a fresh array after the send, so clicks made later go into
            // the next batch and are not sent twice.
            SparseIntArray sendHeartList = clickedHeartList;
            if (sendHeartList.size() > 0) {
                mSpBroadcastServiceInterface.sendFloatHeart(sendHeartList, null);
            }
            clickedHeartList = new SparseIntArray();
        }
    };

    /**
     * 只有自己浮心的时候触发本地模拟已读消息的sdk回调 更新 距离角标
     */
    private void postLocalFakeDistanceEvent() {
        Loger.i(TAG, "local float heart click ,so incremental distance!");
        SportsBroadcastMsg broadcastMsg = new SportsBroadcastMsg();
        broadcastMsg.setBusinessCmd(1);
        broadcastMsg.setOnlyIncremental(true);
        postBroadcastEvent(broadcastMsg);
    }

    private void release() {
        getEvent().removeObserver(PlayerTouchEvent.class, mObserver);
        ThreadCenter.removeLogicTask(sendHeartRunnable, THREAD_SEND_NAME);
        // Clearing the context and uid means release must be followed by onEnterRoom before
        // reporting works again. onCreate alone does not restore the uid.
        mContext = null;
        mBusinessUid = null;
    }
}
