/*
 * Shows a LabelContent in two text views. setLabel stores it, sets bit 0x1 and requests a rebind,
 * and executeBindings writes the label and the content. The constructor maps the root, label and
 * content views using the ids in sViewsWithIds, and runs invalidateAll so the first frame is
 * bound. Nothing observable is watched, so changes inside the LabelContent show only after
 * setLabel or invalidateAll.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.adapter.item.LabelContent;

/**
 * Binds a LabelContent: its label and its content, side by side.
 */
public class ItemLabelBindingImpl extends ItemLabelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Index 0 is the root; indexes 1 and 2 are where the constructor reads the label and content
    // views.
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.labelText, 1);
    sViewsWithIds.put(com.tencent.qqsports.tvproj.R.id.contentText, 2);
  }

  /**
   * Starts with every bit set, so a pending binding is reported even before the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ItemLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are 0 watchable fields, so onFieldChange never reports a change.
    super(bindingComponent, root, 0,
        (TextView) bindings[1], (TextView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit.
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
    // 5 is "label" in DataBinderMapperImpl's BR table.
    if (variableId == 5) {
      setLabel((LabelContent) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setLabel(@Nullable LabelContent label) {
    this.mLabel = label;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flags are cleared before mLabel is read, so a setLabel that arrives mid-pass marks a
      // bit and asks for another pass.
      mDirtyFlags = 0;
    }
    LabelContent label = mLabel;
    // A null label leaves both texts as they were, for example on a recycled row.
    if (label != null) {
      this.labelText.setText(label.getLabel());
      this.contentText.setText(label.getContent());
    }
  }
}
