/*
 * Maps the device list layout's views into the ActivitySettingDeviceBinding fields and keeps the
 * recommend view's click listener in step with the bound activity. setActivity sets a dirty bit
 * and requests a rebind; executeBindings then clears the bits and sets or removes the listener.
 * The views are looked up once, through the id table built in the static block.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.tvproj.TvProjDeviceListActivity;

/**
 * Binds the device list screen: the recommend banner's tap goes to the activity's onPjTv.
 */
public class ActivitySettingDeviceBindingImpl extends ActivitySettingDeviceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id maps to its slot in the bindings array. Slot 0 is the root, so mapBindings builds an
    // array of 8 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.titlebar, 1);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.recommend, 2);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.icon, 3);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.title, 4);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.content, 5);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.next, 6);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.recycler, 7);
  }

  /**
   * Starts with every bit set, so a pending binding is reported even before the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ActivitySettingDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivitySettingDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed in the base constructor's parameter order, not in slot order; the root
    // in slot 0 becomes settingDevice.
    super(bindingComponent, root, 0,
        (TextView) bindings[5], (ImageView) bindings[3], (ImageView) bindings[6],
        (ConstraintLayout) bindings[2], (RecyclerView) bindings[7], (ConstraintLayout) bindings[0],
        (TextView) bindings[4], (TitleBar) bindings[1]);
    // The root's tag is cleared, and setRootTag then stores this binding on the view so that it
    // can be found from the view again.
    this.settingDevice.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full rebind and 0x1 is the activity bit set in setActivity; executeBindings
        // treats both the same way.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)   {
    // 1 is "activity" in DataBinderMapperImpl's BR table.
    if (variableId == 1) {
      setActivity((TvProjDeviceListActivity) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setActivity(@Nullable TvProjDeviceListActivity activity) {
    this.mActivity = activity;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // 1 matches the variable id checked in setVariable.
    notifyPropertyChanged(1);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (the local field count is 0), so there is never a change to
    // report.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    final TvProjDeviceListActivity activity = mActivity;
    // A null activity removes the listener instead of leaving one bound to a previous activity.
    this.recommend.setOnClickListener(activity == null ? null : activity::onPjTv);
  }
}
