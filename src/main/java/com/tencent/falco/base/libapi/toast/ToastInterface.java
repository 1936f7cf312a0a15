/*
 * Toast service contract: overloads take the text or a resource id, plus an optional duration,
 * centring and an icon.
 */
package com.tencent.falco.base.libapi.toast;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface ToastInterface extends ServiceBaseInterface {
    /**
     * Values for the icon argument of showToast.
     */
    int ICON_NONE = 0;
    int ICON_OK = 1;
    int ICON_ERROR = 2;

    void showToast(String msg);

    void showToast(int msgResId);

    void showToast(int msgResId, int icon);

    void showToast(String msg, int duration);

    void showToast(String msg, boolean inCenter);

    void showToast(String msg, int duration, boolean inCenter);

    void showToast(String msg, int duration, boolean inCenter, int icon);
}
