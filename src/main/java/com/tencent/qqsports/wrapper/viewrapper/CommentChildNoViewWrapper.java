/*
 * Shows an empty-state row for a comment that has no nested replies. The row has an icon that
 * matches the day or night style and a background color that callers can change before or after
 * inflation.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.wrapper.R;

/**
 * 没得楼中楼评论
 */

public class CommentChildNoViewWrapper extends ListViewBaseStyleWrapper {
    /**
     * Starts as the app foreground color. setBackgroundColor overwrites it so that a later inflate
     * also uses the new color.
     */
    private int mBackgroundColor = CApplication.getColorFromRes(R.color.app_fg_color);
    private ImageView mEmptyImageView = null;

    public CommentChildNoViewWrapper(Context context) {
        super(context);
    }
    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int predefStyle, boolean isFirst, boolean isLast, ViewGroup parent) {
        // Inflates with the wrapper's own context rather than the passed inflater, without
        // attaching to the parent.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.comment_child_nodata_layout, parent, false);
        mEmptyImageView = (ImageView) convertView.findViewById(R.id.empty_img);

        convertView.setBackgroundColor(mBackgroundColor);
        return convertView;
    }

    @Override
    public void fillDataToView(Object itemData, Object parentData, int position, int predefStyle, boolean isFirst, boolean isLast) {
        super.fillDataToView(itemData, parentData, position, predefStyle, isFirst, isLast);
        // Two separate checks: if the style is neither day nor night, the icon keeps whatever
        // drawable it last had.
        if (isDayStyle()) {
            mEmptyImageView.setImageDrawable(CApplication.getDrawableFromRes(R.drawable.live_icon_nochat));
        }

        if (isNightStyle()) {
            mEmptyImageView.setImageDrawable(CApplication.getDrawableFromRes(R.drawable.empty_chat_dark));
        }
    }

    /**
     * Colors an existing view at once and stores the color for the next inflateConvertView.
     */
    public void setBackgroundColor(int color) {
        if (convertView != null) {
            convertView.setBackgroundColor(color);
        }

        mBackgroundColor = color;
    }

}
