package com.tencent.falco.base.libapi.toast;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface ToastInterface extends ServiceBaseInterface {
    int ICON_NONE = 0;
    int ICON_OK = 1;
    int ICON_ERROR = 2;

    void showToast(CharSequence msg);

    void showToast(CharSequence msg, int duration);

    void showToast(CharSequence msg, int duration, boolean inCenter, int icon);

    void showToast(int resId);
}
