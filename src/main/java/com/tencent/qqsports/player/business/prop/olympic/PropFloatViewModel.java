/*
 * Holds four LiveData fields that drive the floating prop panel: the selected prop, the target
 * icon URL, the diamond count and the visibility of the progress bar. Each setter posts through
 * setValue, which LiveData only allows on the main thread.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.qqsports.player.business.prop.BaseViewModel;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;

/**
 * 道具面板的viewModel，界面驱动
 */
public class PropFloatViewModel extends ViewModel implements BaseViewModel<PropItemInfo> {

    /**
     * Written only through setValue below; observers registered in bind react to each change.
     */
    public final MutableLiveData<PropItemInfo> propField = new MutableLiveData<>();
    public final MutableLiveData<String> targetField = new MutableLiveData<>();
    public final MutableLiveData<Integer> countField = new MutableLiveData<>();
    public final MutableLiveData<Boolean> visibleField = new MutableLiveData<>();

    @Override
    public void setValue(PropItemInfo value) {
        propField.setValue(value);
    }

    public void setTargetIcon(String iconUrl) {
        targetField.setValue(iconUrl);
    }

    public void setDiamondCount(int count) {
        countField.setValue(count);
    }

    public void setProgressVisible(boolean visible) {
        visibleField.setValue(visible);
    }
}
