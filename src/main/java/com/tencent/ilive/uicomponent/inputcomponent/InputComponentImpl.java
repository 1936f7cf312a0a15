/*
 * Shows a chat input entry button and, when it is tapped, opens either an inline text input
 * (portrait) or a bottom InputDialog (landscape), then passes non-blank text to the registered
 * SendClickCallback. The host must call onCreate with a ViewStub root, then init with the adapter,
 * then initView. Only after that can the click handler or showInputCommentMode run, because both
 * use inputContainer and mAdapter. Hiding the keyboard, the inline input and the cover view all go
 * through hideTheKeyboard and hideInputView. Each time the inline input opens, operatorView is
 * swapped out, and it is restored when the input closes.
 */
package com.tencent.ilive.uicomponent.inputcomponent;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.inputcomponent.dialog.InputDialog;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle;
import com.tencent.ilive.uicomponent.inputcomponent_interface.SendClickCallback;

public class InputComponentImpl extends UIBaseComponent implements InputComponent {

    private final String TAG = "InputComponentImpl";
    private View rootView;
    private View inputContainer;
    private InputComponentAdapter mAdapter;
    private View inputCoverView;
    private View chatInputParentView;
    private View chatInputView;
    private View operatorView;
    /**
     * Layout params of the inline input's parent, kept so possiblyResizeChildOfContent can change
     * its height in place.
     */
    protected RelativeLayout.LayoutParams parentLayoutParams;
    /**
     * Last visible-frame bottom applied to the parent; starts at 0, so the first portrait call
     * always resizes.
     */
    protected int usableHeightPrevious;
    /**
     * Inline text field; stays null unless initView received a ViewStub mount, so the inline paths
     * check chatInputView first.
     */
    private EditText inputET;
    private boolean keyboardShown = false;
    private SendClickCallback sendClickCallback;

    @Override
    public void onCreate(View root) {
        super.onCreate(root);
        // Kept for initView, which casts it to ViewStub, and for hideTheKeyboard, which casts its
        // context to Activity.
        rootView = root;
    }

