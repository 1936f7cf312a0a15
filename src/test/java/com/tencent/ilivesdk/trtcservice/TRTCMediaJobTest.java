package com.tencent.ilivesdk.trtcservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.effect.EffectSdkInitInterface;
import com.tencent.falco.base.libapi.effect.loader.IResLoadListener;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;
import com.tencent.ilivesdk.basemediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.basemediaservice.push.ProtocolVideoState;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaRequestInfo;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCPreviewServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.DefaultServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraCaptureSource;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusReq;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusRsp;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChangeReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The anchor's camera preview and push, through the TRTC media service that the registry builds,
 * over the RTC engine with the TRTC SDK and camera stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRTCMediaJobTest {
    private final List<String> events = new ArrayList<>();
    private TRTCMediaServiceInterface media;

    /** An interface whose methods answer with defaults (0, false, null) unless given an answer. */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            for (Object answer : answers) {
                if (m.getReturnType().isInstance(answer)) {
                    return answer;
                }
            }
            Class<?> r = m.getReturnType();
            if (r == boolean.class) {
                return false;
            } else if (r == int.class) {
                return 0;
            } else if (r == long.class) {
                return 0L;
            } else if (r == float.class) {
                return 0f;
            } else if (m.getName().equals("hashCode")) {
                return System.identityHashCode(p);
            } else if (m.getName().equals("equals")) {
                return p == a[0];
            }
            return null;
        });
    }

    /** The registry with the host's services; login says who is signed in (null: nobody). */
    private ServiceAccessor registry(LoginInfo login) {
        // As the SDK's init does: every service at the top level, which room lookups reach too.
        ServiceAccessor accessor = ServiceAccessorMgr.getInstance().getLiveAccessor();
        accessor.setContext(RuntimeEnvironment.getApplication());
        accessor.registerBuilders(DefaultServiceConfig.load());
        accessor.registerBuilder(LogInterface.class, a -> quiet(LogInterface.class));
        accessor.registerBuilder(AppGeneralInfoService.class, a -> quiet(AppGeneralInfoService.class));
        accessor.registerBuilder(NetworkStateInterface.class, a -> quiet(NetworkStateInterface.class));
        accessor.registerBuilder(LoginServiceInterface.class, a -> login == null
                ? quiet(LoginServiceInterface.class) : quiet(LoginServiceInterface.class, login));
        // The beauty SDK loads at once; its loading is the beauty filter service's job.
        EffectSdkInitInterface effectInit = quiet(EffectSdkInitInterface.class);
        EffectSdkInitInterface loadingAtOnce = (EffectSdkInitInterface) Proxy.newProxyInstance(
                EffectSdkInitInterface.class.getClassLoader(), new Class<?>[]{EffectSdkInitInterface.class},
                (p, m, a) -> {
                    if (m.getName().equals("asyncInitSdk")) {
                        ((IResLoadListener) a[2]).onSuccess();
                        return null;
                    }
                    return m.invoke(effectInit, a);
                });
        accessor.registerBuilder(BeautyFilterServiceInterface.class,
                a -> (ServiceBaseInterface) quiet(BeautyFilterServiceInterface.class, loadingAtOnce));
        return accessor;
    }

    private TRTCInitCallback recordInit() {
        return new TRTCInitCallback() {
            @Override
            public void onInitComplete() {
                events.add("init ok");
            }

            @Override
            public void onInitError(int errorCode) {
                events.add("init error " + errorCode);
            }
        };
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static IRTCCameraCaptureSource camera() {
        return RTCEngineManager.getRTCEngineInstance().getVideoSourceCtrl()
                .getCurrentVideoSource(IRTCCameraCaptureSource.class);
    }

    @After
    public void release() throws ReflectiveOperationException {
        if (media != null) {
            media.releaseTRTC();
        }
        // The room-level services registered here stay out of later tests.
        Field instance = ServiceAccessorMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void previewOpensTheFrontCameraIntoTheContainerAndSwitchesToTheBackOne() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        media = registry(anchor).getService(TRTCMediaServiceInterface.class);
        assertTrue("the registry builds the TRTC media service", media instanceof TRTCMediaService);

        media.initTRTC(recordInit());
        assertEquals("init ok", events.get(0));

        TRTCPreviewServiceInterface preview = media.getPreviewService();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        preview.setPreviewContainer(container);
        // Asked for before there is a camera: applied once the camera reports it has started.
        preview.setMirror(true);
        preview.startPreview();
        await(() -> container.getChildCount() == 1);
        assertTrue("the local picture is drawn into a surface in the container",
                container.getChildAt(0) instanceof SurfaceView);
        await(() -> camera().isMirror());

        assertEquals(2, preview.switchCamera());
        await(() -> !camera().isFrontCamera());
        assertEquals(2, camera().getCameraId());
    }

    @Test
    public void initFailsWith90000WhenNobodyIsSignedIn() {
        media = registry(null).getService(TRTCMediaServiceInterface.class);
        media.initTRTC(recordInit());
        assertEquals("init error 90000", events.get(0));
    }

    /** The backend's side of the channel: answers the start/close, heartbeat and gear commands. */
    private ChannelInterface backend(List<String> sent, List<byte[]> heartbeats) {
        return (ChannelInterface) Proxy.newProxyInstance(ChannelInterface.class.getClassLoader(),
                new Class<?>[]{ChannelInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("send") && a.length == 4) {
                        int cmd = (Integer) a[0];
                        int sub = (Integer) a[1];
                        ChannelCallback callback = (ChannelCallback) a[3];
                        if (cmd == 0x5001) {
                            ChangeAnchorStatusReq req = ChangeAnchorStatusReq.parseFrom((byte[]) a[2]);
                            sent.add("0x5001/" + sub + " room " + req.roomid);
                            callback.onRecv(MessageNano.toByteArray(new ChangeAnchorStatusRsp()));
                        } else if (cmd == 0x5002) {
                            sent.add("0x5002/" + sub);
                            heartbeats.add((byte[]) a[2]);
                            LinkMicMediaHeartBeat.SendHeartBeatRsp rsp = new LinkMicMediaHeartBeat.SendHeartBeatRsp();
                            rsp.hb_interval.set(30);
                            callback.onRecv(rsp.toByteArray());
                        }
                    } else if (m.getName().equals("sendWithTRpc")) {
                        AnchorGearChangeReq req = AnchorGearChangeReq.parseFrom((byte[]) a[1]);
                        sent.add(a[0] + " " + req.oldLevel + "->" + req.newLevel);
                    }
                    return null;
                });
    }

    /** The pushes the room push service would deliver, by command. */
    private final java.util.Map<Integer, PushCallback> pushes = new java.util.HashMap<>();

    /** Builds the service, enters room 7001 as anchor 10001 and waits for the first heartbeat. */
    private TRTCRoomCtrlServiceInterface enterRoom(List<String> sent, List<byte[]> heartbeats, List<String> player) {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        ServiceAccessor registry = registry(anchor);
        registry.registerBuilder(ChannelInterface.class, a -> (ServiceBaseInterface) backend(sent, heartbeats));
        ServiceAccessor room = ServiceAccessorMgr.getInstance().getRoomAccessor();
        room.registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        PushReceiver receiver = (PushReceiver) Proxy.newProxyInstance(PushReceiver.class.getClassLoader(),
                new Class<?>[]{PushReceiver.class}, (p, m, a) -> {
                    if (m.getName().equals("init")) {
                        pushes.put((Integer) a[0], (PushCallback) a[1]);
                        return p;
                    }
                    return null;
                });
        room.registerBuilder(RoomPushServiceInterface.class, a -> quiet(RoomPushServiceInterface.class, receiver));

        media = registry.getService(TRTCMediaServiceInterface.class);
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        TRTCRoomCtrlServiceInterface push = media.getRoomCtrlService();
        push.init(RuntimeEnvironment.getApplication(), (IPlayerStatusNotify) Proxy.newProxyInstance(
                IPlayerStatusNotify.class.getClassLoader(), new Class<?>[]{IPlayerStatusNotify.class}, (p, m, a) -> {
                    if (m.getName().startsWith("onPlay")) {
                        player.add(m.getName() + (a == null ? "" : " " + java.util.Arrays.toString(a)));
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                }));

        TRTCMediaRequestInfo request = new TRTCMediaRequestInfo();
        request.roomId = 7001;
        request.anchorUin = anchor.uid;
        request.mProgramId = "program-7001";
        request.mSdkType = 2;
        request.rtcUserSig = "sig";
        request.streamId = "stream-7001";
        push.enterRoom(request);
        await(() -> sent.contains("0x5002/1"));
        return push;
    }

    /** A room video state push (command 75): a big-endian length, then the message. */
    private void pushVideoState(long roomId, int operType, int closeType, boolean playing) {
        ProtocolVideoState.RoomVideoStateBroadcast state = new ProtocolVideoState.RoomVideoStateBroadcast();
        state.RoomID.set(roomId);
        state.Uin.set(10001L);
        state.OperType.set(operType);
        if (closeType != 0) {
            state.CloseType.set(closeType);
            state.CloseDescription.set(ByteStringMicro.copyFrom("违规".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        if (playing) {
            state.PlayingInfos.set(ByteStringMicro.copyFrom(new byte[]{8, 1}));
            state.VideoChanel.set(0);
        }
        byte[] body = state.toByteArray();
        byte[] data = new byte[body.length + 2];
        data[0] = (byte) (body.length >> 8);
        data[1] = (byte) body.length;
        System.arraycopy(body, 0, data, 2, body.length);
        pushes.get(75).onRecv(75, data, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushEntersTheRoomThenReportsTheStartHeartbeatsAndReportsTheCloseOnExit() {
        List<String> sent = new ArrayList<>();
        List<byte[]> heartbeats = new ArrayList<>();
        TRTCRoomCtrlServiceInterface push = enterRoom(sent, heartbeats, new ArrayList<>());
        assertEquals("the anchor_video gear 3 settings", 20, push.getTRTCVideoParam().fps);
        assertEquals("ilive-ilive_stream_control-ilive_stream_control-AnchorGearChange 3->3", sent.get(0));
        assertEquals("entering the room reports the start", "0x5001/19 room 7001", sent.get(1));
        LinkMicMediaHeartBeat.SendHeartBeatReq beat = new LinkMicMediaHeartBeat.SendHeartBeatReq();
        try {
            beat.mergeFrom(heartbeats.get(0));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(7001, (int) beat.roomid.get());

        push.exitRoom();
        assertEquals("0x5001/20 room 7001", sent.get(sent.size() - 1));
    }

    @Test
    public void videoStatePushesForThisRoomEndOrStopThePushAndOthersAreIgnored() {
        List<String> sent = new ArrayList<>();
        List<String> player = new ArrayList<>();
        enterRoom(sent, new ArrayList<>(), player);

        pushVideoState(7002, 0, 0, false);
        assertTrue("another room's push is dropped", player.isEmpty());

        pushVideoState(7001, 1, 10, true);
        assertEquals("a supervision close stops the push with its reason",
                "onPlaySupervise [10, 违规]", player.get(0));

        pushVideoState(7001, 1, 0, false);
        assertEquals("a push with no playing stream ends the push", "onPlayOver", player.get(1));
        assertEquals("and the close is reported", "0x5001/20 room 7001", sent.get(sent.size() - 1));
    }

    @Test
    public void musicDubPlaysTheDubTrackMixedIntoThePushAndReportsItsEnd() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        media = registry(anchor).getService(TRTCMediaServiceInterface.class);
        ServiceAccessorMgr.getInstance().getRoomAccessor()
                .registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        MusicServiceInterface music = media.getTRTCMusicService();
        assertTrue("the registry's music service plays through the engine", music instanceof TRTCMusicDubService);

        String dub = "/sdcard/music/song_dub.m4a";
        ShadowMediaMetadataRetriever.addMetadata(dub, MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        music.setMusicDubStateCallback(state -> events.add("state " + state));
        music.setNotify(new MusicDubNotify() {
            @Override
            public int musicDubNotify(int code) {
                events.add("notify " + code);
                return 0;
            }

            @Override
            public void onPushMusicDubLrcTime(long sendingAudioTs, long nowShift) {
            }
        });
        assertTrue(music.open("/sdcard/music/song.m4a", dub));
        assertTrue(music.play());
        assertEquals("state 0", events.get(1));
        await(() -> events.contains("notify 0"));
        assertEquals("the position stops at the end", 300, music.getTimestamp());
    }
}
