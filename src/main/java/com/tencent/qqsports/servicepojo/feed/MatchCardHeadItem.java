/*
 * Header card with a tag, a title and a remark. When the title or remark is empty, it is derived
 * from the attached ScheduleMatchItem and written back into the field, so later calls reuse it.
 * For a head-to-head match, the title becomes both team names with the middle part in bold: the
 * score if the match is finished, or " VS " if not.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.io.Serializable;

/**
 * Description: 头图卡片，包括标签、标题、描叙
 */
public class MatchCardHeadItem implements Serializable {
    private static final long serialVersionUID = -6730670045299214161L;

    /**
     * When non-null, this supplies the fallback remark and title and marks the card as one that
     * carries a match.
     */
    public ScheduleMatchItem scheduleMatchItem;  //用于标识组件为带比赛型的卡片

    public String tag = null;
    public CharSequence title = null;
    public String remark = null;

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        // Fills remark lazily. Once it is non-empty it is kept, so a later change in the match
        // description is not shown. If getMatchDesc returns empty, the lookup runs again on the
        // next call.
        if (TextUtils.isEmpty(remark) && scheduleMatchItem != null) {
            remark = scheduleMatchItem.getMatchDesc();
        }
        return remark;
    }

    public CharSequence getTitle() {
        // Same caching as getRemark. The return line maps a null or empty result to "" so callers
        // never receive null.
        if (TextUtils.isEmpty(title)) {
            title = getMatchCardTitle(scheduleMatchItem != null ? scheduleMatchItem.getMatchInfo() : null);
        }
        return !TextUtils.isEmpty(title) ? title : "";
    }

    /**
     * Returns null when mDetail is null or when a head-to-head title cannot be built. For other
     * match types it returns the match's own title without styling.
     */
    private CharSequence getMatchCardTitle(final MatchInfo mDetail) {
        CharSequence strTitle = null;
        if (mDetail != null) {
            if (mDetail.isVsMatch()) {
                if (mDetail.isMatchFinished()) {
                    // Example: left name "A", goals 2 and 1, right name "B" give "A 2:1 B".
                    strTitle = getSpannableString(mDetail.getLeftName(), " " + mDetail.getLeftGoal() + ":" + mDetail.getRightGoal() + " ", mDetail.getRightName());
                } else {
                    strTitle = getSpannableString(mDetail.getLeftName(), " VS ", mDetail.getRightName());
                }
            } else {
                strTitle = mDetail.getTitle();
            }
        }
        return strTitle;
    }

    private SpannableString getSpannableString(String leftStr, String vsStr, String rightStr) {
        SpannableString spannableString = null;
        // Returns null if any part is empty, which makes getTitle fall back to "".
        if (!TextUtils.isEmpty(leftStr) && !TextUtils.isEmpty(vsStr) && !TextUtils.isEmpty(rightStr)) {
            String totalStr = leftStr + vsStr + rightStr;
            spannableString = new SpannableString(totalStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // The bold span covers only the middle part. For "A" + " VS " + "B" it runs from 1 to
            // 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from becoming bold.
            spannableString.setSpan(styleSpan, leftStr.length(), (leftStr + vsStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
