package com.tencent.qqsports.modules.interfaces.nestscroll;

import com.tencent.qqsports.common.viewcompat.INestedScrollInfoSupplier;

/**
 * 嵌套滑动特殊处理，用于解决关联布局不同属性子View嵌套滑动的兼容性问题
 */
public interface INestScrollAnswer {
    /***
     * 对于多个嵌套scroll容器，是否需要进行NestScroll相关信息的转发
     * @return true--参与嵌套滑动信息转发，false--不参与
     */
    boolean isEnableNestScroll();

    /**
     * 进行嵌套滑动信息转发的支持类
     */
    INestedScrollInfoSupplier getNestScrollSuppplier();
}
