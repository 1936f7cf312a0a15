/*
 * A "voteplay" JS module lets a web page show a two-button confirm dialog and dismiss the
 * DialogFragment that hosts it. The dialog tells the page through JSCallDispatcher which button
 * was tapped. hideHalfScreenWebView closes only the DialogFragment passed at construction.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.app.Dialog;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class VoteJavascriptInterface extends BaseJSModule {
    private static final String TAG = "VoteJavascriptInterface";

    /**
     * This is the container to dismiss on request. When it is null, hideHalfScreenWebView does
     * nothing.
     */
    private DialogFragment mDialogContainer;

    public VoteJavascriptInterface(BaseWebClient webClient, DialogFragment dialog) {
        super(webClient);

        this.mDialogContainer = dialog;
    }

    @Override
    public String getName() {
        return "voteplay";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }


    @NewJavascriptInterface
    public void showDialog(Map<String, String> params) {
        String dialogTitle = params.get("title");
        String leftBtnText = params.get("leftText");
        String rightBtnText = params.get("rightText");

        final String callback = params.get("callback");

        // The page's "title" becomes the dialog text, and the dialog title is left empty. The left
        // button answers with click 0 and the right button with click 1, both with error code 0.
        CustomizedDialog dialog = DialogUtil.createDialog(mActivity, "", dialogTitle, leftBtnText,
                rightBtnText, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                        JSCallDispatcher.with(mWebClient.getJsSender())
                                .callback(callback)
                                .errCode(0)
                                .useOldFunc(false)
                                .addResultKV("click", 0)
                                .dispatcher();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                        JSCallDispatcher.with(mWebClient.getJsSender())
                                .callback(callback)
                                .errCode(0)
                                .useOldFunc(false)
                                .addResultKV("click", 1)
                                .dispatcher();
                    }
                });

        try {
            // Colours go through Color.parseColor, for example "#FF0000". An unparsable value
            // throws, is caught and printed, and the dialog still shows. A bad left colour also
            // skips setting the right one.
            String leftTextColor = params.get("leftTextColor");
            String rightTextColor = params.get("rightTextColor");

            if (leftTextColor != null) {
                dialog.setLeftBtnColor(Color.parseColor(leftTextColor));
            }
            if (rightTextColor != null) {
                dialog.setRightBtnColor(Color.parseColor(rightTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown on the host activity's support fragment manager with an empty tag.
        dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
    }

    @NewJavascriptInterface
    public void hideHalfScreenWebView(Map<String, String> params) {
        // 关闭
        if (mDialogContainer != null) {
            // Closes the hosting half-screen container on the page's request.
            mDialogContainer.dismiss();
        }
    }
}
