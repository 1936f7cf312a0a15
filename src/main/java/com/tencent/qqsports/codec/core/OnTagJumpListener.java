/*
 * Lets the host take over tag clicks, mini-program openings and custom jump-protocol URLs; per the
 * existing comments, a true return from the first two means the host handled it.
 */
package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

/**
 * 外部拦截标签操作，插件决定外部采用哪种拦截策略
 *
 */
public interface OnTagJumpListener {


    /**
     * 衡墨
     *
     * 点击事件拦截，比如单词释义，需要登录，在点击前进行拦截
     * @return true, 外部需要颗粒化控制
     *
     * social、richbanner
     */
    boolean onInterceptJump(CodecTagInfo tagInfo);


    /**
     * 支持自己调起娱乐圈二级页面
     * @return true已调起，false，未调起，传出标准参数
     */
    boolean onMiniProgramOpen(String appId, String path, CodecTagInfo tagInfo);


    boolean onCustomJumpProtocol(String url, CodecTagInfo tagInfo);
}
