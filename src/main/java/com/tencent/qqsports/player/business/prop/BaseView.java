/*
 * Contract for a view that redraws its UI from a ViewModel and is bound to a LifecycleOwner.
 */
package com.tencent.qqsports.player.business.prop;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

public interface BaseView<VM extends ViewModel> {
    /**
     * 根据ViewModle更新UI
     * @param owner
     * @param viewModel
     */
    void bind(LifecycleOwner owner, VM viewModel);
}
