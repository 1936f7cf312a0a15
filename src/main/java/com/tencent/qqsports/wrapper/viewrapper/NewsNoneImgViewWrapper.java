/*
 * Renders a text-only news list row: a title colored by read state with search hit words
 * highlighted, an optional type label, a tag label with an optional followed-flag icon, a comment
 * count, a divider between them and a dislike button. fillDataToView resolves the bound NewsItem
 * and hands it to fillData, which paints every view and which subclasses extend along with
 * getLayoutId and inflateViews. While the row is attached to the window it listens for read events
 * keyed by the news id and for comment-count sync keyed by the target id. A rebind during
 * attachment moves both registrations to the new item. The shown comment count prefers a positive
 * synced count over the item's own count.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.IdReadManager;
import com.tencent.qqsports.common.manager.NewsIdReadHelper;
import com.tencent.qqsports.common.sync.CommentDataSyncHelper;
import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.wrapper.R;

import java.util.ArrayList;

public class NewsNoneImgViewWrapper extends ListViewBaseWrapper implements IdReadManager.IIdReadListener, ISyncDataChangeListener {
    protected View mCommonContainer;
    protected TextView mTitleView;
    protected TextView mTypeView;
    protected TextView mDividerView;
    protected TextView mAttendTagView;
    protected TextView mCommentNumView;
    protected ImageView mDislikeBtn;
    protected Drawable mAttendFlagDrawable;

    protected NewsItem mNewsItem;
    /**
     * When true, fillData hides the type label and the comment count, which can also hide the
     * divider.
     */
    protected boolean mHideDesc = false;
    /**
     * Whether the attach callback has registered listeners, so fillDataToView only moves
     * registrations that exist.
     */
    private boolean mAttached;

    /**
     * Zero means no custom background: inflateViews applies it only when non-zero.
     */
    protected int mBackgroudColor;
    /**
     * onHasReaded passes this flag as the read state, so when false a read title keeps the normal
     * color.
     */
    private boolean needReadStatus = true; // 是否需要已阅读状态
    protected int mNormalColor;
    protected int mReadedColor;

    public NewsNoneImgViewWrapper(Context context) {
        super(context);
        mNormalColor = ContextCompat.getColor(context, R.color.black_primary);
        mReadedColor = ContextCompat.getColor(context, R.color.black_secondary);
    }


    /**
     * Works before or after inflation: views inflated later pick up the stored color in
     * inflateViews.
     */
    public void setBackgroundColor(int color) {
        mBackgroudColor = color;
        if (convertView != null) {
            convertView.setBackgroundColor(color);
        }
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int viewType,
                                   boolean isPlaying, boolean isLast, ViewGroup parent) {
        // getLayoutId and inflateViews are overridable, so subclasses change the layout and find
        // extra views without replacing this method.
        convertView = inflater.inflate(getLayoutId(), parent, false);
        inflateViews(convertView);
        return convertView;
    }

    protected int getLayoutId() {
        return R.layout.news_none_image_layout;
    }

    protected void inflateViews(View convertView) {
        if (convertView != null) {
            if (mBackgroudColor != 0) {
                convertView.setBackgroundColor(mBackgroudColor);
            }

            mTitleView = (TextView) convertView.findViewById(R.id.title_tv);
            mCommonContainer = convertView.findViewById(R.id.news_common_part);
            mTypeView = (TextView) convertView.findViewById(R.id.news_type);
            mDividerView = convertView.findViewById(R.id.news_divider);
            mAttendTagView = convertView.findViewById(R.id.news_attend_tag);
            mCommentNumView = convertView.findViewById(R.id.news_comment_count);
            mDislikeBtn = convertView.findViewById(R.id.news_dislike_btn);
            // The listener reads mNewsItem when clicked, so it reports whichever item is bound at
            // that moment.
            mDislikeBtn.setOnClickListener(view -> {
                if (mWrapperListener != null) {
                    // 1002: 不感兴趣按钮点击
                    mWrapperListener.onWrapperAction(this, view, 1002, getChildPos(), mNewsItem);
                }
            });
        }
    }

    @Override
    public void fillDataToView(Object viewHolder, Object data, int pos, int viewType,
                               boolean isPause, boolean isLast) {
        NewsItem newsItem = getNewsItem(data);
        // Unregistering must happen before mNewsItem is replaced, because both id getters read it;
        // the new ids are registered right after. When not attached, the attach callback registers
        // later.
        if (mAttached && newsItem != mNewsItem) {
            NewsIdReadHelper.unregisterIdReadListener(getNewsId(), this);
            CommentDataSyncHelper.unregisterCommentNumSyncListener(getTargetId(), this);
            mNewsItem = newsItem;
            NewsIdReadHelper.registerIdReadListener(getNewsId(), this);
            CommentDataSyncHelper.registerCommentNumSyncListener(getTargetId(), this);
        }
        // Also covers the not-attached path; a null item skips fillData, so the views keep their
        // previous content.
        mNewsItem = newsItem;
        if (mNewsItem != null) {
            fillData(mNewsItem);
        }
        // hasBadCase returns false here, so the button stays hidden unless a subclass overrides
        // it.
        mDislikeBtn.setVisibility(hasBadCase() ? View.VISIBLE : View.GONE);

    }

    private String getNewsId() {
        return mNewsItem != null ? mNewsItem.getNewsId() : null;
    }

    private String getTargetId() {
        return mNewsItem != null ? mNewsItem.getTargetIdEx() : null;
    }

    /**
     * Accepts a NewsItem directly or as the first object of a TwoArgBeanData; any other data
     * yields null.
     */
    private NewsItem getNewsItem(Object data) {
        NewsItem item = null;
        if (data instanceof NewsItem) {
            item = (NewsItem) data;
        } else if (data instanceof TwoArgBeanData) {
            TwoArgBeanData twoArgBeanData = (TwoArgBeanData) data;
            Object fstObj = twoArgBeanData.getFstObj();
            if (fstObj instanceof NewsItem) {
                item = (NewsItem) fstObj;
            }
        }
        return item;
    }

    protected void fillData(NewsItem data) {
        if (data != null) {
            updateTitleViewReadStatus(needReadStatus && NewsIdReadHelper.isHasReaded(getNewsId()));
            updateTitleView(data);
            if (!mHideDesc && !TextUtils.isEmpty(data.newsType)) {
                mTypeView.setVisibility(View.VISIBLE);
                mTypeView.setText(data.newsType);
            } else {
                mTypeView.setVisibility(View.GONE);
            }
            fillAttendTagView(data);
            // refresh must run before fillCommentNum so the synced count is displayed, and
            // updateDivider must run last because it reads the visibilities set by the steps
            // above.
            refresh(data);
            fillCommentNum(data);
            updateDivider();
        }
    }

    // 填充分割点，需要根据资讯类型标签、关注标签和评论数有无显示状态来决定
    private void updateDivider() {
        // For example, type visible, tag hidden and comment count visible shows the divider; a
        // hidden type label hides it whatever the others are.
        if (mTypeView.getVisibility() == View.VISIBLE && (mAttendTagView.getVisibility() == View.VISIBLE ||
                mCommentNumView.getVisibility() == View.VISIBLE) ) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
    }

    // 填充评论数
    private void fillCommentNum(NewsItem mNewsItem) {
        String commentsNum = mNewsItem.getCommentsNum();
        // An empty count or "0" hides the view; otherwise the count is formatted by
        // CommonUtil.tenTh2wan and the suffix appended.
        if (!mHideDesc && !TextUtils.isEmpty(commentsNum) && !"0".equals(commentsNum)) {
            mCommentNumView.setVisibility(View.VISIBLE);
            final String SUFFIX_STR = "评";
            String numStr = CommonUtil.tenTh2wan(commentsNum) + SUFFIX_STR;
            mCommentNumView.setText(numStr);
        } else {
            mCommentNumView.setVisibility(View.GONE);
        }
    }

    private void fillAttendTagView(NewsItem item) {
        // When hidden, the compound drawables are left as they were and are reset on the next
        // non-empty bind.
        if (TextUtils.isEmpty(item.tagNames)) {
            mAttendTagView.setVisibility(View.GONE);
        } else {
            mAttendTagView.setVisibility(View.VISIBLE);
            mAttendTagView.setText(item.tagNames);
            // The flag needs all three: the item asks for it, it carries a userTagId, and the host
            // reports that tag as followed.
            if (item.isNeedShowAttendFlag && !TextUtils.isEmpty(item.userTagId) && HostAppModuleMgr.isTagAttended(item.userTagId)) {
                mAttendFlagDrawable = CApplication.getDrawableFromRes(R.drawable.match_fav);
                int size = SystemUtil.dpToPx(12);
                int height = size;
                if (mAttendFlagDrawable.getIntrinsicWidth() > 0) {
                    // 按原图宽高比例计算高度，取不到宽度时高度与宽度相同
                    height = (int) (1.f * size * mAttendFlagDrawable.getIntrinsicHeight() / mAttendFlagDrawable.getIntrinsicWidth());
                }
                mAttendFlagDrawable.setBounds(0, 0, size, height);
                mAttendTagView.setCompoundDrawablePadding(SystemUtil.dpToPx(2));
                mAttendTagView.setCompoundDrawables(null, null, mAttendFlagDrawable, null); // 左、上、右、下
            } else {
                // Clearing matters because rows are recycled and would otherwise keep the previous
                // item's flag.
                mAttendTagView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    protected void updateTitleView(NewsItem data) {
        String title = data != null ? data.getTitle() : null;
        if (data != null && !TextUtils.isEmpty(title)) {
            int highLightColor = CApplication.getColorFromRes(R.color.blue1);
            ArrayList<String> hitwords = data.getHitWords();
            mTitleView.setText(CommonUtil.getSpannableStrWithKeyWords(title, hitwords, highLightColor));
        } else {
            // A missing item or empty title clears the text rather than leaving the previous row's
            // title.
            mTitleView.setText("");
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
        // Attach and detach both take their ids from mNewsItem; a rebind while attached moves the
        // listeners to the new item's ids, so detach removes the keys that are registered.
        mAttached = true;
        NewsIdReadHelper.registerIdReadListener(getNewsId(), this);
        CommentDataSyncHelper.registerCommentNumSyncListener(getTargetId(), this);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewDetachedFromWindow(holder);
        mAttached = false;
        NewsIdReadHelper.unregisterIdReadListener(getNewsId(), this);
        CommentDataSyncHelper.unregisterCommentNumSyncListener(getTargetId(), this);
    }

    @Override
    public void onHasReaded(String newsId) {
        // The id argument is not checked; the registration keyed by the bound item's news id is
        // what selects this row.
        updateTitleViewReadStatus(needReadStatus);
    }

    protected boolean hasBadCase() {
        return false;
    }

    /**
     * A null title view means nothing has been inflated yet, so the call does nothing.
     */
    private void updateTitleViewReadStatus(boolean isRead) {
        if (mTitleView != null) {
            mTitleView.setTextColor(isRead ? mReadedColor : mNormalColor);
        }
    }

    public void setNeedReadStatus(boolean needReadStatus) {
        this.needReadStatus = needReadStatus;
    }

    /**
     * Asks the sync helper for the count stored under the target id, passing the item's own parsed
     * count as the fallback, and writes the result back into the item only when positive. For
     * example, an item showing "12" with a synced 15 becomes "15"; a result of 0 leaves "12".
     */
    private void refresh(NewsItem mNewsItem) {
        if (mNewsItem != null) {
            long commentsNum = CommentDataSyncHelper.getCommentNum(mNewsItem.getTargetIdEx(),
                    CommonUtil.optLong(mNewsItem.getCommentsNum()));
            if (commentsNum > 0) {
                mNewsItem.setCommentsNum(String.valueOf(commentsNum));
            }
        }
    }

    @Override
    public void onSyncDataChanged(String key, String reason, Object data) {
        // Ignores changes for other keys; the display logic below matches fillCommentNum.
        if (mNewsItem != null && TextUtils.equals(key, getTargetId())) {
            refresh(mNewsItem);
            String commentsNum = mNewsItem.getCommentsNum();
            if (!mHideDesc && !TextUtils.isEmpty(commentsNum) && !"0".equals(commentsNum)) {
                mCommentNumView.setVisibility(View.VISIBLE);
                final String SUFFIX_STR = "评";
                String numStr = CommonUtil.tenTh2wan(commentsNum) + SUFFIX_STR;
                mCommentNumView.setText(numStr);
            } else {
                mCommentNumView.setVisibility(View.GONE);
            }
        }
    }
}
