/*
 * Exposes the item_device_title layout as one titleText view plus the Title it shows. The inflate
 * overloads create the views and bind wraps existing ones. Both resolve the concrete subclass
 * through the data binding mapper by layout id, so callers only ever hold this abstract type.
 * mTitle is written by the subclass's setTitle and read back by getTitle, which returns null until
 * a title is set.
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
import com.tencent.qqsports.tvproj.adapter.item.Title;

/**
 * Data binding for item_device_title. Instances come from inflateInternal or bind, and setTitle is left to a subclass.
 */
public abstract class ItemDeviceTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @Bindable
  protected Title mTitle;

  /**
   * The subclass passes the mapped text view and its count of watchable fields, which is 0 for
   * this layout.
   */
  protected ItemDeviceTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setTitle(@Nullable Title title);

  @Nullable
  public Title getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemDeviceTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates and maps in one step; root supplies the layout params, and the views join it only
    // when attachToRoot is true.
    return ViewDataBinding.<ItemDeviceTitleBinding>inflateInternal(inflater, R.layout.item_device_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, and not attached.
    return ViewDataBinding.<ItemDeviceTitleBinding>inflateInternal(inflater, R.layout.item_device_title, null, false, component);
  }

  @NonNull
  public static ItemDeviceTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because bind returns a plain ViewDataBinding.
    return (ItemDeviceTitleBinding)bind(component, view, R.layout.item_device_title);
  }
}
