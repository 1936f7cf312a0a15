/*
 * Keeps a Research row in step with its item. setData, or a change to the item's device count,
 * marks a bit in mDirtyFlags and requests a rebind. executeBindings then writes the count text and
 * wires the button. The constructor maps the root, the text and the button using sViewsWithIds,
 * and calls invalidateAll for a first pass. The flags are touched under the instance lock, so a
 * set bit is not lost while a pass clears them.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.adapter.item.Research;

/**
 * Binds a Research row: how many devices were found, and the button that searches again.
 */
public class ItemDeviceResearchBindingImpl extends ItemDeviceResearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.researchText, 1);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.researchButton, 2);
  }

  /**
   * Starts with every bit set, so a pending binding is reported even before the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ItemDeviceResearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemDeviceResearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There is one watchable slot, index 0, and it holds the count from getDevice.
    super(bindingComponent, root, 1,
        (TextView) bindings[1], (TextView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 means rebind everything; executeBindings ignores which bit was set anyway.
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
    // 3 is "data" in DataBinderMapperImpl's BR table.
    if (variableId == 3) {
      setData((Research) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setData(@Nullable Research data) {
    this.mData = data;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }

  /**
   * Local field 0 is the item's ObservableInt: a change to it marks bit 0x1 and rebinds.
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
      mDirtyFlags = 0;
    }
    final Research data = mData;
    ObservableInt observed = data == null ? null : data.getDevice();
    // Watching the new observable drops the watch on the previous item's count, so only the
    // current item's count rebinds this row.
    updateRegistration(0, observed);
    if (observed != null) {
      // For example, a count of 3 is formatted into found_device_count. With no count, the text
      // keeps whatever it last showed.
      this.researchText.setText(getRoot().getContext().getString(R.string.found_device_count, observed.get()));
    }
    // A null item clears the listener; otherwise a tap calls research with the button view.
    this.researchButton.setOnClickListener(data == null ? null : data::research);
  }
}
