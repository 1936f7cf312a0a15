package com.tencent.qqsports.tvproj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.dlna.DlnaModuleMgr;
import com.tencent.qqsports.modules.interfaces.dlna.IProjectionViewService;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectSetttingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cast service: the app's module start registers it, and its init sets the context that the
 * device search needs and the server-cast settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvprojModuleServiceTest {
    @Test
    public void moduleStartRegistersTheServiceAndInitSetsUpServerCast() {
        Application app = BaseTestSupport.startApp();
        // What AppInitConfig.initAppModules does.
        try {
            ModulesMgr.init(app, "com.tencent.qqsports.anchor");
        } catch (IllegalArgumentException alreadyInited) {
            // another test of this run started the modules
        }
        DlnaModuleMgr.init(app, true, true);

        assertTrue(ModulesMgr.get(IProjectionViewService.class) instanceof TvprojModuleService);
        assertSame(app, TVGlobalVars.getGlobalContext());
        assertSame(app, ProjectSetttingManager.getContext());
        assertEquals(33000, ProjectSetttingManager.getPushConnectOutTime());
    }
}
