/*
 * Tests that drive the SDK's live services, each built through a ServiceAccessor registry, against
 * the live backend over the live channel, and check what comes back. The static helpers are called
 * in a fixed order: build a per-user registry whose missing host services answer with defaults,
 * sign an account in, apply for a room, then enter it. Only after that do the tests touch link
 * mic, the anchor info case, watch-together, core data or the punish push. Each asynchronous
 * answer is stored in an AtomicReference and collected by await, which polls while idling the main
 * looper. Failure callbacks store a code or text instead of the success value, so a failed
 * assertion prints what the backend said.
 */
package com.tencent.ilivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomQueryRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStartRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStopRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomWatchCallBack;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.linkmicbizserviceinterface.ApplyLinkMicCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.BaseLinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.domain.factory.BaseObserver;
import com.tencent.ilivesdk.domain.factory.LiveCaseFactory;
import com.tencent.ilivesdk.domain.factory.LiveCaseType;
import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.domain.usecase.GetLinkMicUserInfoCase;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.google.protobuf.nano.MessageNano;
import com.tencent.protobuf.ilivePunishSvr.nano.PunishInfo;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.DefaultServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * The live services, built by the SDK's service registry, over the live channel to the live backend
 * replacement, that no room page test reaches: a viewer's link mic, the anchor info case, watch-together, core data
 * and the punish push. Its helpers sign accounts in, apply for and enter rooms for the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveServicesOverChannelTest {

    /** An interface whose methods answer with defaults: 0, false, "" or null. */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        // Answers by return type: false for boolean, 0 for int, 0L for long, "" for String, and
        // null for everything else, including void methods.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) {
                return false;
            } else if (r == int.class || r == long.class) {
                // The casts to Object keep the conditional from promoting 0 to long. Without them
                // an int method would get a Long box, and the proxy call would fail with a
                // ClassCastException.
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

    /**
     * One logger is shared by every registry that registry() builds. Each of its calls falls
     * through quiet's defaults.
     */
    private static final LogInterface LOG = quiet(LogInterface.class);

    /** One user's services, built by the SDK's own registry (the live channel over the WNS stand-in). */
    public static ServiceAccessor registry() {
        // Each call makes a new accessor, so an anchor and a viewer in one test hold separate
        // services, each with its own sign-in on the channel.
        ServiceAccessor accessor = new ServiceAccessor("live", null);
        accessor.setContext(RuntimeEnvironment.getApplication());
        // The default builders go in first. The registrations below then supply the services the
        // default config leaves to the host.
        accessor.registerBuilders(DefaultServiceConfig.load());
        // The log builder needs the host's log SDK, which the host registers; the test logs nowhere.
        accessor.registerBuilder(LogInterface.class, a -> LOG);
        for (Class<? extends ServiceBaseInterface> host : Arrays.asList(AppGeneralInfoService.class,
                MonitorReportInterface.class, ToastInterface.class, HostProxyInterface.class)) {
            // This only fills gaps: a host interface that the default config already builds keeps
            // its own builder.
            if (!accessor.hasBuilder(host)) {
                // Each loop pass has its own effectively final host, so every builder yields a
                // proxy of its own interface.
                accessor.registerBuilder(host, a -> quiet(host));
            }
        }
        return accessor;
    }

    /**
     * Polls for up to 5 seconds of wall time. A null means "no answer yet", so no callback may
     * store null; the anchor info test maps null to "none" for that reason.
     */
    static <T> T await(Supplier<T> value) {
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
        // The value is read once more after the loop, so an answer that lands exactly at the
        // deadline still counts.
        T v = value.get();
        assertNotNull("no answer from the live backend", v);
        return v;
    }

    /** Signs an account in over the registry's channel; the channel then carries its ticket. */
    public static LoginInfo login(ServiceAccessor accessor, String account) {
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
                // A failure stores a String, so the instanceof check below fails with the code and
                // message in its text.
                result.set(code + " " + msg);
            }
        });
        Object r = await(result::get);
        assertTrue("login failed: " + r, r instanceof LoginInfo);
        return (LoginInfo) r;
    }

    /**
     * Returns a LiveApplyRoomInfo on success or the Integer fail code on failure. Callers cast the
     * result to LiveApplyRoomInfo, so a refused apply shows up as a ClassCastException at the call
     * site.
     */
    public static Object apply(StartLiveServiceInterface service) {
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

    /**
     * Enters the given room through anchorEnterRoom and returns the request it sent. The core data
     * test also enters its viewer this way.
     */
    public static EnterRoomInfo enterRoom(ServiceAccessor services, long roomId) {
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
                // The error code is stored instead of true, so the assertEquals below reports it.
                entered.set(errCode);
            }
        });
        assertEquals(true, await(entered::get));
        return enter;
    }


    /**
     * Presents num gifts of giftId to anchorUid in roomId. The result is told apart by type: a
     * success yields the balance after the gift, a refusal yields a String that carries the
     * balance.
     */
    static Object present(ServiceAccessor services, long roomId, long anchorUid, int giftId, int num) {
        GiftMessage gift = new GiftMessage();
        gift.mRoomId = roomId;
        gift.mAnchorId = anchorUid;
        gift.mGiftId = giftId;
        gift.mGiftNum = num;
        final AtomicReference<Object> result = new AtomicReference<>();
        services.getService(GiftServiceInterface.class).presentGift(gift, new GiftServiceInterface.SimpleOnPresentGiftCallback() {
            @Override
            public void onPresentGift(GiftMessage presented) {
                result.set(presented.mBalance);
            }

            @Override
            public void onPresentGiftFail(GiftMessage failed) {
                result.set("refused, balance " + failed.mBalance);
            }
        });
        return await(result::get);
    }

    @Test
    public void viewerOnTheAnchorsLinkMicIsPlacedInTheMixedPicture() {
        // The anchor side goes on air and opens link mic; a second registry then signs a viewer in
        // and applies to that anchor. The check is that the anchor's listener hears the viewer in
        // the current list, with a mixed-picture layout.
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-link");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        enterRoom(anchorServices, room.roomId);
        LinkMicBizServiceInterface anchorMic = anchorServices.getService(LinkMicBizServiceInterface.class);
        final AtomicReference<LinkMicStateListener.LinkMicChangePushInfo> heard = new AtomicReference<>();
        anchorMic.addLinkMicStateListener((fromRequest, info) -> {
            // The push info carries its event type as an int, so it is compared with the enum's
            // ordinal. Other link mic events are ignored, and heard stays null until a notify
            // arrives.
            if (info.type == LinkMicStateListener.LinkMicEventType.LINK_MIC_EVENT_NOTIFY.ordinal()) {
                heard.set(info);
            }
        });
        // Points the anchor's room push service at the room, through which the notify below is
        // expected to arrive. The room id is narrowed to int here.
        anchorServices.getService(RoomPushServiceInterface.class).setRoomInfo(0, (int) room.roomId);
        final AtomicReference<Object> opened = new AtomicReference<>();
        anchorMic.openLinkMic(1, new BaseLinkMicSwitchCallback() {
            @Override
            public void onOpenLinkMicSuccess() {
                opened.set(true);
            }

            @Override
            public void onOpenLinkMicError(int errorCode, String errorMessage) {
                opened.set(errorCode);
            }
        });
        assertEquals(true, await(opened::get));

        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-link");
        final AtomicReference<Object> applied = new AtomicReference<>();
        // The viewer applies by the anchor's uid, not by the room id; the viewer never enters the
        // room.
        viewerServices.getService(LinkMicBizServiceInterface.class).applyLinkMic(anchor.uid, new ApplyLinkMicCallback() {
            @Override
            public void onApplyLinkMicSuccess() {
                applied.set(true);
            }

            @Override
            public void onApplyLinkMicError(int errorCode, String errorMessage) {
                applied.set(errorCode);
            }
        });
        assertEquals(true, await(applied::get));

        // The listener is added before the viewer applies, so the notify cannot be missed.
        LinkMicStateListener.LinkMicChangePushInfo info = await(heard::get);
        assertEquals(1, info.linkMicList.current_list.size());
        assertEquals(viewer.uid, info.linkMicList.current_list.get(0).uid);
        // LINGKING is the enum constant's own spelling.
        assertEquals(LinkMicLinkingState.LINGKING, anchorMic.getLinkingState());
        // A video link: the anchor fills the mixed picture, the guest is a quarter-size window.
        assertEquals(info.micLocationInfo.borderWidth, info.micLocationInfo.userLocations.get(anchor.uid).width, 0.01);
        // If borderWidth were 720, the anchor's window would be 720 wide and the guest's 180, each
        // within 0.01.
        assertEquals(info.micLocationInfo.borderWidth / 4, info.micLocationInfo.userLocations.get(viewer.uid).width, 0.01);
        // The anchor's room asks for the signature that pulls the guest's stream (AnchorLinkMicAVModule).
        final AtomicReference<GetLinkMicUserInfoCase.ResponseValue> sig = new AtomicReference<>();
        // Runs the use case on a RoomEngine over the anchor's services, for the linkMicId that the
        // notify carried. The second argument is passed as null.
        new GetLinkMicUserInfoCase().roomExecute(new RoomEngine(anchorServices), null,
                new GetLinkMicUserInfoCase.RequestValue(room.roomId, info.linkMicId),
                new BaseObserver<GetLinkMicUserInfoCase.ResponseValue>() {
                    @Override
                    public void onChanged(GetLinkMicUserInfoCase.ResponseValue value) {
                        sig.set(value);
                    }
                });
        assertEquals(anchor.uid, await(sig::get).tinyId);
        // The signature bytes, read as UTF-8, must begin with the link mic id followed by a colon.
        assertTrue(new String(sig.get().linkMicSig, StandardCharsets.UTF_8).startsWith(info.linkMicId + ":"));
        anchorServices.destroy();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void anchorInfoCaseAnswersWithTheEnteredRoomsAnchorOnly() {
        ServiceAccessor services = registry();
        LoginInfo anchor = login(services, "anchor-info");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(services.getService(StartLiveServiceInterface.class));
        enterRoom(services, room.roomId);
        RoomEngine engine = new RoomEngine(services);
        LiveUseCase anchorCase = new LiveCaseFactory().getCase(LiveCaseType.GET_ANCHOR_INFO);
        final AtomicReference<Object> got = new AtomicReference<>();
        anchorCase.roomExecute(engine, null, room.roomId, new BaseObserver<LiveAnchorInfo>() {
            @Override
            public void onChanged(LiveAnchorInfo info) {
                got.set(info);
            }
        });
        LiveAnchorInfo info = (LiveAnchorInfo) await(got::get);
        assertEquals(anchor.uid, info.uid);
        // The expected nick is read from the backend's own user record, so the test holds whatever
        // nick the backend gave at sign-in.
        assertEquals(LiveBackendClient.localServer().users.get(anchor.uid).nick, info.nickName);

        final AtomicReference<Object> other = new AtomicReference<>();
        // room.roomId + 1 is not a room this test applied for, so the case is expected to answer
        // with no anchor.
        anchorCase.roomExecute(engine, null, room.roomId + 1, new BaseObserver<LiveAnchorInfo>() {
            @Override
            public void onChanged(LiveAnchorInfo info) {
                // A null answer is turned into "none", because await would read null as no answer
                // yet and time out.
                other.set(info == null ? "none" : info);
            }
        });
        assertEquals("none", await(other::get));
        anchorCase.onDestroy();
    }

    /**
     * Runs one watch-together call and returns "ok:" plus the task id, or "error:" plus the code.
     * This lets a single string comparison check both outcome and id.
     */
    private static String accompany(java.util.function.Consumer<AccomWatchCallBack> call) {
        final AtomicReference<String> result = new AtomicReference<>();
        call.accept(new AccomWatchCallBack() {
            @Override
            public void onSuccess(String taskId) {
                result.set("ok:" + taskId);
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                result.set("error:" + errCode);
            }
        });
        return await(result::get);
    }

    @Test
    public void watchTogetherTaskRunsUntilTheAnchorStopsIt() {
        // Starts, queries, stops and queries again one watch-together task of the anchor. The room
        // is applied for but never entered.
        ServiceAccessor services = registry();
        LoginInfo anchor = login(services, "anchor-accompany");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(services.getService(StartLiveServiceInterface.class));
        AccompanyWatchServiceInterface watch = services.getService(AccompanyWatchServiceInterface.class);
        AccomStartRequest start = new AccomStartRequest();
        start.roomId = room.roomId;
        start.anchorUid = anchor.uid;
        start.url = "https://video.example/match.mp4";
        start.canvasColor = "0x000000";
        // A successful start reports an empty task id in its callback.
        assertEquals("ok:", accompany(cb -> watch.startAccompanyWatch(start, cb)));
        AccomQueryRequest query = new AccomQueryRequest();
        query.uid = anchor.uid;
        // "ok:" + watch.getTaskId() is evaluated before accompany runs the query. It therefore
        // holds the id the service kept after the start call.
        assertEquals("ok:" + watch.getTaskId(), accompany(cb -> watch.queryServerInAccompanyMode(query, cb)));
        AccomStopRequest stop = new AccomStopRequest();
        stop.roomId = room.roomId;
        stop.uid = anchor.uid;
        assertEquals("ok:", accompany(cb -> watch.stopAccompanyWatch(stop, cb)));
        // After the stop, the query answers with an empty task id again.
        assertEquals("ok:", accompany(cb -> watch.queryServerInAccompanyMode(query, cb)));
    }

    @Test
    public void coreDataTellsTheEnteredRoomsViewersAndLikes() {
        ServiceAccessor anchorServices = registry();
        login(anchorServices, "anchor-core");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        enterRoom(anchorServices, room.roomId);
        ServiceAccessor viewerServices = registry();
        login(viewerServices, "viewer-core");
        enterRoom(viewerServices, room.roomId);
        // Writes the like count straight into the backend's record for the room, so the core data
        // answer must carry 12345.
        LiveBackendClient.localServer().rooms.get(room.roomId).likes = 12345;

        CoreDataServiceInterface coreData = anchorServices.getService(CoreDataServiceInterface.class);
        final AtomicReference<ArrayList<CoreDataServiceItem>> told = new AtomicReference<>();
        // The listener is added before getCoreData, so the answer cannot arrive unheard.
        coreData.addOnGetCoreDataListener(told::set);
        coreData.getCoreData();
        ArrayList<CoreDataServiceItem> items = await(told::get);
        // The answer list is positional: its first item must carry 1 and its second the 12345
        // written above.
        assertEquals(2, items.get(0).itemType);
        assertEquals(1, items.get(0).itemValue);
        assertEquals(4, items.get(1).itemType);
        assertEquals(12345, items.get(1).itemValue);
    }

    @Test
    public void roomsPunishPushReachesTheStrikeListener() {
        // No sign-in and no room here: the punish message is fed in through the push service's
        // debug entry.
        ServiceAccessor services = registry();
        final AtomicReference<String> told = new AtomicReference<>();
        services.getService(ViolationStrikeServiceInterface.class).setOnStrikeListener((type, msg) -> told.set(type + " " + msg));
        PunishInfo punish = new PunishInfo();
        punish.type = 3;
        punish.extinfo = "直播内容违规";
        // The push body is the PunishInfo encoded with MessageNano.
        services.getService(RoomPushServiceInterface.class).doDebugPush(99, MessageNano.toByteArray(punish), 0, 0, null);
        // The expected text shows the listener's type argument printing as NOTICE for punish type
        // 3, followed by extinfo unchanged.
        assertEquals("NOTICE 直播内容违规", await(told::get));
    }
}
