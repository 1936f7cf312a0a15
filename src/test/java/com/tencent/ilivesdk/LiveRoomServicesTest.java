package com.tencent.ilivesdk;

import static com.tencent.ilivesdk.LiveServicesOverChannelTest.apply;
import static com.tencent.ilivesdk.LiveServicesOverChannelTest.await;
import static com.tencent.ilivesdk.LiveServicesOverChannelTest.enterRoom;
import static com.tencent.ilivesdk.LiveServicesOverChannelTest.login;
import static com.tencent.ilivesdk.LiveServicesOverChannelTest.present;
import static com.tencent.ilivesdk.LiveServicesOverChannelTest.registry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.faceverifyinterface.IFaceVerify;
import com.tencent.faceverifyinterface.IFaceVerifyListener;
import com.tencent.ilivesdk.anchorchangerateservice.AnchorChangeRateInterface;
import com.tencent.ilivesdk.anchorchangerateservice.RateInfo;
import com.tencent.ilivesdk.anchorchangerateservice.RateRequestInfo;
import com.tencent.ilivesdk.anchorchangerateservice.VideoRateReceiver;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;
import com.tencent.ilivesdk.faceverifyservice_interface.FaceVerifyServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The room and prepare pages' other services, each built by the SDK's registry: charm, room admins and
 * stream gears over the live channel to the backend replacement; location, remote config and face
 * verification on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomServicesTest {

    private static Object charm(CharmServiceInterface service, long uin) {
        CharmInfoReq req = new CharmInfoReq();
        req.uin = uin;
        final AtomicReference<Object> result = new AtomicReference<>();
        service.getCharmInfo(req, new GetCharmInfoCallback() {
            @Override
            public void onFetchCharmInfoSuccess(CharmInfo info) {
                result.set(info);
            }

            @Override
            public void onFetchCharmInfoFail(String msg) {
                result.set(msg);
            }
        });
        return await(result::get);
    }

    @Test
    public void charmCountsTheViewersGiftsAndIsPushedToTheAnchor() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-charm");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        CharmServiceInterface charm = anchorServices.getService(CharmServiceInterface.class);
        final AtomicReference<CharmInfo> pushed = new AtomicReference<>();
        charm.setCharmPushCallback(new CharmPushCallback() {
            @Override
            public void onReceiveCharmInfoSuccess(CharmInfo info) {
                pushed.set(info);
            }

            @Override
            public void onReceiveCharmInfoFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        anchorServices.getService(RoomPushServiceInterface.class).setRoomInfo(0, (int) room.roomId);

        ServiceAccessor viewerServices = registry();
        login(viewerServices, "viewer-charm");
        // Three trophies at 10 coins: ten charm points a coin.
        present(viewerServices, room.roomId, anchor.uid, 2, 3);
        assertEquals(300, await(pushed::get).charm);
        CharmInfo asked = (CharmInfo) charm(charm, anchor.uid);
        assertEquals(300, asked.charm);
        assertEquals(30, asked.giftTotal);
        assertEquals("no such anchor", charm(charm, 1));
        anchorServices.destroy();
    }

    private static Object setAdmin(RoomAdminInterface admins, long master, long roomId, long uid) {
        final AtomicReference<Object> result = new AtomicReference<>();
        admins.setAdmin(master, roomId, uid, new RoomAdminInterface.SetAdminCallback() {
            @Override
            public void onSuccess(long adminUid, long maxAllowAdmin) {
                result.set(adminUid + "/" + maxAllowAdmin);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.set(errCode);
            }
        });
        return await(result::get);
    }

    @Test
    public void onlyTheAnchorMakesAViewerAdminWhoIsToldAndListed() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-admin");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-admin");
        enterRoom(viewerServices, room.roomId);
        RoomAdminInterface viewerSide = viewerServices.getService(SupervisionServiceInterface.class).getRoomAdminInterface();
        final AtomicReference<String> told = new AtomicReference<>();
        viewerSide.addAdminStatusListener((isAdmin, msg) -> told.set(isAdmin + " " + msg));
        viewerServices.getService(RoomPushServiceInterface.class).setRoomInfo(0, (int) room.roomId);

        assertEquals("a viewer cannot make admins", LiveBackendServer.ERR_NOT_ADMIN,
                setAdmin(viewerSide, anchor.uid, room.roomId, viewer.uid));
        RoomAdminInterface admins = anchorServices.getService(SupervisionServiceInterface.class).getRoomAdminInterface();
        assertEquals(viewer.uid + "/5", setAdmin(admins, anchor.uid, room.roomId, viewer.uid));
        assertEquals("true 你已被设为房管", await(told::get));

        final AtomicReference<RoomAdminList> list = new AtomicReference<>();
        admins.queryAllAdminList(anchor.uid, room.roomId, new RoomAdminInterface.QueryAdminListCallback() {
            @Override
            public void onSuccess(RoomAdminList adminList) {
                list.set(adminList);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                throw new AssertionError(errCode + " " + errMsg);
            }
        });
        assertEquals(viewer.uid, await(list::get).adminInfoList.get(0).userInfo.uid);
        assertTrue("the admin is in the room", list.get().adminInfoList.get(0).isInRoom);
        viewerServices.destroy();
    }

    private static Object gears(ServiceAccessor services, long anchorId, long roomId) {
        RateRequestInfo req = new RateRequestInfo();
        req.anchorId = anchorId;
        req.roomId = roomId;
        final AtomicReference<Object> result = new AtomicReference<>();
        services.getService(AnchorChangeRateInterface.class).getAnchorVideoRate(req, new VideoRateReceiver() {
            @Override
            public void onReceive(List<RateInfo> rateInfoList) {
                result.set(rateInfoList);
            }

            @Override
            public void onFailed(int code, String msg) {
                result.set(code);
            }
        });
        return await(result::get);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAnchorsGearListComesFromTheBackendAndOthersAreRefused() {
        ServiceAccessor services = registry();
        LoginInfo anchor = login(services, "anchor-gears");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(services.getService(StartLiveServiceInterface.class));
        List<RateInfo> list = (List<RateInfo>) gears(services, anchor.uid, room.roomId);
        assertEquals(4, list.size());
        assertEquals(3, list.get(2).level);
        assertEquals(2200, list.get(2).bitrate);
        assertEquals("高清", list.get(2).name);
        assertEquals(LiveBackendServer.ERR_NOT_ADMIN, gears(services, anchor.uid + 1, room.roomId));
    }

    private static LocationInfo[] locate(LocationInterface location) {
        final LocationInfo[] result = new LocationInfo[2];
        location.sendLocationRequest(new LocationListener() {
            @Override
            public void onSuccess(LocationInfo info) {
                result[0] = info;
            }

            @Override
            public void onFail(LocationInfo info) {
                result[1] = info;
            }
        });
        return result;
    }

    @Test
    public void locationIsTheLastNetworkFixAndFailsWithoutOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationInterface location = registry().getService(LocationInterface.class);
        assertTrue("no fix yet", locate(location)[1] != null);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        LocationInfo found = locate(location)[0];
        assertEquals("22.54", found.getLat());
        assertEquals("114.06", found.getLng());
    }

    @Test
    public void configAnswersThePlatformDefaultsAndFallsBackOnBadValues() {
        LiveConfigServiceInterface config = registry().getService(LiveConfigServiceInterface.class);
        assertEquals(2, config.getInt("anchor_resolution", 0));
        assertTrue(config.getJson("float_heart").has("visibility"));
        assertEquals("a value that is not a number", 7, config.getInt("share_url", 7));
        assertEquals("missing", config.getString("no_such_key", "missing"));
    }

    @Test
    public void faceVerifyHandsACompleteOrderToTheSdkAndRefusesAnIncompleteOne() {
        FaceVerifyServiceInterface verify = registry().getService(FaceVerifyServiceInterface.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<String> result = new AtomicReference<>();
        IFaceVerifyListener listener = new IFaceVerifyListener() {
            @Override
            public void onSucceed() {
                result.set("verified");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                result.set("failed " + errorCode);
            }
        };
        assertFalse("no sign", verify.startFaceVerify(activity, "face-1", "order-1", "app", "nonce", "10001", "",
                IFaceVerify.VerifyMode.ACT, "licence", listener));
        assertFalse("no licence", verify.startFaceVerify(activity, "face-1", "order-1", "app", "nonce", "10001", "sign",
                IFaceVerify.VerifyMode.ACT, "", listener));
        assertEquals(null, result.get());

        assertTrue(verify.startFaceVerify(activity, "face-1", "order-1", "app", "nonce", "10001", "sign",
                IFaceVerify.VerifyMode.ACT, "licence", listener));
        assertEquals("the SDK stand-in verifies nobody", "failed -1", result.get());
        assertTrue("the finished check frees the service for the next one", verify.startFaceVerify(activity, "face-2",
                "order-2", "app", "nonce", "10001", "sign", IFaceVerify.VerifyMode.ACT, "licence", listener));
        activity.finish();
    }
}
