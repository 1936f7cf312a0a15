/*
 * A list header that shows either a fixed String title or a prefix followed by a live comment
 * count. With CommentGroupHeaderData, the title combines the prefix with the count
 * CommentDataSyncHelper holds for the bound target id. While attached to the window the wrapper is
 * registered as that target's sync listener, and it rebuilds the title whenever a change for its
 * target arrives. It unregisters on detach.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.sync.CommentDataSyncHelper;
import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.wrapper.R;

public class CommentTitleHeaderWrapper extends ListViewBaseStyleWrapper implements ISyncDataChangeListener {
	private static final String TAG = "CommentTitleHeaderWrapper";
	/**
	 * Keeps the bound target so that attach, detach and sync callbacks can find it. Binding a
	 * plain String does not clear it.
	 */
	private CommentGroupHeaderData mDynamicHeaderData;
	private TextView mTitleView = null;

	public CommentTitleHeaderWrapper(Context context) {
		super(context);
	}

	@Override
	public View inflateConvertView(LayoutInflater inflater, int itemPos, int groupPos, boolean isExpanded, boolean isFirstChild,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_title_header_wrapper, parent, false);
			mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
		}
		return convertView;
	}

	@Override
	public void fillDataToView(Object dataObj, Object param, int itemPos, int groupPos, boolean isExpanded, boolean isFirstChild) {
		super.fillDataToView(dataObj, param, itemPos, groupPos, isExpanded, isFirstChild);
		if (param == null) {
			return;
		}

		if (param instanceof String) {
			mTitleView.setText((String) param);
		} else if (param instanceof CommentGroupHeaderData) {
			// Registration happens in onViewAttachedToWindow, so the target set here is used at
			// the next attach.
			this.mDynamicHeaderData = (CommentGroupHeaderData) param;
			updateHeaderTitle();
		}		
	}

	private void updateHeaderTitle() {
		if (this.mDynamicHeaderData != null) {
			long commentNum = CommentDataSyncHelper.getCommentNum(mDynamicHeaderData.boundedTargetId);
			String title = mDynamicHeaderData.titlePrefix;
			// A count of zero or less shows the prefix alone. Otherwise the count, formatted by
			// CommonUtil.tenTh2wan, follows the prefix after a space.
			if (commentNum > 0) {
				title = title + " " + CommonUtil.tenTh2wan(commentNum);
			}
			mTitleView.setText(title);
		}
	}

	private String getRelatedTargetId() {
		return this.mDynamicHeaderData != null ? this.mDynamicHeaderData.boundedTargetId : null;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx viewHolder) {
		super.onViewAttachedToWindow(viewHolder);
		String targetId =  getRelatedTargetId();
		// A null or empty target id skips registration.
		if (!TextUtils.isEmpty(targetId)) {
			CommentDataSyncHelper.registerCommentNumSyncListener(targetId, this);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerViewEx.ViewHolderEx viewHolder) {
		super.onViewDetachedFromWindow(viewHolder);
		String targetId =  getRelatedTargetId();
		// Reads the current target. If the header was rebound to a different target while
		// attached, this unregisters the new target rather than the one registered at attach.
		if (!TextUtils.isEmpty(targetId)) {
			CommentDataSyncHelper.unregisterCommentNumSyncListener(targetId, this);
		}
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

	@Override
	public void onSyncDataChanged(String newsId, String dataType, Object dataList) {
		// Reacts only to changes for its own target. dataType and dataList are ignored, and the
		// count is re-read from CommentDataSyncHelper.
		if (newsId != null && newsId.equals(getRelatedTargetId())) {
			updateHeaderTitle();
		}
	}

	public static class CommentGroupHeaderData {
		public String titlePrefix;
		/**
		 * Package-private and set only by the constructor, so outside code cannot change which
		 * target a header follows.
		 */
		String boundedTargetId;
		public CommentGroupHeaderData(String prefix, String targetId) {
			this.titlePrefix = prefix;
			this.boundedTargetId = targetId;
		}
	}

	@Override
	public String getExposureId() {
		// Every instance reports the same constant id.
		return TAG;
	}
}
