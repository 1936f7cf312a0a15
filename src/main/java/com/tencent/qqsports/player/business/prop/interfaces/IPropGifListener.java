package com.tencent.qqsports.player.business.prop.interfaces;

import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;

import java.util.List;

/**
 * 礼物道具贴片进场的时机, 需要进行GIF的预加载处理
 *
 */
public interface IPropGifListener  {
    /**
     * 礼物道具进场播放预处理
     * @param prepareBitmap 预加载的GIF图片信息
     */
    void onPropGifPrepared(List<PropMsgPO> prepareBitmap);
}
