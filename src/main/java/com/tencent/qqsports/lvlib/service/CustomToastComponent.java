/*
 * Toast component that drops any message equal to TOAST_FILTER and passes every other message to
 * the base ToastComponent.
 */
package com.tencent.qqsports.lvlib.service;

import android.text.TextUtils;

import com.tencent.falco.base.toast.ToastComponent;

public class CustomToastComponent extends ToastComponent{

    private static final String TOAST_FILTER = "点击充值";

    public CustomToastComponent(){}

    @Override
    public void showToast(String msg) {
        if(!TextUtils.equals(msg, TOAST_FILTER)){
            super.showToast(msg);
        }
    }
}
