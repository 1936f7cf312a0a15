/*
 * View contract: page-state switching plus one callback that receives data to display.
 */
package com.tencent.qqsports.player.business.prop.mvp;

import com.tencent.qqsports.components.IPageStateView;

public interface IMvpView<M> extends IPageStateView {
    void fillData(M data);
}
