/*
 * Resolves classes by name through one static ClassLoader; setPluginClassLoader must run before
 * forName, because forName calls loadClass on whatever loader is stored.
 */
package com.tencent.ilive.opensdk.utils;

/**
 * 插件加载classloader
 */

public class PluginClassLoaderUtil {

    private static ClassLoader sClassLoader;

    public static void setPluginClassLoader(ClassLoader classLoader) {
        sClassLoader = classLoader;
    }

    /**
     * 获取类
     * @param className 类名
     * @return 类
     * @throws ClassNotFoundException
     */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        return sClassLoader.loadClass(className);
    }

}
