/*
 * Binds player_egame_bottom_container, a LinearLayout root holding a back image, an inner
 * LinearLayout for buttons and a divider. bind checks the three views in that order and throws,
 * naming the first one missing. The final fields then give callers fixed references for adding
 * buttons or handling the back tap.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerEgameBottomContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout btnContainer;

  /**
   * Typed as plain View, so any widget with the head_divider id satisfies the lookup.
   */
  @NonNull
  public final View headDivider;

  private PlayerEgameBottomContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backBtn, @NonNull LinearLayout btnContainer, @NonNull View headDivider) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnContainer = btnContainer;
    this.headDivider = headDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerEgameBottomContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes from the XML unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerEgameBottomContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here, so the view returned is the
    // container root.
    View root = inflater.inflate(R.layout.player_egame_bottom_container, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerEgameBottomContainerBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the error path can report the first view not found.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_container;
      // findViewById also checks the root itself, so if the root carried btn_container this would
      // return the root rather than a child.
      LinearLayout btnContainer = rootView.findViewById(id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.head_divider;
      View headDivider = rootView.findViewById(id);
      if (headDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PlayerEgameBottomContainerBinding((LinearLayout) rootView, backBtn, btnContainer,
          headDivider);
    }
    // If back_btn is missing, id still holds R.id.back_btn and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
