/*
 * Builds a fixed placeholder row for an empty replay-record list: an icon over a text label, with
 * a set background colour and height. All styling is applied once, when inflateConvertView creates
 * the view, from five fields that hold defaults and can be replaced through the setters.
 * fillDataToView does nothing, so the row looks the same whatever item it is bound to.
 */
package com.tencent.qqsports.player.business.replay.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

/**
 * 期数回放列表为空时页面样式
 */

public class MatchReplayEmptySectionWrapper extends ListViewBaseWrapper {
    /**
     * These defaults, and any values given to the setters, are read only in inflateConvertView. A
     * setter called after the view exists does not restyle it, so call the setters before the list
     * creates the row.
     */
    private int mBgColor = CApplication.getColorFromRes(R.color.app_fg_color);
    private int mHeight = SystemUtil.dpToPx(100);
    private int mEmtyRes = R.drawable.match_replay_empty_section_ic;
    private int mTextColor = CApplication.getColorFromRes(R.color.grey1);
    private int mTextDimenId = R.dimen.app_text_size_28px;

    public MatchReplayEmptySectionWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isSelected, boolean isEnabled, ViewGroup parent) {
        // The layout must provide views with the ids icon and text. Both casts run without null
        // checks.
        convertView = inflater.inflate(R.layout.match_replay_empty_section_layout, parent, false);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        icon.setImageResource(mEmtyRes);
        text.setTextColor(mTextColor);
        // The text size is set from a dimension resource id, not from a pixel value. mTextDimenId
        // must therefore be a dimen resource.
        ViewUtils.setTextSize(mContext, text, mTextDimenId);
        convertView.setBackgroundColor(mBgColor);
        // This forces the row height to mHeight pixels. The default of 100dp is converted once,
        // when the field is initialised.
        ViewUtils.setViewHeight(convertView, mHeight);
        return convertView;
    }

    /**
     * Left empty on purpose: the row shows no item data, and everything it shows is fixed at
     * inflation.
     */
    @Override
    public void fillDataToView(Object parentData, Object data, int position, int viewType, boolean isSelected, boolean isEnabled) {
    }

    /**
     * 设置背景色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    /**
     * 设置布局的高度，单位像素
     *
     * @param height
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置空白图片资源
     *
     * @param emptyRes
     */
    public void setEmptyRes(int emptyRes) {
        this.mEmtyRes = emptyRes;
    }

    /**
     * 设置文本的颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * 设置文本的字体大小资源id
     *
     * @param textDimenId
     */
    public void setTextDimenId(int textDimenId) {
        this.mTextDimenId = textDimenId;
    }
}
