/*
 * Holds the target block's state as three LiveData fields that PropTargetView observes: cheer
 * info, the running decibel total and visibility. setValue replaces the cheer info and resets the
 * total from its text, and addDecibel increases the total during combos.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.player.business.prop.BaseViewModel;

public class PropTargetViewModel extends ViewModel implements BaseViewModel<PropCheerInfo> {
    public final MutableLiveData<Long> decibelField = new MutableLiveData<>();
    public final MutableLiveData<PropCheerInfo> cheerField = new MutableLiveData<>();
    public final MutableLiveData<Boolean> visibleField = new MutableLiveData<>();

    @Override
    public void setValue(PropCheerInfo data) {
        cheerField.setValue(data);
        String totalDecibel = data == null ? null : data.getTotalDecibel();
        // The total text is parsed with 0 as the fallback; for example, "1200" sets 1200.
        decibelField.setValue(CommonUtil.optLong(totalDecibel, 0L));
    }

    public void setVisible(boolean visible) {
        visibleField.setValue(visible);
    }

    public void addDecibel(int decibel) {
        // Zero or negative decibels leave the total unchanged.
        if (decibel <= 0) {
            return;
        }
        Long value = decibelField.getValue();
        // A total that has not been set yet counts as 0; for example, 1200 plus 5 gives 1205.
        decibelField.setValue((value == null ? 0 : value) + decibel);
    }
}
