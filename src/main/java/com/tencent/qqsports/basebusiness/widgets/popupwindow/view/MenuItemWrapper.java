/*
 * Inflates the menu entry row and keeps its title and arrow views. On each bind it applies a
 * MenuItemPO's text size, colours, row and title sizes, selection arrow and backgrounds.
 * inflateConvertView must run before fillDataToView, because setParams uses the views it stores.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo.MenuItemPO;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class MenuItemWrapper extends ListViewBaseWrapper {

    private TextView mTvMenuTitle;
    private View mRightArrow;

    public MenuItemWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int groupPos, int childPos,
                                   boolean isLastChild, boolean isExpanded,
                                   ViewGroup viewGroup) {
        convertView = layoutInflater.inflate(R.layout.menu_item_layout, viewGroup,false);
        mTvMenuTitle = (TextView)convertView.findViewById(R.id.menu_title);
        mRightArrow = convertView.findViewById(R.id.right_arrow);
        return convertView;
    }

    @Override
    public void fillDataToView(Object extra, Object dataItem, int groupPos, int childPos,
                               boolean isLastChild, boolean isExpanded) {
        // Data of any other type leaves the row as it was last bound.
        if (dataItem instanceof MenuItemPO) {
            MenuItemPO item = (MenuItemPO)dataItem;
            String title = item.title;
            setParams(item);
            mTvMenuTitle.setText(title);
        }
    }

    private void setParams(MenuItemPO po) {
        mTvMenuTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, po.textSizeIntDp);
        // A zero colour resource skips this call, so the TextView keeps whatever colour it already
        // had.
        if (po.textColorResId != 0) {
            mTvMenuTitle.setTextColor(CApplication.getColorStateListFromRes(po.textColorResId));
        }
        // Full-width rows span the parent and show the arrow only when selected. Other rows wrap
        // their content and leave the arrow's visibility as it was.
        if (po.isFullWidth) {
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, po.height));
            if (po.isSelected) {
                mRightArrow.setVisibility(View.VISIBLE);
            } else {
                mRightArrow.setVisibility(View.GONE);
            }
        } else {
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, po.height));
        }
        // The else branch clears the text background, so a background set by an earlier bind is
        // not kept.
        if (po.textBgColorResId != 0) {
            mTvMenuTitle.setBackgroundColor(CApplication.getColorFromRes(po.textBgColorResId));
        } else {
            mTvMenuTitle.setBackground(null);
        }
        // The title's existing layout params are reused and given the item's width and height. The
        // fallback only covers a title that has no params yet.
        ViewGroup.LayoutParams lp = mTvMenuTitle.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = po.width;
        lp.height = po.height;
        mTvMenuTitle.setLayoutParams(lp);
        // The row background follows the same rule: a nonzero resource is drawn, and zero clears
        // it.
        if (po.itemBgResId != 0) {
            convertView.setBackground(mContext.getResources().getDrawable(po.itemBgResId));
        } else {
            convertView.setBackground(null);
        }
    }

}
