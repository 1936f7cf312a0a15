/*
 * Robolectric tests of the module registry and of the facades that reach services through it. The
 * first test drives ModulesMgr directly with an interface of its own. The others first start the
 * app and run LibModuleConfig.init, which registers the services the facades then find. The
 * registry is static, so anything one test registers stays for later tests unless it is
 * unregistered, as the first test does.
 */
package com.tencent.qqsports.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.BbsIdReadHelper;
import com.tencent.qqsports.modules.interfaces.dlna.DlnaModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.modules.interfaces.wrapper.ViewTypeModuleMgr;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.webview.SportsWebviewActivity;
import com.tencent.qqsports.wrapper.R;
import com.tencent.qqsports.wrapper.viewrapper.UserSearchWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModulesRegistryTest {

    /**
     * An empty module interface owned by the test, so the registration rules can be checked
     * without touching real modules.
     */
    interface ICounterService extends IModuleInterface {
    }

    @Test
    public void firstRegistrationWinsAndOnlyModuleInterfacesAreServed() {
        ICounterService first = new ICounterService() {
        };
        ICounterService second = new ICounterService() {
        };
        // Registering twice under one key keeps the first service; the second call does not
        // replace it.
        ModulesMgr.register(ICounterService.class, first);
        ModulesMgr.register(ICounterService.class, second);
        assertSame(first, ModulesMgr.get(ICounterService.class));

        // After unregister the key is free again, and get answers null rather than throwing.
        ModulesMgr.unregister(ICounterService.class);
        assertNull(ModulesMgr.get(ICounterService.class));
        // get accepts only types that extend IModuleInterface; String is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ModulesMgr.get(String.class));
    }

    /**
     * The app's module start (ModulesMgr.init loads anchor.LibModuleConfig): the facades of the web, projection, pay and row-wrapper
     * modules reach the services it registers.
     */
    @Test
    public void theModuleStartServesTheFacadesOfEachModule() {
        BaseTestSupport.startApp();
        LibModuleConfig.init();

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // The web facade is expected to start SportsWebviewActivity with the url in the "url"
        // extra. Robolectric records the intent instead of launching it.
        WebviewModuleMgr.startWebviewActivity(page.get(), "https://m.example/about", "About");
        Intent web = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SportsWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/about", web.getStringExtra("url"));

        FrameLayout root = new FrameLayout(page.get());
        ViewStub stub = new ViewStub(page.get());
        root.addView(stub);
        // The other arguments are null, yet the projection facade is still expected to return a
        // view for the stub.
        assertNotNull(DlnaModuleMgr.showView(null, stub, null));
        assertFalse(DlnaModuleMgr.isNeedShowDlnaQuickEntry(page.get()));

        // The count is read first because earlier state may leave it non-zero. The check is only
        // that adding 5 raises it by exactly 5.
        int diamonds = PayModuleMgr.getDiamondCnt();
        PayModuleMgr.addDiamondCnt(5);
        assertEquals(diamonds + 5, PayModuleMgr.getDiamondCnt());
        assertFalse(PayModuleMgr.isVip());

        // View type 2112 is expected to yield a UserSearchWrapper, while 2006 yields no wrapper at
        // all.
        assertTrue(ViewTypeModuleMgr.createCommonViewWrapper(page.get(), 2112) instanceof UserSearchWrapper);
        assertNull(ViewTypeModuleMgr.createCommonViewWrapper(page.get(), 2006));
        page.pause().stop().destroy();
    }

    @Test
    public void bbsRowReboundWhileAttachedHearsTheNewTopicRead() {
        BaseTestSupport.startApp();
        LibModuleConfig.init();
        // Fresco is set up before the row inflates its layout.
        FrescoInitConfig.initConfig();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        ListViewBaseWrapper row = (ListViewBaseWrapper) ViewTypeModuleMgr.createCommonViewWrapper(page.get(), 2011);
        // The convert view has to exist before fillDataToView binds data into it.
        row.inflateConvertView(LayoutInflater.from(page.get()), 2011, 0, false, false, new FrameLayout(page.get()));
        BbsTopicPO first = new BbsTopicPO();
        first.id = "rebound-first";
        BbsTopicPO second = new BbsTopicPO();
        second.id = "rebound-second";
        // Binds the first topic, attaches, then rebinds the second topic while still attached.
        // Marking the second id read must recolor the title, so the row has to follow the rebound
        // id rather than the one bound at attach time.
        row.fillDataToView(null, first, 0, 2011, false, false);
        row.onViewAttachedToWindow(null);
        row.fillDataToView(null, second, 0, 2011, false, false);
        BbsIdReadHelper.notifyIdRead("rebound-second");
        TextView title = row.getConvertView().findViewById(R.id.title_tv);
        assertEquals(CApplication.getColorFromRes(R.color.black_secondary), title.getCurrentTextColor());
        page.pause().stop().destroy();
    }
}
