/*
 * Fills one related-video row with a title line: an optional bracketed tag and the title, and for
 * paid videos a leading "[VIP]" placeholder that an image span covers with the VIP icon. The title
 * uses the selected colour when its vid equals the playing vid taken from IPlayerVideoListener.
 * The span list is built on first bind and stored on the video info, then reused on later binds if
 * it holds only ISpanInterface entries. inflateConvertView must run before fillDataToView because
 * it sets mTitleTv.
 */
package com.tencent.qqsports.player.module.relate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.SimpleImageSpan;
import com.tencent.qqsports.widgets.textview.TextViewEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相关列表、盒子列表view
 */
public class RelateVideoWrapper extends ListViewBaseWrapper {
    /**
     * The span's end is this string's length, so the icon span covers exactly these five
     * characters at the start of the text.
     */
    private static final String VIP_PLACE_HOLDER = "[VIP]";
    private static final int UNSELECTED_VIDEO_TEXT_COLOR = Color.WHITE;
    /**
     * The colour is resolved once, when the class loads.
     */
    private static final int SELECTED_VIDEO_TEXT_COLOR = CApplication.getColorFromRes(R.color.player_landscape_relate_video_selected_text_color);

    private TextViewEx mTitleTv;
    private IPlayerVideoListener mPlayerVideoListener;

    public RelateVideoWrapper(Context context, IPlayerVideoListener playerVideoListener) {
        super(context);
        mPlayerVideoListener = playerVideoListener;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int itemType, boolean selected, boolean expand, ViewGroup parentView) {
        convertView = inflater.inflate(R.layout.player_related_video_item_layout, parentView, false);
        mTitleTv = (TextViewEx) convertView.findViewById(R.id.video_title);
        return convertView;
    }

    @Override
    public void fillDataToView(Object dataBean, Object extraData, int dataType, int groupPos, boolean expand, boolean selected) {
        // Row data comes in extraData; any other type leaves the view unchanged.
        if (!(extraData instanceof BaseVideoInfo)) return;
        if (mTitleTv != null) {
            BaseVideoInfo videoInfo = (BaseVideoInfo) extraData;
            String title = videoInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            // An empty vid never counts as playing, so a row with no vid is not highlighted even
            // when the playing vid is also empty.
            boolean isPlaying = !TextUtils.isEmpty(videoInfo.getVid()) && TextUtils.equals(getPlayingVid(), videoInfo.getVid());
            // For example, tag "Live" becomes "【Live】"; an empty tag adds nothing.
            String tag = TextUtils.isEmpty(videoInfo.tag) ? null : "【" + videoInfo.tag + "】";
            if (videoInfo.isNeedPay()) {
                List<ISpanInterface> spanList = null;
                Object spanListObj = videoInfo.getSpanList();
                // The first bind creates the span list and stores it on the video info, so later
                // binds of the same item reuse it.
                if (spanListObj == null) {
                    spanList = obtainVipSpanList();
                    videoInfo.setSpanList(spanList);
                } else if (spanListObj instanceof List && isValidSpanList((List<?>) spanListObj)) {
                    spanList = (List<ISpanInterface>) spanListObj;
                }
                // For example, tag "Live" and title "Final" give "[VIP]【Live】Final", with the icon
                // span over characters 0 to 5.
                mTitleTv.setText(String.format("%s%s%s", VIP_PLACE_HOLDER, tag != null ? tag : "", title), spanList);
            } else {
                mTitleTv.setText(String.format("%s%s", tag != null ? tag : "", title));
            }
            mTitleTv.setTextColor(isPlaying ? SELECTED_VIDEO_TEXT_COLOR : UNSELECTED_VIDEO_TEXT_COLOR);
        }
    }

    /**
     * Builds one image span with a 1:1 width-to-height ratio and a 15dp height, showing the orange
     * VIP drawable over the placeholder.
     */
    private List<ISpanInterface> obtainVipSpanList() {
        List<ISpanInterface> spanList = new ArrayList<>(1);
        ISpanInterface iSpanInterface = new SimpleImageSpan() {

            @Override
            public double getWhRatio() {
                return 1;
            }

            @Override
            public int getStart() {
                return 0;
            }

            @Override
            public int getEnd() {
                return VIP_PLACE_HOLDER.length();
            }

            @Override
            public int getHeight() {
                return SystemUtil.dpToPx(15);
            }

            @Override
            public int getPlaceHolderRes() {
                return R.drawable.vip_icon_orange;
            }
        };
        spanList.add(iSpanInterface);
        return spanList;
    }

    public String getPlayingVid() {
        return mPlayerVideoListener == null ? null : mPlayerVideoListener.getPlayingVid();
    }

    /**
     * True only for a non-empty list whose elements are all ISpanInterface; an empty list or null
     * gives false.
     */
    private boolean isValidSpanList(List<?> spanList) {
        boolean ret = false;
        if (!CollectionUtils.isEmpty(spanList)) {
            ret = true;
            Iterator<?> iterator = spanList.iterator();
            while (iterator.hasNext()) {
                if (!(iterator.next() instanceof ISpanInterface)) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }
}
