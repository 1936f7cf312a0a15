package com.tencent.qqsports.modules.interfaces.nestscroll;

/**
 * 用于标明RecyclerView能力的接口
 */
public interface INestScrollCapability {
    /**
     * 对RecyclerView的嵌套滑动进行屏蔽/解除屏蔽
     */
    void setNestedScrollingEnabled(boolean isNestedScrollEnabled);
}
