/*
 * Reports exposure and click events for product and game entries shown with a video, each as an
 * "exp_click_event" custom event through WDKBossStat. The two in-player methods read the playing
 * video from the PlayerVideoViewContainer. They report only when that video carries a
 * ProductInfoRespPo, whose type picks the product or game names. The floating-entry method takes
 * the vid, type and screen flag from its caller and has no such guard. The method string is passed
 * through unchanged as the reported method.
 */
package com.tencent.qqsports.player.boss;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;
import com.tencent.qqsports.servicepojo.immersive.ProductInfoRespPo;
import com.tencent.qqsports.servicepojo.immersive.ProductItemPO;

import java.util.Properties;

/**
 * Description: 带商品、游戏入口的视频事件上报
 */

public class WDKVideoProductEvent {
    /**
     * These are the BtnName values: the plain product and game names are for item events and the
     * _icon names for icon events. The two floating names are the PagesName values of
     * trackFloatingProductEvent, and the last two are the keys that hold the item id.
     */
    private static final String CELL_PRODUCT = "cell_product";
    private static final String CELL_PRODUCT_ICON = "cell_product_icon";
    private static final String CELL_GAME_ICON = "cell_game_icon";
    private static final String CELL_GAME = "cell_game";
    private static final String FLOATING_PRODUCT_PAGE_NAME = "video_product_floating";
    private static final String FLOATING_GAME_PAGE_NAME = "video_game_floating";
    private static final String GAME_ID = "gameId";
    private static final String PRODUCT_ID = "productId";


    /**
     * 视频播放时 商品、游戏在视频内的曝光、点击事件上报
     * @param context
     * @param product 商品、游戏item数据
     * @param newsItem 所在页Feeditem数据
     * @param container 视频容器
     * @param method 动作类型
     */
    public static void trackProductEvent(final Context context, final ProductItemPO product,
                                         final HomeFeedItem newsItem, final PlayerVideoViewContainer container, final String method) {
        // The container supplies the playing video, the screen state and the position, so nothing
        // can be reported without it.
        if (container == null) {
            return;
        }

        final IVideoInfo vid = container.getPlayingVideoInfo();
        final Properties properties = WDKBossStat.obtainProperty();
        // The event is sent only when the playing video's product info is a ProductInfoRespPo; for
        // any other video the prepared properties are dropped.
        if (vid != null && vid.obtainProductInfo() instanceof ProductInfoRespPo) {
            String btnName = null;
            // The feed item's report parameters, and the product's if one is given, are attached
            // only when a feed item is present.
            if (newsItem != null) {
                WDKBossStat.putKeValueToProperty(properties, "parms", newsItem.getReport());
                WDKBossStat.putKeValueToProperty(properties,  "sub_parms", product != null ? product.getReport() : null);
            }

            WDKBossStat.putKeValueToProperty(properties, "vid", vid.getVid());
            final ProductInfoRespPo respPo = (ProductInfoRespPo) vid.obtainProductInfo();
            // screenState is "2" in full screen and "4" otherwise.
            WDKBossStat.putKeValueToProperty(properties, "screenState", container.isFullScreen() ? "2" : "4");
            // 1-商品， 2- 游戏
            int type = respPo.getType();
            // The type decides both the id key and BtnName. Type 1 stores product.id under
            // productId with cell_product, and type 2 stores it under gameId with cell_game. Any
            // other type adds no id and leaves BtnName null.
            if (type == 1 ) { // 商品
                if (product != null) {
                    WDKBossStat.putKeValueToProperty(properties, PRODUCT_ID, product.id);
                }
                btnName = CELL_PRODUCT;
            } else if (type == 2) { // 游戏
                if (product != null) {
                    WDKBossStat.putKeValueToProperty(properties, GAME_ID, product.id);
                }
                btnName = CELL_GAME;
            }
            // Integer division by 1000 truncates the position, so 12,345 becomes "12"; unlike the
            // icon event, this value is sent even when it is 0.
            WDKBossStat.putKeValueToProperty(properties, "play_duration", String.valueOf(container.getVideoPlayingPos()/ 1000) );
            WDKBossStat.putKeValueToProperty(properties, "PagesName", "video_immersive_list");
            WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
            WDKBossStat.putKeValueToProperty(properties, "method", method);
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }
    }

