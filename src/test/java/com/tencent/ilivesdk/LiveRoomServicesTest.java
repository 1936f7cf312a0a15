/*
 * Tests services taken from a fresh ServiceAccessor built by registry(), using helpers shared from
 * LiveServicesOverChannelTest to log in, open a room with apply, send presents and wait with await
 * for a supplier to yield a non-null value. Network tests use one accessor for the anchor and one
 * for the viewer against the in-process server from LiveBackendClient.localServer(), whose
 * balances, reports and configs they seed or read directly. Device tests steer the platform
 * through Robolectric shadows: granted permissions, a simulated location, a geocoder answer and a
 * sensor event. Callback results are gathered in AtomicReference or array holders before the
 * checks.
 */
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
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.faceverifyinterface.IFaceVerify;
import com.tencent.faceverifyinterface.IFaceVerifyListener;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;
import com.tencent.ilivesdk.faceverifyservice_interface.FaceVerifyServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.phoneorientationservice_interface.PhoneOrientationServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The room and prepare pages' other services, each built by the SDK's registry: charm and reports over the live
 * channel to the backend replacement, remote config from its HTTP side over the platform defaults; location and face
 * verification on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomServicesTest {

    /**
     * Asks for one uin's charm and waits for either callback; success yields a CharmInfo and
     * failure the message string, so callers tell them apart by type.
     */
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
        // The anchor logs in, opens a room and registers a push callback before any present is
        // sent, so the charm push is not missed.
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
                // A failed charm push fails the test at once.
                throw new AssertionError(msg);
            }
        });
        // setRoomInfo ties the anchor's push service to the new room; the room id is narrowed to
        // int for this call.
        anchorServices.getService(RoomPushServiceInterface.class).setRoomInfo(0, (int) room.roomId);

        ServiceAccessor viewerServices = registry();
        login(viewerServices, "viewer-charm");
        // an unpaid viewer's present is refused and costs nothing
        assertEquals("refused, balance 0", present(viewerServices, room.roomId, anchor.uid, 2, 1));
        LiveBackendClient.localServer().usersByAccount.get("viewer-charm").balance = 1000; // the viewer's paid coins
        // Three trophies at 10 coins: ten charm points a coin.
        present(viewerServices, room.roomId, anchor.uid, 2, 3);
        assertEquals(300, await(pushed::get).charm);
        CharmInfo asked = (CharmInfo) charm(charm, anchor.uid);
        assertEquals(300, asked.charm);
        assertEquals(30, asked.giftTotal);
        // Uin 1 has no anchor record, so the failure message comes back instead of a CharmInfo.
        assertEquals("no such anchor", charm(charm, 1));
        anchorServices.destroy();
    }

    @Test
    public void aViewerReportsTheAnchorForOneOfTheServersReasons() {
        ServiceAccessor anchorServices = registry();
        LoginInfo anchor = login(anchorServices, "anchor-report");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) apply(anchorServices.getService(StartLiveServiceInterface.class));
        ServiceAccessor viewerServices = registry();
        LoginInfo viewer = login(viewerServices, "viewer-report");
        ReportInterface report = viewerServices.getService(SupervisionServiceInterface.class).getReportInterface();
        // The three reasons come from the server for the anchor report type, in the server's
        // order.
        List<String> reasons = await(() -> report.getReportReason(ReportInterface.ReportType.TYPE_ANCHOR));
        assertEquals("[直播内容违规, 直播封面违规, TA是未成年]", reasons.toString());

        final AtomicReference<Object> result = new AtomicReference<>();
        // Reports the anchor in this room with the first reason; on success the callback returns
        // the reported uid.
        report.report(anchor.uid, room.roomId, room.roomId, anchor.uid, reasons.get(0), new ReportInterface.ReportCallback() {
            @Override
            public void onSuccess(long reportedUid) {
                result.set(reportedUid);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                result.set(errCode + " " + errMsg);
            }
        });
        assertEquals(anchor.uid, await(result::get));
        // The server stores each report as "reporter>reported:reason" on the room.
        assertEquals(Collections.singletonList(viewer.uid + ">" + anchor.uid + ":直播内容违规"),
                LiveBackendClient.localServer().rooms.get(room.roomId).reports);
    }

    /**
     * Slot 0 takes a success and slot 1 a failure; the array is returned at once, so a result
     * delivered later fills it afterwards.
     */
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
    public void locationIsTheLastNetworkFixAndFailsWithoutOne() throws Exception {
        // Fine location is granted before the registry builds the service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationInterface location = registry().getService(LocationInterface.class);
        // The failure slot is read right after the call, so a missing position must be reported
        // before sendLocationRequest returns.
        assertTrue("no fix yet", locate(location)[1] != null);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation gives the location manager a last known network position for the
        // service to read.
        shadowOf(manager).simulateLocation(fix);
        // the system's geocoder names the fix's city
        Address place = new Address(Locale.CHINA);
        place.setLocality("Shenzhen");
        // Reads the service's private geocoder field to seed the reverse lookup that names the
        // city.
        shadowOf((Geocoder) ReflectionHelpers.getField(location, "geocoder")).setFromLocation(Collections.singletonList(place));
        LocationInfo[] answer = locate(location);
        // Success may arrive later, so the test waits for slot 0; latitude and longitude come back
        // as strings.
        BaseTestSupport.waitFor(() -> answer[0] != null);
        LocationInfo found = answer[0];
        assertEquals("22.54", found.getLat());
        assertEquals("114.06", found.getLng());
        assertEquals("Shenzhen", found.getCity());
    }

    @Test
    public void configAnswersThePlatformDefaultsAndFallsBackOnBadValues() {
        LiveConfigServiceInterface config = registry().getService(LiveConfigServiceInterface.class);
        // anchor_resolution defaults to 2, and float_heart is a JSON object with a visibility key.
        assertEquals(2, config.getInt("anchor_resolution", 0));
        assertTrue(config.getJson("float_heart").has("visibility"));
        // share_url holds a value that does not parse as a number, so getInt returns the supplied
        // default 7.
        assertEquals("a value that is not a number", 7, config.getInt("share_url", 7));
        assertEquals("missing", config.getString("no_such_key", "missing"));
    }

    @Test
    public void configTakesTheValueThatTheConfigServerHoldsOverThePlatformDefault() {
        // The server value is seeded before the registry builds the service, so the service's
        // config request finds it.
        LiveBackendClient.localServer().configs.put("anchor_resolution", "3");
        try {
            LiveConfigServiceInterface config = registry().getService(LiveConfigServiceInterface.class);
            // the service asks the config server for the keys it reads; the answer replaces the default 2
            assertEquals(Integer.valueOf(3), await(() -> config.getInt("anchor_resolution", 0) == 3 ? 3 : null));
        } finally {
            // answers still on their way land in this test, not in a later test's config
            try {
                // Waiting 300 ms and then idling the main looper delivers late answers now, before
                // the key is removed.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            LiveBackendClient.localServer().configs.remove("anchor_resolution");
        }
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
        // An empty sign or an empty licence is refused with false and no listener call.
        assertFalse("no sign", verify.startFaceVerify(activity, "face-1", "order-1", "app", "nonce", "10001", "",
                IFaceVerify.VerifyMode.ACT, "licence", listener));
        assertFalse("no licence", verify.startFaceVerify(activity, "face-1", "order-1", "app", "nonce", "10001", "sign",
                IFaceVerify.VerifyMode.ACT, "", listener));
        assertEquals(null, result.get());

        // A complete request returns true, and the listener has already reported failure with code
        // -1 before the call returns.
        assertTrue(verify.startFaceVerify(activity, "face-1", "order-1", "app", "nonce", "10001", "sign",
                IFaceVerify.VerifyMode.ACT, "licence", listener));
        assertEquals("the SDK stand-in verifies nobody", "failed -1", result.get());
        // A second complete request is accepted once the first has finished.
        assertTrue("the finished check frees the service for the next one", verify.startFaceVerify(activity, "face-2",
                "order-2", "app", "nonce", "10001", "sign", IFaceVerify.VerifyMode.ACT, "licence", listener));
        activity.finish();
    }

    @Test
    public void aPhoneHeldUprightIsPortraitWhicheverWayItFaces() {
        // The service also implements SensorEventListener, so the test feeds it an event directly.
        PhoneOrientationServiceInterface orientation = registry().getService(PhoneOrientationServiceInterface.class);
        // azimuth 90 (facing east), pitch -90 (upright), roll 0
        ((SensorEventListener) orientation).onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{90f, -90f, 0f}).build());
        // With pitch -90 the phone is upright, and the 90 azimuth does not change the portrait
        // result.
        assertEquals(PhoneOrientationServiceInterface.Orientation.PORTRAIT, orientation.getOrientation());
    }
}
