/*
 * Describes how a prop purchase page behaves in one scene: caching, anchor web styling, target
 * icon, top spacer height, and the parameters passed when the recharge dialog opens. The static
 * factory builds a fixed strategy from one flag. In the match scene there is no spacer, no anchor
 * style and no dialog parameters. In the non-match scene the page gets the anchor spacer height
 * and a parameter map for the dialog.
 */
package com.tencent.qqsports.player.business.prop;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.video.R;

import java.util.HashMap;
import java.util.Map;

public interface IPropBuySceneStrategy {

    /**
     * 是否需要缓存
     */
    boolean needCache();

    /**
     * 是否为主播样式的道具购买页面
     */
    boolean anchorWebStyle();

    /**
     * 目标Icon的Url
     */
    String targetIcon();

    /**
     * 获取道具购买页面顶部透明条的高度，如果不需要显示，返回-1
     */
    int getTopSpaceHeight();

    /**
     * 弹起Recharge页面时，传递的公共参数
     */
    Map<String, String> commonParams();

    /**
     * 弹起Recharge页面时，传递的参数
     */
    Map<String, String> diamondDialogParams(boolean matchPage, String curTargetCode);

    /**
     * Whatever matchScene is, caching is off and the target icon and common parameters are null.
     */
    static IPropBuySceneStrategy generateSimpleStrategy(final boolean matchScene) {
        return new IPropBuySceneStrategy() {

            @Override
            public int getTopSpaceHeight() {
                return matchScene ? -1 : CApplication.getDimensionPixelSize(R.dimen.prop_buy_space_height_anchor);
            }

            @Override
            public boolean anchorWebStyle() {
                return !matchScene;
            }

            @Override
            public Map<String, String> diamondDialogParams(boolean matchPage, String curTargetCode) {
                if (!matchScene) {
                    Map<String, String> params = new HashMap<>();
                    // Example: matchPage true gives scene match_fansRank and false gives fansRank;
                    // curTargetCode is stored as given, even when it is null.
                    params.put("scene", matchPage ? "match_fansRank" : "fansRank");
                    params.put("targetCode", curTargetCode);
                    return params;
                }
                return null;
            }

            @Override
            public Map<String, String> commonParams() {
                return null;
            }

            @Override
            public boolean needCache() {
                return false;
            }

            @Override
            public String targetIcon() {
                return null;
            }
        };
    }

}
