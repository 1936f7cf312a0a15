/*
 * Selectable one-line list row for camera, definition, plain string, playback speed and language
 * choices. fillDataToView reads the row's item from preData and derives its title, VIP flag, icon
 * type and whether it matches the selected item. It then sets the text, badge and background. The
 * selected item comes from a controller callback when one is set and returns non-null, and from
 * the wrapper listener otherwise. Clicks on the container are reported to the listener with this
 * row's position and child data.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.BaseListControllerCallback;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

/**
 * Description: 单text文本选中项
 */

public class SingleTextItemSelectWrapper extends ListViewBaseWrapper implements View.OnClickListener {
    private static final String TAG = "SingleTextItemSelectWrapper";

    TextView mContentTxt;

    private VipView mVipImg;

    private BaseListControllerCallback baseListControllerCallback;

    private View mViewContainer;

    public SingleTextItemSelectWrapper(Context context) {
        super(context);
    }

    /**
     * Overridable so that a subclass can supply a different layout; that layout must still contain
     * item_container, text_content and vip_logo.
     */
    protected int getLayoutResId() {
        return R.layout.carmera_item_layout;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int childPos, int groupPos,
                                   boolean isHeader, boolean isFooter, ViewGroup parent) {
        convertView = inflater.inflate(getLayoutResId(), parent, false);
        mViewContainer = convertView.findViewById(R.id.item_container);
        mContentTxt = (TextView) convertView.findViewById(R.id.text_content);
        mVipImg = (VipView) convertView.findViewById(R.id.vip_logo);
        // Only the container gets the click listener, so onClick normally sees that view.
        mViewContainer.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void fillDataToView(Object data, Object preData, int childPos, int groupPos,
                               boolean isHeader, boolean isFooter) {
        // Fetched once per bind, before the type checks below.
        final Object selItem = getSelectedItem();
        String title = "";
        boolean isVip = false;
        String iconType = null;
        boolean isSelected = false;
        // Types are checked in this order and only the first match applies; any other type leaves
        // an empty title, no badge and no selection.
        if (preData instanceof CameraItem) {
            CameraItem cItem = (CameraItem) preData;
            title = cItem.getTitle();
            isVip = cItem.isVipOnly();
            iconType = cItem.getIconType();
            // Cameras are compared with isTheSame, while the other types use equals.
            isSelected = selItem instanceof CameraItem && cItem.isTheSame((CameraItem) selItem);
        } else if (preData instanceof IDefinitionInfo) {
            IDefinitionInfo dItem = (IDefinitionInfo) preData;
            title = dItem.getDefinitionName();
            isVip = dItem.isVipOnly();
            isSelected = selItem instanceof IDefinitionInfo && dItem.equals(selItem);
        } else if (preData instanceof String) {
            title = (String) preData;
            // String.equals returns false for a null or non-String selection, so no type check is
            // needed here.
            isSelected = title.equals(selItem);
        } else if (preData instanceof SpeedRatioInfo) {
            title = ((SpeedRatioInfo) preData).getRatioDesc();
            isSelected = selItem instanceof SpeedRatioInfo && preData.equals(selItem);
        } else if (preData instanceof LanguageItem) {
            LanguageItem languageItem = (LanguageItem) preData;
            title = languageItem.getLangName();
            isVip = languageItem.isVip();
            iconType = languageItem.getIconType();
            isSelected = selItem instanceof LanguageItem && languageItem.equals(selItem);
        }
        Loger.d(TAG, "title:" + title + ",isVip:" + isVip + ",iconType:" + iconType + ",isSelected:" + isSelected);
        mContentTxt.setText(title);
        setupVipImg(iconType, isVip);
        handleItemSelection(isSelected);
    }

    protected void handleItemSelection(boolean isSelected) {
        // Resource 0 removes the background, so an unselected row shows none.
        mViewContainer.setBackgroundResource(isSelected ? R.drawable.round_corner_blue_border_gray_bg : 0);
    }

    public void setBaseListControllerCallback(BaseListControllerCallback baseListControllerCallback) {
        this.baseListControllerCallback = baseListControllerCallback;
    }

    private Object getSelectedItem() {
        // A non-null answer from the callback wins; the listener is asked only when the callback
        // returns null or no callback is set.
        Object selItem = baseListControllerCallback != null ? baseListControllerCallback.getCurrentSelectedItem() : null;
        // 400: currently selected item
        selItem = selItem != null ? selItem : mWrapperListener != null ? mWrapperListener.onWrapperGetData(this, 400) : null;
        return selItem;
    }

    @Override
    public void onClick(View v) {
        // Requires a listener, and the source must be either the container or the root view.
        if (v != null && mWrapperListener != null && (v.getId() == R.id.item_container || v == convertView)) {
            notifyItemClicked();
        }
    }

    protected final void notifyItemClicked() {
        // Reports the root view together with this wrapper's child position and child data.
        if (mWrapperListener != null) {
            // 401: item clicked
            mWrapperListener.onWrapperAction(this, convertView, 401, getChildPos(), getChildData());
        }
    }

    private void setupVipImg(final String iconType, boolean isVip) {
        // A positive number from iconType takes priority over the VIP flag. A VIP item without one
        // falls back to the fixed icon type "10", and every other item hides the badge.
        final int iconRes = CommonUtil.optInt(iconType, 0);
        if (iconRes > 0) {
            mVipImg.setVisibility(View.VISIBLE);
            mVipImg.fillData(iconType);
        } else if (isVip) {
            mVipImg.setVisibility(View.VISIBLE);
            mVipImg.fillData("10");
        } else {
            mVipImg.setVisibility(View.GONE);
        }
    }
}
