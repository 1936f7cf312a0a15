/*
 * Shows a Title in one TextView. setTitle stores the item, marks bit 0x1 and requests a rebind.
 * executeBindings then copies the display text and turns on link handling when the title has a
 * click action. No observable is watched, so later edits inside the Title appear only after
 * setTitle or invalidateAll is called again.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.adapter.item.Title;

/**
 * Binds a Title: the text is its getShowContent, with the coloured tail clickable.
 */
public class ItemDeviceTitleBindingImpl extends ItemDeviceTitleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set, so a pending binding is reported even before the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ItemDeviceTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemDeviceTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are zero observable slots, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0,
        (TextView) bindings[0]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 stands for a full rebind; the only other bit is 0x1, set by setTitle.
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
    // 7 is "title" in DataBinderMapperImpl's BR table.
    if (variableId == 7) {
      setTitle((Title) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setTitle(@Nullable Title title) {
    this.mTitle = title;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    Title title = mTitle;
    // A null title leaves the text and the movement method as they were.
    if (title != null) {
      this.titleText.setText(title.getShowContent());
      // LinkMovementMethod makes clickable spans in the text react to taps; without it they would
      // be drawn but do nothing. Once set, it is not removed on later rebinds.
      if (title.getOnClick() != null) {
        this.titleText.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }
}
