/*
 * Base for adapters that connect to a device and install on it, holding the shared context, device
 * info, handlers and UI helpers. Subclasses implement connect and install. showTips and showToast
 * post their UI work to postHandler, and both do nothing while handler is null. Confirm dialogs go
 * through confirmDialogCallBack, which passes the user's choice to the supplied listener.
 */
package com.lanvenex.remotedevicehelp.sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lanvenex.remotedevicehelp.sdk.core.ConfirmDialogCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.ConnectCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.GetActivityCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.InstallCallBack;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

public abstract class DeviceAdapter {

    protected Context context;
    protected DeviceInfo deviceInfo;
    private ConfirmDialogCallBack confirmDialogCallBack;
    /**
     * AdbAdapter posts its delayed connection task to handler. Its being non-null also decides
     * whether showTips and showToast do anything.
     */
    public Handler handler;
    public Handler postHandler; // ui thread
    private GetActivityCallBack activityCallBack;


    public DeviceInfo getDeviceInfo() { return deviceInfo;}

    /**
     * Returns the activity from activityCallBack, not the context field, and null when no callback
     * is set.
     */
    public Context getContext() {
        return activityCallBack == null ? null: activityCallBack.getActivity();
    }

    public Handler getHandler() {return handler;}

    /**
     * 通用方法，弹出 确认取消对话框
     */
    public void showTips(String message, ConfirmDialogCallBack.OnResultListener listener) {
       if (handler == null) {
            return;
        }

        postHandler.post(new TipsRunnable(message, listener));

    }

    public void showToast(String message) {
        if (handler == null) {
            return;
        }
        postHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toast uses the context field, not the activity returned by getContext.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 连接
     */
    public abstract boolean connect(ConnectCallBack callBack);

    /**
     * 安装方法
     */
    public abstract boolean install(InstallCallBack installCallBack);


    private class TipsRunnable implements Runnable {
        ConfirmDialogCallBack.OnResultListener  listener;
        String  message;

        TipsRunnable(String message,  ConfirmDialogCallBack.OnResultListener listener) {
            this.message = message;
            this.listener = listener;
        }
        @Override
        public void run() {
            // Without a dialog callback the tip is dropped and the listener is never called.
            if (null != confirmDialogCallBack) {
                confirmDialogCallBack.showConfirm("提示", message, "确认", "取消", listener);
            }
        }
    }
}
