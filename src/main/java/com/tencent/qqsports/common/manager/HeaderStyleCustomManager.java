/*
 * Builds a feed page's root view by wrapping the caller's content layout in a container that also
 * holds a top background color view and a background image view, then styles those views from a
 * BgPicForAppPO config. configView must run before initView, because initView only styles the
 * views that configView stored; without it, initView only sets the pull-to-refresh theme. A
 * missing config is replaced by a built-in default.
 */
package com.tencent.qqsports.common.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.schedule.pojo.BgPicForAppPO;

// 视频等资讯列表，动态设置顶部背景色、图片的响应。客户端本地默认数据也在这里做
public class HeaderStyleCustomManager {
    /**
     * Set by every initView call and never null afterwards, because a null argument is replaced by
     * the default.
     */
    private BgPicForAppPO config;
    /**
     * These views stay null until configView runs, and initView checks each one before using it.
     */
    private View bgView;
    private ImageView bgImageView;
    private View contentView;

    private static int getContainerRes() {
        return R.layout.layout_header_custom_container;
    }

    /**
     * Overload without a config, so initView applies the default from generateDefault.
     */
    public void initView(Fragment fragment, PullToRefreshRecyclerView pullToRefreshListView) {
        initView(fragment, null, pullToRefreshListView);
    }

    public void initView(Fragment fragment, BgPicForAppPO config, PullToRefreshRecyclerView pullToRefreshListView) {
        this.config = (config == null ? generateDefault() : config);

        if (this.contentView != null) {
            FeedTopBgUtils.adjustFeedContentViewTopMargin(fragment, contentView);
            this.contentView.setBackground(null);
        }
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setThemeColor(0, !this.config.isLightBgColor());
        }
        if (this.bgView != null) {
            int topPadding = 0;
            // The color view's height is the extra top margin that FeedTopBgUtils reports for this
            // fragment, the same helper that adjusted the content margin above.
            topPadding += FeedTopBgUtils.getContentExtraTopMargin(fragment);
            setTopBgViewSize(bgView, topPadding);
            setTopBgViewColor(this.bgView);
        }
        if (this.bgImageView != null) {
            setTopBgImgViewSize(this.bgImageView);
            loadTopBgImage(this.bgImageView);
        }
    }

    public View configView(LayoutInflater inflater, ViewGroup container, int resource) {
        // The container is inflated detached. The content is inflated with the container as parent
        // so it gets matching layout params, then added explicitly.
        ViewGroup newContainer = (ViewGroup) inflater.inflate(getContainerRes(), container, false);
        contentView = inflater.inflate(resource, newContainer, false);
        newContainer.addView(contentView);
        // If the container layout lacks these ids, the fields stay null and initView skips their
        // styling.
        bgView = newContainer.findViewById(R.id.topBgView);
        bgImageView = (ImageView) newContainer.findViewById(R.id.topBgImgView);
        return newContainer;
    }

    // 设置背景View的大小
    private void setTopBgViewSize(View bgColorView, int topPadding) {
        int height = topPadding;
        ViewUtils.setViewHeight(bgColorView, height);
    }

    // 设置背景View的颜色
    private void setTopBgViewColor(View bgColorView) {
        // The config's color string is parsed with the app_bg_color resource as the fallback
        // value.
        int color = ColorUtils.parseColor(this.config.getBgColor(), CApplication.getColorFromRes(R.color.app_bg_color));
        bgColorView.setBackgroundColor(color);
    }

    // 设置背景图片上的宽高
    private void setTopBgImgViewSize(View bgImgView) {
        int screenWidth = SystemUtil.getScreenWidthIntPx();
        int imgHeight = screenWidth;
        BgPicForAppPO.BgPicItem bgPicItem = this.config.getPicItem(null);
        float ratio = 1;
        if (bgPicItem != null) {
            ratio = bgPicItem.getRatioInFloat();
        }
        // Compound division by a float truncates back to int: a 1080 px screen with ratio 2.0
        // gives 540 px. With no picture item the ratio stays 1, which makes the view square.
        imgHeight /= ratio;
        ViewUtils.setViewWH(bgImgView, screenWidth, imgHeight);
    }

    // 设置背景图片
    private void loadTopBgImage(ImageView bgImgView) {
        // With no picture item the URL stays null and is still passed to ImageFetcher.loadImage.
        BgPicForAppPO.BgPicItem bgPicItem = this.config.getPicItem(null);
        String topBgPicUrl = null;
        if (bgPicItem != null) {
            topBgPicUrl = bgPicItem.getUrl();
        }
        ImageFetcher.loadImage(bgImgView, topBgPicUrl);
    }

    /**
     * Fixed default used whenever initView receives no config.
     */
    private static BgPicForAppPO generateDefault() {
        return new BgPicForAppPO(null, "#FFFFFF", "2", "#000000");
    }
}
