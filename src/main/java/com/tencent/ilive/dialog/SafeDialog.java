package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog whose show and dismiss do nothing once its activity is gone, instead of throwing. */
public class SafeDialog extends Dialog {
    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (RuntimeException e) {
            // the window token is gone: the activity finished before the dialog could show
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            // the dialog was never attached or its window is gone
        }
    }
}
