/*
 * Inflates a divider row and sizes its line from a MenuLinePO. The line is one pixel thick along
 * one axis and fills the parent along the other, with the PO's margin set on the two filling ends.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo.MenuLinePO;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class MenuLineWrapper extends ListViewBaseWrapper {

    private View mMenuLine;

    public MenuLineWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int groupPos, int childPos,
                                   boolean isLastChild, boolean isExpanded,
                                   ViewGroup viewGroup) {
        convertView = layoutInflater.inflate(R.layout.menu_line_layout, viewGroup,false);
        mMenuLine = convertView.findViewById(R.id.menu_line);
        return convertView;
    }

    @Override
    public void fillDataToView(Object extra, Object dataItem, int groupPos, int childPos,
                               boolean isLastChild, boolean isExpanded) {
        if (dataItem instanceof MenuLinePO) {
            MenuLinePO po = (MenuLinePO)dataItem;
            setParams(po);
        }
    }

    private void setParams(MenuLinePO po) {
        mMenuLine.setBackgroundResource(po.colorRes);
        // The cast needs the line's parent in menu_line_layout to be a LinearLayout. Any other
        // parent type throws a ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mMenuLine.getLayoutParams();
        lp.height = po.isHorizontal ? ViewGroup.LayoutParams.MATCH_PARENT : 1;
        lp.width = po.isHorizontal ? 1 : ViewGroup.LayoutParams.MATCH_PARENT;
        // Only the margin pair on the filling axis is set. The other pair keeps its earlier
        // values.
        if (po.isHorizontal) {
            lp.topMargin = lp.bottomMargin = po.padding;
        } else {
            lp.leftMargin = lp.rightMargin = po.padding;
        }
        mMenuLine.setLayoutParams(lp);
    }
}
