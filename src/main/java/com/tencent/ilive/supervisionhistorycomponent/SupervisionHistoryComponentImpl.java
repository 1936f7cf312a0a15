package com.tencent.ilive.supervisionhistorycomponent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.supervisionhistorycomponent.ui.SupervisionHistoryDialog;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/** Opens the room's ban and kick-out history as a half-screen dialog; it has no view of its own. */
public class SupervisionHistoryComponentImpl extends UIBaseComponent implements SupervisionHistoryComponent {
    private static final String TAG = "SupervisionHistoryComponentImpl";
    private SupervisionHistoryAdapter adapter;

    @Override
    public void init(SupervisionHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void showHistoryDialog(FragmentActivity activity, boolean isLandscape) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // A second tap while the dialog is open shows no second copy.
        if (fm.findFragmentByTag(TAG) != null) {
            return;
        }
        SupervisionHistoryDialog.newInstance(adapter, isLandscape).show(fm, TAG);
    }
}
