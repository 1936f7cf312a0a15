/*
 * Starts feature modules by class name through reflection, then registers a web jump proxy. Each
 * module class needs a public no-argument onCreate and a no-argument constructor, which may be
 * private. Any exception while loading, building or calling a module is logged and skipped, so the
 * remaining modules still start.
 */
package com.tencent.qqsports.anchor;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.modules.jumpdata.WebJumpProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class LibModuleConfig {

    public static final void init() {
        // Modules start in the order listed here.
        initForClass("com.tencent.qqsports.anchor.login.LoginModuleService");
        initForClass("com.tencent.qqsports.wrapper.WrapperModuleService");
        initForClass("com.tencent.qqsports.webview.WebviewModuleService");
        initForClass("com.tencent.qqsports.tvproj.TvprojModuleService");
        initForClass("com.tencent.qqsports.share.ShareModuleService");
        initForClass("com.tencent.qqsports.pay.PayModuleService");
        initForClass("com.tencent.qqsports.hostapp.HostAppModuleService");
        JumpProxyManager.getInstance().registerProxy(new WebJumpProxy());
    }

    public static final void initForClass(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod only finds public methods, including inherited ones.
            Method onCreate = clazz.getMethod("onCreate");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            // Allows private constructors to be used.
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            onCreate.invoke(instance);
        } catch (Exception e) {
            Loger.e("LibModuleConfig", className + ": " + e);
        }
    }
}
