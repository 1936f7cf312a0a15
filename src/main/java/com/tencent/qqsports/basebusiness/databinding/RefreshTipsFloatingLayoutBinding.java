/*
 * Finds one text view by ID inside a parent into which its layout was inflated, and keeps it with
 * that parent as the root.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

/** Generated Binding class for layout refresh_tips_floating_layout. */
public final class RefreshTipsFloatingLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  private RefreshTipsFloatingLayoutBinding(@NonNull View rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshTipsFloatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into the parent attaches the layout's children there, and bind then searches the
    // whole parent, including any views it held before.
    inflater.inflate(R.layout.refresh_tips_floating_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static RefreshTipsFloatingLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.tv_title;
    TextView tvTitle = (TextView) rootView.findViewById(id);
    // A missing view is reported by its full resource name rather than producing a binding with a
    // null field.
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RefreshTipsFloatingLayoutBinding(rootView, tvTitle);
  }
}
