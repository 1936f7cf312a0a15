/*
 * A vertical compound view that pairs a number with a caption. init inflates the layout and caches
 * both text views, and setNumValue and setNumDesc then fill them.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.minicardcomponent.R;

public class NumberTextView extends LinearLayout {

    private TextView mNumValue;
    private TextView mNumDesc;

    public NumberTextView(Context context) {
        super(context);
        init(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_text_layout, this, true);
        mNumValue = findViewById(R.id.number_value);
        mNumDesc = findViewById(R.id.number_desc);
    }

    /**
     * Values below 10000 print as they are, negatives included. Larger values are divided by 10000
     * and shown with one decimal and a w suffix: 12345 gives 1.2345, shown as "1.2w", and 10000
     * gives "1.0w". String.format uses the default locale, so the decimal separator can differ.
     */
    public void setNumValue(int value) {
        String out;
        if (value < 10000) {
            out = String.valueOf(value);
        } else {
            String temp = String.format("%.1f", (double)value / 10000f);
            out = temp + "w";
        }
        mNumValue.setText(out);
    }

    public void setNumDesc(String value) {
        mNumDesc.setText(value);
    }
}
