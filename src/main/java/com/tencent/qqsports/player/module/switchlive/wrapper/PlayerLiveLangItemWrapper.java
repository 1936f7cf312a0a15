/*
 * Binds one row of the live-switch list, which holds either a SwitchLivePO.Item or a CameraItem.
 * fillDataToView fills the text and icon for the data type, then asks mWrapperListener whether the
 * row is selected and whether it can be clicked, and styles the row from the answers. Clicks on
 * the item container go back to the same listener as action 401 with the child position and data.
 * Subclasses change the layout, the camera icon, the selection styling and the width logic through
 * the protected hooks.
 */
package com.tencent.qqsports.player.module.switchlive.wrapper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.base.PlayerWrapperDef;
import com.tencent.qqsports.player.business.swichlive.pojo.SwitchLivePO;
import com.tencent.qqsports.player.module.switchlive.PlayerLiveLangController;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

public class PlayerLiveLangItemWrapper extends ListViewBaseWrapper implements View.OnClickListener {
    /**
     * Protected so subclasses can recolour the title in their own setSelectedState.
     */
    protected TextView mContentTxt;
    private RecyclingImageView mIconView;
    private View mViewContainer;
    private View mLockStatus;
    private VipView mVipIcon;

    private static final int AVATAR_WIDTH = SystemUtil.dpToPx(36);
    private static final int CONTENT_PADDING = SystemUtil.dpToPx(34);
    /**
     * Alpha used for the icon and title of a row that is neither clickable nor selected.
     */
    private static final float LOCK_ALPHA = 0.4f;

    public PlayerLiveLangItemWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(final LayoutInflater layoutInflater, final int groupPos, final int childPos, final boolean isExpanded,
                                   final boolean lastChild, final ViewGroup parent) {
        // getLayoutRes is a hook, so the subclass layout must contain the same view ids or the
        // findViewById lookups below return null.
        convertView = layoutInflater.inflate(getLayoutRes(), parent, false);
        mContentTxt = convertView.findViewById(R.id.text_content);
        mIconView = convertView.findViewById(R.id.icon);
        mViewContainer = convertView.findViewById(R.id.item_container);
        mLockStatus = convertView.findViewById(R.id.lock_status);
        mVipIcon = convertView.findViewById(R.id.vip_icon);
        // Only the container gets the listener, so taps elsewhere on convertView do not reach
        // onClick.
        mViewContainer.setOnClickListener(this);
        return convertView;
    }

    protected int getLayoutRes() {
        return R.layout.player_switch_live_item;
    }

    @Override
    public void fillDataToView(final Object groupData, final Object data, final int groupPos, final int childPos,
                               final boolean isExpanded, final boolean lastChild) {
        // Data of any other type skips both branches, so the views keep what they were last bound
        // with and are then styled as unselected.
        boolean isSelected = false;
        if (data instanceof SwitchLivePO.Item) {
            mContentTxt.setText(((SwitchLivePO.Item) data).getTitle());
            // An item with no icon URL gets its border cleared, because the view may be reused
            // from a row that had one.
            if (TextUtils.isEmpty(((SwitchLivePO.Item) data).getIcon())) {
                adjustNoBorder(mIconView);
            } else {
                ImageFetcher.loadImage(mIconView, ((SwitchLivePO.Item) data).getIcon());
                adjustBorderStyle(mIconView);
            }
            isSelected = isCurrentMatchSelected((SwitchLivePO.Item) data);
            // isCellClickable needs the child position and data already set on this wrapper,
            // because it passes them to the listener.
            setClickableState(isCellClickable(), isSelected);
            mVipIcon.setVisibility(View.GONE);
        } else if(data instanceof CameraItem){
            mContentTxt.setText(((CameraItem)data).getTitle());
            adjustNoBorder(mIconView);
            ImageFetcher.loadLocalResImg(mIconView, getCameraIconRes()); // 设置语言图标
            isSelected = isCurrentLangSelected((CameraItem) data);
            mLockStatus.setVisibility(View.GONE);
            String iconType = ((CameraItem) data).getIconType();
            // The VIP badge shows only when iconType parses to a positive int and VipView accepts
            // it. A null or non-numeric value becomes 0, and the badge is hidden.
            if (CommonUtil.optInt(iconType, 0) > 0 && mVipIcon.fillData(iconType)) {
                mVipIcon.setVisibility(View.VISIBLE);
            }else{
                mVipIcon.setVisibility(View.GONE);
            }
        }

        // Runs after the type branch for either data type, so its styling replaces whatever the
        // branch set on the same views.
        setSelectedState(isSelected);
        updateTextWidth();
    }

