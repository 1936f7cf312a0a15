/*
 * Keeps the row's single TextView in step with a Search item's count. setSearch and changes of the
 * watched ObservableInt set bits in mDirtyFlags and ask for a rebind. executeBindings clears the
 * flags, re-registers the current count as local field 0 and writes the formatted text.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.adapter.item.Search;

/**
 * Binds a Search row: the running count of devices found, kept up as the count changes.
 */
public class ItemDeviceSearchBindingImpl extends ItemDeviceSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Starts with all bits set, so the row is already pending before the constructor's
   * invalidateAll. Bit 0x1 means the count changed, 0x2 a new Search, 0x4 a full rebind.
   */
  private long mDirtyFlags = -1L;

  public ItemDeviceSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The one mapped view, bindings[0], is handed to the superclass as the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemDeviceSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1,
        (TextView) bindings[0]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x4 already stands for everything.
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
    // 6 is "search" in DataBinderMapperImpl's BR table.
    if (variableId == 6) {
      setSearch((Search) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setSearch(@Nullable Search search) {
    this.mSearch = search;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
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
      // Clearing first lets a change made during the bind set a fresh bit and schedule another
      // pass.
      mDirtyFlags = 0;
    }
    final Search search = mSearch;
    ObservableInt observed = search == null ? null : search.getCount();
    // Follows the current count and drops the old one, so a replaced Search no longer triggers
    // rebinds; null just unregisters.
    updateRegistration(0, observed);
    // With no Search or no count, the text keeps its previous value.
    if (observed != null) {
      this.searchText.setText(getRoot().getContext().getString(R.string.searching_device_count, observed.get()));
    }
  }
}
