/*
 * Warns the anchor when the phone is held in the other orientation from the one the room's UI was
 * created in. onCreate records the configured orientation, registers the orientation service and
 * creates a Timer; onEnterRoom starts a once-a-second check on the timer thread that counts how
 * long the reading stays steady. After ten steady seconds the check hands off to mHandler, which
 * shows a dialog on a mismatch and then stops the check for good.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.phoneorientationservice_interface.PhoneOrientationServiceInterface;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneOrientationMoudle extends RoomBizModule {
    private final String TAG = "PhoneOrientationMoudle";
    private PhoneOrientationServiceInterface mPhoneOrientationService;
    private LogInterface mLog;
    private Timer mTimer;
    private int mCount;
    private PhoneOrientationServiceInterface.Orientation mLastOrientation = PhoneOrientationServiceInterface.Orientation.PORTRAIT;
    /**
     * Value of Configuration.orientation at create time: 1 is portrait, 2 is landscape.
     */
    int mSelectedOrientation;
    /**
     * Built in a field initializer, so it uses the Looper of the thread that constructs the
     * module, and the report and dialog run there rather than on the timer thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String message = "";
            if (mSelectedOrientation == 2 && mPhoneOrientationService.getOrientation() == PhoneOrientationServiceInterface.Orientation.PORTRAIT) {
                message = "请切换为横屏直播，否则用户观看的画面颠倒";
            }
           else if (mSelectedOrientation == 1 && mPhoneOrientationService.getOrientation() == PhoneOrientationServiceInterface.Orientation.LANDSCAPE) {
                message = "请切换为竖屏直播，否则用户观看的画面颠倒";
            }
            if (!TextUtils.isEmpty(message)) {
                getRoomEngine().getService(DataReportInterface.class).newTask()
                        .setPage("room_app")
                        .setPageDesc("直播间")
                        .setModule("mood_windows")
                        .setModuleDesc("弹窗")
                        .setActType("view")
                        .setActTypeDesc("曝光")
                        .addKeyValue("program_id", roomBizContext.mLiveInfo.roomInfo.programId)
                        .addKeyValue("room_mode", 2)
                        .send();
                DialogUtil.createOneBtnDialog(context, "", message, "我知道了", true)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
            }
            // Runs whether or not a dialog was shown, so the check fires at most once per timer,
            // and a cancelled Timer cannot be scheduled again.
            mPhoneOrientationService.unRegister();
            mCount = 0;
            mTimer.cancel();
            return false;
        }
    });

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mPhoneOrientationService = getRoomEngine().getService(PhoneOrientationServiceInterface.class);
        mLog = getRoomEngine().getService(LogInterface.class);
        mSelectedOrientation = this.context.getResources().getConfiguration().orientation;
        mPhoneOrientationService.register();
        mTimer = new Timer();
    }

    @Override
    public void onEnterRoom(boolean isAudienceAnonymous) {
        super.onEnterRoom(isAudienceAnonymous);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 判断上次方向与此次方向一致，且方向有效
                if (mLastOrientation
                        == mPhoneOrientationService.getOrientation() && mPhoneOrientationService.getOrientation()
                        != PhoneOrientationServiceInterface.Orientation.NO_DIRECTION) {
                    // mLastOrientation starts as PORTRAIT, so a phone held in portrait from the
                    // start reaches 10 on the tenth tick, about 10 s after entry; a phone held in
                    // landscape is reset on the first tick and reaches 10 at about 11 s.
                    mCount++;
                } else {
                    mCount = 0;
                }
                mLastOrientation = mPhoneOrientationService.getOrientation();
                if (mCount >= 10) { //持续10秒提示
                    mHandler.sendEmptyMessage(100);
                }
                mLog.i(TAG, "mPhoneOrientationService.getOrientation()=" + mPhoneOrientationService.getOrientation() + " ,时间=" + mCount);
            }
        }, 1000, 1000);
    }

    @Override
    public void onActivityDestroy(LifecycleOwner owner) {
        super.onActivityDestroy(owner);
        // Stops the timer and the orientation service here too, for the case where the ten-second
        // check never completed.
        mTimer.cancel();
        mPhoneOrientationService.unRegister();
    }
}
