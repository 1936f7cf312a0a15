/*
 * Callback the host supplies to show a confirm dialog with a title, content and two button labels,
 * passing an OnResultListener.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

public interface ConfirmDialogCallBack {

    void showConfirm(String title, String content, String okButtonTxt, String cannelButtonTxt, OnResultListener listener);


    interface OnResultListener {
    }

}
