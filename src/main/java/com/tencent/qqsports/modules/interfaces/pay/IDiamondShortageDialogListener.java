/*
 * Handles the cancel and confirm buttons of the dialog from showDiamondShortageDialog; confirm
 * also receives a diamond count.
 */
package com.tencent.qqsports.modules.interfaces.pay;

import android.content.Context;

/**
 * 钻石不足弹窗监听器。
 */

public interface IDiamondShortageDialogListener {
    void onCancelBtn(Context context);

    void onOkBtn(Context context, int diamondCnt);
}
