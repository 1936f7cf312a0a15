package com.tencent.ilivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.AnchorFinishPageServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishDataCallBack;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoReq;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoRsp;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livesdk.servicefactory.DefaultServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg;
import com.tencent.protobuf.iliveWordSvr.nano.MsgContent;
import com.tencent.protobuf.iliveWordSvr.nano.MsgElement;
import com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatReq;
import com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatRsp;
import com.tencent.protobuf.iliveWordSvr.nano.TextElement;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * The live services, built by the SDK's service registry, over the live channel to the live backend
 * replacement: an anchor logs in, applies for the room, goes live, enters it and hears a viewer's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveServicesOverChannelTest {

    /** An interface whose methods answer with defaults: 0, false, "" or null. */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) {
                return false;
            } else if (r == int.class || r == long.class) {
                return r == int.class ? (Object) 0 : (Object) 0L;
            } else if (r == String.class) {
                return "";
            } else if (m.getName().equals("hashCode")) {
                return System.identityHashCode(p);
            } else if (m.getName().equals("equals")) {
                return p == a[0];
            }
            return null;
        });
    }

    private static final LogInterface LOG = quiet(LogInterface.class);

    /** One user's services, built by the SDK's own registry (the live channel over the WNS stand-in). */
    private static ServiceAccessor registry() {
        ServiceAccessor accessor = new ServiceAccessor("live", null);
        accessor.setContext(RuntimeEnvironment.getApplication());
        accessor.registerBuilders(DefaultServiceConfig.load());
        // The log builder needs the host's log SDK, which the host registers; the test logs nowhere.
        accessor.registerBuilder(LogInterface.class, a -> LOG);
        for (Class<? extends ServiceBaseInterface> host : Arrays.asList(AppGeneralInfoService.class,
                MonitorReportInterface.class, ToastInterface.class)) {
            if (!accessor.hasBuilder(host)) {
                accessor.registerBuilder(host, a -> quiet(host));
            }
        }
        return accessor;
    }

    private static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 5000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // Advances the main looper's clock too, so the room push service's timed pulls run.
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

    /** Signs an account in over the registry's channel; the channel then carries its ticket. */
    private static LoginInfo login(ServiceAccessor accessor, String account) {
        LoginServiceInterface login = accessor.getService(LoginServiceInterface.class);
        LoginRequest request = new LoginRequest();
        request.loginType = LoginType.QQ;
        request.id = account;
        request.token = "token-" + account;
        final AtomicReference<Object> result = new AtomicReference<>();
        login.login(request, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                result.set(loginInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        Object r = await(result::get);
        assertTrue("login failed: " + r, r instanceof LoginInfo);
        return (LoginInfo) r;
    }

    private static Object apply(StartLiveServiceInterface service) {
        final AtomicReference<Object> result = new AtomicReference<>();
        LiveApplyInfo info = new LiveApplyInfo();
        info.machine = "device-1";
        service.applyLive(info, new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo roomInfo) {
                result.set(roomInfo);
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                result.set(failCode);
            }
        });
        return await(result::get);
    }

    @Test
    public void anchorAppliesGoesLiveAndEntersRoom() {
        ServiceAccessor services = registry();
        final ChannelInterface channel = services.getService(ChannelInterface.class);
        LoginInfo anchor = login(services, "anchor-a");
        assertTrue(anchor.uid > 0);

        StartLiveServiceInterface startLive = services.getService(StartLiveServiceInterface.class);
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(startLive);
        assertTrue(room.roomId > 0);
        assertEquals(0, room.continueLiveStatus);

        StartLiveInfo info = new StartLiveInfo();
        info.roomId = room.roomId;
        info.programId = room.programId;
        info.roomName = "night match";
        info.machine = "device-1";
        final AtomicReference<Object> started = new AtomicReference<>();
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
        assertEquals("night match", startLive.getLiveApplyRoomInfo().roomName);

        RoomServiceInterface roomService = services.getService(RoomServiceInterface.class);
        EnterRoomInfo enter = new EnterRoomInfo();
        enter.roomId = room.roomId;
        final AtomicReference<Object> entered = new AtomicReference<>();
        roomService.anchorEnterRoom(enter, new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
                entered.set(true);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                entered.set(errCode);
            }
        });
        assertEquals(true, await(entered::get));
        assertEquals(room.roomId, roomService.getLiveInfo().roomInfo.roomId);
        assertEquals(anchor.uid, roomService.getLiveInfo().anchorInfo.uid);

        // A second apply while the show runs on the same device asks whether to continue it.
        assertEquals(1, ((LiveApplyRoomInfo) apply(startLive)).continueLiveStatus);
    }

    @Test
    public void anchorWithoutVerifiedIdentityIsRefusedWith1004() {
        ServiceAccessor services = registry();
        LoginInfo anchor = login(services, "anchor-unverified");
        LiveBackendClient.localServer().users.get(anchor.uid).verified = false;
        assertEquals(1004, apply(services.getService(StartLiveServiceInterface.class)));
    }

    @Test
    public void viewerChatReachesTheAnchorThroughRoomPush() throws Exception {
        ServiceAccessor anchorServices = registry();
        login(anchorServices, "anchor-chat");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));

        RoomPushServiceInterface push = anchorServices.getService(RoomPushServiceInterface.class);
        final AtomicReference<BroadCastMsg> heard = new AtomicReference<>();
        push.createRoomPushReceiver().init(33, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                try {
                    heard.set(BroadCastMsg.parseFrom(data));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        push.setRoomInfo(0, (int) room.roomId);

        ServiceAccessor viewerServices = registry();
        ChannelInterface viewerChannel = viewerServices.getService(ChannelInterface.class);
        LoginInfo viewer = login(viewerServices, "viewer-chat");
        NewPublicChatReq chat = new NewPublicChatReq();
        chat.roomid = room.roomId;
        chat.msgContent = new MsgContent();
        MsgElement element = new MsgElement();
        element.elemType = 1;
        element.textElem = new TextElement();
        element.textElem.text = "goal!".getBytes(StandardCharsets.UTF_16LE);
        chat.msgContent.msgElements = new MsgElement[]{element};
        final AtomicReference<NewPublicChatRsp> sent = new AtomicReference<>();
        viewerChannel.send(0x7501, 0x2, MessageNano.toByteArray(chat), new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    sent.set(NewPublicChatRsp.parseFrom(data));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        assertEquals(0, await(sent::get).respCode);

        BroadCastMsg msg = await(heard::get);
        assertEquals(viewer.uid, msg.fromUser.uid);
        assertEquals("goal!", new String(msg.msgContent.msgElements[0].textElem.text, StandardCharsets.UTF_16LE));
        push.onDestroy();
    }

    private static EnterRoomInfo enterRoom(ServiceAccessor services, long roomId) {
        RoomServiceInterface roomService = services.getService(RoomServiceInterface.class);
        EnterRoomInfo enter = new EnterRoomInfo();
        enter.roomId = roomId;
        final AtomicReference<Object> entered = new AtomicReference<>();
        roomService.anchorEnterRoom(enter, new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
                entered.set(true);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                entered.set(errCode);
            }
        });
        assertEquals(true, await(entered::get));
        return enter;
    }


    @Test
    public void finishPageCountsTheShowsViewers() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-finish");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        ServiceAccessor viewerServices = registry();
        login(viewerServices, "viewer-finish");
        enterRoom(viewerServices, room.roomId);

        AnchorFinishPageServiceInterface finish = anchorServices.getService(AnchorFinishPageServiceInterface.class);
        FinishInfoReq req = new FinishInfoReq();
        req.anchorUid = anchor.uid;
        req.programId = room.programId;
        final AtomicReference<FinishInfoRsp> figures = new AtomicReference<>();
        finish.queryLiveData(req, new FinishDataCallBack() {
            @Override
            public void onCallback(FinishInfoRsp rsp) {
                figures.set(rsp);
            }

            @Override
            public void onFailed(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        FinishInfoRsp rsp = await(figures::get);
        assertEquals("观看人数", rsp.listItems.get(0).name);
        assertEquals(1, rsp.listItems.get(0).num);
    }

    @Test
    public void coverUploadSetsTheRoomsCover() throws Exception {
        ServiceAccessor services = registry();
        login(services, "anchor-cover");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(services.getService(StartLiveServiceInterface.class));
        File picture = File.createTempFile("cover", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        final AtomicReference<Object> result = new AtomicReference<>();
        services.getService(CoverServiceInterface.class).UploadCover(picture.getPath(), String.valueOf(room.roomId),
                picture.getPath(), new UploadCoverCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        result.set(body);
                    }

                    @Override
                    public void onFailed() {
                        result.set("failed");
                    }
                });
        String url = ((JSONObject) await(result::get)).getJSONObject("result").getString("url");
        assertEquals(url, LiveBackendClient.localServer().rooms.get(room.roomId).cover);
    }
}
