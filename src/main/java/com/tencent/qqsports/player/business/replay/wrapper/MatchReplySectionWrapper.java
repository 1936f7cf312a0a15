/*
 * Renders one replay section row: a section name plus a strip of tappable filter labels, and
 * passes a tapped filter to a SectionFilter. The list calls inflateConvertView once to build the
 * row, which applies the colour, divider and text-size settings held in fields. On each bind it
 * calls fillDataToView, which stores the section, the filter group and the SectionFilter, then
 * rebuilds the strip through fillFilters, handleChildViews and fillFilterData. The selected filter
 * is not stored here; it is fetched from the wrapper listener on each fill to pick each label's
 * colour. Label views are pooled in the container: the pool only grows, and surplus views are
 * hidden.
 */
package com.tencent.qqsports.player.business.replay.wrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.player.business.replay.filter.FilterGroup;
import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.player.business.replay.filter.SectionFilter;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * Description:小节条包装器,该包装器，有多种不同的色调。
 */
public class MatchReplySectionWrapper extends ListViewBaseWrapper implements View.OnClickListener {

    private LinearLayout mFilterContainer;
    private TextView mSectionNameView;

    /**
     * Defaults come from the constructor (portrait colours), and setColorTheme, setDividerRes and
     * setNameTextSizeDimen overwrite them. Background, section colour, divider and name text size
     * are applied only in inflateConvertView, so those setters must run before the view is
     * inflated.
     */
    private int mBgColor;
    private int mSelectColor;
    private int mUnSelectColor;
    private int mSectionColor;
    private Drawable mDividerRes;
    private int mTextSizeDimenId;

    private IReplayTabItem mSectionData;
    private FilterGroup mFilterGroup;
    private SectionFilter mSectionFilter;
    private static final int FILTER_PADDING = SystemUtil.dpToPx(8);

