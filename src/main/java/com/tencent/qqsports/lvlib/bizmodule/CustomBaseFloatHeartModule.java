/*
 * Plays float-heart animations. Incoming pushes are turned into per-type counts in
 * mToPlayHeartsNum. A task on the play thread then removes one heart every 200 ms and animates it.
 * Entering the room gets the float-heart service, registers as its listener, fetches the heart
 * types and starts the task. Exiting sets mIsStop, unregisters and removes the task. Every
 * received SportsBroadcastMsg is also re-posted on the module event bus. Subclasses use
 * mToPlayHeartsNum, heartTypeList, mIsStop and postBroadcastEvent.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 浮心模块的基类，收到飘心消息，直接把收到的浮心消息放入待播放缓存中，然后按固定频率播放出来
 */

public class CustomBaseFloatHeartModule extends RoomBizModule implements FloatHeartServiceInterface.OnReceiveFloatHeartListener {
    private static final String TAG = "CusBaseFloatHeartModule";
    private static final String THREAD_PLAY_NAME = "thread-float-heart";
    private static final long PLAY_HEART_ANIMAL_INTERVAL_MS = 200L;
    /**
     * 200 / 200 = 1, so each tick plays one heart, up to five per second.
     */
    private static final long PLAY_HEART_ANIMAL_TIMES_INTERVAL = PLAY_HEART_ANIMAL_INTERVAL_MS / 200L;
    /**
     * Caps hearts queued per push: a bubble count of 150 queues 60.
     */
    private static final int RECEIVE_FLOAT_TO_SHOW_MAX_NUM = 60;

