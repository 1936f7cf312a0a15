/*
 * Anchor variant of the target layout provider. It binds a name view and an icon view, stores
 * static and gif URLs, and loads them into the same icon view on demand. arrive loads the static
 * icon only while the view is hidden, and showGifAnim swaps in the gif. hideGifAnim clears the gif
 * URL and then calls reset, which clears the image, hides the view and forgets the static URL.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.video.R;

/**
 * 用于视频向主播送出礼物使用
 */
class TargetLayoutResProviderForAnchor implements TargetLayoutResProvider {
    private TextView nameTv;
    private ImageView propIconIv;

    /**
     * Only stored here, so setPropIcon must come before arrive or showGifAnim for an image to
     * load.
     */
    private String iconUrl;
    private String gifUrl;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_prop_float_destination_2;
    }

    @Override
    public void initExtraView(View view) {
        nameTv  = view.findViewById(R.id.tv_anchor_name);
        propIconIv = view.findViewById(R.id.iv_prop_icon);
    }

    @Override
    public void setName(String name) {
        if (nameTv != null) {
            nameTv.setText(name);
        }
    }

    @Override
    public void setPropIcon(String iconUrl, String gifUrl) {
        this.iconUrl = iconUrl;
        this.gifUrl = gifUrl;
    }

    @Override
    public void arrive() {
        // The visibility check makes repeated calls load only once, and a gif already showing is
        // not replaced.
        if (propIconIv != null && propIconIv.getVisibility() != View.VISIBLE) {
            ViewUtils.setVisibility(propIconIv, View.VISIBLE);
            ImageFetcher.loadImage(propIconIv, this.iconUrl);
        }
    }

    @Override
    public void reset() {
        if (propIconIv != null && propIconIv.getVisibility() == View.VISIBLE) {
            // Loading null clears the shown image before hiding the view.
            ImageFetcher.loadImage(propIconIv, null);
            ViewUtils.setVisibility(propIconIv, View.GONE);
        }
        // gifUrl survives reset. Only hideGifAnim clears it.
        this.iconUrl = null;
    }

    @Override
    public void showGifAnim() {
        if (propIconIv != null && !TextUtils.isEmpty(gifUrl)) {
            ViewUtils.setVisibility(propIconIv, View.VISIBLE);
            ImageFetcher.loadImage(propIconIv, gifUrl);
        }
    }

    @Override
    public void hideGifAnim() {
        gifUrl = null;
        reset();
    }
}
