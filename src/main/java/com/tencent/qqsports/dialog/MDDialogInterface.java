/*
 * Declares the two callback contracts that dialog fragments use to report a button click or a list
 * item choice, each tagged with a request code.
 */
package com.tencent.qqsports.dialog;

public interface MDDialogInterface {

    interface OnDialogClickListener {
        void onDialogClick(MDDialogFragment fragment, int which, int requestCode);
    }

    interface OnDialogItemSelectedListener {
        void onListItemSelected(MDDialogFragment fragment, CharSequence item, int position, int requestCode);
    }
}