    /**
     * Read by the repeating tasks here and in subclasses to decide whether to reschedule
     * themselves.
     */
    boolean mIsStop = false;
    /**
     * 需播放的浮心的数量  key : type  value : num
     */
    SparseArray<Integer> mToPlayHeartsNum = new SparseArray<>();
    /**
     * Set asynchronously by fetchFloatHeartInfo; null until the service answers.
     */
    List<Integer> heartTypeList;
    FloatHeartServiceInterface mSpBroadcastServiceInterface;
    /**
     * A 28 px default that onCreate replaces with 28 dp converted to pixels. It is used as both
     * width and height.
     */
    private int mIconHeartWidth = 28;
    private FloatHeartComponent mHeartComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        Loger.d(TAG, "===onCreate===");
        mHeartComponent = getComponentFactory().getComponent(FloatHeartComponent.class).
                setRootView(getRootView().findViewById(R.id.float_heart_slot)).
                build();
        // The component is bound to the float_heart_slot view, so that id must exist in the room's
        // root view.
        mIconHeartWidth = UIUtil.dp2px(context, 28.0f);
    }

    @Override
    public void onEnterRoom(boolean closePageByHand) {
        super.onEnterRoom(closePageByHand);
        Loger.d(TAG, "===onEnterRoot===");
        mIsStop = false;
        mSpBroadcastServiceInterface = getRoomEngine().getService(FloatHeartServiceInterface.class);
        mSpBroadcastServiceInterface.addOnReceiveFloatHeartListener(this);
        fetchFloatHeartInfo();
        ThreadCenter.postDelayedLogicTask(mPlayHeartAnimalTask, PLAY_HEART_ANIMAL_INTERVAL_MS, THREAD_PLAY_NAME);
    }


    @Override
    public void onExitRoom(boolean closeRoomByHand) {
        super.onExitRoom(closeRoomByHand);
        Loger.d(TAG, "===onExitRoot===");
        // Setting the flag before removing the task also stops a run already in progress from
        // posting itself again.
        mIsStop = true;
        mSpBroadcastServiceInterface.removeOnReceiveFloatHeartListener(this);
        ThreadCenter.removeLogicTask(mPlayHeartAnimalTask, THREAD_PLAY_NAME);
    }

    private Runnable mPlayHeartAnimalTask = new Runnable() {
        @Override
        public void run() {
            if (!mIsStop) {
                ThreadCenter.postDelayedLogicTask(this, PLAY_HEART_ANIMAL_INTERVAL_MS, THREAD_PLAY_NAME);
            }
            // 没有需要播放的浮心，直接退出
            if (mToPlayHeartsNum.size() == 0) {
                return;
            }

            // 每次播放PLAY_HEART_ANIMAL_TIMES_INTERVAL次
            for (int i = 0; i < PLAY_HEART_ANIMAL_TIMES_INTERVAL && mToPlayHeartsNum.size() > 0; i++) {
                // 随机得到一个需要播放的浮心
                int typeIndex = (int) (Math.random() * (mToPlayHeartsNum.size() - 1) + 0.5);
                int floatType = mToPlayHeartsNum.keyAt(typeIndex);
                int toPlayNum = mToPlayHeartsNum.get(floatType);
                playHeartAnimal(floatType);
                toPlayNum--;
                // The entry is removed once its count reaches zero, so size() counts only types
                // with hearts left to play.
                if (toPlayNum <= 0) {
                    mToPlayHeartsNum.remove(floatType);
                } else {
                    mToPlayHeartsNum.put(floatType, toPlayNum);
                }
            }
        }
    };

    private void playHeartAnimal(int heartType) {
        try {
            String heartUrl = mSpBroadcastServiceInterface.getFloatHeartURLByType(heartType);
            Loger.d(TAG, "fetch heart url=" + heartUrl);
            // The service's URL for a type is parsed as a drawable resource id. A non-numeric
            // value throws, is caught below, and that heart is dropped without animating.
            int drawId = Integer.parseInt(heartUrl);
            Bitmap bitmapHeart = BitmapUtil.decodeSampledBitmapFromResource(CApplication.getRes(), drawId, mIconHeartWidth, mIconHeartWidth);
            mHeartComponent.playAnimatorOnce(bitmapHeart, mIconHeartWidth, mIconHeartWidth);
        } catch (Exception e) {
            Loger.e(TAG, "playHeartAnimal exception : " + e.toString());
        }
    }

    private void fetchFloatHeartInfo() {
        mSpBroadcastServiceInterface.fetchFloatHeartInfo(typeList -> heartTypeList = typeList);
    }

    @Override
    public void onDestroy() {
        // The component factory is destroyed here too, which releases mHeartComponent.
        ThreadCenter.removeLogicTask(mPlayHeartAnimalTask, THREAD_PLAY_NAME);
        getComponentFactory().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onFloatHeartReceive(ArrayList<FloatHeartMessage> messages) {
        // Every message of a batch is examined.
        if (CollectionUtils.isEmpty(messages)) return;
        for (FloatHeartMessage floatHeartMessage : messages) {
            // Messages that are not SportsBroadcastMsg are skipped completely.
            if (floatHeartMessage instanceof SportsBroadcastMsg) {
                SportsBroadcastMsg broadcastMsg = (SportsBroadcastMsg) floatHeartMessage;
                if(broadcastMsg.isFloatHeartType()) {
                    onSendToPlayFloat(broadcastMsg);
                }
                // Every sports broadcast is forwarded, float-heart or not, so other modules can
                // react to it.
                postBroadcastEvent(broadcastMsg);
            }
        }
    }

    private void onSendToPlayFloat(final SportsBroadcastMsg broadcast) {
        // Null or zero bubble counts queue nothing.
        if (broadcast == null || broadcast.getBubble() == null || broadcast.getBubble() == 0) {
            return;
        }
        // Counts are updated on the play thread, the same thread that drains them in
        // mPlayHeartAnimalTask.
        ThreadCenter.postLogicTask(() -> {
            try {
                int floatHeartNum = Math.min(broadcast.getBubble(), RECEIVE_FLOAT_TO_SHOW_MAX_NUM);
                Loger.d(TAG, "onSendToPlayFloat floatHeartNum : " + floatHeartNum);
                for (int i = 0; i < floatHeartNum; ++i) {
                    int floatHeartType = getRandomFloatType();
                    // Counts here are keyed by getRandomFloatType's value.
                    mToPlayHeartsNum.put(floatHeartType, mToPlayHeartsNum.get(floatHeartType, 0) + 1);
                }
            } catch (NumberFormatException e) {
                Loger.e(TAG, "format message support exception : " + e.toString());
            }
        }, THREAD_PLAY_NAME);
    }

    void postBroadcastEvent(SportsBroadcastMsg broadcastMsg) {
        SportsBroadcastEvent event = new SportsBroadcastEvent(broadcastMsg);
        getEvent().post(event);
    }

    /**
     * Returns a value in [0, size). An empty or not yet fetched list yields 0.
     */
    int getRandomFloatType() {
        List<Integer> types = heartTypeList;
        int heartCount = types != null && types.size() > 0 ? types.size() : 1;
        return (int) (Math.random() * heartCount);
    }


    @Override
    public void onGetRoomLikeTotalCount(long count) {
    }

    @Override
    public void onReceiveRoomLikePush(String uid, int i) {
    }
}
