package com.tencent.qqsports.common.viewcompat;

/**
 * Description: 外层支持ParentCoordinatorLayout方式的嵌套必须实现的接口，目前为支持collapse up and expand down
 *
 */
public interface INestedScrollInfoSupplier {
    // 内层View是否可以expand down
    boolean canParentExpandDown();
    // 内层View是否可以collapse up
    boolean canParentCollaseUp();
}
