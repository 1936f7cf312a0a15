/*
 * Drives the operate panel of a screen-capture live room: the mute, privacy-mode and notification
 * switches, plus a blurred room-cover background. onCreate fetches the toast and room-control
 * services, decodes the privacy bitmap and shows the blurred room logo. It then builds the four UI
 * components and hands each switch component its adapter. The mute adapter acts directly on the
 * room-control service and the background. The privacy and notification adapters post a
 * RecordScreenEvent on the event bus instead, and this module's own observer receives it and
 * updates the service, the background overlays and the switch state. Every callback uses fields
 * set in onCreate, so none works before it has run.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.blurimageview.BlurAlgorithm;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.RecordScreenEvent;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;
import com.tencent.tmgp.screencapbackgroundcomponent_interface.ScreenCapBackgroundComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponentAdapter;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponent;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponentAdapter;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponent;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponentAdapter;

/**
 * 录屏直播间操作业务模块：静音、隐私模式、弹幕推送与背景
 */

public class ScreenCapLiveOperateModule extends RoomBizModule {
    public static final String TAG = "ScreenCapLiveOperateModule";

    /**
     * Toast service taken from the user engine in initMediaService; the adapters and
     * handlePrivateMode use it without a null check.
     */
    private ToastInterface mToast;
    private ScreenCapNotificationComponent mScreenCapNotificationComponent;
    private ScreenCapPrivacyModeComponent mScreenCapPrivacyModeComponent;
    private ScreenCapBackgroundComponent mScreenCapBackgroundComponent;
    // 房间信息
    private String mRoomLogo;

    /**
     * Room-control part of the TRTC media service: it starts and stops audio, sets the video mute
     * image and pauses sending of local video.
     */
    private TRTCRoomCtrlServiceInterface mRoomCtrlService;
    /**
     * Decoded once in onCreate for the current orientation and handed to setVideoMuteImage while
     * privacy mode is on.
     */
    private Bitmap mPrivacyImage;

    /**
     * Fixed at construction; selects the landscape or portrait privacy image in initPrivacyImage.
     */
    private boolean mIsLandScape;

    public ScreenCapLiveOperateModule(boolean isLandScape, String roomLogo) {
        mIsLandScape = isLandScape;
        mRoomLogo = roomLogo;
    }

    /**
     * The mute switch does not go through the event bus: the audio state and the mute overlay
     * change together inside each callback.
     */
    private ScreenCapMuteComponentAdapter mScreenCapMuteComponentAdapter = new ScreenCapMuteComponentAdapter() {
        @Override
        public void onStartAudio() {
            mRoomCtrlService.startAudio();

            mScreenCapBackgroundComponent.removeMuteBackground();
        }

        @Override
        public void onStopAudio() {
            mToast.showToast("已开启静音模式，观众当前无法听到声音", Toast.LENGTH_SHORT);
            mRoomCtrlService.stopAudio();

            mScreenCapBackgroundComponent.setMuteBackground();
        }
    };

    private ScreenCapPrivacyModeComponentAdapter mScreenCapPrivacyModeComponentAdapter = new ScreenCapPrivacyModeComponentAdapter() {
        // One event object with code 6 is reused for every toggle, and only its isPrivateModeOpen
        // flag is rewritten before each post. mRecordEventHandler routes code 6 to
        // handlePrivateMode, which does the actual work.
        private RecordScreenEvent privacyEvent = new RecordScreenEvent(6);
        @Override
        public void enablePrivacyMode() {
            privacyEvent.isPrivateModeOpen = true;
            getEvent().post(privacyEvent);
        }

        @Override
        public void disablePrivacyMode() {
            privacyEvent.isPrivateModeOpen = false;
            getEvent().post(privacyEvent);
        }
    };

