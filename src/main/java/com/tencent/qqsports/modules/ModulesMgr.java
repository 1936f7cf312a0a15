/*
 * Static registry mapping an interface class to the single module instance that serves it, so
 * modules reach each other without direct references. init stores the context once and
 * reflectively runs the package's LibModuleConfig.init, which is expected to call register; get
 * then looks modules up by interface class. Foreground, background and destroy events are fanned
 * out to every registered IModuleInterface. Map access goes through synchronized static methods,
 * so the class object is the shared lock.
 */
package com.tencent.qqsports.modules;

import android.content.Context;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.logger.Loger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 单个app的各个模块间的交互
 *              注册时注意：只会保存接口的实例，并且一个监听只注册一次(但register和unregister时并未校验接口的实例)
 *
 */
public class ModulesMgr {
    private static final String TAG = "ModulesMgr";

    /**
     * Keyed by interface class; the first instance registered for a key stays until unregister or
     * destroy removes it.
     */
    private static final HashMap<Class<?>, Object> sModuleInterfacesList = new HashMap<>();
    private static Context mContext;
    private static boolean ignoreMissingModule = false; // 是否忽略没有模块定义会返回null的情况
    private static boolean isModuleInited = false; // 模块是否已经初始化过了

    /**
     * 设置Application上下文，并自动注册各模块的接口
     *
     * @param context
     *            application上下文
     */
    public static void init(Context context) {
        init(context, "com.tencent.qqsports");
    }

    /**
     * 方便手动指定模块注册配置所在的包
     * @param context
     * @param packageName
     */
    public static void init(Context context, String packageName) {
        // destroy does not clear mContext, so a second call to init throws even after destroy.
        if (context == null) {
            throw new IllegalArgumentException("context is null...");
        }

        if (mContext != null) {
            throw new IllegalArgumentException("ModulesMgr is already inited....");
        }

        mContext = context;
        autoRegister(packageName);

        // Set even when autoRegister failed, because that failure is only logged.
        isModuleInited = true;
    }

    /**
     * 对于各自模块内的接口注册，采用自动注册方式
     */
    private static void autoRegister(String packageName) {
        try {
            // Looks for a class named LibModuleConfig in the given package and calls its public
            // static no-argument init; a missing class or method, or an exception thrown inside
            // it, is logged and swallowed.
            Class<?> register = Class.forName(packageName + ".LibModuleConfig");
            Method init = register.getMethod("init");
            init.invoke(null);
        } catch (Exception e) {
            Loger.e(TAG, "call module method failed...." + e);
        }
    }

    /**
     * 各模块注册接口。注意：已注册过的接口不会被后面的注册覆盖
     *
     * @param listenerClass
     *            接口的类
     * @param module
     *            模块自己实现的对应接口的实例
     */
    public static synchronized void register(final Class<?> listenerClass, final IModuleInterface module) {
        // A null module is ignored; a second module for an already registered class is dropped
        // with a warning rather than replacing the first.
        if (module != null) {
            Object registeredModule = sModuleInterfacesList.get(listenerClass);
            if (registeredModule != null) {
                if (registeredModule == module) {
                    Loger.w(TAG, listenerClass + " is already registered....");
                } else {
                    Loger.w(TAG, listenerClass + " is already registered, skip current register");
                }
            } else {
                sModuleInterfacesList.put(listenerClass, module);
                Loger.i(TAG, "=====Register.." + listenerClass.getSimpleName() + " for " + module + "=====");
            }
        }
    }

    /**
     * 各模块反注册接口
     *
     * @param listenerClass
     *            接口的类
     */
    public static synchronized void unregister(Class<?> listenerClass) {
        Loger.e(TAG, "ModulesMgr - unregister - " + listenerClass + ", thread = " + Thread.currentThread().getName());
        if (listenerClass != null) {
            sModuleInterfacesList.remove(listenerClass);
        }
    }

    /**
     * 获取已注册模块的接口
     *
     * @param listenerClass
     *            接口的类
     * @return 该接口的模块的实例对象
     */
    public static synchronized <T> T get(Class<T> listenerClass) {
        T result = null;
        if (listenerClass != null) {
            // Only IModuleInterface subtypes may be looked up; any other class throws even if
            // unregistered. A null class, an unregistered class, or a stored object not of that
            // type yields null.
            if (!IModuleInterface.class.isAssignableFrom(listenerClass)) {
                throw new IllegalArgumentException("listenerClass must be subClass of IModuleInterface");
            } else {
                Object o = sModuleInterfacesList.get(listenerClass);
                if (o == null) {
                    Loger.w(TAG, "---get()---, [" + listenerClass.getSimpleName() + "] is not registered....");
                } else if (listenerClass.isInstance(o)) {
                    result = (T) o;
                }
            }
        }


        return result;
    }


    private static void showCrossProcessWarning() {
        TipsToast.getInstance().showTipsText("Warning: call module method in another process!");
    }

    /**
     * app退到后台时通知各模块
     */
    public static synchronized void onAppHotExit() {
        // Only values implementing IModuleInterface are notified, in HashMap iteration order, so
        // no module can rely on running before another.
        for (Map.Entry<Class<?>, Object> entry : sModuleInterfacesList.entrySet()) {
            Object object = entry.getValue();
            IModuleInterface moduleInterface = (object instanceof IModuleInterface) ? (IModuleInterface) object : null;
            if (moduleInterface != null) {
                moduleInterface.onAppHotExit();
            }
        }
    }

    /**
     * app从后台恢复到前台时通知各模块
     */
    public static synchronized void onAppHotStart() {
        for (Map.Entry<Class<?>, Object> entry : sModuleInterfacesList.entrySet()) {
            Object object = entry.getValue();
            IModuleInterface moduleInterface = (object instanceof IModuleInterface) ? (IModuleInterface) object : null;
            if (moduleInterface != null) {
                moduleInterface.onAppHotStart();
            }
        }
    }

    public static synchronized void destroy() {
        Loger.e(TAG, "ModulesMgr - destroy, thread = " + Thread.currentThread().getName());
        Collection<Object> values = sModuleInterfacesList.values();
        // Copying first lets onDestroy callbacks call unregister (the lock is reentrant on the
        // same thread) without disturbing the loop; the map is cleared only after every module has
        // been told.
        ArrayList<Object> javaImplementation = new ArrayList<>(values); // 防止其他地方的remove操作
        for (Object module : javaImplementation) {
            if (module instanceof IModuleInterface) ((IModuleInterface) module).onDestroy();
        }
        sModuleInterfacesList.clear();
        Loger.e(TAG, "ModulesMgr - destroy done! thread = " + Thread.currentThread().getName());
    }

    public static void setIgnoreMissingModule(boolean ignoreMissingModule) {
        ModulesMgr.ignoreMissingModule = ignoreMissingModule;
    }

    public static boolean isModulesInited() {
        return isModuleInited;
    }

    /**
     * Overrides the flag set by init, so isModulesInited reports whatever was last set here.
     */
    public static void setModuleInited(boolean moduleInited) {
        isModuleInited = moduleInited;
    }
}
