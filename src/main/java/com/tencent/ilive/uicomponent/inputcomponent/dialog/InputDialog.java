/*
 * Shows a full-width chat input at the bottom of the screen as a dialog fragment. It keeps unsent
 * text in a static draft shared by all instances, so the next dialog opens with it. The dialog
 * shows the keyboard on resume. It listens to layout changes on the activity's decor view, and it
 * dismisses itself once the keyboard has appeared and then gone away. It also dismisses on pause
 * and on a successful send. It saves the activity's system UI visibility in onStart and restores
 * it on dismiss. The show and dismiss overrides log exceptions instead of throwing them.
 */
package com.tencent.ilive.uicomponent.inputcomponent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.falco.utils.EditorUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.inputcomponent.R;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.SendClickCallback;

public class InputDialog extends DialogFragment implements View.OnLayoutChangeListener {

    /**
     * Static draft: every text change writes it, and only a send or unsetLastUnSendText clears it,
     * so the draft outlives each dialog instance.
     */
    private static String lastUnSendText;
    private InputComponent.InputComponentAdapter adapter;
    private EditText inputET;
    private int mActivitySystemUiVisibility;
    private static final String TAG = "InputDialog";
    private boolean keyboardShown = false;
    private SendClickCallback sendClickCallback;

    public void setAdapter(InputComponent.InputComponentAdapter adapter) {
        this.adapter = adapter;
    }


    public InputDialog() {
    }

    /**
     * Writes every change into the static draft so that a dismissed dialog's text comes back next
     * time.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 输入的时候断点恢复
            if (s != null) {
                lastUnSendText = s.toString();
            } else {
                lastUnSendText = "";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static void unsetLastUnSendText() {
        lastUnSendText = "";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inputLayout = inflater.inflate(R.layout.dialog_input, container, false);
        inputET = (EditText) inputLayout.findViewById(R.id.et_chat_input);
        // This filter replaces any filters the layout set; it is constructed with a limit of 70.
        inputET.setFilters(new InputFilter[]{new EditorUtil.DisableEnterEditLengthFilter(70)});
        inputET.addTextChangedListener(mTextWatcher);
        // Restoring comes after adding the watcher, so it rewrites the same value into the draft;
        // the caret goes to the end.
        if (lastUnSendText != null) {
            inputET.setText(lastUnSendText);
            inputET.setSelection(lastUnSendText.length());
        }

        final View sendButton = inputLayout.findViewById(R.id.btn_send_chat_msg);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text after trimming shows a toast instead of sending, and the dialog stays
                // open.
                if (inputET.getText() != null && !TextUtils.isEmpty(inputET.getText().toString().trim())) {
                    if (sendClickCallback != null) {
                        sendClickCallback.send(inputET.getText().toString());
                    }
                    inputET.setText("");
                    // The draft is cleared explicitly before dismissing, so a sent message is not
                    // restored the next time.
                    lastUnSendText = "";
                    dismiss();
                } else {
                    if (adapter != null) {
                        adapter.getToast().showToast("不能发送空文本");
                    }
                }
            }
        });

        if (!UIUtil.isScreenPortrait(inputET.getContext())) {
            inputET.setPadding(UIUtil.dp2px(sendButton.getContext(), 54), 0, 0, 0);
            LinearLayout.LayoutParams sendReLp = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
            if (sendReLp != null) {
                sendReLp.rightMargin = UIUtil.dp2px(sendButton.getContext(), 44);
                sendButton.setLayoutParams(sendReLp);
            }
        }

        {
            // The listener is registered on the activity's decor view, not on the dialog, and is
            // removed again in onDestroyView.
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().getDecorView().addOnLayoutChangeListener(this);
            }
        }
        return inputLayout;
    }


    @Override
    public void onDestroyView() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(this);
            inputET.removeTextChangedListener(mTextWatcher);
        }
        super.onDestroyView();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Dismiss once the keyboard has been shown and then hidden again
        if (getActivity() != null) {
            // Works as a latch: layouts before the keyboard first appears are ignored; after it
            // has shown, the first layout without it dismisses the dialog and resets the flag.
            if (KeyboardUtil.isKeyboardShown(getActivity())) {
                keyboardShown = true;
            } else {
                if (keyboardShown) {
                    keyboardShown = false;
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog mDialog = getDialog();
        if (getActivity() != null && mDialog != null) {
            Window window = mDialog.getWindow();
            final WindowManager.LayoutParams lp;
            if (window != null) {
                lp = window.getAttributes();
                lp.dimAmount = 0.0f;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
            // Saved here for onDismiss to restore; it stays 0 if the activity or dialog was
            // missing at start.
            mActivitySystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        inputET.requestFocus();
        // Focus is taken at once, but the keyboard is requested after 200 ms.
        inputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(inputET.getContext(), inputET);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        inputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideKeyboard(inputET.getContext(), inputET);
            }
        }, 200);
        // Leaving the foreground always closes the dialog; the keyboard hide still runs 200 ms
        // later through the field's handler.
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is logged and not rethrown, so callers cannot tell that
        // showing failed.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Log.e(TAG, "show e " + e);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int ret = 0;
        try {
            ret = super.show(transaction, tag);
        } catch (Exception e) {
            Log.e(TAG, "show e " + e);
        }
        // Returns 0 when the base show threw.
        return ret;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dismiss e " + e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "dismissAllowingStateLoss e " + e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            // Restores the system UI flags that were saved in onStart.
            activity.getWindow().getDecorView().setSystemUiVisibility(mActivitySystemUiVisibility);
        }
    }

    public void setSendClickCallback(SendClickCallback sendClickCallback) {
        this.sendClickCallback = sendClickCallback;
    }
}
