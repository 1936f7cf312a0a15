/*
 * Exposes the item_label layout as two TextViews, label and content, plus the LabelContent behind
 * them. inflate builds the views and bind wraps views already inflated. Both end in the data
 * binding mapper, which creates the concrete subclass for R.layout.item_label. The view fields are
 * final and set once in the constructor; mLabel is written by the subclass's setLabel and read by
 * getLabel.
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
import com.tencent.qqsports.tvproj.adapter.item.LabelContent;

/**
 * Data binding for item_label. Instances come from inflateInternal or bind, and setLabel is left to a subclass.
 */
public abstract class ItemLabelBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView contentText;

  @Bindable
  protected LabelContent mLabel;

  /**
   * Both views come from the subclass's mapped bindings array.
   */
  protected ItemLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText,
      TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.contentText = contentText;
  }

  public abstract void setLabel(@Nullable LabelContent label);

  @Nullable
  public LabelContent getLabel() {
    return mLabel;
  }

  @NonNull
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root gives the layout params, and the tree is added to it only when attachToRoot is true.
    return ViewDataBinding.<ItemLabelBinding>inflateInternal(inflater, R.layout.item_label, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent.
    return ViewDataBinding.<ItemLabelBinding>inflateInternal(inflater, R.layout.item_label, null, false, component);
  }

  @NonNull
  public static ItemLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for the view from the layout id and casts it to this type.
    return (ItemLabelBinding)bind(component, view, R.layout.item_label);
  }
}
