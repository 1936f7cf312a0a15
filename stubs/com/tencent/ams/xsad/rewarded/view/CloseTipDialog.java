// Stand-in for the rewarded-video SDK's close confirmation dialog (com.tencent.ams.xsad.rewarded.view.CloseTipDialog), which no registry serves; the listener only receives it.
package com.tencent.ams.xsad.rewarded.view;

import android.app.Dialog;
import android.content.Context;

public class CloseTipDialog extends Dialog {
    public CloseTipDialog(Context context) {
        super(context);
    }
}
