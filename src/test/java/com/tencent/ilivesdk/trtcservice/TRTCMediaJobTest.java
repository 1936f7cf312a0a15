/*
 * Robolectric tests drive the TRTC media service, its preview, room control and music services,
 * and the music manager, all as the service registry builds them. Host services are dynamic
 * proxies that answer with defaults or record their calls. Most tests build the registry with
 * registry(), register room-level builders on the room accessor, then call initTRTC and
 * initRoomCtrl before using a sub-service. Asynchronous outcomes land in the shared events list or
 * in per-test lists, and await() advances the main looper until a condition holds. After each
 * test, release() drops the registry singleton and dropCodecs() clears the registered decoders.
 */
package com.tencent.ilivesdk.trtcservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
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
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.LiveServicesOverChannelTest;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCGearParam;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice.MusicDownloader;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicDownloaderInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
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
    /**
     * Callback record shared within a test, in arrival order: init results, dub states,
     * notifications and music actions all go here. Tests index into it, for example events.get(1)
     * after the init entry, or search it with contains.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept in a field so release() can call releaseTRTC after each test. Tests that never build
     * the media service leave it null.
     */
    private TRTCMediaServiceInterface media;

    /** An interface whose methods answer with defaults (0, false, null) unless given an answer. */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type, Object... answers) {
        // Each call first scans the answers in the order given and returns the first whose class
        // fits the method's return type, so a LoginInfo answer is what every LoginInfo-returning
        // method yields. Class.isInstance is false for primitive classes, so answers only serve
        // methods that return objects.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            for (Object answer : answers) {
                if (m.getReturnType().isInstance(answer)) {
                    return answer;
                }
            }
            // Unmatched boolean, int, long and float methods return false or zero, because the
            // proxy fails when a primitive method's handler returns null. Every other unmatched
            // method, void ones included, gets null.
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
        // The SDK's default builder table is loaded first. The individual registrations that
        // follow cover the host services the tests control.
        accessor.registerBuilders(DefaultServiceConfig.load());
        // Log, general info and network state answer with defaults, so services that consult them
        // see zeros, false and null.
        accessor.registerBuilder(LogInterface.class, a -> quiet(LogInterface.class));
        accessor.registerBuilder(AppGeneralInfoService.class, a -> quiet(AppGeneralInfoService.class));
        accessor.registerBuilder(NetworkStateInterface.class, a -> quiet(NetworkStateInterface.class));
        // With a null login, the login service has no LoginInfo to hand back, so its
        // LoginInfo-returning methods yield null. initFailsWith90000WhenNobodyIsSignedIn drives
        // this case.
        accessor.registerBuilder(LoginServiceInterface.class, a -> login == null
                ? quiet(LoginServiceInterface.class) : quiet(LoginServiceInterface.class, login));
        // The beauty SDK loads at once; its loading is the beauty filter service's job.
        EffectSdkInitInterface effectInit = quiet(EffectSdkInitInterface.class);
        // Wraps the default proxy. asyncInitSdk is answered by calling onSuccess on the listener
        // it receives as its third argument before returning, so the load completes synchronously.
        // Every other method is forwarded to effectInit and gets its defaults.
        EffectSdkInitInterface loadingAtOnce = (EffectSdkInitInterface) Proxy.newProxyInstance(
                EffectSdkInitInterface.class.getClassLoader(), new Class<?>[]{EffectSdkInitInterface.class},
                (p, m, a) -> {
                    if (m.getName().equals("asyncInitSdk")) {
                        ((IResLoadListener) a[2]).onSuccess();
                        return null;
                    }
                    return m.invoke(effectInit, a);
                });
        // Methods of the beauty filter service that return an EffectSdkInitInterface hand back
        // loadingAtOnce. All its other methods answer with defaults.
        accessor.registerBuilder(BeautyFilterServiceInterface.class,
                a -> (ServiceBaseInterface) quiet(BeautyFilterServiceInterface.class, loadingAtOnce));
        return accessor;
    }

    /** Registers a toast service that records each toast's text in the returned list. */
    private static List<String> recordToasts(ServiceAccessor registry) {
        List<String> toasts = new ArrayList<>();
        registry.registerBuilder(ToastInterface.class, a -> (ServiceBaseInterface) Proxy.newProxyInstance(
                ToastInterface.class.getClassLoader(), new Class<?>[]{ToastInterface.class}, (p, m, args) -> {
                    // Only showToast records anything; every other toast method does nothing.
                    // String.valueOf turns a null text into "null" rather than failing.
                    if (m.getName().equals("showToast")) {
                        toasts.add(String.valueOf(args[0]));
                    }
                    return null;
                }));
        return toasts;
    }

    /**
     * Turns the init outcome into an events entry, "init ok" or "init error <code>". Tests read
     * events.get(0) right after initTRTC, so they expect the outcome to arrive before initTRTC
     * returns.
     */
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

    /**
     * Polls done for up to 5 seconds of wall time. Each round advances the Robolectric main looper
     * by 10 ms, running anything posted to it, then sleeps 5 ms of real time so background threads
     * can make progress. The final assertTrue checks once more, so a condition met on the last
     * round still passes.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of continuing the poll.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Looked up fresh from the engine singleton on every call, so the awaits see whatever source
     * the preview or a switch has installed since.
     */
    private static IRTCCameraCaptureSource camera() {
        return RTCEngineManager.getRTCEngineInstance().getVideoSourceCtrl()
                .getCurrentVideoSource(IRTCCameraCaptureSource.class);
    }

    @After
    public void release() throws ReflectiveOperationException {
        // Tests that never built the media service skip the release.
        if (media != null) {
            media.releaseTRTC();
        }
        // The room-level services registered here stay out of later tests.
        Field instance = ServiceAccessorMgr.class.getDeclaredField("instance");
        // getDeclaredField with setAccessible reaches the field whatever its access modifier.
        // set(null, null) works only because the field is static, so the null target is ignored.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void previewOpensTheFrontCameraIntoTheContainerAndSwitchesToTheBackOne() {
        LoginInfo anchor = new LoginInfo();
        // A non-zero uid gives the login service a signed-in anchor to return. Each test that
        // needs an anchor uses the same value.
        anchor.uid = 10001;
        media = registry(anchor).getService(TRTCMediaServiceInterface.class);
        // Confirms that the default config maps the interface to the concrete TRTCMediaService.
        assertTrue("the registry builds the TRTC media service", media instanceof TRTCMediaService);

        media.initTRTC(recordInit());
        assertEquals("init ok", events.get(0));

        TRTCPreviewServiceInterface preview = media.getPreviewService();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container is set before startPreview, so the preview has a place to add its view
        // when the camera starts.
        preview.setPreviewContainer(container);
        // Asked for before there is a camera: applied once the camera reports it has started.
        preview.setMirror(true);
        preview.startPreview();
        // The view arrives asynchronously, so the test waits for exactly one child instead of
        // checking at once.
        await(() -> container.getChildCount() == 1);
        assertTrue("the local picture is drawn into a surface in the container",
                container.getChildAt(0) instanceof SurfaceView);
        await(() -> camera().isMirror());

        // The id switchCamera returns is compared with the id the camera source reports once the
        // switch lands: 2 in both places.
        assertEquals(2, preview.switchCamera());
        await(() -> !camera().isFrontCamera());
        assertEquals(2, camera().getCameraId());
        // the engine outlives the test: later previews open on the front camera, as they found it (the source
        // ignores a switch while the last one's camera is still opening)
        await(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(camera(), "mIsSwitchingCamera"));
        // The second switch returns to the front camera; its return value is not checked.
        preview.switchCamera();
        await(() -> camera().isFrontCamera());
    }

    @Test
    public void initFailsWith90000WhenNobodyIsSignedIn() {
        // registry(null) builds a login service that has no LoginInfo. The failure therefore
        // reaches onInitError and is recorded as the first event.
        media = registry(null).getService(TRTCMediaServiceInterface.class);
        media.initTRTC(recordInit());
        assertEquals("init error 90000", events.get(0));
    }

    @Test
    public void theSendLossRateIsTheRoomsUpstreamLossNotItsSentBytes() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        media = registry(anchor).getService(TRTCMediaServiceInterface.class);
        // The room service is registered on the room accessor, not the top-level one, before
        // initRoomCtrl sets up room control.
        ServiceAccessorMgr.getInstance().getRoomAccessor()
                .registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        com.tencent.trtc.TRTCStatistics statistics = new com.tencent.trtc.TRTCStatistics();
        // upLoss is a percentage and sendBytes a byte count. Giving sendBytes a large, distinct
        // value makes a mix-up of the two fields show in the result.
        statistics.upLoss = 12;
        statistics.sendBytes = 50000;
        // The listener TRTCCloud holds is read by reflection and called directly, as if the SDK
        // had delivered a statistics round. The call runs synchronously on the test thread before
        // the assertion.
        com.tencent.trtc.TRTCCloudListener cloud = org.robolectric.util.ReflectionHelpers.getField(
                com.tencent.trtc.TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()), "mListener");
        cloud.onStatistics(statistics);
        // Worked: 12 × 100 = 1200. A value derived from the 50000 bytes would mean the wrong field
        // was read.
        assertEquals("12 percent on the 1/10000 scale", 1200, media.getRoomCtrlService().getQualityStatistics().lossRateSend);
    }

    /** The pushes the room push service would deliver, by command. */
    private final java.util.Map<Integer, PushCallback> pushes = new java.util.HashMap<>();
    /**
     * The backend's record of the room the last enterRoom applied for. changeGear and
     * pushVideoState read its ids, and tests read its pushing flag, gear and heartbeat count.
     */
    private LiveBackendServer.Room room;

    /**
     * Builds the service over the live channel to the backend replacement, signs an anchor in, applies for
     * a room, enters it and waits for the first heartbeat.
     */
    private TRTCRoomCtrlServiceInterface enterRoom(String account, List<String> player) {
        // Starts from the default registry, then restores the SDK's own general info and login
        // builders from the default table. Sign-in and the room application then go over the live
        // channel to the backend, not through the proxies.
        ServiceAccessor registry = registry(null);
        java.util.Map<Class<?>, BaseServiceBuilder> sdk = DefaultServiceConfig.load();
        registry.registerBuilder(AppGeneralInfoService.class, sdk.get(AppGeneralInfoService.class));
        registry.registerBuilder(LoginServiceInterface.class, sdk.get(LoginServiceInterface.class));
        // Monitor reports, toasts and host proxy calls answer with defaults. Each lambda captures
        // its own loop value, so each builder proxies its own interface.
        for (Class<?> host : java.util.Arrays.asList(MonitorReportInterface.class, ToastInterface.class, HostProxyInterface.class)) {
            registry.registerBuilder(host, a -> (ServiceBaseInterface) quiet(host));
        }
        LoginInfo anchor = LiveServicesOverChannelTest.login(registry, account);
        LiveApplyRoomInfo applied = (LiveApplyRoomInfo) LiveServicesOverChannelTest.apply(
                registry.getService(StartLiveServiceInterface.class));
        // The room is looked up by the id the apply call returned, so later checks see the
        // backend's view of that same room.
        room = LiveBackendClient.localServer().rooms.get(applied.roomId);
        ServiceAccessor roomAccessor = ServiceAccessorMgr.getInstance().getRoomAccessor();
        roomAccessor.registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        // Captures each command's callback as the push service registers it, keyed by the command
        // number in init's first argument. init returns the proxy itself rather than null.
        PushReceiver receiver = (PushReceiver) Proxy.newProxyInstance(PushReceiver.class.getClassLoader(),
                new Class<?>[]{PushReceiver.class}, (p, m, a) -> {
                    if (m.getName().equals("init")) {
                        pushes.put((Integer) a[0], (PushCallback) a[1]);
                        return p;
                    }
                    return null;
                });
        // Any room push service method that returns a PushReceiver hands back this receiver, which
        // is how the callbacks reach the pushes map.
        roomAccessor.registerBuilder(RoomPushServiceInterface.class, a -> quiet(RoomPushServiceInterface.class, receiver));

        media = registry.getService(TRTCMediaServiceInterface.class);
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        TRTCRoomCtrlServiceInterface push = media.getRoomCtrlService();
        // Player callbacks whose names start with onPlay are recorded as the name plus
        // Arrays.toString of their arguments, for example "onPlaySupervise [10, …]". Boolean
        // methods answer false, since a null would fail to unbox.
        push.init(RuntimeEnvironment.getApplication(), (IPlayerStatusNotify) Proxy.newProxyInstance(
                IPlayerStatusNotify.class.getClassLoader(), new Class<?>[]{IPlayerStatusNotify.class}, (p, m, a) -> {
                    if (m.getName().startsWith("onPlay")) {
                        player.add(m.getName() + (a == null ? "" : " " + java.util.Arrays.toString(a)));
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                }));

        // The request carries the applied room and program with the signed-in anchor's uid. The
        // stream id is built from the room id: room 123 gives "stream-123".
        TRTCMediaRequestInfo request = new TRTCMediaRequestInfo();
        request.roomId = applied.roomId;
        request.anchorUin = anchor.uid;
        request.mProgramId = applied.programId;
        request.mSdkType = 2;
        request.rtcUserSig = "sig";
        request.streamId = "stream-" + applied.roomId;
        push.enterRoom(request);
        // A heartbeat count above zero on the backend shows the push reached the room. The method
        // returns only after that.
        await(() -> room.pushHeartbeats > 0);
        return push;
    }

    /**
     * Asks to move from the current gear to level, using the backend room's anchor and room ids,
     * and waits for the callback's code. The return type is Object, so assertEquals(0, result)
     * boxes the expected int and compares with equals. The tests expect 0 when the backend
     * accepts.
     */
    private Object changeGear(TRTCRoomCtrlServiceInterface push, int level) {
        TRTCGearParam gear = new TRTCGearParam();
        gear.anchorId = room.anchorUid;
        gear.roomId = room.roomId;
        gear.oldLevel = push.getGear();
        gear.newLevel = level;
        List<Integer> result = new ArrayList<>();
        push.setGear(gear, (code, msg) -> result.add(code));
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    /** A room video state push (command 74, 0x4a): a big-endian length, then the message. */
    private void pushVideoState(long roomId, int operType, int closeType, boolean playing) {
        // The room id is the caller's and the uin is the backend room's anchor. Reason fields are
        // set only for a non-zero close type and the playing fields only when playing, so a plain
        // call leaves them out of the encoding.
        ProtocolVideoState.RoomVideoStateBroadcast state = new ProtocolVideoState.RoomVideoStateBroadcast();
        state.RoomID.set(roomId);
        state.Uin.set(room.anchorUid);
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
        // Two prefix bytes hold the length, high byte first: a 300-byte body gives 0x01, then 0x2C
        // (44). Only the low 16 bits are kept, so the body must stay under 65536 bytes.
        byte[] data = new byte[body.length + 2];
        data[0] = (byte) (body.length >> 8);
        data[1] = (byte) body.length;
        System.arraycopy(body, 0, data, 2, body.length);
        // Calls directly the command 74 callback captured during enterRoom; without an earlier
        // enterRoom the map has no entry and this call fails. Idling the main looper afterward
        // runs whatever the handler posted, so player callbacks are recorded before the caller
        // checks.
        pushes.get(74).onRecv(74, data, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushEntersTheRoomThenReportsTheStartHeartbeatsAndReportsTheCloseOnExit() {
        // Nothing reads the player list here; this test checks the backend and the gear.
        TRTCRoomCtrlServiceInterface push = enterRoom("anchor-push", new ArrayList<>());
        assertTrue("entering the room reports the start", room.pushing);
        // Gear 3, set on entry, shows both in the local video parameters and on the backend.
        assertEquals("the anchor_video gear 3 settings", 20, push.getTRTCVideoParam().fps);
        assertEquals("entering sets the gear on the backend", 3, room.gear);

        // Gear 1 is accepted: the backend stores it and the local frame rate drops from 20 to 15.
        assertEquals(0, changeGear(push, 1));
        assertEquals("the backend keeps the gear it accepted", 1, room.gear);
        assertEquals(15, push.getTRTCVideoParam().fps);
        // Level 9 is refused by the backend. getGear still reports the previously accepted level
        // afterward.
        assertEquals(LiveBackendServer.ERR_NO_GEAR, changeGear(push, 9));
        assertEquals("a refused gear is not taken", 1, push.getGear());

        // Exit is asynchronous; the wait ends when the backend no longer marks the room as
        // pushing.
        push.exitRoom();
        await(() -> !room.pushing);
    }

    @Test
    public void videoStatePushesForThisRoomEndOrStopThePushAndOthersAreIgnored() {
        List<String> player = new ArrayList<>();
        enterRoom("anchor-video-state", player);

        pushVideoState(room.roomId + 1, 0, 0, false);
        assertTrue("another room's push is dropped", player.isEmpty());

        // Operation 1 with close type 10 and a playing stream reports supervision, with the close
        // type and description as the callback's arguments.
        pushVideoState(room.roomId, 1, 10, true);
        assertEquals("a supervision close stops the push with its reason",
                "onPlaySupervise [10, 违规]", player.get(0));

        // The same operation with no close type and no playing info reports onPlayOver as the
        // second entry. The backend then stops the push.
        pushVideoState(room.roomId, 1, 0, false);
        assertEquals("a push with no playing stream ends the push", "onPlayOver", player.get(1));
        await(() -> !room.pushing);
    }

    /**
     * A song file as the platform's extractor sees it: 48 kHz stereo AAC whose tag says 2 s; the
     * test codec turns each of its bytes into one 16-bit sample, so {@code bytes} gives 1 ms of
     * sound per 96 bytes.
     */
    private static void addSong(String path, int bytes) {
        // Worked: 48000 samples per second on 2 channels is 96000 samples per second, 96 per
        // millisecond. At one sample per byte, 300 × 96 = 28800 bytes decode to 300 ms, far
        // shorter than the 2 s that KEY_DURATION declares in microseconds. The extractor yields
        // this track for any open of path.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2);
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[bytes]);
    }

    private static void addDecoder() {
        // The two sizes are the input and output buffer sizes. Each input byte is widened to a
        // 2-byte short, so a full 4096-byte input buffer fills exactly the 8192-byte output
        // buffer.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 8192,
                (ByteBuffer in, ByteBuffer out) -> {
                    while (in.hasRemaining()) {
                        out.putShort(in.get());
                    }
                }));
    }

    @After
    public void dropCodecs() {
        // Clears the decoders that addDecoder registered, so a later test decodes only if it adds
        // its own.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void musicDubDecodesTheDubTrackIntoThePushAndReportsItsEnd() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        ServiceAccessor registry = registry(anchor);
        // the host's log, where the music service reports a play error
        List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The list is a CopyOnWriteArrayList, so the await below can stream over it while log
        // calls append to it.
        LogInterface quietLog = quiet(LogInterface.class);
        registry.registerBuilder(LogInterface.class, a -> (LogInterface) Proxy.newProxyInstance(
                LogInterface.class.getClassLoader(), new Class<?>[]{LogInterface.class}, (p, m, args) -> {
                    // Only d calls are recorded, by their second argument, which carries the line
                    // checked below. Every call, recorded or not, is then forwarded to the default
                    // log proxy.
                    if (m.getName().equals("d")) {
                        logged.add(String.valueOf(args[1]));
                    }
                    return m.invoke(quietLog, args);
                }));
        media = registry.getService(TRTCMediaServiceInterface.class);
        ServiceAccessorMgr.getInstance().getRoomAccessor()
                .registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        // The music service is taken from the media service after initTRTC and initRoomCtrl.
        MusicServiceInterface music = media.getTRTCMusicService();
        assertTrue("the registry's music service plays through the engine", music instanceof TRTCMusicDubService);

        addDecoder();
        String dub = "/sdcard/music/song_dub.m4a";
        // Under addSong's rate, 300 × 96 bytes is 300 ms of decoded sound.
        addSong(dub, 300 * 96);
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
        // Both paths are opened, but only the dub path has an extractor track. The original path
        // fails later, once switchMode selects it.
        assertTrue(music.open("/sdcard/music/song.m4a", dub));
        assertTrue(music.play());
        // Index 1, because the init result is entry 0. The dub state callback fires before play
        // returns.
        assertEquals("state 0", events.get(1));
        await(() -> events.contains("notify 0"));
        // Worked: 28800 decoded bytes at 96 per ms give 300, rather than the 2000 ms the tag
        // declares.
        assertEquals("the track ends with its decoded sound, not its tag", 300, music.getTimestamp());

        // The original track has no file that decodes: its decoder's open error stops the play.
        music.switchMode(1);
        assertTrue(music.play());
        await(() -> logged.stream().anyMatch(line -> line.startsWith("play error")));
        // After the error is logged, one more second of main looper time lets any late
        // notification arrive. The count below therefore shows the failed play never reported an
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("nothing plays", 0, music.getTimestamp());
        assertEquals(1, events.stream().filter("notify 0"::equals).count());
    }

    @Test
    public void musicManagerFetchesTheSongDownloadsItsTracksAndPlaysThemIntoThePush() throws Exception {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        ServiceAccessor registry = registry(anchor);
        List<String> toasts = recordToasts(registry);
        media = registry.getService(TRTCMediaServiceInterface.class);
        ServiceAccessorMgr.getInstance().getRoomAccessor()
                .registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        media.getTRTCMusicService().setMusicDubStateCallback(state -> events.add("dub " + state));
        byte[] original = {1, 2, 3};
        // The server now knows the song, with its name, a second text field, a lyric line,
        // original bytes {1, 2, 3} and accompaniment bytes {4, 5}.
        LiveBackendClient.localServer().addSong("song-anthem", "Anthem", "Choir", "[00:01.00]la", original, new byte[]{4, 5});

        MusicManagerServiceInterface manager = registry.getService(MusicManagerServiceInterface.class);
        // As the accompaniment component does when it is built.
        manager.setAccompanyStatus(new AccompanyStatus());
        manager.setMusicStatusListener(action -> events.add("music " + action));
        manager.setLyricDisplayListener(song -> events.add("lyric " + song.songName + " " + song.songLyric));
        MusicItem unknown = new MusicItem();
        unknown.songId = "song-missing";
        // An id the server lacks leads to a toast carrying the failure text, which is checked as
        // the first toast.
        manager.playMusic(java.util.Collections.singletonList(unknown), 0);
        await(() -> !toasts.isEmpty());
        assertEquals("a song the server does not know is not played", "播放失败", toasts.get(0));

        MusicItem anthem = new MusicItem();
        anthem.songId = "song-anthem";
        addDecoder();
        // The decoder and extractor track are registered for the accompaniment's local path, files
        // dir plus song id plus "_accompany.tkm". 500 × 96 bytes gives 500 ms of sound.
        addSong(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/song-anthem_accompany.tkm", 500 * 96);
        manager.playMusic(java.util.Collections.singletonList(anthem), 0);
        // START from the manager's listener, together with dub state 0, shows playback began.
        await(() -> events.contains("music START"));
        assertTrue(events.contains("dub 0"));
        // the downloaded accompaniment decodes into the push
        await(() -> media.getTRTCMusicService().getTimestamp() > 0);
        assertTrue("the song's info comes from the server", events.contains("lyric Anthem [00:01.00]la"));
        assertEquals("song-anthem", manager.getCurMusicStatus().playingMusic.songId);
        // Files whose names contain the song id are the downloaded tracks. Two are expected, and
        // one of them must hold exactly the original bytes.
        java.io.File[] tracks = RuntimeEnvironment.getApplication().getFilesDir().listFiles((d, n) -> n.contains("song-anthem"));
        assertEquals("both tracks are downloaded", 2, tracks.length);
        boolean originalThere = false;
        for (java.io.File track : tracks) {
            // |= keeps the flag true once any file matches.
            originalThere |= java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(track.toPath()));
        }
        assertTrue(originalThere);
    }

    @Test
    public void deletingThePlayingSongAtTheEndOfTheListLeavesTheFirstOnePlaying() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        ServiceAccessor registry = registry(anchor);
        List<String> toasts = recordToasts(registry);
        media = registry.getService(TRTCMediaServiceInterface.class);
        ServiceAccessorMgr.getInstance().getRoomAccessor()
                .registerBuilder(RoomServiceInterface.class, a -> quiet(RoomServiceInterface.class));
        media.initTRTC(recordInit());
        media.initRoomCtrl(false);
        MusicManagerServiceInterface manager = registry.getService(MusicManagerServiceInterface.class);
        manager.setAccompanyStatus(new AccompanyStatus());
        List<MusicItem> songs = new ArrayList<>();
        for (String id : new String[]{"song-first", "song-last"}) {
            MusicItem song = new MusicItem();
            song.songId = id;
            songs.add(song);
        }
        // Playback starts at index 1, the last song. Deleting it is expected to move play back to
        // index 0, not past the end of the list.
        manager.playMusic(songs, 1);
        manager.deleteMusic("song-last");
        assertEquals("song-first", manager.getPlayingMusicItem().songId);
        // The wait lets the asynchronous play attempt end with some toast before the test
        // finishes; the toast's text is not checked.
        await(() -> !toasts.isEmpty());
    }

    @Test
    public void theMusicManagerStopsListeningForTheHeadsetWhenTheServicesAreDestroyed() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        ServiceAccessor registry = registry(anchor);
        // Building the manager registers one receiver for headset plug events, counted through the
        // shadow application's registered receivers.
        registry.getService(MusicManagerServiceInterface.class);
        java.util.function.LongSupplier headsetReceivers = () -> shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(android.content.Intent.ACTION_HEADSET_PLUG)).count();
        assertEquals(1, headsetReceivers.getAsLong());
        // Destroying the registry reaches the manager, which must unregister that receiver.
        registry.destroy();
        assertEquals(0, headsetReceivers.getAsLong());
    }

    @Test
    public void aSongWhoseTrackFailsToDownloadIsNotCompleteButOneWithoutThatTrackIs() {
        // The downloader answers at once: the original tracks fail, as does an empty URL.
        DownLoaderInterface downloads = (DownLoaderInterface) Proxy.newProxyInstance(DownLoaderInterface.class.getClassLoader(),
                new Class<?>[]{DownLoaderInterface.class}, (p, m, a) -> {
                    // start takes the URL first, a second argument that is passed back to the
                    // listener, and the listener fifth. Failure and success are reported
                    // synchronously, inside start.
                    if (m.getName().equals("start")) {
                        String url = (String) a[0];
                        IDownLoaderListener listener = (IDownLoaderListener) a[4];
                        if (url.isEmpty() || url.endsWith("_original.m4a")) {
                            listener.onFail(404, url, (String) a[1]);
                        } else {
                            listener.onSuccess(url, (String) a[1]);
                        }
                    }
                    return null;
                });
        // The downloader is built directly, outside the registry, with this downloader and a
        // default log, and is given the app files dir as its folder.
        MusicDownloader downloader = new MusicDownloader(downloads, quiet(LogInterface.class));
        downloader.setFolder(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        List<String> complete = new ArrayList<>();
        MusicDownloaderInterface.MusicDownloadListener listener = (MusicDownloaderInterface.MusicDownloadListener)
                Proxy.newProxyInstance(MusicDownloaderInterface.MusicDownloadListener.class.getClassLoader(),
                        new Class<?>[]{MusicDownloaderInterface.MusicDownloadListener.class}, (p, m, a) -> {
                            if (m.getName().equals("downloadComplete")) {
                                complete.add(((MusicItem) a[0]).songId);
                            }
                            return null;
                        });
        // song-broken has both tracks and its original fails, so it must not count as complete.
        // song-karaoke has only an accompaniment, which succeeds.
        MusicItem broken = new MusicItem();
        broken.songId = "song-broken";
        broken.originalUrl = "https://live.example/songs/song-broken_original.m4a";
        broken.accompanyUrl = "https://live.example/songs/song-broken_accompany.m4a";
        downloader.download(broken, listener);
        MusicItem karaoke = new MusicItem();
        karaoke.songId = "song-karaoke";
        karaoke.accompanyUrl = "https://live.example/songs/song-karaoke_accompany.m4a";
        downloader.download(karaoke, listener);
        // Idling runs anything the downloader posted to the main looper before the completions are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("song-karaoke"), complete);
    }

    @Test
    public void aSongWhoseTracksFailToDownloadSaysSoOnceAndIsNotDownloadedAgain() {
        LoginInfo anchor = new LoginInfo();
        anchor.uid = 10001;
        ServiceAccessor registry = registry(anchor);
        List<String> toasts = recordToasts(registry);
        // The network is down: every download fails at once.
        List<String> downloads = new ArrayList<>();
        registry.registerBuilder(DownLoaderInterface.class, a -> (ServiceBaseInterface) Proxy.newProxyInstance(
                DownLoaderInterface.class.getClassLoader(), new Class<?>[]{DownLoaderInterface.class}, (p, m, args) -> {
                    if (m.getName().equals("start")) {
                        // Each start records its URL, then fails at once with code -1.
                        downloads.add((String) args[0]);
                        ((IDownLoaderListener) args[4]).onFail(-1, (String) args[0], (String) args[1]);
                    }
                    return null;
                }));
        // The server knows this song, so the manager gets both track URLs to try.
        LiveBackendClient.localServer().addSong("song-offline", "Offline", "Choir", "", new byte[]{1}, new byte[]{2});
        MusicManagerServiceInterface manager = registry.getService(MusicManagerServiceInterface.class);
        manager.setAccompanyStatus(new AccompanyStatus());
        MusicItem song = new MusicItem();
        song.songId = "song-offline";
        manager.playMusic(java.util.Collections.singletonList(song), 0);
        await(() -> !toasts.isEmpty());
        // One more idle after the first toast lets any second failure report run. The
        // single-element list then shows the failure was toasted once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("播放失败"), toasts);
        assertEquals("each track is asked for once", 2, downloads.size());
    }

    @Test
    public void aLinkRoomReportCarriesItsFieldsAndTheCommonOnes() {
        com.tencent.rtcengine.core.trtc.plugin.report.data.RTCConnectRoomReportParams report =
                new com.tencent.rtcengine.core.trtc.plugin.report.data.RTCConnectRoomReportParams();
        // Values set through the setters come back in the map under keys named after the fields,
        // with their m prefix.
        report.setConnectRoomResult("0");
        report.setCoreType("TRTC");
        java.util.Map<String, String> map = report.getParamsToMap();
        assertEquals("0", map.get("mConnectRoomResult"));
        assertEquals("TRTC", map.get("mCoreType"));
    }

    @Test
    public void theScreenSourceRefusesACaptureBeforeInitOnTheCallersThread() {
        // A started HandlerThread supplies the listener looper. The exception is expected on the
        // calling thread, before anything is handed to that looper.
        android.os.HandlerThread listenerThread = new android.os.HandlerThread("listener");
        listenerThread.start();
        com.tencent.rtcengine.core.trtc.video.videosource.screen.RTCScreenCaptureSource screen =
                new com.tencent.rtcengine.core.trtc.video.videosource.screen.RTCScreenCaptureSource();
        screen.setListenerHandler(new android.os.Handler(listenerThread.getLooper()));
        org.junit.Assert.assertThrows(IllegalStateException.class, screen::stopScreenCapture);
        // Quitting stops the looper, so the thread does not outlive the test.
        listenerThread.quit();
    }
}
