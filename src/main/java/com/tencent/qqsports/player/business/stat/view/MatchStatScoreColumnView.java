/*
 * One score column with a header, a top-team value and a bottom-team value stacked vertically and
 * inflated from its own layout into itself. The quarter score wrapper creates one per period in
 * code, and its layout also holds one as the fixed total column. Colors and texts are set through
 * independent setters.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.video.R;

/**
 * Description: 比分列的view
 *              头：节次标识
 *              上方队伍得分行
 *              下方队伍得分行
 */
public class MatchStatScoreColumnView extends LinearLayout {

    private TextView mColumnHeaderTv;
    private TextView mColumnTopTv;
    private TextView mColumnBottomTv;

    /**
     * Every constructor leads to the three-argument one, so init runs once whether the view is
     * built in code or from XML.
     */
    public MatchStatScoreColumnView(Context context) {
        this(context, null);
    }

    public MatchStatScoreColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchStatScoreColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Orientation is set before inflating with attachToRoot true, so the layout's children join
     * this LinearLayout directly. The setters below depend on the layout containing all three ids.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        mColumnHeaderTv = (TextView) findViewById(R.id.column_score_header_tv);
        mColumnTopTv = (TextView) findViewById(R.id.column_score_top_tv);
        mColumnBottomTv = (TextView) findViewById(R.id.column_score_bottom_tv);
    }

    private int getLayoutResId() {
        return R.layout.match_stat_score_column_layout;
    }

    public void fillScoreColumn(String headTxt, String topTxt, String bottomTxt) {
        mColumnHeaderTv.setText(headTxt);
        mColumnTopTv.setText(topTxt);
        mColumnBottomTv.setText(bottomTxt);
    }

    public void setHeaderTxtColor(int color) {
        mColumnHeaderTv.setTextColor(color);
    }

    public void setTopTxtColor(int color) {
        mColumnTopTv.setTextColor(color);
    }

    public void setBottomTxtColor(int color) {
        mColumnBottomTv.setTextColor(color);
    }
}
