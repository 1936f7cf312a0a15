/*
 * Keeps one device row in step with its Device. setDevice, or a change to the device's selected
 * flag, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later copies the name,
 * the check mark and the click handler into the views. The constructor maps the three views, then
 * calls invalidateAll for the first pass. The flags are read and written under the instance lock,
 * so a bit set by a setter is not lost while a pass is clearing them.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.adapter.item.Device;

/**
 * Binds a Device row: the device name, a check mark while it is the selected one, and a tap that selects it.
 */
public class ItemDeviceRemoteBindingImpl extends ItemDeviceRemoteBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.deviceName, 1);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.deviceChecked, 2);
  }

  /**
   * Starts with every bit set, so a pending binding is reported even before the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ItemDeviceRemoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemDeviceRemoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the number of observables this binding can watch; slot 0 holds the selected flag.
    super(bindingComponent, root, 1,
        (TextView) bindings[1], (ImageView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, since 0x4 stands for everything and executeBindings
        // rebinds every view whatever bit is set.
        mDirtyFlags = 0x4L;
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
    // 4 is "device" in DataBinderMapperImpl's BR table.
    if (variableId == 4) {
      setDevice((Device) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setDevice(@Nullable Device device) {
    this.mDevice = device;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  /**
   * Local field 0 is the item's ObservableBoolean: a change to it marks bit 0x1 and rebinds.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flags are cleared before mDevice is read, so a change that arrives during this pass
      // sets a bit again and causes another rebind.
      mDirtyFlags = 0;
    }
    final Device device = mDevice;
    ObservableBoolean observed = device == null ? null : device.isSelected();
    // This moves the watch from the previous device's flag to this one's; with a null device
    // nothing is watched, so an old row's flag no longer rebinds this row.
    updateRegistration(0, observed);
    this.deviceName.setText(device == null ? null : device.getDevice().getName());
    // A flag holding true shows the mark; false or no device gives INVISIBLE, which hides the mark
    // but keeps its space so the name does not shift.
    this.deviceChecked.setVisibility(observed != null && observed.get() ? View.VISIBLE : View.INVISIBLE);
    getRoot().setOnClickListener(device == null ? null : device::onDevice);
  }
}
