/*
 * Builds and fills one row of a camera list. inflateConvertView creates the row layout and caches
 * its child views, and fillDataToView then binds a camera's title, optional icon and VIP mark to
 * them. The row whose camera matches the item passed in gets a bordered background.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

/**
 * QQLive弹窗的 ViewWrapper
 */

public class QQLiveCameraViewWrapper extends ListViewBaseWrapper {
    private RecyclingImageView mQQLiveIcon;
    private TextView mQQLiveTxt;
    private ImageView mVipIcon;
    private View mQQLiveContainer;

    public QQLiveCameraViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int itemType, int position, boolean inflated, boolean isAttachedToRoot, ViewGroup parent) {
        // Inflated without attaching; the parent supplies only layout parameters.
        convertView = inflater.inflate(R.layout.qq_live_camera_view_layout, parent, false);
        mQQLiveContainer = convertView.findViewById(R.id.qq_live_container);
        mQQLiveIcon = convertView.findViewById(R.id.qq_live_icon);
        mQQLiveTxt = convertView.findViewById(R.id.qq_live_txt);
        mVipIcon = convertView.findViewById(R.id.vip_logo);
        return convertView;
    }

    @Override
    public void fillDataToView(Object item, Object data, int itemType, int position, boolean inflated, boolean dataChanged) {
         // Data that is not a CameraItem leaves every cached view unchanged.
         if (data instanceof CameraItem){
            CameraItem qqLiveCameraItem  = (CameraItem)data;
             mQQLiveTxt.setText(qqLiveCameraItem.getTitle());
             String iconUrl = qqLiveCameraItem.getLiveUserIcon();
             // A null or empty icon URL hides the icon entirely instead of keeping an empty slot
             // visible.
             if (!TextUtils.isEmpty(iconUrl)){
                 mQQLiveIcon.setVisibility(View.VISIBLE);
                 ImageFetcher.loadImage(mQQLiveIcon, iconUrl);
             } else  {
                 mQQLiveIcon.setVisibility(View.GONE);
             }
             mVipIcon.setVisibility(qqLiveCameraItem.isVipOnly() ? View.VISIBLE : View.GONE);
             // item must be a CameraItem or null or the cast throws; this row is treated as the
             // playing camera when it matches.
             boolean isPlayingCamera = qqLiveCameraItem.isTheSame((CameraItem)item);
             // Passing zero removes any background, so a row that no longer matches loses the
             // highlight.
             mQQLiveContainer.setBackgroundResource(isPlayingCamera ? R.drawable.round_corner_blue_border_gray_bg : 0);
         }
    }
}
