/*
 * Creates the SDK backend by loading com.tencent.impl.Wrapper through reflection and calling its
 * public no-argument constructor. The one resulting object is then handed out as the receiver,
 * sender and device manager, each only if it implements the matching interface. Its SDK version is
 * read by reflectively invoking getAVSdkVer on that same object.
 */
package com.tencent.common;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.IReceiverManager;
import com.tencent.interfaces.ISenderManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

class AVFoundationForOpenSdk extends AVMediaFoundation {
    private static final String TAG = "OpenSdk|AVFoundationForOpenSdk";
    /**
     * Stays null when the reflective construction fails, and every accessor then returns null.
     */
    protected Object mOpenSDKWrapper = null;

    AVFoundationForOpenSdk() {
        try {
            Class<?> c = Class.forName("com.tencent.impl.Wrapper");
            Constructor<?> ctor = c.getConstructor();
            mOpenSDKWrapper = ctor.newInstance();
            LogUtils.getLogger().i(TAG, "aabbcc  new AVFoundationForOpenSdk loadAVConfig ");
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, "" + e.getMessage());
            LogUtils.getLogger().e(TAG, "create AVFoundationForOpenSdk error");
        }
    }

    @Override
    public IReceiverManager getRecieve() {
        if (null == mOpenSDKWrapper) {
            return null;
        }
        // A wrapper that lacks this interface yields null here instead of a ClassCastException.
        if (mOpenSDKWrapper instanceof IReceiverManager) {
            return (IReceiverManager) mOpenSDKWrapper;
        }
        return null;
    }

    @Override
    public ISenderManager getSender() {
        if (null == mOpenSDKWrapper) {
            return null;
        }
        if (mOpenSDKWrapper instanceof ISenderManager) {
            return (ISenderManager) mOpenSDKWrapper;
        }
        return null;
    }

    @Override
    public IDeviceManager getDeviceMgr() {
        if (null == mOpenSDKWrapper) {
            return null;
        }
        if (mOpenSDKWrapper instanceof IDeviceManager) {
            return (IDeviceManager) mOpenSDKWrapper;
        }
        return null;
    }

    @Override
    public String getAVSdkVer() {
        // Invoking an instance method on a null wrapper, or a null return value, throws inside the
        // try, so any failure ends in the catch blocks and the method returns null.
        try {
            Class<?> c = Class.forName("com.tencent.impl.Wrapper");
            //得到method，第一个参数是方法名字，后面的是参数。方法没有参数可以不用写。
            Method method = c.getMethod("getAVSdkVer");
            //执行该方法,第一个参数是要调用这个方法的对象，后面的是实参
            //如果第一个参数的对象类型和该方法所属的类不一致，则会抛异常
            String sdkVersion = method.invoke(mOpenSDKWrapper).toString();
            return sdkVersion;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
