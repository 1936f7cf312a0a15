package com.tencent.qqsports.common;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.toast.TextLayoutToast;
import com.tencent.qqsports.common.util.UiThreadUtil;

/**
 * Shows a short tip: as a text toast over the top activity, or through LibCommonGlobalConfig's
 * toast when no activity is shown. Safe to call from any thread.
 */
public class TipsToast {
    private static final TipsToast sInstance = new TipsToast();

    private TipsToast() {
    }

    public static TipsToast getInstance() {
        return sInstance;
    }

    public void showTipsText(int strResId) {
        showTipsText(CApplication.getStringFromRes(strResId));
    }

    public void showTipsText(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            Activity topActivity = ActivityManager.getInstance().getTopActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                TextLayoutToast.makeText(topActivity, text).show();
            } else {
                LibCommonGlobalConfig.getInstance().showToast(text.toString());
            }
        });
    }
}
