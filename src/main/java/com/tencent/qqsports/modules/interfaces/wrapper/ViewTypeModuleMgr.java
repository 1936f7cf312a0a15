/*
 * Static facade over the IWrapperProvider module. Each call looks the provider up in ModulesMgr
 * again rather than caching it. When no provider is registered, the calls fall back to null, false
 * and -1.
 */
package com.tencent.qqsports.modules.interfaces.wrapper;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;

public final class ViewTypeModuleMgr {
    public static Object createCommonViewWrapper(Context context, int viewType) {
        final IWrapperProvider wrapperProvider = ModulesMgr.get(IWrapperProvider.class);
        return wrapperProvider != null ? wrapperProvider.createCommonViewWrapper(context, viewType) : null;
    }

    public static boolean isViewTypeClickable(int viewType) {
        final IWrapperProvider wrapperProvider = ModulesMgr.get(IWrapperProvider.class);
        return wrapperProvider != null
                ? wrapperProvider.isViewTypeClickable(viewType) : false;
    }

    public static int getCommonViewType(Object object) {
        final IWrapperProvider wrapperProvider = ModulesMgr.get(IWrapperProvider.class);
        return wrapperProvider != null
                ? wrapperProvider.getCommonViewType(object) : -1;
    }
}
