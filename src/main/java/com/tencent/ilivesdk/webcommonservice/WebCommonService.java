/*
 * Opens web content for the rest of the SDK through WebCommonServiceInterface. Each full-screen
 * dialog method builds a CommonWebDialog and gives it the caller's Bundle as fragment arguments;
 * one variant also registers an extra JS module. The dialog is shown through the activity's
 * support FragmentManager under a fixed tag, then returned so the caller keeps a handle to dismiss
 * it.
 */
package com.tencent.ilivesdk.webcommonservice;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ilivesdk.webcommonserviceinterface.WebCommonServiceAdapter;
import com.tencent.ilivesdk.webcommonserviceinterface.WebCommonServiceInterface;
import com.tencent.ilivesdk.webcomponent.activity.BaseWebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.CommonWebDialog;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

public class WebCommonService implements WebCommonServiceInterface {
    private WebCommonServiceAdapter mWebCommonServiceAdapter;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void setAdapter(WebCommonServiceAdapter webCommonServiceAdapter) {
        this.mWebCommonServiceAdapter = webCommonServiceAdapter;
    }

    @Override
    public void openWebActivity(String url) {

    }

    @Override
    public void openWebActivity(BaseWebActivity baseActivity) {

    }

    @Override
    public DialogFragment openFullWebDialog(FragmentActivity activity, Bundle bundle) {
        // setArguments must come before show, because a fragment's arguments cannot be replaced
        // once it is added and its state has been saved.
        CommonWebDialog dialog = new CommonWebDialog();
        dialog.setArguments(bundle);
        // This tag differs from the one used by the JS-module variant, so findFragmentByTag can
        // tell the two kinds of dialog apart.
        dialog.show(activity.getSupportFragmentManager(), "open_full_web_dialog_url");
        return dialog;
    }

    @Override
    public DialogFragment openHalfWebDialog(FragmentActivity activity, Bundle bundle) {
        return null;
    }

    @Override
    public DialogFragment openFullWebDialog(FragmentActivity activity, Bundle bundle, BaseJSModule baseJSModule) {
        CommonWebDialog dialog = new CommonWebDialog();
        dialog.setArguments(bundle);
        // The module is added before show, while the dialog is not yet attached, so it is in place
        // when the fragment lifecycle begins.
        dialog.addCustomJsModule(baseJSModule);
        // The activity must still be able to commit fragment transactions here; show commits a
        // transaction on its support FragmentManager.
        dialog.show(activity.getSupportFragmentManager(), "open_full_web_dialog_js_module");
        return dialog;
    }

    @Override
    public DialogFragment openHalfWebDialog(FragmentActivity activity, Bundle bundle, BaseJSModule baseJSModule) {
        return null;
    }
}
