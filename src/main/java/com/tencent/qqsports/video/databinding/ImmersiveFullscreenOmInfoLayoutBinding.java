/*
 * Binds the views of the immersive_fullscreen_om_info_layout resource: a LinearLayout root holding
 * three views found by id. inflate builds the tree detached, optionally adds it to the parent, and
 * hands the root to bind. bind checks btn_attend, img_avatar and tv_author_name in that order and
 * throws on the first one missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.AttendBtnView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.live.LiveImageView;

public final class ImmersiveFullscreenOmInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttendBtnView btnAttend;

  @NonNull
  public final LiveImageView imgAvatar;

  @NonNull
  public final TextView tvAuthorName;

  private ImmersiveFullscreenOmInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AttendBtnView btnAttend, @NonNull LiveImageView imgAvatar,
      @NonNull TextView tvAuthorName) {
    this.rootView = rootView;
    this.btnAttend = btnAttend;
    this.imgAvatar = imgAvatar;
    this.tvAuthorName = tvAuthorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveFullscreenOmInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmersiveFullscreenOmInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.immersive_fullscreen_om_info_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmersiveFullscreenOmInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding that view's id, which the code after the
    // block turns into the error message.
    missingId: {
      id = R.id.btn_attend;
      AttendBtnView btnAttend = rootView.findViewById(id);
      if (btnAttend == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      LiveImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.tv_author_name;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed, so a missing view is reported
      // before a wrong root type would be.
      return new ImmersiveFullscreenOmInfoLayoutBinding((LinearLayout) rootView, btnAttend,
          imgAvatar, tvAuthorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
