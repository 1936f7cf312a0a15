/*
 * Shows a bottom sliding menu of supervision actions as a SlidingDialog, keeping a reference to
 * the latest one in mLastSlidingDialog. init must run first, because the stored adapter is handed
 * to each dialog created later. Each show call with usable input removes the earlier dialog if it
 * still has one, then builds, configures and shows a new dialog.
 */
package com.tencent.ilive.supervisionmenucomponent;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilive.supervisionmenucomponent.widget.SlidingDialog;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuAdapter;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.supervisionmenucomponent.R;

import java.util.List;

public class SupervisionMenuComponentImpl extends UIBaseComponent implements SupervisionMenuComponent {

    /**
     * Most recently shown dialog; it is replaced on every show call that gets past the input
     * check.
     */
    private SlidingDialog mLastSlidingDialog;
    private SupervisionMenuAdapter adapter;

    @Override
    public void init(SupervisionMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void showSupervisionMenu(FragmentManager fm, List<SlidingMenuItem> menuItems,
                                    SlidingMenuClickListener clickListener) {
        // Uid 0 makes the dialog skip its target-user lookup, because SlidingDialog only queries
        // uids above zero.
        showSupervisionMenu(fm, menuItems, 0L, clickListener);
    }

    @Override
    public void showSupervisionMenu(FragmentManager fm, List<SlidingMenuItem> menuItems,
                                    long targetUid, SlidingMenuClickListener clickListener) {
        //如果fm或者menuItemsnull，不显示弹层
        if (fm == null || menuItems == null || menuItems.size() == 0) {
            // Missing or empty input shows nothing and leaves any earlier dialog as it is.
            return ;
        }

        //已经添加弹层移除弹层
        if (mLastSlidingDialog != null && mLastSlidingDialog.getDialog() != null) {
            // Removes the earlier dialog so a second menu does not stack on the first; the
            // state-loss-tolerant commit lets this run even after the host has saved its state.
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mLastSlidingDialog);
            ft.commitAllowingStateLoss();
            mLastSlidingDialog = null;
        }

        mLastSlidingDialog = new SlidingDialog();
        mLastSlidingDialog.init(adapter, targetUid);
        mLastSlidingDialog.setMenuClickListener(clickListener);
        mLastSlidingDialog.setMenuItems(menuItems);
        mLastSlidingDialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        mLastSlidingDialog.show(fm, "sliding_dialog");
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
