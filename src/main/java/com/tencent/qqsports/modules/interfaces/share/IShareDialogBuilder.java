/*
 * Fluent builder whose configuration methods by default return this without storing anything, so
 * only show() must be implemented. That makes it usable as a lambda, as
 * IShareService.DIALOG_BUILDER does.
 */
package com.tencent.qqsports.modules.interfaces.share;

import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;

//分享面板的构建类
public interface IShareDialogBuilder {

    default IShareDialogBuilder directlyTo(int target) {
        return this;
    }

    default IShareDialogBuilder withResultHandler(IShareResultHandler handler) {
        return this;
    }

    default IShareDialogBuilder withExtraBtn(ShareBtnConfig shareBtnConfig) {
        return this;
    }

    default IShareDialogBuilder withBtnClick(ShareIconClickListener clickListener) {
        return this;
    }

    default IShareDialogBuilder withBtnExp(ShareIconExpListener expListener) {
        return this;
    }

    /**
     * 显示面板
     */
    void show();
}
