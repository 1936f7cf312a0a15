/*
 * Shows a title-less progress dialog with an optional message line. The factory stores the message
 * in the arguments, onCreate applies the style and parses them, and onCreateView writes the
 * message into the inflated layout.
 */
package com.tencent.qqsports.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqsports.widgets.R;

/**
 * 自定义的ProgressDialogFragment
 */
public class MDProgressDialogFragment extends MDDialogFragment {
    private static final String KEY_PROGRESS_MESSAGE = "key_progress_message";

    private CharSequence mMessage;

    public static MDProgressDialogFragment newInstance(String msg) {
        MDProgressDialogFragment progressDialog = new MDProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PROGRESS_MESSAGE, msg);
        progressDialog.setArguments(args);
        return progressDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.MDProgressDialog);
        parseArgs(getArguments());
    }

    protected void parseArgs(Bundle args) {
        if (args != null) {
            // The value was stored with putString, and a String is a CharSequence, so reading it
            // as a CharSequence works.
            mMessage = args.getCharSequence(KEY_PROGRESS_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_md_progress_dialog_layout, parent, false);
        final TextView msgTv = view.findViewById(R.id.message_tv);
        // A missing or empty message shows as an empty line, not as the text "null".
        msgTv.setText(!TextUtils.isEmpty(mMessage) ? mMessage : "");
        return view;
    }
}
