/*
 * Shared helpers for feed list items. They read the recommend reason from a wrapper's bound data,
 * and they set the top margin of a tag view from the line count of a title. A RecyclerView
 * decoration paints each item's recommend reason over the list when HomeFeedListHelper enables it.
 * The decoration gets that text from wrappers that implement IRecommendReason.
 */
package com.tencent.qqsports.basebusiness.feed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

public class FeedWrapperHelper {
    private static final int TOP_MARGIN_HIGH_DP = 17;
    private static final int TOP_MARGIN_MIDDLE_DP = 12;
    private static final int TOP_MARGIN_LOW_DP = 6;
    private static final int LINE_COUNT_THRESHOLD = 3;
    private static final int LINE_COUNT_MIDDLE_THRESHOLD = 1;

    /**
     * Goes wrapper, then its related view holder, then that holder's child data; any null link or
     * non-BaseDataPojo data gives an empty string.
     */
    public static String getRecommendReasonByChildData(ListViewBaseWrapper wrapper) {
        if (wrapper == null) {
            return "";
        }
        RecyclerViewEx.ViewHolderEx child = wrapper.getRelatedViewHolder();
        Object pojo = child == null ? null : child.getChildData();
        return pojo instanceof BaseDataPojo ? ((BaseDataPojo) pojo).getReason() : "";
    }

    public static void updateTopMargin(TextView textView, View tagView) {
        updateTopMargin2(textView, tagView, false);
    }

    /**
     * Example: a video title of 1 line gets 12dp, any title of 3 or more lines gets 6dp, and all
     * other cases (such as 2 lines, or 1 line when not a video) get 17dp.
     */
    public static void updateTopMargin2(TextView textView, View tagView, boolean isVideo) {
        if (textView == null || tagView == null) {
            return;
        }

        // 根据行数调整上间距
        Layout layout = textView.getLayout();
        // The layout is null until the TextView has been laid out, so calling this too early
        // leaves the margin unchanged.
        if (layout == null) {
            return;
        }
        final int topMargin;

        if (isVideo && (layout.getLineCount() == 1)) {
            topMargin = SystemUtil.dpToPx(TOP_MARGIN_MIDDLE_DP);
        } else if (layout.getLineCount() >= LINE_COUNT_THRESHOLD) {
            topMargin = SystemUtil.dpToPx(TOP_MARGIN_LOW_DP);
        } else {
            topMargin = SystemUtil.dpToPx(TOP_MARGIN_HIGH_DP);
        }
        ViewUtils.setViewTopMargin(tagView, topMargin);
    }

    /**
     * Wrappers implement this so that RecommendReasonDecoration can read their text without
     * knowing the concrete wrapper type.
     */
    public interface IRecommendReason {
        /**
         * 获取推荐原因
         */
        String getRecommendReason();
    }

    /**
     * Draws each visible item's recommend reason in red over the top-left of that item, splitting
     * the text into rows of at most 40 characters.
     */
    public static class RecommendReasonDecoration extends RecyclerView.ItemDecoration {
        private final static String TAG = "RecommendReasonDecoration";
        private static final int ROW_MAX_LENGTH = 40;

        private Paint mPaint = new Paint();
        private Rect mRect = new Rect();

        public RecommendReasonDecoration() {
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(CApplication.getDimensionPixelSize(R.dimen.app_text_size_30px));
            mPaint.setColor(CApplication.getColorFromRes(R.color.red));
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // The canvas is saved and restored around the loop so that per-child drawing cannot
            // leak canvas state into later decorations.
            if (HomeFeedListHelper.Companion.isEnableRecommendReason()) {
                c.save();
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    drawRecommendReason(child, parent.getChildViewHolder(child), c);
                }
                c.restore();
            }
        }

        /**
         * Items whose wrapper gives a null or empty reason are skipped.
         */
        private void drawRecommendReason(View item, RecyclerView.ViewHolder holder, Canvas c) {
            if (item == null || holder == null || c == null || mPaint == null) {
                return;
            }
            String recommendReasonStr = getRecommendReason(holder);
            if (TextUtils.isEmpty(recommendReasonStr)) {
                return;
            }
            Loger.d(TAG, "-->onDrawOver()--recommendReasonStr:" + recommendReasonStr);
            // The bounds of the whole string give the row height, so every row uses the same
            // spacing, whatever characters it holds.
            mPaint.getTextBounds(recommendReasonStr, 0, recommendReasonStr.length(), mRect);
            int lineHeight = mRect.height();
            int line = 0;
            int k;
            // Example: a 90-character reason is drawn as characters 0 to 40, 40 to 80 and 80 to
            // 90, with baselines at item top plus 1, 2 and 3 times lineHeight.
            for (int i = 0; i < recommendReasonStr.length(); i = k) {
                k = i + ROW_MAX_LENGTH;
                k = Math.min(k, recommendReasonStr.length());
                c.drawText(recommendReasonStr, i, k, item.getLeft(), item.getTop() + lineHeight * (++line), mPaint);
            }
        }

        private static String getRecommendReason(RecyclerView.ViewHolder holder) {
            ListViewBaseWrapper wrapper = holder instanceof RecyclerViewEx.ViewHolderEx ? ((RecyclerViewEx.ViewHolderEx) holder).getWrapper() : null;
            return wrapper instanceof IRecommendReason ? ((IRecommendReason) wrapper).getRecommendReason() : null;
        }
    }
}
