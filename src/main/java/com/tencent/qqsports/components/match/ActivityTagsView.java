/*
 * Renders a horizontal row of plain views, one per activity tag of a scheduled match, each at a
 * fixed height with a width taken from its background drawable's aspect ratio. Child views are
 * reused by index across fillData calls: missing ones are created, surplus ones are hidden, and
 * the whole row is hidden when the list is empty or null.
 */
package com.tencent.qqsports.components.match;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.List;

/**
 * 赛程列表里比赛的活动标签
 *
 */

public class ActivityTagsView extends LinearLayout {

    public ActivityTagsView(Context context) {
        this(context, null);
    }

    public ActivityTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Every child below index tagsCnt is treated as a tag view, so nothing else should be added to
     * this layout. The margin is split in half on each side, so neighbouring tags are separated by
     * the full tagMargin and the outer edges get none; for example, tagMargin 10 gives 5 + 5
     * between tags and 0 at both ends.
     */
    public void fillData(List<ScheduleMatchItem.ActivityTag> activityTags, int tagHeight, int tagMargin) {
        int tagsCnt = CollectionUtils.sizeOf(activityTags);
        if (tagsCnt > 0) {
            for (int i = 0; i < tagsCnt; i++) {
                ScheduleMatchItem.ActivityTag activityTag = activityTags.get(i);
                boolean isFirst = i == 0;
                boolean isLast = (tagsCnt - 1) == i;
                int curTagWidth = getActivityTagWidth(activityTag, tagHeight);
                View tagView = getChildAt(i);
                if (tagView == null) {
                    tagView = new View(getContext());
                    addView(tagView, new LayoutParams(curTagWidth, tagHeight));
                } else {
                    ViewUtils.setViewWH(tagView, curTagWidth, tagHeight);
                }
                ViewUtils.setViewLeftMargin(tagView, isFirst ? 0 : tagMargin / 2);
                ViewUtils.setViewRightMargin(tagView, isLast ? 0 : tagMargin / 2);
                tagView.setBackgroundResource(getActivityTagDrawableRes(activityTag));
                tagView.setVisibility(VISIBLE);
            }
            // Children left over from an earlier, longer list are kept for reuse but set GONE so
            // they take no space.
            for (int i = tagsCnt; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private static int getActivityTagDrawableRes(ScheduleMatchItem.ActivityTag curTag) {
        if (curTag != null && !TextUtils.isEmpty(curTag.getTagType())) {
            switch (curTag.getTagType()) {
                case "1":
                case "2":
                case "3":
            }
        }
        return 0;
    }

    /**
     * The width keeps the drawable's aspect ratio at the given height: a 40x20 drawable with
     * tagHeight 30 gives 30 * 40 / 20 = 60. With no drawable, or a non-positive intrinsic size, it
     * falls back to tagHeight, which makes a square slot.
     */
    private static int getActivityTagWidth(ScheduleMatchItem.ActivityTag curTag, int tagHeight) {
        int drawableRes = getActivityTagDrawableRes(curTag);
        Drawable tagDrawable = drawableRes != 0 ? CApplication.getDrawableFromRes(drawableRes) : null;
        return tagDrawable != null && tagDrawable.getIntrinsicWidth() > 0
                && tagDrawable.getIntrinsicHeight() > 0 ? tagHeight * tagDrawable.getIntrinsicWidth() / tagDrawable.getIntrinsicHeight() : tagHeight;
    }
}
