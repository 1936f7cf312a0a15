/*
 * Contract a content item implements so the favorites list can read its title, picture, circle
 * icon and name, share title, share picture and share video flag, CP author name and jump data as
 * plain values, without knowing the item's concrete type.
 */
package com.tencent.qqsports.servicepojo.favoite;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description:封装收藏夹专用的接口
 */
public interface IFavoriteItemContentInterface {

    boolean isFavVideo();

    /**
     * 收藏夹的信息流视频标题
     */
    String getFavTitle();

    /**
     * 收藏夹的信息流图文的图片url
     */
    String getFavPicUrl();

    /**
     * 收藏夹的接口字段(circleInfo)
     */
    String getFavCircleIconUrl();

    /**
     * 收藏夹的接口字段(circleInfo)
     */
    String getFavCircleName();

    /**
     * 收藏夹的接口字段(升)
     */
    String getFavShareInfoTitle();

    /**
     * 收藏夹的接口字段(升)
     */
    String getFavShareInfoPicUrl();

    /**
     * 收藏夹的接口字段(升)
     */
    boolean isFavShareVideo();

    /**
     * 收藏夹CP作者字段
     */
    String getFavCpAuthorName();

    /**
     * 收藏夹专用的jumpData （已区分升不升）
     */

    AppJumpParam getFavShareInfoJumpData();

}
