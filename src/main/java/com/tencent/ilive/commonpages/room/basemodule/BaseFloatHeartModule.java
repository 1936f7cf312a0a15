/*
 * Turns float-heart pushes into a paced stream of heart animations, and turns like pushes into
 * LikeEvent posts on the module's event bus. Entering the room registers the listener, fetches
 * heart types and starts a self-reposting task on a per-instance logic thread. Received counts are
 * summed per heart type in mToPlayHeartsNum on that named thread, and each 100 ms tick takes one
 * unit from a random type and plays it. Hearts load their image from the type's URL, while every
 * 21st play uses a locally decoded smile bitmap instead. onDestroy stops the loop and unregisters
 * the listener.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.LikeEvent;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;

import java.util.ArrayList;
import java.util.List;

public class BaseFloatHeartModule extends RoomBizModule implements FloatHeartServiceInterface.OnReceiveFloatHeartListener {
    private static final String TAG = "FloatHeartModule";

    /**
     * Number of hearts taken from the queue per tick; with the 100 ms interval below, this caps
     * playback at ten hearts per second.
     */
    private static final long PLAY_HEART_ANIMAL_TIMES_INTERVAL = 1;
    private static final long PLAY_HEART_ANIMAL_INTERVAL_MS = 100;


    private DisplayImageOptions mDisplayImageOptions;
    protected List<Integer> heartTypeList;

    /**
     * Counts plays since the last smile; playHeartAnimal resets it to 0 after showing a smile.
     */
    private int mShownHearts = 0;
    // 是否结束爱心动画
    protected boolean mIsStop = false;


    /**
     * These pixel defaults are replaced in onCreate by the dp-converted sizes.
     */
    private int mIconSmileWidth = 32;
    private int mIconHeartWidth = 28;

    /**
     * Smile bitmaps are decoded lazily by getRandomSmile and reused; a null slot 0 means they have
     * not been decoded yet.
     */
    private Bitmap[] mSmiles = new Bitmap[4];

    /**
     * Pending play count per heart type, written by onFloatHeartReceive and drained by
     * mPlayHeartAnimalTask, both posted to the thread named by getThreadName.
     */
    protected ConcurrentSparseArray<Integer> mToPlayHeartsNum = new ConcurrentSparseArray<>();
    protected FloatHeartComponent mHeartComponent;

    /**
     * A smile replaces the heart once mShownHearts exceeds this value, which happens on the 21st
     * play.
     */
    private final int SHOW_SMILE_INTERVAL = 20;

    private ImageLoaderInterface mImageLoaderInterface;
    /**
     * Guards initPlayHeartAnimalTask so repeated onEnterRoom calls do not register the listener or
     * post the loop a second time.
     */
    private boolean isPlayHeartAnimalTaskInitialized = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getLog().d(TAG, "===onCreate===");
        // The root view must already contain float_heart_slot when onCreate runs.
        mHeartComponent = getComponentFactory().getComponent(FloatHeartComponent.class)
                .setRootView(getRootView().findViewById(R.id.float_heart_slot))
                .build();
        mIconHeartWidth = UIUtil.dp2px(context, 28);
        mIconSmileWidth = UIUtil.dp2px(context, 32);
        // Both services must be set before onEnterRoom, which uses them through
        // initPlayHeartAnimalTask and playHeartAnimal.
        mHeartServiceInterface = getRoomEngine().getService(FloatHeartServiceInterface.class);
        mImageLoaderInterface = getRoomEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public void onEnterRoom(boolean loginState) {
        super.onEnterRoom(loginState);
        initPlayHeartAnimalTask();
        Log.d(TAG, "===onEnterRoot===");
    }

    private void initPlayHeartAnimalTask() {
        if (isPlayHeartAnimalTaskInitialized == true) {
            return;
        }
        isPlayHeartAnimalTaskInitialized = true;
        // Cleared so the loop reposts itself again after an earlier unInit set the flag.
        mIsStop = false;
        mHeartServiceInterface.addOnReceiveFloatHeartListener(this);
        fetchFloatHeartInfo();
        // Posting here and removal in unInitPlayHeartAnimalTask must use the same thread name, or
        // the removal cannot find the task.
        ThreadCenter.postDelayedLogicTask(mPlayHeartAnimalTask, PLAY_HEART_ANIMAL_INTERVAL_MS, getThreadName());
    }

    private void unInitPlayHeartAnimalTask() {
        isPlayHeartAnimalTaskInitialized = false;
        // Set before the task is removed so that a run already in progress does not repost itself.
        mIsStop = true;
        mHeartServiceInterface.removeOnReceiveFloatHeartListener(this);
        ThreadCenter.removeLogicTask(mPlayHeartAnimalTask, getThreadName());
    }

    private DisplayImageOptions getGiftDisplayImageOptions() {
        if (mDisplayImageOptions == null) {
            // Built once and reused for every heart load: images are cached in memory and on disk,
            // fall back to default_heart on a failed or empty URL, and are decoded as RGB_565.
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnFail(R.drawable.default_heart)
                    .showImageForEmptyUri(R.drawable.default_heart)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return mDisplayImageOptions;
    }

    protected FloatHeartServiceInterface mHeartServiceInterface;


    private void playHeartAnimal(int type) {
        mShownHearts++;

        // 每多少次爱心就用笑脸代替
        if (mShownHearts > SHOW_SMILE_INTERVAL) {
            Log.d(TAG, "animal one smile...");
            mShownHearts = 0;
            mHeartComponent.playAnimatorOnce(getRandomSmile(), mIconSmileWidth, mIconSmileWidth);
            return;
        }
        try {
            // The service supplies the URL for this type, and the loader calls back
            // asynchronously; only a completed load plays a heart, so a failed load drops this
            // one.
            String heartURL = mHeartServiceInterface.getFloatHeartURLByType(type);
            Log.d(TAG, "fetch heart url=" + heartURL);
            mImageLoaderInterface.loadImage(heartURL, getGiftDisplayImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    Log.d(TAG, "loading fail, reason=" + failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.d(TAG, "animal one heart");
                    mHeartComponent.playAnimatorOnce(loadedImage, mIconHeartWidth, mIconHeartWidth);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } catch (Exception e) {

        }

    }

    private void fetchFloatHeartInfo() {
        mHeartServiceInterface.fetchFloatHeartInfo(new FloatHeartServiceInterface.FetchFloatHeartInfoCallback() {
            @Override
            public void onFloatHeartInfoFetched(List<Integer> heartList) {
                // Replaced by the list from each fetch callback.
                heartTypeList = heartList;
            }
        });
    }

    @Override
    public void onFloatHeartReceive(final ArrayList<FloatHeartMessage> messages) {
        // Merging is moved onto the same named thread as the play loop that drains the map.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < messages.size(); i++) {
                    int key = messages.get(i).floatHeartType;
                    int value = messages.get(i).floatHeartCount;
                    // Counts add to what is already pending: with 3 queued for a type and a
                    // message carrying 2, the entry becomes 5.
                    mToPlayHeartsNum.put(key, value + (mToPlayHeartsNum.get(key, 0) == null ? 0 : mToPlayHeartsNum.get(key, 0)));
                }
            }
        }, getThreadName());
    }

    private Runnable mPlayHeartAnimalTask = new Runnable() {
        @Override
        public void run() {
            // Reposting comes first, so the loop keeps ticking every 100 ms even when the queue is
            // empty and this run returns early.
            if (!mIsStop) {
                ThreadCenter.postDelayedLogicTask(this, PLAY_HEART_ANIMAL_INTERVAL_MS, getThreadName());  //发送下次消息
            }
            if (mToPlayHeartsNum.size() == 0) {
                return;
            }
            for (int i = 0; i < PLAY_HEART_ANIMAL_TIMES_INTERVAL && mToPlayHeartsNum.size() > 0; i++) {
                // Truncates a random value in [0.5, size - 0.5): with 3 types it yields 0, 1 or 2,
                // with both ends half as likely as the middle; with one type it is always 0.
                int randomKeyIndex = (int) (Math.random() * (mToPlayHeartsNum.size() - 1) + 0.5);
                int type = mToPlayHeartsNum.keyAt(randomKeyIndex);
                int count = (mToPlayHeartsNum.get(type) == null ? 0 : mToPlayHeartsNum.get(type));
                playHeartAnimal(type);
                // Each play consumes one unit, and the entry is removed at zero so that size()
                // only counts types with hearts left.
                count--;
                if (count <= 0) {
                    mToPlayHeartsNum.remove(type);
                } else {
                    mToPlayHeartsNum.put(type, count);
                }
            }
        }
    };

    /**
     * 收到点赞事件
     *
     * @param inc 本次点赞变化
     */
    @Override
    public void onReceiveRoomLikePush(String nikename, int inc) {
        // Type and text come from overridable helpers, so subclasses can change the wording or the
        // classification without changing how the event is posted.
        LikeEvent.LikeType likeType = getLikeMessageType(inc);
        String likeText = getLikeMessageText(nikename, inc);
        LikeEvent likeEvent = new LikeEvent(likeType, likeText);
        getEvent().post(likeEvent);
    }

    protected String getLikeMessageText(String nikename, int inc) {
        String likeText; // 构建点赞文
        // Example: nikename "A" with inc 3 gives "A 送来了赞 x3"; an inc of 1, 0 or less gives the
        // text without a count.
        if (inc > 1) {
            likeText = nikename + " 送来了赞" + " x" + inc; // 多次点赞
        } else {
            likeText = nikename + " 送来了赞"; // 一次点赞
        }
        return likeText;
    }

    protected LikeEvent.LikeType getLikeMessageType(int inc) {
        LikeEvent.LikeType likeType;
        // Any inc of 1 or less, including 0 and negative values, is treated as a single like.
        if (inc > 1) {
            likeType = LikeEvent.LikeType.MULTIPLE_LIKE;
        } else {
            likeType = LikeEvent.LikeType.SINGLE_LIKE;
        }
        return likeType;
    }

    /**
     * 收到点赞总数
     *
     * @param totalCount 点赞总数
     */
    @Override
    public void onGetRoomLikeTotalCount(long totalCount) {

    }

    private Bitmap getRandomSmile() {
        // Decoding happens on first use and is attempted again on later calls while slot 0 is
        // still empty.
        if (mSmiles[0] == null) {
            getLog().d(TAG, "decode smile icon");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Resources resources = null;
            if (context != null) {
                resources = context.getResources();
            }
            if (resources != null) {
                mSmiles[0] = BitmapFactory.decodeResource(resources, R.drawable.heart_smile_1, options);
                mSmiles[1] = BitmapFactory.decodeResource(resources, R.drawable.heart_smile_2, options);
                mSmiles[2] = BitmapFactory.decodeResource(resources, R.drawable.heart_smile_3, options);
                mSmiles[3] = BitmapFactory.decodeResource(resources, R.drawable.heart_simle_4, options);
            }
        }
        // Uses the same rounding as the play loop: a value in [0.5, 3.5) maps to indices 0 to 3,
        // with 0 and 3 half as likely as 1 and 2.
        int randomIndex = (int) (Math.random() * (mSmiles.length - 1) + 0.5);
        return mSmiles[randomIndex];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this step the self-reposting task and the service listener would outlive the
        // module.
        unInitPlayHeartAnimalTask();
    }

    private String getThreadName() {
        // Tying the name to this instance's hash keeps the module's tasks on its own logic thread
        // and lets removeLogicTask target only this loop.
        return "thread-float-heart" + this.hashCode();
    }

}
