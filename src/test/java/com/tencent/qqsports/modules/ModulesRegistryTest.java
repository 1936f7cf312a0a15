package com.tencent.qqsports.modules;

import android.app.Application;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModulesRegistryTest {

    interface ICounterService extends IModuleInterface {
    }

    @Test
    public void firstRegistrationWinsAndOnlyModuleInterfacesAreServed() {
        ICounterService first = new ICounterService() {
        };
        ICounterService second = new ICounterService() {
        };
        ModulesMgr.register(ICounterService.class, first);
        ModulesMgr.register(ICounterService.class, second);
        assertSame(first, ModulesMgr.get(ICounterService.class));

        ModulesMgr.unregister(ICounterService.class);
        assertNull(ModulesMgr.get(ICounterService.class));
        assertThrows(IllegalArgumentException.class, () -> ModulesMgr.get(String.class));
    }
}
