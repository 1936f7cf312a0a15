/*
 * Module interface that builds common view wrappers and reports view-type clickability and type
 * lookup; ViewTypeModuleMgr exposes the same three calls statically.
 */
package com.tencent.qqsports.modules.interfaces.wrapper;

import android.content.Context;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.modules.IModuleInterface;

@Repeater(repeaterName = "ViewTypeModuleMgr")
public interface IWrapperProvider extends IModuleInterface {
    Object createCommonViewWrapper(Context context, int viewType);

    boolean isViewTypeClickable(int viewType);

    int getCommonViewType(Object object);
}
