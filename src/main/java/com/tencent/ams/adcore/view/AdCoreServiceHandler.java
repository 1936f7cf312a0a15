package com.tencent.ams.adcore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What the host app provides to the ad core: its top activity, its own dialogs and loading
 * views, host UI properties, the privacy switch and extra values. A host subclasses it and hands
 * it in through AppAdCoreConfig; each method's default means "the host gives nothing", and the
 * callers then fall back to their own.
 */
public abstract class AdCoreServiceHandler {

    /** A loading view that the host supplies. */
    public interface LoadingService {
        View getLoadingView(Context context);

        void startLoading();

        void stopLoading();
    }

    public Activity getHostAppTopActivity() {
        return null;
    }

    /** Null when the host shows no dialog of its own. */
    public Dialog showCustomDialog(Activity activity, String message, String positiveText,
            DialogInterface.OnClickListener positiveListener, String negativeText,
            DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener) {
        return null;
    }

    public boolean isUserPrivacyAuthorize() {
        return true;
    }

    public Object getExtendInfo(String key) {
        return null;
    }

    public LoadingService generateAdLoadingService() {
        return null;
    }

    public HostAppPropertyHolder getHostAppPropertyHolder(Context context) {
        return null;
    }
}
