/*
 * Builds an RTCInnerMusicAccompany and returns a dynamic proxy in front of it that decides, per
 * call, which thread runs the method. Calls whose name and arguments are found by
 * RTCThreadAnnotations.getMethod go through an RTCThreadSwitch bound to the accompany's own work
 * thread and handler. All other calls run directly on the caller's thread.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCThreadAnnotations;
import com.tencent.rtcengine.core.utils.thread.RTCThreadSwitch;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * RTC内部使用的AndroidSDK-音效-伴音动态代理类。
 */
public class RTCInnerMusicAccompanyFactory {

    private static final String TAG = "RTCInnerMusicAccompanyProxyFactory";

    /**
     * 创建{@link IRTCInnerMusicAccompany}的动态代理{@link Proxy}实例对象。
     *
     * @param context RTCEngine内部实例对象{@link ITRTCEngineContext}。
     * @return {@link IRTCInnerMusicAccompany}的动态代理{@link Proxy}实例化对象。
     */
    public static IRTCInnerMusicAccompany createInnerMusicAccompanyProxy(ITRTCEngineContext context) {
        final RTCInnerMusicAccompany accompany = new RTCInnerMusicAccompany(context);
        final RTCThreadSwitch threadSwitch = new RTCThreadSwitch(accompany.getWorkThread(),
                accompany.getWorkHandler(), accompany);
        // The cast holds only because the proxy implements the interfaces that
        // RTCInnerMusicAccompany declares directly, and these must include
        // IRTCInnerMusicAccompany.
        final IRTCInnerMusicAccompany proxyValue = (IRTCInnerMusicAccompany) Proxy.newProxyInstance(
                accompany.getClass().getClassLoader(),
                accompany.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        if (!isNeedSwitchThread(method, args)) {
                            return method.invoke(accompany, args);
                        }
                        return dealThreadSwitch(threadSwitch, method, args);
                    }
                });
        return proxyValue;
    }

    private static Object dealThreadSwitch(RTCThreadSwitch threadSwitch, Method method, Object[] args) {
        final String msg = method.getName();
        // 1.return void
        if (method.getReturnType().getName().equals("void")) {
            threadSwitch.dealThreadSwitch(method.getName(), args);
            return null;
        }
        // 2.return data
        Object result = threadSwitch.dealThreadSwitchWithResult(method.getName(), args);
        RTCLog.i(TAG, "dealThreadSwitch: " + msg + ", var count:" + getVarCount(args) + ", result:" + result);
        return result;
    }

    private static boolean isNeedSwitchThread(Method method, Object[] args) {
        final Object targetMethod = RTCThreadAnnotations
                .getMethod(RTCInnerMusicAccompany.class, method.getName(), args);
        final boolean isNeed = targetMethod != null;
        return isNeed;
    }

    private static int getVarCount(Object[] args) {
        // A proxy receives null args for a method with no parameters, such as pause(), so this
        // reports 0 instead of failing.
        if (args == null) {
            return 0;
        }
        return args.length;
    }
}
