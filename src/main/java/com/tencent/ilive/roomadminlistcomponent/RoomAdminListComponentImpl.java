/*
 * Opens and closes the room admin list dialog for the host component. init stores the
 * RoomAdminListAdapter, which showAdminList passes to each new RoomAdminListDialog shown under a
 * fixed fragment tag, so init must run first or the dialog gets a null adapter. showAdminList does
 * nothing for a null activity or while a dialog with that tag is still attached to the remembered
 * activity. hideAdminList dismisses the most recently shown dialog.
 */
package com.tencent.ilive.roomadminlistcomponent;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class RoomAdminListComponentImpl extends UIBaseComponent
    implements RoomAdminListComponent {
  private static final String TAG = "RoomAdminListComponentImpl";
  private RoomAdminListDialog dlg;
  private FragmentActivity activity;
  private RoomAdminListAdapter adapter;

  @Override
  public void init(RoomAdminListAdapter adapter) {
    this.adapter = adapter;
  }

  public RoomAdminListComponentImpl() {
  }

  @Override
  public void onCreate(View root) {
    super.onCreate(root);
  }

  @Override
  public UIView getView() {
    // No view or view model is provided; the whole interface lives in the dialog.
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dropping the activity keeps a destroyed activity from being held here or searched for an old
    // dialog.
    activity = null;
  }

  @Override
  public UIViewModel getViewModel() {
    return null;
  }

  @Override
  public void showAdminList(FragmentActivity activity, boolean isLandscape) {
    if (activity == null) {
      return;
    }
    if (this.activity != null && this.activity.getSupportFragmentManager()
        .findFragmentByTag(TAG) != null) {
      return;
    }
    this.activity = activity;
    FragmentManager fm = activity.getSupportFragmentManager();

    dlg = RoomAdminListDialog.newInstance(adapter, isLandscape);
    dlg.show(fm, TAG);
  }

  @Override
  public void hideAdminList() {
    if (dlg != null) {
      dlg.dismiss();
    }
  }
}
