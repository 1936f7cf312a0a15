/*
 * Asks the Manager singleton's confirm-dialog callback to show the stored message with a fixed
 * title and button labels, and does nothing when no callback is set.
 */
package com.lanvenex.remotedevicehelp.sdk.tvengine;

import com.lanvenex.remotedevicehelp.sdk.core.ConfirmDialogCallBack;

final class ConfirmRunnable implements Runnable {
    String message;
    @Override
    public void run() {
        if(Manager.getInstance().confirmDialogCallBack!=null){
            Manager.getInstance().confirmDialogCallBack.showConfirm("提示", message, "确认", "取消", new ConfirmDialogCallBack.OnResultListener() {
            });
        }
    }
}
