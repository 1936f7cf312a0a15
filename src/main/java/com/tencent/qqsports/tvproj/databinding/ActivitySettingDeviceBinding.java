/*
 * Declares the data-binding class for the device settings screen: typed references to its header
 * views, recycler and title bar, plus a bindable activity property. The static inflate and bind
 * methods create or attach the view tree through ViewDataBinding with this layout's ID. They use
 * DataBindingUtil's default component unless a deprecated overload passes one explicitly.
 * setActivity is abstract and must be supplied by a concrete subclass, while getActivity only
 * reads mActivity.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.TvProjDeviceListActivity;

public abstract class ActivitySettingDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ConstraintLayout recommend;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ConstraintLayout settingDevice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TitleBar titlebar;

  @Bindable
  protected TvProjDeviceListActivity mActivity;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; the remaining
   * view arguments are stored in the public fields.
   */
  protected ActivitySettingDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, ImageView icon, ImageView next, ConstraintLayout recommend,
      RecyclerView recycler, ConstraintLayout settingDevice, TextView title, TitleBar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.icon = icon;
    this.next = next;
    this.recommend = recommend;
    this.recycler = recycler;
    this.settingDevice = settingDevice;
    this.title = title;
    this.titlebar = titlebar;
  }

  public abstract void setActivity(@Nullable TvProjDeviceListActivity activity);

  @Nullable
  public TvProjDeviceListActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivitySettingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component, so both paths inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_setting_device and returns its binding; with attachToRoot
    // true, the tree is added to root.
    return ViewDataBinding.<ActivitySettingDeviceBinding>inflateInternal(inflater, R.layout.activity_setting_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree stays detached and no parent layout params are
    // applied.
    return ViewDataBinding.<ActivitySettingDeviceBinding>inflateInternal(inflater, R.layout.activity_setting_device, null, false, component);
  }

  @NonNull
  public static ActivitySettingDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the general binding type, hence the cast to this class.
    return (ActivitySettingDeviceBinding)bind(component, view, R.layout.activity_setting_device);
  }
}
