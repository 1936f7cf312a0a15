/*
 * Shows a pay tag as either a text description or a loaded icon, depending on the type of the
 * VipConfigPO item passed to fillData.
 */
package com.tencent.qqsports.components.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.servicepojo.vip.VipConfigPO;

/**
 * 付费标签：显示文字描述或图标
 *
 */
public class VideoPayTagFrameLayout extends FrameLayout {

    private static final int DEF_ICON_HEIGHT = SystemUtil.dpToPx(13);
    private TextView mDescView;
    private RecyclingImageView mIconView;

    public VideoPayTagFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoPayTagFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPayTagFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_pay_tag_frame_layout, this);
        mDescView = findViewById(R.id.tv_pay_desc);
        mIconView = findViewById(R.id.icon_iv);
    }

    /**
     * vipPayItem is dereferenced, so it must not be null. Both children are hidden first, so an
     * item that is neither text type nor url type leaves the tag empty.
     */
    public void fillData(VipConfigPO.Item vipPayItem) {
        ViewUtils.setVisibility(mIconView, GONE);
        ViewUtils.setVisibility(mDescView, GONE);
        if (vipPayItem.isTxtType()) {
            if (mDescView != null) {
                mDescView.setText(vipPayItem.getDesc());
                ViewUtils.setVisibility(mDescView, VISIBLE);
            }
        } else if (vipPayItem.isUrlType()) {
            ViewUtils.setVisibility(mIconView, VISIBLE);
            float wHRatio = vipPayItem.getIconWhRatio();
            // The icon keeps a fixed 13dp height and takes its width from the item's
            // width-to-height ratio, truncated to int. At 3x density the height is 39 px, so a
            // ratio of 2.5 gives 97.5, stored as 97 px.
            float targetWidth = DEF_ICON_HEIGHT * wHRatio;
            ViewUtils.setViewWH(mIconView, (int) targetWidth, DEF_ICON_HEIGHT);
            ImageFetcher.loadImage(mIconView, vipPayItem.getIcon());
        }
    }
}
