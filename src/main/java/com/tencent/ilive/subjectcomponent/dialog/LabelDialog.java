/*
 * Hosts a half-size web page for choosing a topic label and hands the label that page selects to
 * an OnSelectLabelListener. The caller sets the listener and the arguments bundle before showing
 * the dialog.
 */
package com.tencent.ilive.subjectcomponent.dialog;

import android.os.Bundle;

import com.tencent.ilive.subjectcomponent.R;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.js.TopicJsModule;

public class LabelDialog extends HalfSizeWebviewDialog {

    private static final String TAG = "SelectPhotoDialog";

    private OnSelectLabelListener onSelectLabelListener;

    public void setOnSelectLabelListener(OnSelectLabelListener onSelectLabelListener) {
        this.onSelectLabelListener = onSelectLabelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title and applies the module's own dialog style after the base setup
        // has run.
        setStyle(STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    @Override
    public void registerJSModuleExtra() {
        super.registerJSModuleExtra();
        // The bridge module calls back from the web page; the listener field is read at call time,
        // so a selection made while no listener is set is dropped.
        registerJSModuleExtra(new TopicJsModule(mWebClient, new TopicJsModule.IOnSelectTopicListener() {
            @Override
            public void onSelect(String s) {
                if (onSelectLabelListener != null) {
                    onSelectLabelListener.onSelect(s);
                }
            }

            @Override
            public void onOpenLabelDialog(String configStr) {

            }
        }));
    }

    /**
     * Receives the raw string from the page, which may be empty or "none".
     */
    public interface OnSelectLabelListener {
        void onSelect(String label);
    }

}
