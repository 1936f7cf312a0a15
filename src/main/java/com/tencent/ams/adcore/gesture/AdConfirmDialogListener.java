package com.tencent.ams.adcore.gesture;

/** Hears the confirm dialog that a bonus page shows before it leaves the app. */
public interface AdConfirmDialogListener {
    void onConfirm();

    void onCancel();

    void onShow();
}
