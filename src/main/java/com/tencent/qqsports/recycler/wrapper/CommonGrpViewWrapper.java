/*
 * Base group title row. Subclasses may change the layout through getLayoutRes, add views through
 * inflateViews and fill an image area through fillImgPart. Inflation looks up the title,
 * more-title, arrow and content container by fixed ids. Binding a GroupTitleBeanData sets the
 * text, weight, colors, container height and click target; other item types are ignored and leave
 * the row as last bound. Clicks on the content container go to RecyclerWrapperConfig with the
 * item's extra object, which mExtraObj keeps between binding and the click.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.RecyclerWrapperConfig;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;

/**
 * Description: 通用标题Wrapper父类，约定内容容器的ID位content_container, 标题=title, 更多标题=title_more.
 */
public class CommonGrpViewWrapper extends ListViewBaseWrapper {
    protected View mContentContainer = null;
    protected TextView mTitleView = null;
    protected TextView mMoreTitle = null;
    protected ImageView mRightArrow = null;
    /**
     * Extra object of the last bound title item, read by onClickListener when the container is
     * clicked.
     */
    private Object mExtraObj;

    private int mPaddingTop = -1;
    private int mPaddingBot = -1;
    private int mContentHeight = -1;

    /**
     * One listener instance serves every bind. It reads mExtraObj at click time, so it uses the
     * most recently bound item.
     */
    private final View.OnClickListener onClickListener = (View arg0) -> {
        if (mExtraObj != null) {
            onClickJump(mContext, mExtraObj);
        }
    };

    public CommonGrpViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        // Inflates through mContext rather than the passed inflater, using whichever layout the
        // subclass returns.
        convertView = LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false);
        inflateViews(convertView);
        return convertView;
    }

    /**
     * 单独抽出来，留给子类覆盖
     */
    protected void inflateViews(View convertView) {
        mContentContainer = convertView.findViewById(R.id.content_container);
        mTitleView = (TextView) convertView.findViewById(R.id.title);
        mMoreTitle = (TextView) convertView.findViewById(R.id.title_more);
        mRightArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
        // Only positive values override. 0 or -1 keeps the layout's own top or bottom padding, and
        // left and right are not changed here.
        if (mPaddingTop > 0 || mPaddingBot > 0) {
            int leftPadding = convertView.getPaddingLeft();
            int topPadding = mPaddingTop > 0 ? mPaddingTop : convertView.getPaddingTop();
            int rightPadding = convertView.getPaddingRight();
            int botPadding = mPaddingBot > 0 ? mPaddingBot : convertView.getPaddingBottom();
            convertView.setPadding(leftPadding, topPadding, rightPadding, botPadding);
        }
        // Unlike padding, a content height of 0 is applied. The layout must then contain
        // content_container, because its params are used without a null check.
        if (mContentHeight >= 0) {
            ViewGroup.LayoutParams params = mContentContainer.getLayoutParams();
            params.height = mContentHeight;
            mContentContainer.setLayoutParams(params);
        }
    }

    protected int getLayoutRes() {
        return R.layout.common_group_view_wrapper_layout;
    }

    @Override
    public void fillDataToView(Object groupObj, Object childObj, int groupPos, int childPos, boolean isLast, boolean isExpand) {
        if (childObj instanceof GroupTitleBeanData) {
            GroupTitleBeanData groupData = (GroupTitleBeanData) childObj;
            String title = groupData.getTitle();
            // A null or empty title shows an empty string, so a recycled row does not keep the
            // previous text.
            mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
            int typeFace = Typeface.NORMAL;
            if (groupData.isBold()) {
                typeFace = Typeface.BOLD;
            }
            mTitleView.setTypeface(null, typeFace);
            fillImgPart(groupData);
            String moreTitle = groupData.getMoreTitle();
            // The more text shows only when it is non-empty and the item has more; otherwise it is
            // cleared, and the arrow follows isHasMore alone.
            mMoreTitle.setText(!TextUtils.isEmpty(moreTitle) && groupData.isHasMore() ? moreTitle : "");
            mRightArrow.setVisibility(groupData.isHasMore() ? View.VISIBLE : View.GONE);
            // Background and text color hold resource ids, resolved through CApplication. A value
            // of 0 or less leaves the current colors, which on a recycled row may come from an
            // earlier item.
            if (groupData.getBgColor() > 0) {
                convertView.setBackgroundColor(CApplication.getColorFromRes(groupData.getBgColor()));
            }

            if (groupData.getTextColor() > 0) {
                mTitleView.setTextColor(CApplication.getColorFromRes(groupData.getTextColor()));
                mMoreTitle.setTextColor(CApplication.getColorFromRes(groupData.getTextColor()));
            }

            // Runs on every bind so that a recycled container drops a custom height from an
            // earlier item.
            adjustContentLayoutParam(groupData);
            // 添加点击事件
            mExtraObj = groupData.getExtraObj();
            contentClickLogic();
        }
    }

    // make the mContentContainer layoutParams height to default value
    private void adjustContentLayoutParam(GroupTitleBeanData dataObj) {
        // A positive wrapper height is used as is. Otherwise a container with a fixed height is
        // set back to the standard header height, while one declared WRAP_CONTENT keeps wrapping.
        if (dataObj.getWrapperHeight() > 0) {
            ViewUtils.setViewHeight(mContentContainer, dataObj.getWrapperHeight());
        } else {
            ViewGroup.LayoutParams lp = mContentContainer.getLayoutParams();
            if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = CApplication.getDimensionPixelSize(R.dimen.match_video_list_group_header_height);
                mContentContainer.setLayoutParams(lp);
            }
        }
    }

    private void contentClickLogic() {
        // Items that cannot jump get no listener and are made unclickable, so a recycled row does
        // not keep an earlier item's click target.
        if (isClickJumpable(mExtraObj)) {
            mContentContainer.setOnClickListener(onClickListener);
        } else {
            mContentContainer.setOnClickListener(null);
            mContentContainer.setClickable(false);
        }
    }

    private boolean isClickJumpable(Object extraObj) {
        return RecyclerWrapperConfig.isClickJumpable(extraObj);
    }

    private void onClickJump(Context ctx, Object extraObj) {
        RecyclerWrapperConfig.onClickJump(ctx, extraObj);
    }

    /**
     * Empty hook that binding calls after the title text and weight are set; subclasses override
     * it to show an image part.
     */
    protected void fillImgPart(GroupTitleBeanData groupData) {
    }

}
