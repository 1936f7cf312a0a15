/*
 * Draws a section title row in the user search list from a TextView built in code instead of a
 * layout, and fills it with the String the row carries.
 */
package com.tencent.qqsports.commentbar.submode.usersearch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class UserSearchTitleWrapper extends ListViewBaseWrapper {

    private TextView mTextView;

    public UserSearchTitleWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int pos, int currWidth, boolean isSingleLine, boolean isChildSelected, ViewGroup parentView) {
        // A new view is made on each inflate; the wrapper keeps only the last one, which
        // fillDataToView writes to.
        mTextView = new TextView(mContext);
        // 35dp tall with bottom gravity, so the text sits at the foot of the row, just above the
        // users it heads, inset 15dp on each side.
        mTextView.setHeight(SystemUtil.dpToPx(35));
        mTextView.setGravity(Gravity.BOTTOM);
        mTextView.setTextColor(CApplication.getColorFromRes(R.color.black1));
        mTextView.setTextSize(14);
        mTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mTextView.setPadding(SystemUtil.dpToPx(15), 0, SystemUtil.dpToPx(15), 0);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setBackgroundColor(CApplication.getColorFromRes(R.color.app_fg_color));
        return mTextView;
    }

    @Override
    public void fillDataToView(Object o, Object customData, int pos, int currWidth, boolean isSingleLine, boolean isChildSelected) {
        // Non-String data leaves the previous text.
        if (customData instanceof String) {
            mTextView.setText((String) customData);
        }
    }
}
