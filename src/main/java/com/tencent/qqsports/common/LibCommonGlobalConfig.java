/*
 * Process-wide holder, created lazily through its holder class, for an optional toast handler and
 * the AnimConfig.
 */
package com.tencent.qqsports.common;

import android.widget.Toast;

public class LibCommonGlobalConfig {
    private ToastInstance toastInstance;
    private AnimConfig animConfig;

    private LibCommonGlobalConfig(){}

    private static final class InstanceHolder {
        private static final LibCommonGlobalConfig instance = new LibCommonGlobalConfig();
    }

    public static LibCommonGlobalConfig getInstance() {
        return InstanceHolder.instance;
    }

    public void setToastInstance(ToastInstance instance) {
        this.toastInstance = instance;
    }

    /**
     * With no handler set, falls back to a short system Toast on the application context.
     */
    public void showToast(String msg) {
        if (toastInstance != null) {
            toastInstance.showToast(msg);
        } else {
            Toast.makeText(CApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setAnimConfig(AnimConfig animConfig) {
        this.animConfig = animConfig;
    }

    public AnimConfig getAnimConfig() {
        // Builds a default config with every value at -1 on first use when none was set; after
        // setAnimConfig(null), the next call builds a default again.
        if (this.animConfig == null) {
            this.animConfig = AnimConfig.newAnimConfig().build();
        }
        return this.animConfig;
    }

    public interface ToastInstance {
        void showToast(String msg);
    }
}
