/*
 * Process-wide holder for a pluggable toast: showToast passes text to a ToastInstance set by the
 * app, or falls back to a short Android Toast on the application context when none is set.
 */
package com.tencent.qqsports.imagefetcher;

import android.widget.Toast;

import com.tencent.qqsports.common.CApplication;

public class LibImageFetcherGlobalConfig {

    private ToastInstance toastInstance;

    private LibImageFetcherGlobalConfig() {}

    private static final class InstanceHolder {
        private static final LibImageFetcherGlobalConfig instance = new LibImageFetcherGlobalConfig();
    }

    public static LibImageFetcherGlobalConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Passing null restores the Android Toast fallback.
     */
    public void setToastInstance(ToastInstance instance) {
        toastInstance = instance;
    }

    public void showToast(String text) {
        if (toastInstance != null) {
            toastInstance.showToast(text);
        } else {
            Toast.makeText(CApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public interface ToastInstance {
        void showToast(String text);
    }
}
