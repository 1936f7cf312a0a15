/*
 * Holds the current prop list in a LiveData that PropListView observes. setValue publishes a new
 * list, and isDataEmpty checks the list held now.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.player.business.prop.BaseViewModel;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;

import java.util.List;

public class PropListViewModel extends ViewModel implements BaseViewModel<List<PropItemInfo>> {
    public final MutableLiveData<List<PropItemInfo>> listField = new MutableLiveData<>();

    @Override
    public void setValue(List<PropItemInfo> data) {
        // MutableLiveData.setValue must run on the main thread. Each call notifies active
        // observers.
        listField.setValue(data);
    }

    public boolean isDataEmpty() {
        return CollectionUtils.isEmpty(listField.getValue());
    }
}
