/*
 * Wraps a topic name so it can be shown as text colored with the blue1 resource and bound back to
 * the plain name. spannedText builds the styled string, bindingData returns the raw name, and
 * extraData carries nothing.
 */
package com.tencent.qqsports.components.subject;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.components.mention.CustomColorSpan;
import com.tencent.qqsports.components.mention.ICustomSpan;
import com.tencent.qqsports.widgets.spans.at.DataBindingSpan;

public class SubjectSpannableData implements ICustomSpan, DataBindingSpan<String> {
    /**
     * Resolved once when the class loads, so every instance shares the same color.
     */
    private static final int mColor = CApplication.getColorFromRes(R.color.blue1);
    private String mName;

    public SubjectSpannableData(String name) {
        this.mName = name;
    }

    @Override
    public Object extraData() {
        return null;
    }

    @Override
    public CharSequence spannedText() {
        // Null or empty names are returned unchanged, with no span.
        if (TextUtils.isEmpty(mName)) {
            return mName;
        }
        SpannableString spannableString = new SpannableString(mName);
        setSpan(spannableString, 0, mName.length());
        return spannableString;
    }

    @Override
    public String bindingData() {
        return mName;
    }

    public void setSpan(SpannableString spannableString, int start, int end) {
        spannableString.setSpan(new CustomColorSpan(mColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
