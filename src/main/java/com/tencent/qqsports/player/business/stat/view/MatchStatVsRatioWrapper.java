/*
 * Builds one comparison row showing the two teams' values, a label between them and a two-sided
 * ratio bar. It accepts a TwoArgBeanData pair (item, team info) or a bare item, and team info only
 * changes the bar colors. getRatios turns the value strings into fractions and sets
 * absolutePercent, which fillRatioBar reads right after, so the two calls must keep that order in
 * each fill. The item's animation flag is passed to the bar once and then cleared.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchStatComparisonDataItem;
import com.tencent.qqsports.servicepojo.video.MatchStatTeamInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalVsRatioBar;

public class MatchStatVsRatioWrapper extends ListViewBaseWrapper {

    private static final String TAG = "MatchStatVsRatioWrapper";

    private TextView mLeftValueTv;
    private HorizontalVsRatioBar mVsRatioBar;
    private TextView mRightValueTv;
    private TextView mMiddleTxtTv;
    /**
     * Read once when the wrapper is built; subclasses can replace it through getDefaultGrayColor.
     */
    private int defaultGrayColor = CApplication.getColorFromRes(R.color.match_detail_support_bar_default_gray);

    /**
     * Rewritten by every getRatios call; true only when either value contains "%".
     */
    private boolean absolutePercent;

    public MatchStatVsRatioWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(getLayoutRes(), parent, false);
        mLeftValueTv = (TextView) convertView.findViewById(R.id.left_value_tv);
        mMiddleTxtTv = (TextView) convertView.findViewById(R.id.middle_txt_tv);
        mRightValueTv = (TextView) convertView.findViewById(R.id.right_value_tv);
        mVsRatioBar = (HorizontalVsRatioBar) convertView.findViewById(R.id.vs_ration_bar);
        return convertView;
    }

    protected int getLayoutRes() {
        return R.layout.match_stat_vs_ratio_layout;
    }

    @Override
    public void fillDataToView(Object dataSet, Object data, int position, int viewType, boolean isFirst, boolean isLast) {
        MatchStatTeamInfo teamInfo = null;
        MatchStatComparisonDataItem itemInfo = null;
        if (data instanceof TwoArgBeanData) {
            TwoArgBeanData twoArgBeanData = (TwoArgBeanData) data;
            Object fstObj = twoArgBeanData.getFstObj();
            Object secObj = twoArgBeanData.getSecObj();
            if (fstObj instanceof MatchStatComparisonDataItem) {
                itemInfo = (MatchStatComparisonDataItem) fstObj;
            }
            if (secObj instanceof MatchStatTeamInfo) {
                teamInfo = (MatchStatTeamInfo) secObj;
            }
        } else if (data instanceof MatchStatComparisonDataItem) {
            itemInfo = (MatchStatComparisonDataItem) data;
        }

        // Without an item the row keeps its previous contents.
        if (itemInfo != null) {
            Loger.d(TAG, "-->fillDataToView()--before:" + itemInfo.toString());
            float ratios[] = getRatios(itemInfo.leftVal, itemInfo.rightVal);
            if (teamInfo != null) {
                // Both fractions zero or less paint both sides gray. Otherwise the smaller side
                // turns gray and the larger keeps its team color, and a tie keeps both colors: 0.6
                // against 0.4 colors the left side and grays the right. Without team info the bar
                // colors stay as they were.
                boolean bothZero = ratios[0] <= 0 && ratios[1] <= 0;
                if (bothZero) {
                    mVsRatioBar.setLeftRatioBarBgColor(getDefaultGrayColor());
                    mVsRatioBar.setRightRatioBarBgColor(getDefaultGrayColor());
                } else {
                    mVsRatioBar.setLeftRatioBarBgColor(ratios[0] < ratios[1] ? getDefaultGrayColor() :
                            ColorUtils.parseColor2(teamInfo.getLeftColor(), R.color.match_detail_support_bar_default_left));
                    mVsRatioBar.setRightRatioBarBgColor(ratios[0] > ratios[1] ? getDefaultGrayColor() :
                            ColorUtils.parseColor2(teamInfo.getRightColor(), R.color.match_detail_support_bar_default_right));
                }
            }
            mLeftValueTv.setText(itemInfo.leftVal);
            mMiddleTxtTv.setText(itemInfo.text);
            mRightValueTv.setText(itemInfo.rightVal);
            // The flag is cleared after use, so rebinding the same item, as when it scrolls back
            // into view, draws without replaying the animation.
            mVsRatioBar.setNeedAnimation(itemInfo.isNeedAnimation);
            mVsRatioBar.fillRatioBar(ratios[0], ratios[1], absolutePercent);
            itemInfo.isNeedAnimation = false;
            Loger.d(TAG, "-->fillDataToView()--end:" + itemInfo.toString());
        }
    }

    /**
     * Turns two display strings into bar fractions, and both strings must be non-null. "45%" and
     * "55%" give 0.45 and 0.55 out of a fixed 100. Values with ":" are read as mm:ss times. Plain
     * numbers are divided by their sum, so 30 and 10 give 0.75 and 0.25.
     */
    private float[] getRatios(String leftVal, String rightVal) {
        Loger.d(TAG, "-->getRatios()--leftVal=" + leftVal + ",rightVal=" + rightVal);
        float total;
        float leftRatio;
        float rightRatio;
        absolutePercent = false;
        // A "%" on either side parses both as percents, and the check runs before the ":" test.
        // "45%" and "55" give 0.45 and 0.55.
        if (leftVal.contains("%") || rightVal.contains("%")) {
            leftRatio = CommonUtil.optFloat(leftVal.replace("%", ""));
            rightRatio = CommonUtil.optFloat(rightVal.replace("%", ""));
            absolutePercent = true;
        } else if (leftVal.contains(":") || rightVal.contains(":")) {
            // Both sides go through the same time parser, so the ratio compares like units.
            leftRatio = DateUtil.getHMSms(leftVal);
            rightRatio = DateUtil.getHMSms(rightVal);
        } else {
            leftRatio = CommonUtil.optFloat(leftVal);
            rightRatio = CommonUtil.optFloat(rightVal);
        }

        // With a fixed total of 100 the fractions need not sum to 1: "30%" and "40%" give 0.3 and
        // 0.4.
        if(absolutePercent){
            total = 100; // 颜色条为百分比时，按照百分之百来计算宽度
        }else {
            total = leftRatio + rightRatio;
        }

        // A total of zero or less is replaced by 1 to avoid dividing by zero. "0" and "0" then
        // give 0 and 0, which the caller paints as both gray.
        total = total > 0 ? total : 1;
        return new float[]{leftRatio / total, rightRatio / total};
    }

    protected int getDefaultGrayColor(){
        return defaultGrayColor;
    }
}