    public MatchReplySectionWrapper(Context mContext) {
        super(mContext);
        mBgColor = CApplication.getColorFromRes(R.color.app_fg_color);
        mSelectColor = MatchReplayConstants.SELECTED_COLOR_PORTRAIT;
        mUnSelectColor = MatchReplayConstants.UNSELECTED_COLOR_PORTRAIT;
        mSectionColor = CApplication.getColorFromRes(R.color.app_bg_color);
        mDividerRes = CApplication.getDrawableFromRes(R.drawable.match_replay_filter_divider);
        mTextSizeDimenId = R.dimen.app_text_size_28px;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isOdd, boolean isEmpty, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.match_replay_section_layout, parent, false);
        View secContentView = convertView.findViewById(R.id.section_content);
        mSectionNameView = convertView.findViewById(R.id.section_name);
        mFilterContainer = convertView.findViewById(R.id.filter_container);
        mFilterContainer.setDividerDrawable(mDividerRes);
        convertView.setBackgroundColor(mBgColor);
        secContentView.setBackgroundColor(mSectionColor);
        ViewUtils.setTextSize(mContext, mSectionNameView, mTextSizeDimenId);
        return convertView;
    }

    @Override
    public void fillDataToView(Object pv, Object itemData, int groupPosition, int childPosition, boolean isLastChild, boolean isEmpty) {
        // Expected shape: the first object is the section, and the second is another
        // TwoArgBeanData holding the FilterGroup and then the SectionFilter. When a part has an
        // unexpected type, its field keeps the value from the previous bind.
        if(itemData instanceof TwoArgBeanData) {
            TwoArgBeanData filterData = (TwoArgBeanData)itemData;
            Object section = filterData.getFstObj();
            Object filterGroup = filterData.getSecObj();

            if(section instanceof IReplayTabItem) {
                mSectionData = (IReplayTabItem) section;
            }

            if(filterGroup instanceof TwoArgBeanData) {
                TwoArgBeanData oneFilterData = (TwoArgBeanData)filterGroup;
                // These are plain casts, so the inner pair must hold exactly a FilterGroup and a
                // SectionFilter, or a ClassCastException is thrown.
                mFilterGroup = (FilterGroup)oneFilterData.getFstObj();
                mSectionFilter = (SectionFilter)oneFilterData.getSecObj();
            }

            String sectionText = mSectionData == null ? "" : mSectionData.getName();
            mSectionNameView.setText(sectionText);
            // The section name is always drawn in the unselected colour; only filter labels switch
            // to the selected colour.
            mSectionNameView.setTextColor(mUnSelectColor);
            fillFilters();
        }
    }

    /**
     * 设置该回放小节条包装器的色调等
     * @param bgColor
     * @param secColor
     * @param selColor
     * @param unSelColor
     */
    public void setColorTheme(int bgColor, int secColor, int selColor, int unSelColor) {
        mBgColor = bgColor;
        mSelectColor = selColor;
        mUnSelectColor = unSelColor;
        mSectionColor = secColor;
    }

    /**
     * 设置分隔线
     * @param divider
     */
    public void setDividerRes(Drawable divider) {
        mDividerRes = divider;
    }


    /**
     * 设置小节名称字体大小
     *
     * @param dimenId
     */
    public void setNameTextSizeDimen(int dimenId) {
        mTextSizeDimenId = dimenId;
    }

    /**
     * 填充过滤项目数据到过滤栏
     */
    private void fillFilters() {
        if(mFilterContainer == null || mFilterGroup == null) {
            return;
        }

        // When filterSize is zero the container is hidden; fillFilterData still runs, but its loop
        // does nothing.
        int filterSize = mFilterGroup.getFilterList().size();
        int childCnt = mFilterContainer.getChildCount();
        if(filterSize > 0) {
            mFilterContainer.setVisibility(View.VISIBLE);
            handleChildViews(filterSize, childCnt);
        }else {
            mFilterContainer.setVisibility(View.GONE);
        }
        fillFilterData();
    }

    /**
     * 填充过滤项目
     */
    private void fillFilterData() {
        if(mFilterContainer == null || mFilterGroup == null) {
            return;
        }
        List<FilterItem> filterItems = mFilterGroup.getFilterList();
        int filterCnt = filterItems.size();
        // Fetched once per fill; any item equal to it gets the selected colour and the rest the
        // unselected one.
        FilterItem selFilterItem = getCurrentFilter();
        for(int i = 0; i < filterCnt; i++) {
            FilterItem filterItem = filterItems.get(i);
            TextView filterView = (TextView) mFilterContainer.getChildAt(i);
            String filterName = filterItem.filterName();
            // Names longer than five characters are cut to four characters plus an ellipsis: a
            // six-character name shows its first four characters followed by "...", while a
            // five-character name is shown whole.
            if(filterName.length() > 5) {
                filterName = filterName.substring(0, 4) + "...";
            }
            filterView.setText(filterName);
            // The tag carries the item to onClick, which reads it back to know which filter was
            // tapped.
            filterView.setTag(filterItem);
            filterView.setOnClickListener(this);
            filterView.setTextColor(filterItem.equals(selFilterItem) ?mSelectColor : mUnSelectColor);
            // The last label gets left padding only, so the strip has no trailing padding after
            // it.
            if(i == filterCnt - 1) {
                filterView.setPadding(FILTER_PADDING, 0, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(mSectionFilter == null || view == null) {
            return;
        }
        Object filterTag = view.getTag();
        if(filterTag instanceof FilterItem) {
            mSectionFilter.selectFilter((FilterItem) filterTag, mSectionData, true);
        }
    }

    /**
     * targetChild is the filter count and ownChild the current child count. Children are added
     * only when there are too few and are never removed. For example, 3 filters with 5 children
     * adds none, and visibleChild hides children 3 and 4.
     */
    private void handleChildViews(int targetChild, int ownChild) {
        if(mFilterContainer == null || targetChild <= 0) {
            return;
        }
        if(targetChild > ownChild) {
            int addChildCnt = targetChild - ownChild;
            for(int i = 0; i < addChildCnt; i++) {
                mFilterContainer.addView(obtainFilterTextView());
            }
        }
        visibleChild(0, targetChild - 1);
    }

    /**
     * 只显示过滤条指定范围内的控件，其余的隐藏
     * @param start
     * @param end
     */
    private void visibleChild(int start, int end) {
        if(mFilterContainer == null || start > end || start < 0) {
            return;
        }
        int childCnt = mFilterContainer.getChildCount();
        for(int i = 0; i <= childCnt; i++) {
            View child = mFilterContainer.getChildAt(i);
            if(child != null) {
                // Children inside [start, end] are shown, and the rest are set to GONE so they
                // take no space in the strip.
                boolean visible = i >= start && i <= end;
                child.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private TextView obtainFilterTextView() {
        // New labels start in the unselected colour, with 8dp padding on both sides and the 24px
        // text size; fillFilterData sets their text, tag and colour afterwards.
        TextView textView = new TextView(mContext);
        CommonUtil.setTextSize(mContext, textView, R.dimen.app_text_size_24px);
        textView.setTextColor(mUnSelectColor);
        textView.setPadding(FILTER_PADDING, 0, FILTER_PADDING, 0);
        return textView;
    }

    private FilterItem getCurrentFilter() {
        // 101: 向外部请求当前选中的过滤项
        Object data = mWrapperListener == null ? null : mWrapperListener.onWrapperGetData(this, 101);
        if(data instanceof FilterItem) {
            return (FilterItem) data;
        }
        return null;
    }
}
