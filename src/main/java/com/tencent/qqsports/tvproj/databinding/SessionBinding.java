/*
 * Entry points for turning the session layout into a data binding, either by inflating it or by
 * binding a view that is already inflated. The public overloads that take no component pass the
 * default component from DataBindingUtil. Every path therefore ends in one of the deprecated
 * overloads, which supply R.layout.session.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.R;

public abstract class SessionBinding extends ViewDataBinding {
  protected SessionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static SessionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<SessionBinding>inflateInternal(inflater, R.layout.session, root, attachToRoot, component);
  }

  public static SessionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent, the root is inflated detached and takes no layout params from a parent.
    return ViewDataBinding.<SessionBinding>inflateInternal(inflater, R.layout.session, null, false, component);
  }

  public static SessionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionBinding bind(View view, Object component) {
    // The cast relies on the layout id: the binding created for R.layout.session is expected to be
    // a SessionBinding.
    return (SessionBinding)bind(component, view, R.layout.session);
  }
}
