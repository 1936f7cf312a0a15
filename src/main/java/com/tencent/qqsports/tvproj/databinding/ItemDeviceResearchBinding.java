/*
 * Gives callers typed access to the item_device_research layout. The inflate overloads create the
 * view tree and the bind overloads wrap one that already exists; both go through the data binding
 * mapper, which returns the concrete subclass for that layout id. The two TextView fields are set
 * once by the constructor. mData holds the Research item last passed to the subclass's setData,
 * and it is null until then.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.adapter.item.Research;

/**
 * Data binding for item_device_research. Instances come from inflateInternal or bind, and setData is left to a subclass.
 */
public abstract class ItemDeviceResearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView researchText;

  @NonNull
  public final TextView researchButton;

  @Bindable
  protected Research mData;

  /**
   * _localFieldCount is how many observables the subclass can watch; it goes straight to
   * ViewDataBinding.
   */
  protected ItemDeviceResearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView researchText,
      TextView researchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.researchText = researchText;
    this.researchButton = researchButton;
  }

  public abstract void setData(@Nullable Research data);

  @Nullable
  public Research getData() {
    return mData;
  }

  @NonNull
  public static ItemDeviceResearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceResearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the new views, and they are added to it only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemDeviceResearchBinding>inflateInternal(inflater, R.layout.item_device_research, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceResearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceResearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root view gets no layout params from a container.
    return ViewDataBinding.<ItemDeviceResearchBinding>inflateInternal(inflater, R.layout.item_device_research, null, false, component);
  }

  @NonNull
  public static ItemDeviceResearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceResearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because bind is declared to return the plain ViewDataBinding type.
    return (ItemDeviceResearchBinding)bind(component, view, R.layout.item_device_research);
  }
}
