/*
 * Shows a group's title as centered text. Inflation finds the text view, and binding copies the
 * group object into it when that object is a String.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.recycler.R;

public class GrpCenterTextViewWrapper extends ListViewBaseWrapper {
    private TextView mTxtView;

    public GrpCenterTextViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.grp_center_text_view_wrapper_layout, parent, false);
        mTxtView = (TextView) convertView.findViewById(R.id.grp_title);
        return convertView;
    }

    @Override
    public void fillDataToView(Object groupObj, Object childObj, int groupPos, int childPos, boolean isLast, boolean isExpand) {
        // Only the group object is read. A non-String group leaves the previous text, so a
        // recycled row keeps its old title.
        if (groupObj != null && groupObj instanceof String) {
            mTxtView.setText((String) groupObj);
        }
    }
}
