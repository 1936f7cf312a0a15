/*
 * Collects a pairing code typed across four input boxes and hands it to an
 * IOnPairingSuccessListener. A shared TextWatcher appends each entry to code and moves index
 * forward, while a shared key listener handles delete by clearing a box and stepping back. After
 * either, updateInputFocus focuses box index and enables only the boxes up to it, so entry runs
 * left to right. After the fourth entry the inputs are hidden, the listener receives the code and
 * the dialog dismisses itself a second later through a main-looper handler.
 */
package com.lanvenex.remotedevicehelp.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvenex.remotedevicehelp.R;
import com.lanvenex.remotedevicehelp.sdk.utils.Tools;

public class TvPairingDialog extends Dialog {
    private TextView tipsOneView;
    private ImageView iconView;
    private ImageView successIconView;
    private TextView tipsTwoView;
    private LinearLayout inputCodeLayout;
    private EditText inputOne;
    private EditText inputTwo;
    private EditText inputThree;
    private EditText inputFour;

    private Context context;
    private EditText[] inputs;
    /**
     * Box that takes the next entry, 0 to 3; a delete at box 0 drives it to -1 until
     * updateInputFocus resets it.
     */
    private int index = 0;
    /**
     * Entries typed so far, null until the first text change; trimmed on delete to match index.
     */
    private String code;
    private Handler handler = null;
    private IOnPairingSuccessListener pairingSuccessListener;

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acts on key-down only: clears the current box if it is filled, else the previous
            // one, then steps index back. Example: code "12" and index 2 with box 2 empty clears
            // box 1, giving index 1 and code "1".
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                if (!getInputAt(index).getText().toString().equals("")) {
                    getInputAt(index).setText("");
                } else if ((index - 1) >= 0) {
                    getInputAt(index - 1).setText("");
                }
                index--;
                if (index >= 0) {
                    code = code.substring(0, index);
                }
                updateInputFocus();
                // Returning true marks the delete key as consumed by this listener.
                return true;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (code == null) {
                code = "";
            }
            // The emptiness check makes the watcher ignore the setText("") calls from delete and
            // resetInput, which also fire it.
            if (!getInputAt(index).getText().toString().equals("")) {
                // A first entry restores the prompt text and colour, replacing any failure
                // message.
                if (index == 0) {
                    tipsTwoView.setText(R.string.t_pair_input_code);
                    tipsTwoView.setTextColor(context.getResources().getColor(R.color.c1));
                }
                code = code.concat(editable.toString());
                index++;
                final int inputLength = 4;
                // After the fourth entry index is held at 3 so later getInputAt(index) calls stay
                // inside the four-box array, and the inputs are hidden while the result shows.
                if (index == inputLength) {
                    index = inputLength - 1;
                    iconView.setVisibility(View.INVISIBLE);
                    tipsOneView.setVisibility(View.VISIBLE);
                    tipsTwoView.setVisibility(View.INVISIBLE);
                    inputCodeLayout.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(code)) {

                        successIconView.setVisibility(View.VISIBLE);
                        tipsOneView.setText(R.string.t_pair_tv_suc);
                        // The listener receives the code first, then the dialog closes itself one
                        // second later on the main looper.
                        if(pairingSuccessListener!=null){
                            pairingSuccessListener.onEnter(code);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        },1000);
                    } else {
                        iconView.setVisibility(View.VISIBLE);
                        tipsOneView.setVisibility(View.INVISIBLE);
                        successIconView.setVisibility(View.INVISIBLE);
                        tipsTwoView.setVisibility(View.VISIBLE);
                        tipsTwoView.setText(R.string.t_pair_tv_fail);
                        tipsTwoView.setTextColor(context.getResources().getColor(R.color.pairing_fail));
                        inputCodeLayout.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetInput();
                            }
                        }, 200);
                    }
                }
                updateInputFocus();
            }
        }
    };

    public TvPairingDialog(Context context) {
        super(context);
        // Bound to the context's main looper, so the delayed dismiss, reset and keyboard tasks run
        // on the UI thread.
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    private EditText getInputAt(int index) {
        return inputs[index];
    }
    public void setPairingSuccessListener(IOnPairingSuccessListener listener){
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if(listener!=null){
            this.pairingSuccessListener = listener;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires window features to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.t_layout_dialog_tv_pairing);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width is the screen width minus twice Tools.dp2px(44.0F), leaving equal margins on
            // each side; height wraps the content.
            params.width = dm.widthPixels - Tools.dp2px(44.0F, context) * 2;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.T_DialogAnim);
        }
        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tipsOneView = (TextView) findViewById(R.id.tv_tips_one);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        successIconView = (ImageView) findViewById(R.id.iv_icon_success);
        tipsTwoView = (TextView) findViewById(R.id.tv_tips_two);
        inputCodeLayout = (LinearLayout) findViewById(R.id.layout_input_code);
        inputOne = (EditText) findViewById(R.id.et_input_one);
        inputTwo = (EditText) findViewById(R.id.et_input_two);
        inputThree = (EditText) findViewById(R.id.et_input_three);
        inputFour = (EditText) findViewById(R.id.et_input_four);
        inputOne.addTextChangedListener(textWatcher);
        inputOne.setOnKeyListener(keyListener);
        inputTwo.addTextChangedListener(textWatcher);
        inputTwo.setOnKeyListener(keyListener);
        inputThree.addTextChangedListener(textWatcher);
        inputThree.setOnKeyListener(keyListener);
        inputFour.addTextChangedListener(textWatcher);
        inputFour.setOnKeyListener(keyListener);
        inputOne.requestFocus();
        // The array must exist before setInputsEnabled, which indexes it; only box 0 starts
        // enabled.
        inputs = new EditText[]{inputOne, inputTwo, inputThree, inputFour};
        setInputsEnabled(0);
        // The soft keyboard is requested for the first box 500 ms after setup, through the
        // main-looper handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputOne, 0);
            }
        }, 500);
    }

    private void resetInput() {
        // code and index are reset before the boxes are cleared. Each watcher call made by
        // setText("") then checks the already-empty box 0 and changes nothing.
        code = "";
        index = 0;
        for (int i = 0; i <= 3; i++) {
            getInputAt(i).setText("");
        }

        updateInputFocus();
    }

    private void updateInputFocus() {
        // -1 comes from a delete at box 0 and is pulled back to 0.
        if (index == -1) {
            index = 0;
        }
        if ((index >= 0) && (index <= 3)) {
            getInputAt(index).requestFocus();
            setInputsEnabled(index);
        }

    }

    /**
     * Enables boxes 0 through position and disables the rest. For position 1, boxes 0 and 1 accept
     * input while 2 and 3 are disabled.
     */
    private void setInputsEnabled(int position) {
        for (int i = 0; i <= position; i++) {
            getInputAt(i).setEnabled(true);
        }
        for (int i = 3; i > position; i--) {
            getInputAt(i).setEnabled(false);
        }

    }

    public interface IOnPairingSuccessListener {
        void onEnter(String code);
    }
}
