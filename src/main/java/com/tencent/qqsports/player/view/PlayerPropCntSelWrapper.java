/*
 * List row that shows one integer and colors it as selected when that integer equals the current
 * count.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

public class PlayerPropCntSelWrapper extends ListViewBaseWrapper {
	private TextView mContentTxt;
    private int mNormalTextColor = 0;
    private int mSelectedTextColor = 0;

	public PlayerPropCntSelWrapper(Context context) {
		super(context);
        // Both colors are resolved once per wrapper rather than on every bind.
        final Resources res = context.getResources();
        mNormalTextColor = res.getColor(R.color.text_color_half_transparent_white);
        mSelectedTextColor = res.getColor(R.color.blue_links);
	}

	@Override
	public View inflateConvertView(LayoutInflater inflater, int childPos, int groupPos, boolean isHeader, boolean isFooter, ViewGroup parent) {
		if ( null != inflater) {
			convertView = inflater.inflate(R.layout.single_text_item_layout, parent, false);
			mContentTxt = (TextView)convertView.findViewById(R.id.text_content);
		}
		return convertView;
	}

	@Override
	public void fillDataToView(Object data, Object preData, int childPos, int groupPos, boolean isHeader, boolean isFooter) {
		// preData carries the count shown in this row; a value that is not an Integer leaves the
		// row as it was.
		if (preData == null || !(preData instanceof Integer)) {
			return;
		}
		final Integer myCnt = (Integer) preData;
		mContentTxt.setText(myCnt + "");
		// data carries the current count. For example, preData 3 with data 3 gives the selected
		// color, while data 5 or a non-Integer gives the normal color.
		final boolean isDefault = (data instanceof Integer) ? ((Integer) data).equals(myCnt) : false;
		if (isDefault) {
		    mContentTxt.setTextColor(mSelectedTextColor);
        } else {
            mContentTxt.setTextColor(mNormalTextColor);
        }
	}

}
