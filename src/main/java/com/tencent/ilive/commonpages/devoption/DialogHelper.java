package com.tencent.ilive.commonpages.devoption;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** Small dialogs of the developer options page. */
public class DialogHelper {
    /** Gets what the developer typed when the dialog's button is pressed. */
    public interface DlgListener {
        void result(String text);
    }

    /** Shows a one-line input that starts with the given text; the button hands the input to the listener. */
    public static AlertDialog showEditDialog(Context context, String title, String button, String text,
                                             final DlgListener listener) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        if (text != null) {
            input.setText(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.result(input.getText().toString());
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
