/*
 * Binds the prop_select_target_layout tree, a LinearLayout root with three text views for cheer,
 * competitor and decibel total. inflate creates the tree and delegates to bind. bind resolves the
 * three IDs in order, throws at the first absent one, and otherwise builds the binding with all
 * three views set.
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

import com.tencent.qqsports.video.R;

public final class PropSelectTargetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCheer;

  @NonNull
  public final TextView tvCompetitor;

  @NonNull
  public final TextView tvDecibelTotal;

  private PropSelectTargetLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCheer,
      @NonNull TextView tvCompetitor, @NonNull TextView tvDecibelTotal) {
    this.rootView = rootView;
    this.tvCheer = tvCheer;
    this.tvCompetitor = tvCompetitor;
    this.tvDecibelTotal = tvDecibelTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropSelectTargetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropSelectTargetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prop_select_target_layout, parent, false);
    // Needs a non-null parent. The flag is never forwarded to the inflater, so attachment happens
    // only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropSelectTargetLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.tv_cheer;
      // If the view with this ID is not a TextView, the assignment throws ClassCastException,
      // which is not caught here.
      TextView tvCheer = rootView.findViewById(id);
      if (tvCheer == null) {
        break missingId;
      }

      id = R.id.tv_competitor;
      TextView tvCompetitor = rootView.findViewById(id);
      if (tvCompetitor == null) {
        break missingId;
      }

      id = R.id.tv_decibel_total;
      TextView tvDecibelTotal = rootView.findViewById(id);
      if (tvDecibelTotal == null) {
        break missingId;
      }

      return new PropSelectTargetLayoutBinding((LinearLayout) rootView, tvCheer, tvCompetitor,
          tvDecibelTotal);
    }
    // With tv_cheer present but tv_competitor absent, id holds R.id.tv_competitor here, and
    // tv_decibel_total is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
