/*
 * Gives typed access to the item_device_search layout's single TextView and to the Search item
 * bound to it. The inflate overloads build a new view tree and the bind overloads wrap an existing
 * one. Each goes through the data binding mapper, which picks the concrete class for the layout
 * id. searchText is set once in the constructor, and mSearch changes only through the subclass's
 * setSearch.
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
import com.tencent.qqsports.tvproj.adapter.item.Search;

/**
 * Data binding for item_device_search. Instances come from inflateInternal or bind, and setSearch is left to a subclass.
 */
public abstract class ItemDeviceSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView searchText;

  @Bindable
  protected Search mSearch;

  /**
   * The subclass calls this with the mapped view and the number of observables it can watch.
   */
  protected ItemDeviceSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchText = searchText;
  }

  public abstract void setSearch(@Nullable Search search);

  @Nullable
  public Search getSearch() {
    return mSearch;
  }

  @NonNull
  public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the app-wide default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the new tree stays out of root while still using root for its
    // layout params.
    return ViewDataBinding.<ItemDeviceSearchBinding>inflateInternal(inflater, R.layout.item_device_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent container.
    return ViewDataBinding.<ItemDeviceSearchBinding>inflateInternal(inflater, R.layout.item_device_search, null, false, component);
  }

  @NonNull
  public static ItemDeviceSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because bind returns the base ViewDataBinding type.
    return (ItemDeviceSearchBinding)bind(component, view, R.layout.item_device_search);
  }
}
