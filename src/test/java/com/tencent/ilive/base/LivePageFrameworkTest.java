/*
 * Covers LiveSDK.startLive's page registry and the page framework underneath a live page. In the
 * page test, TestActivity creates TestFragment, and TestFragment builds TestModules. TestModules
 * puts ReceiverModule in a "bottom" layer and SenderModule in a "normal" layer. The sender builds
 * a host-supplied Badge component and posts a PingEvent that the receiver observes. All of them
 * append to the static LOG, so the test can check the order of creation, layer placement, context,
 * component build and event delivery. The other tests use the event bus and the component and
 * module configs directly.
 */
package com.tencent.ilive.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.StartLiveConfig;
import com.tencent.ilive.base.bizmodule.BaseBizModule;
import com.tencent.ilive.base.bizmodule.BizModule;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.base.bizmodule.BizModulesBuilder;
import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.CustomComponentConfig;
import com.tencent.ilive.base.event.EventManger;
import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.activity.LiveTemplateActivity;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.config.UIConfig;
import com.tencent.ilive.LiveConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Start live (page registry) and the page / module / component / event framework a live page runs on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePageFrameworkTest {
    /**
     * Static because the framework creates the modules and components. Only the page test reads
     * it, and that test clears it first.
     */
    static final List<String> LOG = new ArrayList<>();

    public static class PingEvent implements ModuleEventInterface {
        final String text;

        PingEvent(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
        }
    }

    /**
     * Empty interface used purely as the key under which a component builder is registered.
     */
    public interface Badge {
    }

    /**
     * The page test expects "badge in normal". That entry is only logged if building the component
     * calls onCreate with the root view given to setRootView.
     */
    public static class BadgeComponent implements Badge {
        View root;

        public void onCreate(View rootView) {
            root = rootView;
            LOG.add("badge in " + rootView.getTag());
        }
    }

    /**
     * Returns a new BadgeComponent on every build.
     */
    public static class BadgeBuilder implements ComponentBuilder {
        @Override
        public Object build() {
            return new BadgeComponent();
        }
    }

    /**
     * Carries the "source" intent extra from the fragment to the modules.
     */
    static class Ctx extends BizModuleContext {
        String source;
    }

    /**
     * Created after the receiver, because bottom modules start before normal ones. The event
     * posted here therefore already has a listener.
     */
    static class SenderModule extends BaseBizModule {
        @Override
        public void onCreate(Context context) {
            super.onCreate(context);
            // Logs its layer's tag and the context's source, for example "sender in normal ctx
            // s1".
            LOG.add("sender in " + getRootView().getTag() + " ctx " + ((Ctx) getBizLogicContext()).source);
            BadgeComponent badge = (BadgeComponent) getComponentFactory().getComponent(Badge.class)
                    .setRootView(getRootView()).build();
            assertNotNull(badge);
            getEvent().post(new PingEvent("hello"));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LOG.add("sender destroyed");
        }
    }

    /**
     * Registers its observer in onCreate, on the bus it shares with SenderModule.
     */
    static class ReceiverModule extends BaseBizModule {
        @Override
        public void onCreate(Context context) {
            super.onCreate(context);
            LOG.add("receiver in " + getRootView().getTag());
            getEvent().observe(PingEvent.class, new Observer<PingEvent>() {
                @Override
                public void onChanged(PingEvent e) {
                    LOG.add("got " + e.text);
                }
            });
        }
    }

    /**
     * Each layer is a FrameLayout tagged with its name, so a module's log line shows which layer
     * it was given. The context is held only in ctx, through the setter and getter below.
     */
    public static class TestModules extends BootBizModules {
        Ctx ctx;

        @Override
        public <T extends BizModuleContext> T getBizModuleContext() {
            // Unchecked cast; any caller asking for a type other than Ctx gets a
            // ClassCastException at its use site.
            return (T) ctx;
        }

        @Override
        public <T extends BizModuleContext> void setBizModuleContext(T c) {
            ctx = (Ctx) c;
        }

        @Override
        public void addBizModuleExtData(BizModule bizModule) {
        }

        private ViewGroup layer(String tag) {
            FrameLayout f = new FrameLayout(context);
            f.setTag(tag);
            return f;
        }

        @Override
        protected ViewGroup onCreateBottomLayout() {
            return layer("bottom");
        }

        @Override
        protected ViewGroup onCreateNormalLayout() {
            return layer("normal");
        }

        @Override
        protected ViewGroup onCreateTopLayout() {
            return layer("top");
        }

        @Override
        protected void onCreateBottomBizModules() {
            addBottomLayoutBizModules(new ReceiverModule());
        }

        @Override
        protected void onCreateNormalBizModules() {
            addNormalLayoutBizModules(new SenderModule());
        }

        @Override
        protected void onCreateTopBizModules() {
        }

        @Override
        protected BizModuleBaseAdapter getBizModuleAdapter() {
            return null;
        }
    }

    /**
     * Registers TestModules for its page type and then merges UIConfig's modules for that type.
     * BizModulesConfig.merge replaces an existing key (see the last test), so a host entry for the
     * same page type takes the place of TestModules.
     */
    public static class TestFragment extends LiveTemplateFragment {
        @Override
        public BootBizModules createBootBizModules() {
            getBizModulesFactory().getConfig().add(pageType, new BizModulesBuilder() {
                @Override
                public BootBizModules build(Bundle arguments) {
                    return new TestModules();
                }
            });
            getBizModulesFactory().getConfig().merge(UIConfig.bizModulesConfigMap.get(pageType));
            return getBizModulesFactory().createBootBizModules(pageType, null);
        }

        @Override
        public BizModuleContext createBizModuleContext() {
            Ctx c = new Ctx();
            // Reads the "source" extra from the hosting activity's intent; the page test passes
            // "s1".
            c.source = getActivity().getIntent().getStringExtra("source");
            return c;
        }

        @Override
        public void createBootBizModulesExtData() {
        }
    }

    /**
     * Gives the fragment an empty page ComponentConfig plus UIConfig's component config for the
     * anchor screen page type. The Badge that the page test registers through LiveConfig can only
     * reach the modules by that lookup.
     */
    public static class TestActivity extends LiveTemplateActivity {
        @Override
        protected LiveTemplateFragment createFragment(boolean isSimple) {
            TestFragment f = new TestFragment();
            f.setPageType(PageType.LIVE_ROOM_SCREEN_ANCHOR.value);
            ComponentConfig config = new ComponentConfig();
            f.getComponentFactory().addConfig(config, UIConfig.componentConfigMap.get(PageType.LIVE_ROOM_SCREEN_ANCHOR.value));
            return f;
        }
    }

    /**
     * The registry hands out its live map, so the test snapshots it first. It restores the map in
     * place in finally, which also covers a failed assertion.
     */
    @Test
    public void startLiveOpensThePageRegisteredForThePageTypeWithItsSource() {
        // the app's pages are put back for the tests that follow
        java.util.Map<Integer, Class<?>> pages = PageFactory.getActivityConfig().get();
        java.util.Map<Integer, Class<?>> appPages = new java.util.HashMap<>(pages);
        try {
            PageFactory.registerActivity(PageType.LIVE_ROOM_SCREEN_ANCHOR.value, TestActivity.class);
            // The caller only needs to be created, since startLive only starts an activity from
            // it.
            Activity caller = Robolectric.buildActivity(Activity.class).create().get();
            StartLiveConfig config = new StartLiveConfig();
            config.source = "com.tecent.qqsports.anchor";
            assertTrue(LiveSDK.startLive(caller, PageType.LIVE_ROOM_SCREEN_ANCHOR.value, config));
            Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
            assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("com.tecent.qqsports.anchor", started.getStringExtra("source"));

            // Removing the landscape entry guarantees no page is registered for that type, so
            // startLive returns false.
            PageFactory.getActivityConfig().get().remove(PageType.LIVE_ROOM_LANDSCAPE.value);
            assertFalse("a page type with no page opens nothing",
                    LiveSDK.startLive(caller, PageType.LIVE_ROOM_LANDSCAPE.value, config));
        } finally {
            pages.clear();
            pages.putAll(appPages);
        }
    }

    @Test
    public void pageStartsModulesInTheirLayoutsWithHostComponentsAndSharedEvents() {
        // LOG is static and may hold entries from earlier runs.
        LOG.clear();
        LiveConfig host = new LiveConfig();
        host.uiConfig.addComponentConfig(PageType.LIVE_ROOM_SCREEN_ANCHOR.value,
                new CustomComponentConfig().add(Badge.class, BadgeBuilder.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("source", "s1");
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, intent).setup();

        // Expected order: the receiver in the bottom layer, then the sender with the intent's
        // source, then the badge built in the sender's layer. Last comes the event, already heard
        // by the receiver.
        assertEquals("receiver in bottom", LOG.get(0));
        assertEquals("sender in normal ctx s1", LOG.get(1));
        assertEquals("badge in normal", LOG.get(2));
        assertEquals("the module started first hears the later module's event", "got hello", LOG.get(3));
        TestFragment fragment = (TestFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // The fragment's view is the root layout that the boot modules built.
        assertSame(fragment.getBootBizModules().getLayout(), fragment.getView());
        // EventManger keeps an entry per live fragment; it is gone once the page is destroyed.
        assertTrue(EventManger.getInstance().getEventMap().containsKey(fragment));

        // An event posted through EventManger for this fragment reaches the same bus the modules
        // observe.
        EventManger.getInstance().post(fragment, new PingEvent("from outside"));
        assertEquals("got from outside", LOG.get(4));

        controller.pause().stop().destroy();
        assertTrue(LOG.contains("sender destroyed"));
        assertFalse(EventManger.getInstance().getEventMap().containsKey(fragment));
    }

    @Test
    public void eventsPostedBeforeAnObserverCameAreNotReplayedAndRemovedObserversHearNothing() {
        com.tencent.ilive.base.event.ModuleEvent bus = new com.tencent.ilive.base.event.ModuleEvent(null);
        final List<String> heard = new ArrayList<>();
        // Trace: "early" has no observer yet and is not kept. "late" is heard. "after" comes once
        // the observer is removed. So heard ends as ["late"].
        bus.post(new PingEvent("early"));
        Observer<PingEvent> observer = new Observer<PingEvent>() {
            @Override
            public void onChanged(PingEvent e) {
                heard.add(e.text);
            }
        };
        bus.observe(PingEvent.class, observer);
        bus.post(new PingEvent("late"));
        bus.removeObserver(PingEvent.class, observer);
        bus.post(new PingEvent("after"));
        assertEquals(1, heard.size());
        assertEquals("late", heard.get(0));
    }

    /**
     * The factory is given the page's config and then the host's, both keyed by Badge, and the
     * host's BadgeBuilder is used. An interface with no entry still returns a builder, whose
     * build() gives null.
     */
    @Test
    public void hostConfigsReplacePageDefaultsAndUnknownInterfacesBuildNothing() {
        ComponentConfig page = new ComponentConfig().add(Badge.class, new ComponentBuilder() {
            @Override
            public Object build() {
                return "page badge";
            }
        });
        CustomComponentConfig custom = new CustomComponentConfig().add(Badge.class, BadgeBuilder.class);
        com.tencent.ilive.base.component.ComponentFactory factory = new com.tencent.ilive.base.component.ComponentFactory();
        factory.addConfig(page, custom);
        assertTrue(factory.getComponent(Badge.class).build() instanceof BadgeComponent);
        assertNull(factory.getComponent(Runnable.class).build());

        BizModulesBuilder a = arguments -> null;
        BizModulesBuilder b = arguments -> null;
        BizModulesConfig modules = new BizModulesConfig().add(1, a);
        // Merging a config with the same key 1 replaces builder a with b.
        modules.merge(new BizModulesConfig().add(1, b));
        assertSame(b, modules.get(1));
    }
}