    @Override
    public void init(InputComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void initView(boolean isFullScreen, InputLayoutStyle style, View inputMount, View inputCoverView
            , View operatorView) {
        this.inputCoverView = inputCoverView;
        this.operatorView = operatorView;
        final ViewStub inputStub = (ViewStub) rootView;
        // Any other style leaves the stub's own layout resource in place.
        switch (style) {
            case STYLE_SINGLE_ICON:
                inputStub.setLayoutResource(R.layout.input_layout);
                break;
            case STYLE_TEXT_LAYOUT:
                inputStub.setLayoutResource(R.layout.input_layout_text);
                break;
            default:
                break;
        }

        // A ViewStub can inflate only once, so initView must not be called twice on the same root.
        inputContainer = inputStub.inflate();
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the no-login notice instead of the input.
                if (mAdapter.getLoginService().isGuest()) {
                    mAdapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                } else {
                    showInputCommentMode();
                }
            }
        });

        // The inline input exists only when the mount is a ViewStub; otherwise chatInputView stays
        // null and the portrait open does nothing.
        if (inputMount instanceof ViewStub) {
            final ViewStub chatInputViewStub = (ViewStub) inputMount;
            chatInputViewStub.setLayoutResource(R.layout.dialog_input);
            chatInputView = chatInputViewStub.inflate();
            // Stays hidden until showInputCommentMode makes it visible.
            chatInputView.setVisibility(View.GONE);
            chatInputParentView = (View) chatInputView.getParent();
            parentLayoutParams = (RelativeLayout.LayoutParams) chatInputParentView.getLayoutParams();

            // Returning false lets the touch reach the parent's other handlers after the keyboard
            // is hidden.
            chatInputParentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (inputContainer.getContext() instanceof FragmentActivity) {
                        hideTheKeyboard();
                    }
                    return false;
                }
            });
            inputET = (EditText) chatInputView.findViewById(R.id.et_chat_input);
            // Caps the inline text at 70 characters by truncating longer text.
            inputET.addTextChangedListener(new LengthTextWatcher(inputET, 70));
            final View sendButton = chatInputView.findViewById(R.id.btn_send_chat_msg);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank text is tested after trimming, but the untrimmed text is sent, so "
                    // hi " goes out with its spaces.
                    if (inputET.getText() != null && !TextUtils.isEmpty(inputET.getText().toString().trim())) {
                        if (sendClickCallback != null) {
                            sendClickCallback.send(inputET.getText().toString());
                        }
                        // Clearing the field before hiding keeps the inline input empty for its
                        // next opening.
                        inputET.setText("");
                        if (inputContainer.getContext() instanceof FragmentActivity) {
                            hideTheKeyboard();
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.getToast().showToast("不能发送空文本");
                        }
                    }
                }
            });

            if (inputCoverView != null) {
                inputCoverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inputContainer.getContext() instanceof FragmentActivity) {
                            hideTheKeyboard();
                        }
                    }
                });
            }

            // In landscape, the text gets 54dp left padding and the send button a 44dp right
            // margin, the same values InputDialog applies.
            if (!UIUtil.isScreenPortrait(inputET.getContext())) {
                inputET.setPadding(UIUtil.dp2px(sendButton.getContext(), 54), 0, 0, 0);
                LinearLayout.LayoutParams sendReLp = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
                if (sendReLp != null) {
                    sendReLp.rightMargin = UIUtil.dp2px(sendButton.getContext(), 44);
                    sendButton.setLayoutParams(sendReLp);
                }
            }
        }
    }

    private void hideTheKeyboard() {
        // The root's context must be an Activity; every caller of this method first checks for a
        // FragmentActivity context, except setInputEnable.
        KeyboardUtil.hideKeyboard((Activity) rootView.getContext());
        keyboardShown = false;
        getLog().i(TAG, "keyboard hide");
        hideInputView();
    }

    @Override
    public void hideInputView() {
        if (chatInputView != null) {
            chatInputView.setVisibility(View.GONE);
        }
        if (operatorView != null) {
            operatorView.setVisibility(View.VISIBLE);
        }
        if (inputCoverView != null) {
            inputCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes the input's parent to end at the visible window bottom, in portrait only. For
     * example, if the bottom drops from 1920 to 1100 when the keyboard opens, the height becomes
     * 1100 and a layout is requested; a repeat call with 1100 changes nothing.
     */
    protected void possiblyResizeChildOfContent() {
        if (chatInputParentView != null && chatInputParentView.getContext() != null
                && UIUtil.isScreenPortrait(chatInputParentView.getContext())) {
            Rect r = new Rect();
            chatInputParentView.getWindowVisibleDisplayFrame(r);
            int usableHeightNow = r.bottom;
            if (usableHeightNow != usableHeightPrevious) {
                parentLayoutParams.height = usableHeightNow;
                usableHeightPrevious = usableHeightNow;
                chatInputParentView.requestLayout();
            }
        }
    }

    @Override
    public void setInputEnable(boolean inputEnable) {
        if (inputContainer != null) {
            inputContainer.setVisibility(inputEnable ? View.VISIBLE : View.INVISIBLE);
        }
        // Disabling also closes any open inline input and hides the keyboard.
        if (!inputEnable) {
            hideInputView();
            hideTheKeyboard();
        }
    }

    @Override
    public void showInputCommentMode() {
        // Contexts that are not a FragmentActivity get no input at all, because the dialog needs a
        // support FragmentManager.
        if (inputContainer.getContext() instanceof FragmentActivity) {
            if (UIUtil.isScreenPortrait(inputContainer.getContext())) {
                if (operatorView != null) {
                    operatorView.setVisibility(View.GONE);
                }
                if (chatInputView != null) {
                    chatInputView.setVisibility(View.VISIBLE);
                    getLog().i(TAG, "keyboard shown");
                    if (inputCoverView != null) {
                        inputCoverView.setVisibility(View.VISIBLE);
                    }
                    // Focus and the keyboard are posted so that they run after the newly visible
                    // field has been laid out.
                    inputET.post(new Runnable() {
                        @Override
                        public void run() {
                            inputET.requestFocus();
                            KeyboardUtil.showKeyboard(inputET.getContext(), inputET);
                        }
                    });
                }
            } else {
                // Landscape uses a new dialog each time; it gets the current adapter and callback,
                // so a callback set later does not reach an already open dialog.
                InputDialog inputDialog = new InputDialog();
                inputDialog.setAdapter(mAdapter);
                inputDialog.setSendClickCallback(sendClickCallback);
                inputDialog.show(((FragmentActivity) inputContainer.getContext()).getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void goneInputIcon() {
        if (inputContainer != null) {
            inputContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public UIView getView() {
        // No UIView or view model is provided; callers get null from both.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void unInit() {
        // Clears the draft that InputDialog keeps across instances.
        InputDialog.unsetLastUnSendText();
    }

    @Override
    public void setSendCallback(SendClickCallback sendCallback) {
        this.sendClickCallback = sendCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardShown = false;
    }
}
