/*
 * Base binding for the device dot item layout. It exposes the layout's one TextView and holds the
 * DotContent last passed to setContent. The static inflate and bind overloads come in pairs: each
 * one without a component uses DataBindingUtil's default and delegates to the one that takes a
 * component, which builds the binding for R.layout.item_device_dot.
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
import com.tencent.qqsports.tvproj.adapter.item.DotContent;

/**
 * Data binding for item_device_dot. Instances come from inflateInternal or bind, and setContent is left to a subclass.
 */
public abstract class ItemDeviceDotBinding extends ViewDataBinding {
  /**
   * The text view that shows the content; in the implementation it is the layout's root view.
   */
  @NonNull
  public final TextView dotText;

  @Bindable
  protected DotContent mContent;

  protected ItemDeviceDotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dotText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotText = dotText;
  }

  public abstract void setContent(@Nullable DotContent content);

  @Nullable
  public DotContent getContent() {
    return mContent;
  }

  @NonNull
  public static ItemDeviceDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params.
    return ViewDataBinding.<ItemDeviceDotBinding>inflateInternal(inflater, R.layout.item_device_dot, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceDotBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent: the caller attaches the returned root view itself.
    return ViewDataBinding.<ItemDeviceDotBinding>inflateInternal(inflater, R.layout.item_device_dot, null, false, component);
  }

  @NonNull
  public static ItemDeviceDotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceDotBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_device_dot.
    return (ItemDeviceDotBinding)bind(component, view, R.layout.item_device_dot);
  }
}
