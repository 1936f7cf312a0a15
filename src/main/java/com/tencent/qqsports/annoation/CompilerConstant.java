/*
 * Holds string constants: a base package, a module manager class name built from it, name prefixes
 * and a suffix, a config class name, and lifecycle method names.
 */
package com.tencent.qqsports.annoation;

public class CompilerConstant {

    public static final String PACKAGE_NAME = "com.tencent.qqsports";
    /**
     * Resolves to com.tencent.qqsports.modules.ModulesMgr.
     */
    public static final String MODULE_MANAGER = PACKAGE_NAME + ".modules.ModulesMgr";
    public static final String MODULE_PREFIX = "app_";
    public static final String LIB_PREFIX = "lib_";
    public static final String CLASS_SUFFIX = "ModuleService";
    public static final String CONFIG_CLASS_NAME = "LibModuleConfig";

    public static final String METHOD_ONCREATE = "onCreate";
    public static final String METHOD_ONDESTROY = "onDestroy";
    public static final String METHOD_INIT = "init";
}