    /**
     * 上报视频里商品、游戏icon的曝光、点击
     * @param context
     * @param container
     * @param method
     */
    public static void trackProductIconEvent(final Context context, final PlayerVideoViewContainer container, final String method) {
        if (container == null) {
            return;
        }
        final IVideoInfo vid = container.getPlayingVideoInfo();
        final Properties properties = WDKBossStat.obtainProperty();
        if (vid != null && vid.obtainProductInfo() instanceof ProductInfoRespPo) {
            WDKBossStat.putKeValueToProperty(properties, "vid", vid.getVid());
            final ProductInfoRespPo respPo = (ProductInfoRespPo) vid.obtainProductInfo();
            WDKBossStat.putKeValueToProperty(properties, "screenState", container.isFullScreen() ? "2" : "4");
            // 1-商品， 2- 游戏
            String btnName = null;
            // This follows the same type rule as trackProductEvent, but maps to the icon button
            // names and records no id.
            int type = respPo.getType();
            if (type == 1 ) { // 商品
                btnName = CELL_PRODUCT_ICON;
            } else if (type == 2) { // 游戏
                btnName = CELL_GAME_ICON;
            }
            final long playDuration = container.getVideoPlayingPos() / 1000;
            // Positions below 1000 give 0, and then the play_duration key is left out.
            if (playDuration > 0) { //  播放进度
                WDKBossStat.putKeValueToProperty(properties, "play_duration", String.valueOf(playDuration));
            }

            WDKBossStat.putKeValueToProperty(properties, "PagesName", "video_immersive_list");
            WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
            WDKBossStat.putKeValueToProperty(properties, "method", method);
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }
    }

    /**
     * 渐显入口 商品、游戏的曝光、点击事件上报
     * @param context
     * @param product 商品、游戏item数据
     * @param newsItem 所在页Feeditem数据
     * @param locations 入口位置
     * @param vid  视频id
     * @param pageType 1-商品，2-游戏
     * @param isFullScreen 横竖屏标识
     * @param method 动作类型
     */
    public static void trackFloatingProductEvent(final Context context, final ProductItemPO product,
                                                 final HomeFeedItem newsItem, final int locations,
                                                 final String vid, final int pageType,
                                                 final boolean isFullScreen, final String method) {
        // No container is involved here, so vid and screen state come straight from the caller,
        // and the event is sent whatever pageType is.
        final Properties properties = WDKBossStat.obtainProperty();
        String btnName = null;
        String pageName = null;
        if (newsItem != null) {
            WDKBossStat.putKeValueToProperty(properties, "parms", newsItem.getReport());
            WDKBossStat.putKeValueToProperty(properties,  "sub_parms", product != null ? product.getReport() : null);
        }

        WDKBossStat.putKeValueToProperty(properties, "vid", vid);
        WDKBossStat.putKeValueToProperty(properties, "screenState", isFullScreen ? "2" : "4");
        // 1-商品， 2- 游戏
        if (pageType == 1) {
            if (product != null) {
                WDKBossStat.putKeValueToProperty(properties, PRODUCT_ID, product.id);
            }
            btnName = CELL_PRODUCT;
            pageName = FLOATING_PRODUCT_PAGE_NAME;
        } else if (pageType == 2) {
            if (product != null) {
                WDKBossStat.putKeValueToProperty(properties, GAME_ID, product.id);
            }
            btnName = CELL_GAME;
            pageName = FLOATING_GAME_PAGE_NAME;
        }
        // locations is reported as its decimal string, so 3 becomes "3".
        WDKBossStat.putKeValueToProperty(properties, "locations", String.valueOf(locations));
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);

    }

}
