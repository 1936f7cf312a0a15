/*
 * Share component that strips all padding from shareView after the base onCreate has run, when a
 * shareView exists.
 */
package com.tencent.qqsports.lvlib.uicomponent.share;

import android.view.View;

import com.tencent.ilive.sharecomponent.ShareComponentImpl;

/**
 * 分享组件
 *
 */

public class CustomShareComponentImpl extends ShareComponentImpl {
    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        if (shareView != null) {
            // 去掉分享视图的padding
            shareView.setPadding(0, 0, 0, 0);
        }
    }
}
