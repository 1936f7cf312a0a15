/*
 * Event holding either a product info response or a video info, depending on which constructor
 * built it, so the other field stays null. Only the video info can be read back through a getter.
 */
package com.tencent.qqsports.servicepojo.rxevents;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.immersive.ProductInfoRespPo;

/**
 * 商品信息事件
 *
 */

public class RxProductInfoEvent {
    private ProductInfoRespPo productInfoRespPo;
    private IVideoInfo videoInfo;

    public RxProductInfoEvent(ProductInfoRespPo productInfoRespPo){
        this.productInfoRespPo = productInfoRespPo;
    }

    public RxProductInfoEvent(IVideoInfo video){
        this.videoInfo = video;
    }

    public IVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
