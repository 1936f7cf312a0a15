package com.tencent.ilive.pages.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.trtcservice.TRTCInitCallback;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.bizmodules.CustomAnchorPortraitBootModules;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.lvlib.uicomponent.CustomInputComponentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * The anchor room: after the app's SDK set-up, a login and a start-live at the live backend
 * replacement, the room page that the prepare page opens (StartLiveModule.goToCameraLiveRoom)
 * lays out the app's portrait room and enters the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnchorRoomJobTest {

    private static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 5000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        T v = value.get();
        assertNotNull("no answer from the live backend", v);
        return v;
    }

    @Test
    public void startedLiveOpensThePortraitRoomAndEntersIt() {
        BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        LiveAnchorHelper.onCreate();
        AtomicReference<Object> login = new AtomicReference<>();
        LoginRequest request = new LoginRequest();
        request.loginType = LoginType.QQ;
        request.id = "room-anchor";
        request.token = "token-room-anchor";
        LiveSDK.login(request, new SdkLoginCallback() {
            @Override
            public void onSucceed(LoginInfo loginInfo) {
                login.set(loginInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                login.set(code + " " + msg);
            }
        });
        assertTrue("login: " + await(login::get), login.get() instanceof LoginInfo);

        // What the prepare page does: apply for a room, then start live in it.
        StartLiveServiceInterface startLive = LiveSDK.userEngine.getService(StartLiveServiceInterface.class);
        AtomicReference<Object> applied = new AtomicReference<>();
        LiveApplyInfo apply = new LiveApplyInfo();
        apply.machine = "device-room";
        startLive.applyLive(apply, new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo roomInfo) {
                applied.set(roomInfo);
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                applied.set(failCode);
            }
        });
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) await(applied::get);
        StartLiveInfo info = new StartLiveInfo();
        info.roomId = room.roomId;
        info.programId = room.programId;
        info.roomName = "derby night";
        info.machine = "device-room";
        AtomicReference<Object> started = new AtomicReference<>();
        startLive.startLive(info, new StartLiveCallback() {
            @Override
            public void onSuccess() {
                started.set(true);
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                started.set(failCode);
            }
        });
        assertEquals(true, await(started::get));
        // What the prepare page's preview module does once AV is ready: set up the media engine.
        AtomicReference<Object> media = new AtomicReference<>();
        LiveSDK.userEngine.getService(TRTCMediaServiceInterface.class).initTRTC(new TRTCInitCallback() {
            @Override
            public void onInitComplete() {
                media.set(true);
            }

            @Override
            public void onInitError(int errorCode) {
                media.set(errorCode);
            }
        });
        assertEquals(true, await(media::get));

        // The intent that StartLiveModule.goToCameraLiveRoom sends for a portrait start.
        Intent intent = new Intent();
        intent.putExtra("roomid", room.roomId);
        intent.putExtra("source", "0");
        intent.putExtra("program_id", room.programId);
        intent.putExtra("screen_orientation_landscape", false);
        Class<?> roomPage = (Class<?>) PageFactory.getActivityConfig().get().get(PageType.LIVE_ROOM_ANCHOR.value);
        assertSame(LiveRoomActivity.class, roomPage);
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        try {
            LiveTemplateFragment page = (LiveTemplateFragment) controller.get().getSupportFragmentManager()
                    .getFragments().get(0);
            // The app's room module set and its own input component replace the stock ones.
            assertTrue(page.getBootBizModules() instanceof CustomAnchorPortraitBootModules);
            assertTrue(page.getComponentFactory().getConfig().get(InputComponent.class) instanceof CustomInputComponentBuilder);
            await(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess() ? true : null);
            View root = page.getView();
            // The anchor's panel and, once the room is entered, the chat list stand in their slots.
            assertNotNull(root.findViewById(R.id.tv_nick_name));
            assertNotNull(root.findViewById(R.id.chat_recycler_view));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
