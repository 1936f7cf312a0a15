/*
 * Binds player_custom_setting_btn_layout, a LinearLayout root holding an icon and a title, and
 * exposes both as typed fields. Both inflate overloads funnel into bind, which checks the two
 * children in order and throws, naming the first one it cannot find. A returned binding therefore
 * always has both views.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerCustomSettingBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final TextView settingTitle;

  private PlayerCustomSettingBtnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingIv, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.settingIv = settingIv;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerCustomSettingBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerCustomSettingBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params but is not attached here, so bind receives the
    // inflated LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.player_custom_setting_btn_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerCustomSettingBtnLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the throw after the block names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.setting_iv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = rootView.findViewById(id);
      if (settingTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new PlayerCustomSettingBtnLayoutBinding((LinearLayout) rootView, settingIv,
          settingTitle);
    }
    // If setting_iv is found but setting_title is not, id still holds R.id.setting_title, and the
    // exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
