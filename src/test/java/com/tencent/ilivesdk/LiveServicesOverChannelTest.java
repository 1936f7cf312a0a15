package com.tencent.ilivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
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
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.AnchorFinishPageServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishDataCallBack;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoReq;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoRsp;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;
import com.tencent.ilivesdk.linkmicbizserviceinterface.ApplyLinkMicCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.BaseLinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;
import com.tencent.ilivesdk.domain.factory.BaseObserver;
import com.tencent.ilivesdk.domain.factory.LiveCaseFactory;
import com.tencent.ilivesdk.domain.factory.LiveCaseType;
import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.domain.usecase.GetLinkMicUserInfoCase;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.ilive.components.roomaudiencecomponent.RoomAudienceAdapterImpl;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.google.protobuf.nano.MessageNano;
import com.tencent.protobuf.ilivePunishSvr.nano.PunishInfo;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.DefaultServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
    public static ServiceAccessor registry() {
        ServiceAccessor accessor = new ServiceAccessor("live", null);
        accessor.setContext(RuntimeEnvironment.getApplication());
        accessor.registerBuilders(DefaultServiceConfig.load());
        // The log builder needs the host's log SDK, which the host registers; the test logs nowhere.
        accessor.registerBuilder(LogInterface.class, a -> LOG);
        for (Class<? extends ServiceBaseInterface> host : Arrays.asList(AppGeneralInfoService.class,
                MonitorReportInterface.class, ToastInterface.class, HostProxyInterface.class)) {
            if (!accessor.hasBuilder(host)) {
                accessor.registerBuilder(host, a -> quiet(host));
            }
        }
        return accessor;
    }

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
                result.set(code + " " + msg);
            }
        });
        Object r = await(result::get);
        assertTrue("login failed: " + r, r instanceof LoginInfo);
        return (LoginInfo) r;
    }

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

    @Test
    public void anchorAppliesGoesLiveAndEntersRoom() {
        ServiceAccessor services = registry();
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
    public void viewerChatReachesTheAnchorsMessageService() {
        ServiceAccessor anchorServices = registry();
        login(anchorServices, "anchor-chat");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        final AtomicReference<MessageData> heard = new AtomicReference<>();
        anchorServices.getService(MessageServiceInterface.class).addReceiveMessageListener(heard::set);
        anchorServices.getService(RoomPushServiceInterface.class).setRoomInfo(0, (int) room.roomId);

        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-chat");
        MessageData chat = new MessageData();
        chat.mSubRoomId = (int) room.roomId;
        chat.msgContent = chat.new MsgContent();
        MessageData.MsgElement element = chat.new MsgElement();
        element.mTextMsg = chat.new TextElement();
        element.mTextMsg.mText = "goal!".getBytes(StandardCharsets.UTF_16LE);
        chat.msgContent.mMsgElements.add(element);
        final AtomicReference<Object> sent = new AtomicReference<>();
        viewerServices.getService(MessageServiceInterface.class).sendMessage(chat, new MessageServiceInterface.OnSendMessageCallback() {
            @Override
            public void onSuccess(boolean isLocal) {
                sent.set(true);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                sent.set(errCode + " " + errMsg);
            }
        }, 1);
        assertEquals(true, await(sent::get));

        MessageData msg = await(heard::get);
        assertEquals(viewer.uid, msg.mSpeakerInfo.mSpeakId);
        assertEquals("goal!", new String(msg.msgContent.mMsgElements.get(0).mTextMsg.mText, StandardCharsets.UTF_16LE));
        anchorServices.destroy();
    }

    static EnterRoomInfo enterRoom(ServiceAccessor services, long roomId) {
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
        services.getService(CoverServiceInterface.class).UploadCover(String.valueOf(room.roomId), "raw",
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
        String url = ((JSONObject) await(result::get)).getString("url");
        assertEquals(url, LiveBackendClient.localServer().rooms.get(room.roomId).cover);
    }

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
    public void viewersGiftReachesTheAnchorAndCostsItsPrice() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-gift");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        GiftServiceInterface anchorGifts = anchorServices.getService(GiftServiceInterface.class);
        final AtomicReference<GiftMessage> heard = new AtomicReference<>();
        anchorGifts.addReceiveGiftMessageListener(heard::set);
        anchorServices.getService(RoomPushServiceInterface.class).setRoomInfo(0, (int) room.roomId);
        final AtomicReference<Map<Integer, List<GiftInfo>>> list = new AtomicReference<>();
        anchorGifts.queryAllGiftsInfo(room.roomId, 0, new GiftServiceInterface.OnQueryAllGiftsInfoCallback() {
            @Override
            public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> giftsInfos, List<TabInfo> tabInfos) {
                list.set(giftsInfos);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                throw new AssertionError(errCode + " " + errMsg);
            }
        });
        GiftInfo trophy = await(list::get).get(1).get(1);
        assertEquals(trophy, anchorGifts.getGiftInfo(trophy.mGiftId));

        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-gift");
        assertEquals(1000L - 3 * trophy.mPrice, present(viewerServices, room.roomId, anchor.uid, trophy.mGiftId, 3));
        GiftMessage msg = await(heard::get);
        assertEquals(viewer.uid, msg.mConsumerId);
        assertEquals(trophy.mGiftName, msg.mGiftName);
        assertEquals(3, msg.mGiftNum);
        // A present beyond the balance is refused and costs nothing.
        assertEquals("refused, balance " + (1000L - 3 * trophy.mPrice),
                present(viewerServices, room.roomId, anchor.uid, trophy.mGiftId, 1000));
        anchorServices.destroy();
    }

    @Test
    public void viewerOnTheAnchorsLinkMicIsPlacedInTheMixedPicture() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-link");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        enterRoom(anchorServices, room.roomId);
        LinkMicBizServiceInterface anchorMic = anchorServices.getService(LinkMicBizServiceInterface.class);
        final AtomicReference<LinkMicStateListener.LinkMicChangePushInfo> heard = new AtomicReference<>();
        anchorMic.addLinkMicStateListener((fromRequest, info) -> {
            if (info.type == LinkMicStateListener.LinkMicEventType.LINK_MIC_EVENT_NOTIFY.ordinal()) {
                heard.set(info);
            }
        });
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

        LinkMicStateListener.LinkMicChangePushInfo info = await(heard::get);
        assertEquals(1, info.linkMicList.current_list.size());
        assertEquals(viewer.uid, info.linkMicList.current_list.get(0).uid);
        assertEquals(LinkMicLinkingState.LINGKING, anchorMic.getLinkingState());
        // A video link: the anchor fills the mixed picture, the guest is a quarter-size window.
        assertEquals(info.micLocationInfo.borderWidth, info.micLocationInfo.userLocations.get(anchor.uid).width, 0.01);
        assertEquals(info.micLocationInfo.borderWidth / 4, info.micLocationInfo.userLocations.get(viewer.uid).width, 0.01);
        // The anchor's room asks for the signature that pulls the guest's stream (AnchorLinkMicAVModule).
        final AtomicReference<GetLinkMicUserInfoCase.ResponseValue> sig = new AtomicReference<>();
        new GetLinkMicUserInfoCase().roomExecute(new RoomEngine(anchorServices), null,
                new GetLinkMicUserInfoCase.RequestValue(room.roomId, info.linkMicId),
                new BaseObserver<GetLinkMicUserInfoCase.ResponseValue>() {
                    @Override
                    public void onChanged(GetLinkMicUserInfoCase.ResponseValue value) {
                        sig.set(value);
                    }
                });
        assertEquals(anchor.uid, await(sig::get).tinyId);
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
        assertEquals(LiveBackendClient.localServer().users.get(anchor.uid).nick, info.nickName);

        final AtomicReference<Object> other = new AtomicReference<>();
        anchorCase.roomExecute(engine, null, room.roomId + 1, new BaseObserver<LiveAnchorInfo>() {
            @Override
            public void onChanged(LiveAnchorInfo info) {
                other.set(info == null ? "none" : info);
            }
        });
        assertEquals("none", await(other::get));
        anchorCase.onDestroy();
    }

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
        ServiceAccessor services = registry();
        LoginInfo anchor = login(services, "anchor-accompany");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(services.getService(StartLiveServiceInterface.class));
        AccompanyWatchServiceInterface watch = services.getService(AccompanyWatchServiceInterface.class);
        AccomStartRequest start = new AccomStartRequest();
        start.roomId = room.roomId;
        start.anchorUid = anchor.uid;
        start.url = "https://video.example/match.mp4";
        start.canvasColor = "0x000000";
        assertEquals("ok:", accompany(cb -> watch.startAccompanyWatch(start, cb)));
        AccomQueryRequest query = new AccomQueryRequest();
        query.uid = anchor.uid;
        assertEquals("ok:" + watch.getTaskId(), accompany(cb -> watch.queryServerInAccompanyMode(query, cb)));
        AccomStopRequest stop = new AccomStopRequest();
        stop.roomId = room.roomId;
        stop.uid = anchor.uid;
        assertEquals("ok:", accompany(cb -> watch.stopAccompanyWatch(stop, cb)));
        assertEquals("ok:", accompany(cb -> watch.queryServerInAccompanyMode(query, cb)));
    }

    @Test
    public void anchorKicksAViewerWhoThenStandsInTheKickHistory() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-kick");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-kick");
        enterRoom(viewerServices, room.roomId);
        KickOutRoomInterface kick = anchorServices.getService(SupervisionServiceInterface.class).getKickOutRoomInterface();
        final AtomicReference<Object> kicked = new AtomicReference<>();
        kick.kickOutUser(anchor.uid, room.roomId, viewer.uid, 1, new KickOutRoomInterface.KickOutUserCallback() {
            @Override
            public void onSuccess(long uid) {
                kicked.set(uid);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                kicked.set(errCode + " " + errMsg);
            }
        });
        assertEquals(viewer.uid, await(kicked::get));
        final AtomicReference<List<PunishedUserInfo>> history = new AtomicReference<>();
        kick.queryKickOutHistory(anchor.uid, room.roomId, 0, 10, new KickOutRoomInterface.QueryKickOutHistoryCallback() {
            @Override
            public void onSuccess(List<PunishedUserInfo> users, int totalCount, boolean isEnd) {
                history.set(users);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                throw new AssertionError(errCode + " " + errMsg);
            }
        });
        assertEquals(viewer.uid, await(history::get).get(0).userInfo.uid);
    }

    private static Object audiencePage(RoomAudienceAdapter audience, long roomId, int page) {
        final AtomicReference<Object> result = new AtomicReference<>();
        audience.queryUserList(roomId, page, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> users, boolean lastPage, int totalNum) {
                result.set(Arrays.asList(users, lastPage, totalNum));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                result.set(errCode + " " + errMsg);
            }
        });
        return await(result::get);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void roomAudienceListsTheViewersInTheRoomPageByPage() {
        ServiceAccessor anchorServices = registry();
        login(anchorServices, "anchor-audience");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        enterRoom(anchorServices, room.roomId);
        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-audience");
        enterRoom(viewerServices, room.roomId);

        // The audience list view's adapter, over the room level of the registry as the room hands it on.
        RoomAudienceAdapter audience = new RoomAudienceAdapterImpl(new ServiceAccessorConfig(anchorServices, anchorServices, anchorServices));
        List<Object> first = (List<Object>) audiencePage(audience, room.roomId, 0);
        List<UserUI> users = (List<UserUI>) first.get(0);
        assertEquals(1, users.size());
        assertEquals(viewer.uid, users.get(0).uin);
        assertEquals(LiveBackendClient.localServer().users.get(viewer.uid).nick, users.get(0).nickName);
        assertEquals(Arrays.asList(true, 1), first.subList(1, 3));
        // A page past the end is empty and last; the total stays the room's count.
        assertEquals(Arrays.asList(new ArrayList<UserUI>(), true, 1), audiencePage(audience, room.roomId, 1));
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
        LiveBackendClient.localServer().rooms.get(room.roomId).likes = 12345;

        CoreDataServiceInterface coreData = anchorServices.getService(CoreDataServiceInterface.class);
        final AtomicReference<ArrayList<CoreDataServiceItem>> told = new AtomicReference<>();
        coreData.addOnGetCoreDataListener(told::set);
        coreData.getCoreData();
        ArrayList<CoreDataServiceItem> items = await(told::get);
        assertEquals(2, items.get(0).itemType);
        assertEquals(1, items.get(0).itemValue);
        assertEquals(4, items.get(1).itemType);
        assertEquals(12345, items.get(1).itemValue);
    }

    @Test
    public void roomsPunishPushReachesTheStrikeListener() {
        ServiceAccessor services = registry();
        final AtomicReference<String> told = new AtomicReference<>();
        services.getService(ViolationStrikeServiceInterface.class).setOnStrikeListener((type, msg) -> told.set(type + " " + msg));
        PunishInfo punish = new PunishInfo();
        punish.type = 3;
        punish.extinfo = "直播内容违规";
        services.getService(RoomPushServiceInterface.class).doDebugPush(99, MessageNano.toByteArray(punish), 0, 0, null);
        assertEquals("NOTICE 直播内容违规", await(told::get));
    }
}
