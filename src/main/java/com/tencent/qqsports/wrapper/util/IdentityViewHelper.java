/*
 * Fills the identity badge next to a user name: a remote icon and a short description, each hidden
 * when absent. It also sets a growth-level icon looked up from UserLevelConfigManager. The private
 * fillRemoteImage handles the icon for both setIdentity and setGrowthIcon. calculateMaxWidth gives
 * the width left for a name beside its sibling views.
 */
package com.tencent.qqsports.wrapper.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.userlevel.UserLevelConfigManager;
import com.tencent.qqsports.config.userlevel.UserLevelConfigPO;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.servicepojo.match.UserIdentity;
import com.tencent.qqsports.widgets.BottomMaskImageView;

/**
 * 认证通用处理
 */
public class IdentityViewHelper {

    /**
     * Horizontal screen margin in dp, subtracted once for each side.
     */
    private static final int SCREEN_MARGIN_LEFT_RIGHT_DP = 12;

    /**
     * 填充远程图片
     *
     * @param iconIv ImageView
     * @param url    远程url
     */
    public static void fillRemoteImage(ImageView iconIv, String url) {
        // An aspect of 0 keeps the view's width as laid out.
        fillRemoteImage(iconIv, url, 0.0f);
    }

    /**
     * 填充远程图片
     *
     * @param iconIv      ImageView
     * @param url         远程url
     * @param iconAspect  图片比例
     */
    private static void fillRemoteImage(ImageView iconIv, String url, float iconAspect) {
        if (iconIv == null) {
            return;
        } else if (iconIv instanceof BottomMaskImageView) {
            // 默认加载身份认证图片
            BottomMaskImageView maskImageView = (BottomMaskImageView) iconIv;
            // A mask view takes the url as it is, empty or null included, and keeps its
            // visibility; this branch is tested before the general image branch.
            maskImageView.setMaskImageUrl(url);
        } else if (iconIv instanceof RecyclingImageView && !TextUtils.isEmpty(url)) {
            // 远程图片
            iconIv.setVisibility(View.VISIBLE);
            ImageFetcher.loadImage(iconIv, url);
            ViewGroup.LayoutParams lp = iconIv.getLayoutParams();
            // The width follows the aspect only when the height is a fixed positive value; e.g.
            // aspect 2.5 and height 40 px give 100 px.
            if (iconAspect > 0f && lp != null && lp.height > 0) {
                lp.width = (int) (iconAspect * lp.height);
            }
        } else {
            // Any other view type, or an empty url, hides the icon.
            iconIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置认证描述信息
     *
     * @param iconIv  ImageView
     * @param infoStr 信息文案
     */
    public static void setIdentityInfo(TextView iconIv, String infoStr) {
        if (iconIv == null) {
            return;
        } else if (TextUtils.isEmpty(infoStr)) {
            // The text is cleared as well, so no earlier text remains in the hidden view.
            iconIv.setVisibility(View.GONE);
            iconIv.setText("");
        } else {
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setText(infoStr);
        }
    }

    /**
     * 根据认证业务类刷新信息
     *
     * @param iconIv      ImageView
     * @param infoTv      TextView
     * @param item        预拼接的对象
     */
    public static void setIdentity(ImageView iconIv, TextView infoTv, UserIdentity item) {
        // 填充远程图片
        fillRemoteImage(iconIv, item == null ? null : item.icon);
        // 填充认证信息
        setIdentityInfo(infoTv, item == null ? null : item.info);
    }

    /**
     * 设置成长值认证图标
     *
     * @param iconIv  ImageView
     * @param levelId 等级标签
     */
    public static void setGrowthIcon(ImageView iconIv, String levelId) {
        // 获取成长值配置数据
        UserLevelConfigPO levelConfigPO = UserLevelConfigManager.getInstance().getUserLevelConfig(levelId);
        // 填充资源
        String iconUrl = levelConfigPO == null ? null : levelConfigPO.getIcon();
        // An unknown level gives no url, which hides a plain icon, and aspect 0, which leaves the
        // width alone.
        float iconAspect = levelConfigPO == null ? 0 : levelConfigPO.getIconAspect();
        fillRemoteImage(iconIv, iconUrl, iconAspect);
    }

    /**
     * 计算名字的动态宽度
     *
     * @param nameTv         名字TextView
     * @param reserveWidthPx 要保留的其他兄弟控件宽度
     * @return 剩余可用的宽度
     */
    public static int calculateMaxWidth(View nameTv, int reserveWidthPx) {
        // Full available width is the screen width less 12 dp on each side, e.g. 1080 - 2 x 36 =
        // 1008 px at 3x density.
        int maxWidth = SystemUtil.getScreenWidthIntPx() -  SystemUtil.dpToPx(SCREEN_MARGIN_LEFT_RIGHT_DP) * 2;
        ViewGroup parent = null;
        if (nameTv.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) nameTv.getParent();
        }
        // Without a ViewGroup parent there are no siblings to subtract.
        if (parent == null) {
            return maxWidth;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // For the name view only its own left and right margins are reserved; each sibling
            // adds its width as measured against maxWidth.
            if (child == nameTv) {
                ViewGroup.LayoutParams childLP = child.getLayoutParams();
                if (childLP instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childLP;
                    reserveWidthPx += lp.leftMargin + lp.rightMargin; // 本身的边距
                }
            } else {
                // 其他控件计算占用宽度
                int[] childSize = ViewUtils.measure(child, maxWidth);
                reserveWidthPx += childSize[0]; // 兄弟控件占用的宽度
            }
        }
        // The result can be negative when siblings take more than the width; e.g. 1008 - (200 +
        // 150 + 20) = 638 px.
        return maxWidth - reserveWidthPx;
    }

}
