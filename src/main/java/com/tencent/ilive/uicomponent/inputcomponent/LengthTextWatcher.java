/*
 * Holds the text of an EditText to at most maxLength characters, measured as plain Java char
 * length. When an edit goes over the limit, it cuts the text back and puts the caret at the end.
 */
package com.tencent.ilive.uicomponent.inputcomponent;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class LengthTextWatcher implements TextWatcher {

    private EditText editText;
    private int maxLength;

    public LengthTextWatcher(final EditText editText, final int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int len = measureLength(text);
        // For example, 75 pasted characters become the first 70 with the caret at 70. The setText
        // call fires this method again, but 70 is not over the limit, so it does not loop.
        if (len > maxLength) {
            editText.setText(s.subSequence(0, maxLength));
            Selection.setSelection(editText.getText(), maxLength);
        }
    }

    private int measureLength(String text) {
        int textLength = text.length();
        return textLength;
    }
}
