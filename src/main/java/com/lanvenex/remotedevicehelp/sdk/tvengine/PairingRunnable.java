/*
 * Shows the pairing-code dialog on the activity supplied through Manager's activity callback and
 * wires its outcome back into native Manager calls. An entered code sets Manager.pairingSucceeded
 * and goes to confirmInstallCode; closing the dialog without one calls dismissInstallCode. When no
 * activity is available, only an error is logged.
 */
package com.lanvenex.remotedevicehelp.sdk.tvengine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.ui.TvPairingDialog;

final class PairingRunnable implements Runnable {
    /**
     * Must be assigned before run, since both dialog listeners call native methods on it.
     */
    Manager manager;
    @Override
    public void run() {
        // Manager.instance and its activityCallBack must already be set; neither is null-checked
        // here.
        Context activity = Manager.instance.activityCallBack.getActivity();
        if (activity != null) {
            Manager.pairingSucceeded = false;
            TvPairingDialog dialog = new TvPairingDialog(activity);
            dialog.setPairingSuccessListener(new TvPairingDialog.IOnPairingSuccessListener() {
                @Override
                public void onEnter(String code) {
                    ICLog.info("Manager", "OnPairingSuccessListener：" + code);
                    Manager.pairingSucceeded = true;
                    manager.confirmInstallCode(code);
                }
            });
            if (Build.VERSION.SDK_INT < 14) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // pairingSucceeded is static and is reset each time a dialog is shown, so it
                    // only reflects this dialog's pairing.
                    if (!Manager.pairingSucceeded) {
                        manager.dismissInstallCode();
                    }
                }
            });
        } else {
            ICLog.error("Manager", "OnPairingSuccessListener,can't get activity");
        }
    }
}
