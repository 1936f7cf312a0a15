package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

/**
 * 拦截器，针对一些灵活场景
 * 内部根据rule生成jsRule，需要注入到js页面
 */
public interface OnTagInterceptListener {
    /**
     * 是否拦截该条件，由外部控制展现，先支持衡墨
     *
     * @return 衡墨中的js条件符合时，如为true, 返回false，否则为true
     */
    boolean onTagIntercept(String jsRule, String originExp, String effectExp, CodecTagInfo rawTagInfo);
}
