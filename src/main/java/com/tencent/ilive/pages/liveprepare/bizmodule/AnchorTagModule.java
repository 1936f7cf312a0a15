/*
 * Checks on the live-prepare page whether the anchor must first configure live channels, and if so
 * shows a one-button dialog that opens a full-screen web page for the setup. onCreate gets the
 * anchor-tag service and resolves the setup URL. That URL starts as a built-in default, is
 * replaced by the test URL in the test server environment, then by any non-empty URL the host's
 * anchor-tag callback delivers. onLivePrepare asks the service for the init status. The dialog
 * button opens the web page with a JS module named anchortag, whose skipCheckChannel call posts
 * AnchorTagInitEvent on success and dismisses the dialog.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.AnchorTagInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.events.AnchorTagInitEvent;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagListener;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagServiceInterface;
import com.tencent.ilivesdk.webcommonserviceinterface.WebCommonServiceInterface;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class AnchorTagModule extends LivePrepareBaseModule {
    private static final String TAG = "AnchorTagModule";

    /**
     * Kept for the dialog and the web page; both cast it to FragmentActivity, so the module must
     * be created with such a context.
     */
    private Context mContext;
    /**
     * Replaced on each init-required status and shared with onError and the JS module so either
     * can dismiss it.
     */
    private CustomizedDialog needInitDialog;
    /**
     * Rewritten by the test-environment check and by the host callback, and read only when the
     * dialog button is clicked, so the value current at click time is used.
     */
    private String tagConfigUrl = "https://stream.example/base/h5/c_channel_init.html";
    private static final String TEST_TAG_URL = "https://test.stream.example/base/h5/c_channel_init.html";
    private AnchorTagServiceInterface anchorTagServiceInterface;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mContext = context;

        anchorTagServiceInterface = BizEngineMgr.getInstance()
                .getUserEngine().getService(AnchorTagServiceInterface.class);

        getBusinessTagConfigUrl();
    }

    private void getBusinessTagConfigUrl() {
        AnchorTagInterface anchorTagInterface = BizEngineMgr.getInstance()
                .getUserEngine().getService(HostProxyInterface.class).getAnchorTagInterface();

        boolean isTestEnv = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class).isSvrTestEnv();
        if (isTestEnv) {
            tagConfigUrl = TEST_TAG_URL;
        }

        // Without a host interface the default or test URL stays; an empty URL from the callback
        // also keeps the current value.
        if (anchorTagInterface != null) {
            anchorTagInterface.needAnchorTagConfigUrl(new AnchorTagInterface.AnchorTagListener()  {

                @Override
                public void onGetAnchorTagConfigUrl(String url) {
                    getLog().i(TAG, "onGetAnchorTagConfigUrl url = " + url);
                    if (!StringUtil.isEmpty(url)) {
                        tagConfigUrl = url;
                    }
                    getLog().i(TAG, "onGetAnchorTagConfigUrl tagConfigUrl = " + tagConfigUrl);

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();

        // Relies on the service fetched in onCreate, so onCreate must run first.
        anchorTagServiceInterface.getInitStatus(new com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagListener() {

            @Override
            public void onGetInitStatus(boolean needInit) {
                if (needInit) {
                    getLog().i(TAG, "need init");
                    needInitDialog = DialogUtil.createOneBtnDialog(mContext, "",
                            "响应国家政策，需预先配置直播频道，支持配置多个频道，未配置的频道不可选用。", "去配置",
                            new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                                    openTagConfigWebView(tagConfigUrl);
                                }
                            });
                    // With auto-dismiss off the dialog stays open after its button opens the web
                    // page; this module closes it only in skipCheckChannel or onError.
                    needInitDialog.setAutoDismiss(false);
                    needInitDialog.setRightBtnColor(mContext.getResources().getColor(R.color.dialog_theme));
                    needInitDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "auth_customizedDialog");
                } else {
                    getLog().i(TAG, "not need init");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getLog().i(TAG, "error errCode = " + errCode + " errMsg = " + errMsg);
                // Only closes a dialog left from an earlier init-required status; the error itself
                // is just logged.
                if (needInitDialog != null) {
                    needInitDialog.dismiss();
                }
            }
        });
    }

    public void openTagConfigWebView(String url) {
        getLog().i(TAG, "openTagConfigWebView url = " + url);
        WebCommonServiceInterface webService = BizEngineMgr.getInstance().getLiveEngine().getService(WebCommonServiceInterface.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // A fresh JS module per opening, handed to the web dialog so the page can call
        // skipCheckChannel.
        AnchorTagJsModule anchorTagJsModule = new AnchorTagJsModule();
        webService.openFullWebDialog(((FragmentActivity) mContext), bundle, anchorTagJsModule);
    }

    public class AnchorTagJsModule extends BaseJSModule {
        @NewJavascriptInterface
        public void skipCheckChannel(Map<String, String> param) {
            getLog().i(TAG, "skipCheckChannel");
            // Only the exact string "1" counts as success; any other value or a missing key still
            // dismisses the dialog but posts no event.
            String success = param.get("success");
            getLog().i(TAG, "skipCheckChannel success = " + success);
            if ("1".equals(success)) {
                AnchorTagInitEvent anchorTagInitEvent = new AnchorTagInitEvent();
                anchorTagInitEvent.isTagInitSuccess = true;
                getEvent().post(anchorTagInitEvent);
            }
            if (needInitDialog != null) {
                needInitDialog.dismiss();
            }
        }

        @Override
        public String getName() {
            return "anchortag";
        }

        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }
    }
}