    /**
     * Undoes every style adjustBorderStyle sets: border, corner radius and background.
     */
    private void adjustNoBorder(RecyclingImageView view) {
        view.setBorder(0, 0);
        view.setRoundedCornerRadius(null);
        view.setBackground(null);
    }

    /**
     * Rounded 11dp corners with a 1dp white border over a round white background. adjustNoBorder
     * must clear all three.
     */
    private void adjustBorderStyle(RecyclingImageView view) {
        view.setRoundedCornerRadius(SystemUtil.dpToPx(11));
        view.setBorder(Color.WHITE, SystemUtil.dpToPx(1));
        view.setBackgroundResource(R.drawable.round_white_bg);
    }

    protected int getCameraIconRes() {
        return R.drawable.diceng_ic_erji_fc22;
    }

    protected void updateTextWidth() {
        // Container width is the text width plus the avatar and twice the content padding. For
        // example, with getMaxWidth at 200 px and a density of 2, this is 200 + 72 + 136 = 408 px.
        float w = getMaxWidth() + AVATAR_WIDTH + CONTENT_PADDING * 2;
        ViewUtils.setViewWidth(mViewContainer, (int) w);
    }

    protected int getMaxWidth() {
        return PlayerLiveLangController.MAX_TEXT_WIDTH_FULL;
    }

    protected void setClickableState(boolean clickable, boolean isSelected) {
        // Full alpha if the row is selected or clickable, otherwise 0.4. The lock view shows only
        // when it is neither.
        float alpha = isSelected || clickable ? 1 : LOCK_ALPHA;
        mIconView.setAlpha(alpha);
        mContentTxt.setAlpha(alpha);
        mLockStatus.setVisibility(clickable || isSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets icon and text alpha back to 1 and chooses the bordered background only for the selected
     * row. Unselected rows get a transparent background, which clears any earlier selection on
     * reuse.
     */
    protected void setSelectedState(boolean selected) {
        mIconView.setAlpha(1);
        mContentTxt.setAlpha(1);
        mViewContainer.setBackgroundResource(selected ?  R.drawable.round_corner_blue_border_gray_bg : R.drawable.transparent);
    }

    private boolean isCurrentLangSelected(CameraItem item) {
        // 400: query the currently selected switch item
        Object selectedData = mWrapperListener != null ? mWrapperListener.onWrapperGetData(this, PlayerWrapperDef.WRAPPER_CURRNET_ITEM) : null;
        CameraItem curSelectedLang = selectedData instanceof CameraItem ? (CameraItem) selectedData : null;
        return curSelectedLang != null && curSelectedLang.isTheSame(item);
    }

    private boolean isCurrentMatchSelected(SwitchLivePO.Item item) {
        Object selectedData = mWrapperListener != null ? mWrapperListener.onWrapperGetData(this, PlayerWrapperDef.WRAPPER_CURRNET_ITEM) : null;
        SwitchLivePO.Item curSelectedMatch = selectedData instanceof SwitchLivePO.Item ? (SwitchLivePO.Item) selectedData : null;
        // Compares by mid. When there is no current item and this item's mid is null,
        // TextUtils.equals(null, null) is true, so the row counts as selected.
        return TextUtils.equals(item.getMid(), curSelectedMatch != null ? curSelectedMatch.getMid() : null);
    }

    protected final boolean isCellClickable() {
        // 402: query whether this cell is clickable
        final Object listeningObj = mWrapperListener != null ? mWrapperListener.onWrapperGetData(this, 402,
                getConvertView(), getChildPos(), getChildData()) : null;
        // Only a Boolean reply marks the row clickable; no listener or any other reply means not
        // clickable.
        return listeningObj instanceof Boolean ? (boolean) listeningObj : false;
    }

    @Override
    public void onClick(View view) {
        // Fires only when a listener exists and the view is the item container or the root view.
        if (view != null && mWrapperListener != null && (view.getId() == R.id.item_container ||
                view == convertView)) {
            notifyItemClicked();
        }
    }

    /**
     * Final, so onClick and the subclass onItemClick report the same action 401 with the current
     * child position and data.
     */
    protected final void notifyItemClicked() {
        if (mWrapperListener != null) {
            // 401: cell clicked action
            mWrapperListener.onWrapperAction(this, convertView, 401,
                    getChildPos(), getChildData());
        }
    }
}
