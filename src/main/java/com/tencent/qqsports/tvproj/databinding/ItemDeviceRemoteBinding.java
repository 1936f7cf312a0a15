/*
 * Base binding for the remote device item layout. It exposes the name text view and the checked
 * image view, and holds the Device last given to setDevice. Inflate and bind overloads without a
 * component fill in DataBindingUtil's default component and call the overloads that take one,
 * which build the binding for R.layout.item_device_remote.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.adapter.item.Device;

/**
 * Data binding for item_device_remote. Instances come from inflateInternal or bind, and setDevice is left to a subclass.
 */
public abstract class ItemDeviceRemoteBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceChecked;

  @Bindable
  protected Device mDevice;

  protected ItemDeviceRemoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceName,
      ImageView deviceChecked) {
    // The views come from a subclass, which takes them from the mapped bindings array; this
    // constructor only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceName = deviceName;
    this.deviceChecked = deviceChecked;
  }

  public abstract void setDevice(@Nullable Device device);

  @Nullable
  public Device getDevice() {
    // Null until setDevice is called with a value, and null again after it is given null.
    return mDevice;
  }

  @NonNull
  public static ItemDeviceRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params.
    return ViewDataBinding.<ItemDeviceRemoteBinding>inflateInternal(inflater, R.layout.item_device_remote, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent: the caller attaches the returned root view itself.
    return ViewDataBinding.<ItemDeviceRemoteBinding>inflateInternal(inflater, R.layout.item_device_remote, null, false, component);
  }

  @NonNull
  public static ItemDeviceRemoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceRemoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_device_remote.
    return (ItemDeviceRemoteBinding)bind(component, view, R.layout.item_device_remote);
  }
}
