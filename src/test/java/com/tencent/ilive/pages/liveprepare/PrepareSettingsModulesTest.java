/*
 * Builds a prepare module set that holds only the room-description and camera-button modules on
 * the stock normal layout, and checks them through the page's module event bus. The SDK is
 * initialised for real, and its start-live service returns one shared static applied-room object.
 * setUp registers the services, initialises the SDK, builds an activity and wires a component
 * factory with the two component builders. It then creates the page and makes the page's layout
 * the activity's content; the page needs its context, factory and lifecycle owner set before
 * onCreate. The title test writes to the shared applied room before posting the end-of-prepare
 * event, and the camera test counts the switch events that a button click emits.
 */
package com.tencent.ilive.pages.liveprepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.camerabuttoncomponent_interface.CameraButtonComponent;
import com.tencent.ilive.components.camerabutton.CameraButtonCreateBuilder;
import com.tencent.ilive.components.roomdesccpmponent.RoomDescCreateBuilder;
import com.tencent.ilive.pages.liveprepare.bizmodule.CameraButtonModule;
import com.tencent.ilive.pages.liveprepare.bizmodule.RoomDescModule;
import com.tencent.ilive.pages.liveprepare.events.LivePrepareEndEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponent;
import com.tencent.ilivesdk.startliveserviceinterface.ShutLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceAdapter;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The prepare page's title and camera settings: modules of the prepare module set, in the stock
 * normal layout, with the components that the page's builders make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrepareSettingsModulesTest {
    /** The applied room that the start-live service hands the page. */
    private static final LiveApplyRoomInfo APPLIED = new LiveApplyRoomInfo();

    /** The start-live service a host registers: it holds the room applied for. */
    public static class AppliedRoomService implements StartLiveServiceInterface {
        /**
         * Every method here except getLiveApplyRoomInfo does nothing, so the only behaviour the
         * modules can get from this service is the shared APPLIED object.
         */
        @Override public void init(StartLiveServiceAdapter adapter) { }
        @Override public void applyLive(LiveApplyInfo info, StartLiveApplyCallback callback) { }
        @Override public void startLive(StartLiveInfo info, StartLiveCallback callback) { }
        @Override public void shutLive(String programId, ShutLiveCallback callback) { }
        /**
         * Returns the same static instance on each call, so the fields a test writes to APPLIED
         * before posting the end event are what this service hands out.
         */
        @Override public LiveApplyRoomInfo getLiveApplyRoomInfo() { return APPLIED; }
        @Override public void onCreate(Context context) { }
        @Override public void clearEventOutput() { }
        @Override public void onDestroy() { }
    }

    /** The prepare module set under test: the title and camera modules in the stock layout. */
    public static class Page extends LivePrepareBootBizModules {
        /**
         * The top and bottom slots get empty frames and no modules, so only the normal layout's
         * two modules take part.
         */
        @Override protected ViewGroup onCreateBottomLayout() { return new FrameLayout(context); }
        @Override protected ViewGroup onCreateTopLayout() { return new FrameLayout(context); }
        @Override
        protected ViewGroup onCreateNormalLayout() {
            // Inflated with no parent; setUp attaches the page's whole layout with setContentView,
            // and that is where et_desc and operate_root are looked up later.
            return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.potrait_ecstartlive_normal_layout, null);
        }
        @Override protected void onCreateBottomBizModules() { }
        @Override
        protected void onCreateNormalBizModules() {
            // The title module and the camera module are the only normal-layout modules, so the
            // views the tests look up come from these two.
            addNormalLayoutBizModules(new RoomDescModule());
            addNormalLayoutBizModules(new CameraButtonModule());
        }
        @Override protected void onCreateTopBizModules() { }
        @Override protected BizModuleBaseAdapter getBizModuleAdapter() { return null; }
    }

    private FragmentActivity activity;
    private Page page;
    /**
     * Shared with the page through setBizModuleContext; the title test reads roomName from it to
     * see what the start request would carry.
     */
    private LivePrepareBizContext context;

    @Before
    public void setUp() {
        LiveConfig config = new LiveConfig();
        // The app's log service, as the app registers it.
        config.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        // Lookups of the start-live interface are served by AppliedRoomService, so the title
        // module sees APPLIED as the applied room.
        config.serviceConfig.add(StartLiveServiceInterface.class, new BaseServiceBuilder() {
            @Override
            public ServiceBaseInterface build(ServiceAccessor accessor) {
                return new AppliedRoomService();
            }
        });
        // The SDK is initialised synchronously before the activity and the page exist, so the
        // services registered above are in place when the modules are created.
        LiveSDK.initSync(RuntimeEnvironment.getApplication(), config, null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The factory is given the activity as its lifecycle owner and a builder for each of the
        // two component interfaces the modules use.
        ComponentFactory factory = new ComponentFactory();
        factory.setLifecycleOwner(activity);
        factory.addConfig(new ComponentConfig()
                .add(RoomDescComponent.class, new RoomDescCreateBuilder())
                .add(CameraButtonComponent.class, new CameraButtonCreateBuilder()), null);
        // Order matters: the context, factory and lifecycle owner are set before onCreate, which
        // creates the modules that use them, and the layout is attached only after onCreate has
        // built it.
        page = new Page();
        context = new LivePrepareBizContext();
        page.setBizModuleContext(context);
        page.setComponentFactory(factory);
        page.setLifecycleOwner(activity);
        page.onCreate(activity);
        activity.setContentView(page.getLayout());
    }

    @Test
    public void titleComesFromTheAppliedRoomThenFromWhatTheAnchorTypes() {
        // Both names are written before the end event, because the title module fills et_desc from
        // the applied room when that event is posted.
        APPLIED.roomName = "周末球赛";
        APPLIED.defaultRoomName = "欢迎来到我的直播间";
        page.getModuleEvent().post(new LivePrepareEndEvent());

        EditText title = (EditText) activity.findViewById(R.id.et_desc);
        assertEquals("周末球赛", title.getText().toString());
        assertEquals("周末球赛", context.roomName);

        // Editing the field updates context.roomName right away, without another event.
        title.setText("今晚决赛");
        assertEquals("the start request takes the typed title", "今晚决赛", context.roomName);

        // An empty title is not stored as the room name: the context falls back to
        // APPLIED.defaultRoomName instead of holding an empty string.
        title.setText("");
        assertEquals("an emptied title falls back to the room's default", "欢迎来到我的直播间", context.roomName);
    }

    @Test
    public void cameraButtonAsksThePreviewToSwitchCameras() {
        // A one-element array lets the anonymous observer increment a count that the test then
        // reads.
        final int[] switches = new int[1];
        page.getModuleEvent().observe(SwitchCameraEvent.class, new Observer<SwitchCameraEvent>() {
            @Override
            public void onChanged(SwitchCameraEvent event) {
                switches[0]++;
            }
        });
        View button = null;
        // operate_root holds ViewStubs plus the view the camera component put into it; the loop
        // keeps the last child that is not a stub and takes it as the button.
        ViewGroup operate = (ViewGroup) activity.findViewById(R.id.operate_root);
        for (int i = 0; i < operate.getChildCount(); i++) {
            if (!(operate.getChildAt(i) instanceof android.view.ViewStub)) {
                button = operate.getChildAt(i);
            }
        }
        assertFalse("the camera button took its slot", button == null);
        button.performClick();
        // One click must post exactly one SwitchCameraEvent on the page's module event bus.
        assertEquals(1, switches[0]);
    }
}
