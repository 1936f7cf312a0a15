/*
 * Shows pendant web content in a half-size web dialog with a white background. Only the first
 * non-null initDialog call runs the full base setup; later calls only reapply window animation,
 * dim amount and title. Each initWebPage call registers a pendant JS module and an external JS
 * module. The log, login and component setters must be called first, since initDialog and
 * initWebPage dereference the log interface and the component.
 */
package com.tencent.ilive.pendantcomponent.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.pendantcomponent.PendantComponentImpl;
import com.tencent.ilive.pendantcomponent.model.PendantJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.js.ExternalJavascriptInterface;

public class PendantDialog extends HalfSizeWebviewDialog {
    private final String TAG = "PendantDialog";

    /**
     * Stays true until the first initDialog call with a non-null dialog.
     */
    private boolean isFistInit = true;
    private LogInterface mLogInterface;
    private LoginServiceInterface mLoginServiceInterface;
    private PendantComponentImpl mPendantComponent;

    public PendantDialog() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void initDialog(Dialog dialog) {
        // Returning before the flag changes means the next non-null call still takes the
        // first-init path.
        if (dialog == null) {
            return;
        }
        if (isFistInit) {
            isFistInit = false;
            mLogInterface.i(TAG, "isFistInit");
            super.initDialog(dialog);
        } else {
            mLogInterface.i(TAG, "is not isFistInit");
            // Later calls reconfigure the inherited mDialog's window, not the dialog argument.
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The no-animation style is applied only while the dialog is attached to an
                // activity.
                if (this.getActivity() != null) {
                    window.setWindowAnimations(R.style.NoAnimationDialog);
                }

                // The attributes are written back unchanged, and the dim amount is then reapplied
                // from the inherited dimAmount.
                window.setAttributes(lp);
                window.setDimAmount(dimAmount);
            }

            // The title is set up again only when the inherited showTitleBar flag is on.
            if (showTitleBar) {
                super.setDialogTitle();
            }
        }
    }

    public void setLogInterface(LogInterface logInterface) {
        mLogInterface = logInterface;
    }

    public void setLoginInterface(LoginServiceInterface loginServiceInterface) {
        mLoginServiceInterface = loginServiceInterface;
    }

    public void setPendantComponentImpl(PendantComponentImpl pendantComponentImpl) {
        mPendantComponent = pendantComponentImpl;
    }

    @Override
    protected boolean initWebPage(boolean forceUpdate, String extra) {
        // Runs the base setup first and returns its result unchanged; both interfaces are
        // registered afterward whatever that result is.
        boolean ret = super.initWebPage(forceUpdate, extra);
        // The pendant interface gets the login service, the component and the adapter's toast, so
        // mPendantComponent must already be set.
        PendantJavascriptInterface pendantJsInterface = new PendantJavascriptInterface(mWebClient, mLogInterface, PendantDialog.this);
        pendantJsInterface.setLoginServiceInterface(mLoginServiceInterface);
        pendantJsInterface.setPendantComponentImpl(mPendantComponent);
        pendantJsInterface.setToastInterface(mPendantComponent.getAdapter().getToast());
        registerJSModuleExtra(pendantJsInterface);

        // Gives page scripts access to the adapter's SDK event service.
        ExternalJavascriptInterface externalJsInterface = new ExternalJavascriptInterface(mWebClient);
        externalJsInterface.setSdkEventInterface(mPendantComponent.getAdapter().getSdkEventService());
        registerJSModuleExtra(externalJsInterface);

        return ret;
    }
}
