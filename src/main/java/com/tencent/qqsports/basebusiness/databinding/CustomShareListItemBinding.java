/*
 * Binds the custom share list item, a RelativeLayout row with an app icon button and an app name
 * label. inflate creates the row and passes it to bind. bind looks up share_app_icon and then
 * share_app_name, and throws NullPointerException naming the first one absent. If both are found,
 * it returns them with the root in one binding.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class CustomShareListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton shareAppIcon;

  @NonNull
  public final TextView shareAppName;

  private CustomShareListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton shareAppIcon, @NonNull TextView shareAppName) {
    this.rootView = rootView;
    this.shareAppIcon = shareAppIcon;
    this.shareAppName = shareAppName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomShareListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. The row is added to it below when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_share_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomShareListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.share_app_icon;
      ImageButton shareAppIcon = rootView.findViewById(id);
      if (shareAppIcon == null) {
        break missingId;
      }

      id = R.id.share_app_name;
      TextView shareAppName = rootView.findViewById(id);
      if (shareAppName == null) {
        break missingId;
      }

      // Reached only when both views were found. The root must be a RelativeLayout or this cast
      // throws ClassCastException.
      return new CustomShareListItemBinding((RelativeLayout) rootView, shareAppIcon, shareAppName);
    }
    // The icon is checked first, so a row missing both views reports share_app_icon, and
    // share_app_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
