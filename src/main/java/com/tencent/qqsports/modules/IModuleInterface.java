/*
 * Lifecycle hooks that ModulesMgr calls on registered modules; every hook has an empty default, so
 * implementers override only what they need.
 */
package com.tencent.qqsports.modules;

/**
 * Description: 存放模块之间监听用IInterface, 切记都使用default,这样不需要实现的的接口就不需要实现了.
 *
 */

public interface IModuleInterface {

    default void onCreate() {}

    /**
     * 模块销毁时调用
     */
    default void onDestroy() {}

    /**
     * app热启动时调用, 比如退到后台再回到前台
     */
    default void onAppHotStart() {}

    /**
     * app从前台退到后台时调用
     */
    default void onAppHotExit() {}
}
