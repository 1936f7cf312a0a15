/*
 * Binds the top toast layout, whose FrameLayout root holds a single message TextView. inflate
 * builds the layout and passes its root to bind. bind requires the message view and throws a
 * NullPointerException naming its id when the view is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerTopToastLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView playerTipToastMsg;

  private PlayerTopToastLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView playerTipToastMsg) {
    this.rootView = rootView;
    this.playerTipToastMsg = playerTipToastMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTopToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTopToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches only when the flag asks. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.player_top_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTopToastLayoutBinding bind(@NonNull View rootView) {
    // There is only one required view, so a plain if does the check that the labeled block does in
    // the larger bindings.
    int id = R.id.player_tip_toast_msg;
    TextView playerTipToastMsg = rootView.findViewById(id);
    if (playerTipToastMsg == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout; any other type throws ClassCastException at this cast.
    return new PlayerTopToastLayoutBinding((FrameLayout) rootView, playerTipToastMsg);
  }
}
