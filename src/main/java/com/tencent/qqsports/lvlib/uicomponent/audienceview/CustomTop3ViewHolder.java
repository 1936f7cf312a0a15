/*
 * View holder for the top three entries that looks up the avatar, rank flag and verify icon from
 * the item layout and gives the avatar a border.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.uicomponent.contribution.OuterCircleImageView;

/**
 * Description: 前3名单独使用
 */
 public class CustomTop3ViewHolder extends RecyclerView.ViewHolder {
    public OuterCircleImageView header;
    public ImageView rankFlagView;
    public ImageView verifyIconIv;


    public CustomTop3ViewHolder(View itemView) {
        super(itemView);
        header = (OuterCircleImageView) itemView.findViewById(R.id.header);
        rankFlagView = (ImageView) itemView.findViewById(R.id.rank_flag);
        verifyIconIv = itemView.findViewById(R.id.verify_icon);
        // 2 dp is converted to pixels with the item view's context, so the border scales with
        // screen density.
        header.setBorderWidth(UIUtil.dp2px(itemView.getContext(), 2f));
    }
}
