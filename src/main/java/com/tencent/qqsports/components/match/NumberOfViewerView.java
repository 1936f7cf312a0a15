/*
 * Shows a compact badge with two parts, a pay tag and a viewer-count label, for either a scheduled
 * match or a video item. obtainVipIconType takes the icon type from the item and, as a side
 * effect, rebuilds the shared mStringBuilder with the count text. fillData then reads that
 * builder, while fillVipDataOnly ignores it. fillDataInternal then chooses between both parts, the
 * pay tag alone, the count alone, or hiding the view, and sets a matching background and padding
 * for each case.
 */
package com.tencent.qqsports.components.match;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.vip.VipConfigPO;

public class NumberOfViewerView extends LinearLayout {
    private static final String TAG = "NumberOfViewerView";
    private VideoPayTagFrameLayout mPayView;
    private TextView mNumView;
    /**
     * Reused text buffer for the count label. It is cleared on every obtainVipIconType call, so
     * its content always belongs to the latest item.
     */
    private StringBuilder mStringBuilder;
    private static final int PAY_LR_PADDING = SystemUtil.dpToPx(4);
    private static final int NUM_LR_PADDING = SystemUtil.dpToPx(4);
    private static final int PADDING8 = SystemUtil.dpToPx(8);
    private static final float BG_ALPHA = 0.85f;

    public NumberOfViewerView(Context context) {
        super(context);
    }

    public NumberOfViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberOfViewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_vip_views_layout, this);
        setOrientation(HORIZONTAL);
        setAlpha(BG_ALPHA);
        mPayView = findViewById(R.id.tv_pay);
        mNumView = findViewById(R.id.tv_num_view);
    }

    public void fillVipDataOnly(Object item) {
        String itemTypeId = obtainVipIconType(item);
        fillDataInternal(itemTypeId, null);
    }

    public void fillData(Object item) {
        String itemTypeId = obtainVipIconType(item);
        // The builder is read only after obtainVipIconType has cleared and refilled it. An item of
        // an unsupported type leaves it empty, so the count part is hidden.
        String numStr = mStringBuilder != null ? mStringBuilder.toString() : null;
        fillDataInternal(itemTypeId, numStr);
    }

    /**
     * A match appends its user count with a "watching now" suffix while live or about to start,
     * and a "have watched" suffix once finished; an empty count or "0" adds nothing. A video
     * appends its view count, formatted by CommonUtil.tenTh2wan2, only when it is positive. Any
     * other item returns an empty type id.
     */
    private String obtainVipIconType(Object item) {
        String typeId = "";
        makeSureStringBuilder();
        if (item instanceof ScheduleMatchItem) {
            ScheduleMatchItem matchItem = (ScheduleMatchItem) item;
            String userNum = matchItem.getUserNum();
            typeId = matchItem.getIconType();
            if (matchItem.isLiveOngoing() || matchItem.isLivePreStart()) {
                if (!isNullOrZero(userNum)) {
                    mStringBuilder.append(userNum).append("人正在看");
                }
            } else if (matchItem.isLiveFinished()) {
                if (!isNullOrZero(userNum)) {
                    mStringBuilder.append(userNum).append("人看过");
                }
            }
        } else if (item instanceof IVideoInfo) {
            IVideoInfo videoItem = (IVideoInfo)item;
            int viewCnt = videoItem.getViewCnt();
            typeId = videoItem.getIconType();
            if (viewCnt > 0) {
                mStringBuilder.append(CommonUtil.tenTh2wan2(viewCnt)).append("人看过");
            }
        }
        return typeId;
    }

    private void fillDataInternal(String vipIconTypeId, String videoViewNumStr) {
        VipConfigPO.Item vipPayItem = PayModuleMgr.getVipConfigPO(vipIconTypeId);
        if (mPayView == null || mNumView == null) {
            return;
        }
        int popDrawableRes = 0;
        int numDrawbaleRes = 0;
        setVisibility(VISIBLE);
        // When both parts show, each gets a background and padding that differ from the
        // single-part cases, with the count label taking 8dp on its left and 4dp on its right.
        if (hasContentData(vipPayItem) && !TextUtils.isEmpty(videoViewNumStr)) {
            mPayView.setVisibility(VISIBLE);
            mNumView.setVisibility(VISIBLE);
            mPayView.fillData(vipPayItem);
            mNumView.setText(videoViewNumStr);
            popDrawableRes = R.drawable.video_pay_tag_gradient_bg;
            numDrawbaleRes = R.drawable.video_views_tag_bg;
            ViewUtils.setViewPadding(mPayView, PAY_LR_PADDING, 0, CApplication.getDimensionPixelSize(R.dimen.app_size_4px), 0);
            ViewUtils.setViewPadding(mNumView, PADDING8, 0, NUM_LR_PADDING, 0);
        } else if (hasContentData(vipPayItem)) {
            mPayView.setVisibility(VISIBLE);
            mNumView.setVisibility(GONE);
            mPayView.fillData(vipPayItem);
            popDrawableRes = R.drawable.video_pay_tag_full_corners_gradient_bg;
            ViewUtils.setViewPadding(mPayView, PAY_LR_PADDING, 0, PAY_LR_PADDING, 0);
        } else if (!TextUtils.isEmpty(videoViewNumStr)) {
            mPayView.setVisibility(GONE);
            mNumView.setVisibility(VISIBLE);
            mNumView.setText(videoViewNumStr);
            numDrawbaleRes = R.drawable.video_views_tag_full_corners_bg;
            ViewUtils.setViewPadding(mNumView, NUM_LR_PADDING, 0, NUM_LR_PADDING, 0);
        } else {
            // Neither part has content, so the whole view is hidden and the children keep their
            // earlier backgrounds.
            setVisibility(GONE);
        }
        // A zero id means the chosen branch set no background for that part, so the previous one
        // stays.
        if (popDrawableRes > 0) {
            mPayView.setBackground(CApplication.getDrawableFromRes(popDrawableRes));
        }
        if (numDrawbaleRes > 0) {
            mNumView.setBackground(CApplication.getDrawableFromRes(numDrawbaleRes));
        }
    }

    private boolean hasContentData(VipConfigPO.Item vipPayItem) {
        return vipPayItem != null && vipPayItem.isDataNotEmpty();
    }

    private void makeSureStringBuilder() {
        if (mStringBuilder == null) {
            mStringBuilder = new StringBuilder();
        } else {
            mStringBuilder.setLength(0);
        }
    }

    /**
     * Only an empty or null string, or the exact text "0", counts as no number; "00" or " 0" still
     * pass as values.
     */
    public boolean isNullOrZero(String num) {
        return TextUtils.isEmpty(num) || "0".equals(num);
    }
}
