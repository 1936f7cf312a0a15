/*
 * Builds a plain confirm dialog in code: a vertical layout holds a message view above a row with
 * the negative button first and the positive button second. Callers chain the setters, which
 * return the same dialog, and then show it. bind gives each button its text and a click handler.
 * That handler calls the listener, if there is one, with the button's DialogInterface constant,
 * and then dismisses the dialog.
 */
package com.tencent.ams.adcore.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad core's own confirm dialog, used when the host shows none: a message over a positive
 * and a negative button, each of which dismisses the dialog after telling its listener.
 */
public class CustomDialog extends Dialog {

    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;

    public CustomDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp, so its size on screen varies with the screen
        // density.
        root.setPadding(48, 48, 48, 24);
        mMessage = new TextView(context);
        root.addView(mMessage);
        LinearLayout buttons = new LinearLayout(context);
        mNegative = new Button(context);
        mPositive = new Button(context);
        buttons.addView(mNegative);
        buttons.addView(mPositive);
        root.addView(buttons);
        setContentView(root);
    }

    public CustomDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public CustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bind(mPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public CustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bind(mNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    /**
     * Button taps call dismiss rather than cancel, so this listener hears cancels such as the back
     * key but not the two buttons.
     */
    public CustomDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    private void bind(Button button, String text, final DialogInterface.OnClickListener listener,
            final int which) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
