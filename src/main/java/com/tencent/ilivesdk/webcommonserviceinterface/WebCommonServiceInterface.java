package com.tencent.ilivesdk.webcommonserviceinterface;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.webcomponent.activity.BaseWebActivity;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;

/** Opens web pages for the live pages: as an activity, or as a full- or half-screen dialog with the page's url in the bundle. */
public interface WebCommonServiceInterface extends ServiceBaseInterface {
    void setAdapter(WebCommonServiceAdapter adapter);

    void openWebActivity(String url);

    void openWebActivity(BaseWebActivity baseActivity);

    DialogFragment openFullWebDialog(FragmentActivity activity, Bundle bundle);

    DialogFragment openHalfWebDialog(FragmentActivity activity, Bundle bundle);

    DialogFragment openFullWebDialog(FragmentActivity activity, Bundle bundle, BaseJSModule baseJSModule);

    DialogFragment openHalfWebDialog(FragmentActivity activity, Bundle bundle, BaseJSModule baseJSModule);
}
