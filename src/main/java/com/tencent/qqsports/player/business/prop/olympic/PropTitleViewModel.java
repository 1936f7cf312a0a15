/*
 * Holds the header state that PropTitleView observes: a diamond count, a title and jump data, each
 * in its own MutableLiveData. The title comes from the stored PropBoardInfo, and toggle switches
 * it between the pay text and the activity text.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.qqsports.player.business.prop.BaseViewModel;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class PropTitleViewModel extends ViewModel implements BaseViewModel<PropBoardInfo> {
    private PropBoardInfo boardInfo;

    public final MutableLiveData<Long> countField = new MutableLiveData<>();
    public final MutableLiveData<String> titleField = new MutableLiveData<>();
    public final MutableLiveData<AppJumpParam> jumpField = new MutableLiveData<>();

    /**
     * MutableLiveData.setValue must be called on the main thread, and this holds for every setter
     * in this class.
     */
    public void setDiamondCount(long count) {
        countField.setValue(count);
    }

    /**
     * Storing new board info also resets the title to the unselected text, which is the activity
     * description.
     */
    @Override
    public void setValue(PropBoardInfo t) {
        boardInfo = t;

        toggle(false);
    }

    public void setJumpData(AppJumpParam jumpParam) {
        jumpField.setValue(jumpParam);
    }

    /**
     * With no board info the title is cleared to null whatever isSelected is. Otherwise true shows
     * getPayDesc and false shows getActivityDesc.
     */
    public void toggle(boolean isSelected) {
        if (boardInfo == null) {
            titleField.setValue(null);

            return;
        }

        if (isSelected) {
            titleField.setValue(boardInfo.getPayDesc());
        } else {
            titleField.setValue(boardInfo.getActivityDesc());
        }
    }
}
