/*
 * Gives typed access to single_text_item_layout, a RelativeLayout holding a text view and the
 * vip_label image view. bind checks the text view first and the label second, throwing with the
 * first missing ID. The inflate overloads create the tree and hand its root to bind.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class SingleTextItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final ImageView vipLabel;

  private SingleTextItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textContent, @NonNull ImageView vipLabel) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.vipLabel = vipLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the item root even when a parent is given, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.single_text_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextItemLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.text_content;
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.vip_label;
      // vip_label is required: a layout that omits it makes bind throw rather than leave vipLabel
      // null.
      ImageView vipLabel = rootView.findViewById(id);
      if (vipLabel == null) {
        break missingId;
      }

      // The cast needs the RelativeLayout root, so a root of any other type fails here even after
      // both lookups found their views.
      return new SingleTextItemLayoutBinding((RelativeLayout) rootView, textContent, vipLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
