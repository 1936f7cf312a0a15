/*
 * A list header that shows one string title. Both fillDataToView overloads take the text from
 * param, not dataObj, and leave the old title when param is not a String. The style hooks set the
 * color and weight: bold for the night and white styles, normal for the day and grey styles.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.wrapper.R;

public class CommentSubGroupHeaderWrapper extends ListViewBaseStyleWrapper {
	private static final String TAG="CommentSubGroupHeaderWrapper";
	private TextView mTitleView = null;
	public CommentSubGroupHeaderWrapper(Context context) {
		super(context);
	}

	@Override
	public View inflateConvertView(LayoutInflater inflater, int itemPos, int groupPos, boolean isExpanded, boolean isFirstChild, ViewGroup parent) {
		// Inflates once and reuses the view on later calls. mTitleView is set only here, so fill
		// and style calls must follow inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_sub_group_header_wrapper, parent, false);
			mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
		}
		return convertView;
	}

	@Override
	public void fillDataToView(Object dataObj, Object param, int itemPos, int groupPos, boolean isExpanded, boolean isFirstChild) {
		super.fillDataToView(dataObj, param, itemPos, groupPos, isExpanded, isFirstChild);
		// The instanceof check already rejects null. A non-String param keeps whatever title was
		// shown before.
		if (param == null || !(param instanceof String)) {
			return;
		}
		mTitleView.setText((String)param);
	}

	@Override
	public void showDayStyle() {
		super.showDayStyle();
		mTitleView.setTextColor(CApplication.getColorFromRes(R.color.std_black1));
		mTitleView.setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void showNightStyle() {
		super.showNightStyle();
		mTitleView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color1));
		mTitleView.setTypeface(null, Typeface.BOLD);
	}

	@Override
	public void showGreyStyle() {
		super.showGreyStyle();
		mTitleView.setTextColor(CApplication.getColorFromRes(R.color.std_black1));
		mTitleView.setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void showWhiteStyle() {
		super.showWhiteStyle();
		mTitleView.setTextColor(CApplication.getColorFromRes(R.color.std_black1));
		mTitleView.setTypeface(null, Typeface.BOLD);
	}

    /**
     * The two-argument bind path logs its inputs and applies the same String-only rule as the
     * longer overload.
     */
    @Override
    public void fillDataToView(Object dataObj, Object param) {
        Loger.d(TAG, "-->fillDataToView(), item=" + dataObj + ", payloads=" + param);
        super.fillDataToView(dataObj, param);
        if (param == null || !(param instanceof String)) {
            return;
        }
        mTitleView.setText((String)param);
    }
}
