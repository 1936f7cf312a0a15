/*
 * Binds the color item layout of the advanced danmaku text panel, exposing its color image and
 * lock image. inflate adds the layout's views straight into parent and then binds parent itself,
 * so getRoot returns the caller's container rather than a new view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class AdvancedDmTxtColorItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView colorIv;

  @NonNull
  public final ImageView lockIv;

  private AdvancedDmTxtColorItemLayoutBinding(@NonNull View rootView, @NonNull ImageView colorIv,
      @NonNull ImageView lockIv) {
    this.rootView = rootView;
    this.colorIv = colorIv;
    this.lockIv = lockIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedDmTxtColorItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent, which is why parent cannot be null.
    inflater.inflate(R.layout.advanced_dm_txt_color_item_layout, parent);
    // Binding parent means the lookups search the whole container, not only the views just added.
    return bind(parent);
  }

  @NonNull
  public static AdvancedDmTxtColorItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.colorIv;
      ImageView colorIv = rootView.findViewById(id);
      if (colorIv == null) {
        break missingId;
      }

      id = R.id.lockIv;
      ImageView lockIv = rootView.findViewById(id);
      if (lockIv == null) {
        break missingId;
      }

      // No cast is applied because the root is kept as a plain View.
      return new AdvancedDmTxtColorItemLayoutBinding(rootView, colorIv, lockIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
