/*
 * Shows a tappable "more replies" row under a comment, with the item's reply count formatted into
 * a string resource. Tapping the container sends action code 1023 with the bound item to the
 * wrapper listener. Each theme method sets the container background and hint text colour, and
 * inflateConvertView must run first because it assigns both views.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.wrapper.R;

public class CommentReplySubMoreViewWrapper extends ListViewBaseStyleWrapper implements View.OnClickListener {
    /**
     * The simple class name is appended to the comment id to form this row's exposure id.
     */
    private static final String TAG = CommentReplySubMoreViewWrapper.class.getSimpleName();
    private View mContainerView;
    private TextView mSubMoreView;
    private CommentItem commentItem;
    public CommentReplySubMoreViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int style, boolean forStyle2, boolean fortStyle3, ViewGroup viewGroup) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_sub_more_layout, viewGroup, false);
        mSubMoreView = (TextView) convertView.findViewById(R.id.sub_more_hint);
        mContainerView = convertView.findViewById(R.id.container);
        mContainerView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void fillDataToView(Object pView, Object modeData, int pos, int viewType, boolean first, boolean last) {
        super.fillDataToView(pView, modeData, pos, viewType, first, last);
        if (modeData instanceof CommentItem) {
            fillData((CommentItem) modeData);
        }
    }

    @Override
    public void showDayStyle() {
        super.showDayStyle();
        mContainerView.setBackgroundColor(CApplication.getColorFromRes(R.color.comment_reply_sub_bg_color));
        mSubMoreView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color2));
    }

    @Override
    public void showNightStyle() {
        super.showNightStyle();
        mContainerView.setBackgroundColor(CApplication.getColorFromRes(R.color.comment_black_mode_color3));
        mSubMoreView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color2));
    }

    @Override
    public void showGreyStyle() {
        super.showGreyStyle();
        mContainerView.setBackgroundColor(CApplication.getColorFromRes(R.color.app_fg_color));
        mSubMoreView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color2));
    }

    @Override
    public void showWhiteStyle() {
        super.showWhiteStyle();
        mContainerView.setBackgroundColor(CApplication.getColorFromRes(R.color.grey4));
        mSubMoreView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color2));
    }

    private void fillData(CommentItem commentItem) {
        this.commentItem = commentItem;
        // getRepNum is passed as the format argument of the comment_more_reply string, so the hint
        // shows the reply count.
        mSubMoreView.setText(CApplication.getStringFromRes(R.string.comment_more_reply, commentItem.getRepNum()));
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until an item is bound and a listener is set.
        if (v == mContainerView && commentItem != null && mWrapperListener != null) {
            mWrapperListener.onWrapperAction(this, v, 1023, getChildPos(), commentItem);
        }
    }

    /**
     * Colours the whole row, unlike the theme methods, which colour only the inner container; it
     * does nothing before inflation.
     */
    public void setBackgroundColor(int bgColor) {
        if (convertView != null) {
            convertView.setBackgroundColor(bgColor);
        }
    }

    @Override
    public String getExposureId() {
        // Returns an empty string while unbound, otherwise the comment id joined with TAG.
        String cmId = commentItem != null ? (commentItem.getId() + TAG): "";
        return cmId;
    }
}