    private ScreenCapNotificationComponentAdapter mScreenCapNotificationComponentAdapter = new ScreenCapNotificationComponentAdapter() {
        // Reused event object with code 7; only isNotificationOpen changes between posts, and
        // mRecordEventHandler routes it to handleNotificationSwitch.
        private RecordScreenEvent notificationEvent = new RecordScreenEvent(7);
        @Override
        public void onCloseNotification() {
            mToast.showToast("已关闭弹幕推送，浮窗模式下你将不会收到弹幕消息", Toast.LENGTH_SHORT);

            notificationEvent.isNotificationOpen = false;
            getEvent().post(notificationEvent);
        }

        @Override
        public void onOpenNotification() {
            notificationEvent.isNotificationOpen = true;
            getEvent().post(notificationEvent);
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Services are fetched first because the adapter callbacks and event handlers call mToast
        // and mRoomCtrlService with no null check.
        initMediaService();
        initPrivacyImage(context);
        initBackground();
        //初始化组件
        ScreenCapMuteComponent screenCapMuteComponent = getComponentFactory().getComponent(ScreenCapMuteComponent
                .class).setRootView(getRootView().findViewById(R.id.operate_screen_cap_mute)).build();
        // The mute component is kept only as a local; its adapter reaches everything it needs
        // through the module's fields.
        screenCapMuteComponent.init(mScreenCapMuteComponentAdapter);
        mScreenCapNotificationComponent = getComponentFactory().getComponent
                (ScreenCapNotificationComponent.class).setRootView(getRootView().
                findViewById(R.id.operate_screen_cap_notification)).build();
        mScreenCapPrivacyModeComponent = getComponentFactory().getComponent(ScreenCapPrivacyModeComponent
                .class).setRootView(getRootView().findViewById(R.id.operate_screen_cap_privacy))
                .build();

        // The background component must exist before any privacy or notification event arrives,
        // since both handlers call into it.
        mScreenCapBackgroundComponent = getComponentFactory().getComponent(ScreenCapBackgroundComponent
                .class).setRootView(getRootView().findViewById(R.id.screen_cap_background))
                .build();

        mScreenCapPrivacyModeComponent.init(mScreenCapPrivacyModeComponentAdapter);
        mScreenCapNotificationComponent.init(mScreenCapNotificationComponentAdapter);

        // Subscribes the handler that completes the privacy and notification toggles posted by the
        // adapters above.
        getEvent().observe(RecordScreenEvent.class, mRecordEventHandler);
    }

    /**
     * When notifications are on, the notification overlay is removed; when they are off, it is
     * set. The switch component is then told the new state so its UI matches.
     */
    private void handleNotificationSwitch(boolean notificationState) {
        if (notificationState) {
            mScreenCapBackgroundComponent.removeNotificationBackground();
        } else {
            mScreenCapBackgroundComponent.setNotificationBackground();
        }

        mScreenCapNotificationComponent.onChangeNotificationSwitch(notificationState);
    }

    /**
     * Turning privacy on shows a toast, uses mPrivacyImage as the video mute image and shows the
     * privacy overlay. Turning it off clears the image with null and removes the overlay. In both
     * cases disableSendLocalVideo receives the same flag.
     */
    private void handlePrivateMode(boolean enablePrivateMode) {
        if (enablePrivateMode) {
            mToast.showToast("已开启隐私模式，观众当前不能看到你的屏幕", Toast.LENGTH_SHORT);
            mRoomCtrlService.setVideoMuteImage(mPrivacyImage);

            mScreenCapBackgroundComponent.setPrivacyModeBackground();
        } else {
            mRoomCtrlService.setVideoMuteImage(null);

            mScreenCapBackgroundComponent.removePrivacyModeBackground();
        }
        //暂停发送video数据
        mRoomCtrlService.disableSendLocalVideo(enablePrivateMode);

        // The switch component is updated last, after the service and background have already
        // changed.
        mScreenCapPrivacyModeComponent.onChangePrivateMode(enablePrivateMode);
    }

    private Observer<RecordScreenEvent> mRecordEventHandler = new Observer<RecordScreenEvent>() {
        @Override
        public void onChanged(RecordScreenEvent recordScreenEvent) {
            handleRecordEvent(recordScreenEvent);
        }

        public void handleRecordEvent(RecordScreenEvent recordScreenEvent) {
            // A null event is ignored, and codes other than 6 and 7 reach the default branch and
            // do nothing.
            if (recordScreenEvent != null) {
                switch (recordScreenEvent.mEventName) {
                    case 6:
                        handlePrivateMode(recordScreenEvent.isPrivateModeOpen);
                        break;
                    case 7:
                        handleNotificationSwitch(recordScreenEvent.isNotificationOpen);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private void initMediaService() {
        // The toast comes from the global user engine through BizEngineMgr, while the room-control
        // service comes from this room's engine.
        mToast = BizEngineMgr.getInstance().getUserEngine().getService(ToastInterface.class);
        mRoomCtrlService = getRoomEngine().getService
                (TRTCMediaServiceInterface.class).getRoomCtrlService();
    }

    private void initPrivacyImage(Context context) {
        mPrivacyImage = BitmapFactory.decodeResource(
                context.getResources(),
                mIsLandScape ? R.drawable.screen_cap_privacy_image_landscape
                        : R.drawable.screen_cap_privacy_image_portrait);
    }

    /**
     * Makes the cover image view and its mantle overlay visible, then loads the room logo into the
     * image view using the blurring options below.
     */
    private void initBackground() {
        ImageView screenCapVideoBackground = (ImageView) getRootView().findViewById(R.id
                .screen_cap_video_background);
        ImageView mantle = (ImageView) getRootView().findViewById(R.id
                .screen_cap_video_bg_mantle);
        screenCapVideoBackground.setVisibility(View.VISIBLE);
        mantle.setVisibility(View.VISIBLE);

        getImageLoader().displayImage(mRoomLogo, screenCapVideoBackground, mDisplayImageOptions);
    }

    /**
     * Loader options that cache on disk and in memory and pass each loaded cover through the
     * processor below before it is displayed.
     */
    DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions
            .Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    // 对房间封面进行模糊处理，先缩小到 1/8 再 blur
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // A bitmap with a zero side is returned unchanged rather than scaled.
                    if (w == 0 || h == 0) {
                        return bitmap;
                    }

                    float scaleFactor;
                    float radius;

                    scaleFactor = 8;
                    radius = 5;
                    // Each side shrinks to 1/8 and is truncated: an 800x400 cover gives a 100x50
                    // overlay. RGB_565 has no alpha channel and uses 2 bytes per pixel.
                    Bitmap overlay = Bitmap.createBitmap((int) (w / scaleFactor), (int)
                            (h / scaleFactor), Bitmap.Config.RGB_565);

                    Canvas canvas = new Canvas(overlay);
                    // Scaling the canvas by 1/8 makes the full-size destination rect land exactly
                    // on the small overlay, and FILTER_BITMAP_FLAG smooths the downsampling.
                    canvas.scale(1 / scaleFactor, 1 / scaleFactor);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0,
                            w, h), paint);

                    // A radius of 5 on the 1/8-size bitmap blurs about as widely as a radius of 40
                    // would on the original cover, at far lower cost.
                    bitmap = BlurAlgorithm.doBlur(overlay, (int) radius, true);

                    return bitmap;
                }
            }).build();
}
