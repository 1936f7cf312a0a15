/*
 * Lets a bottom sheet content fragment decide whether a click on the drag area takes it out of its
 * container.
 */
package com.tencent.qqsports.anchor.linkmic;

public interface ILinkMicBottomSheetContentFragment {
    // ContentFragment，如果需要处理拖拽点中回调，将content添加此接口，实现shouldQuitOnDragContentClick方法，返回true，表示从容器中退出内容主体，
    // 返回false表示不响应回调，不进行任何处理
    boolean shouldQuitOnDragContentClick();
}
