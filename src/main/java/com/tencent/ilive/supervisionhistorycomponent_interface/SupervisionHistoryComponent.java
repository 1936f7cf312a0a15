package com.tencent.ilive.supervisionhistorycomponent_interface;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

/** The banned and kicked-out history of the room, in a dialog. */
public interface SupervisionHistoryComponent extends UIOuter {
    void init(SupervisionHistoryAdapter adapter);

    void showHistoryDialog(FragmentActivity activity, boolean isLandscape);
}
