/*
 * Typed view holder for one projection list item: a LinearLayout with an image, a name text view
 * and a split view. No child field aliases the root here. bind looks up all three children, and
 * casts the root to LinearLayout only when it builds the result.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.tvproj.R;

public final class TvprojectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activeIv;

  @NonNull
  public final TextView nameTv;

  /**
   * Typed as a plain View, so any widget with the split id satisfies the lookup.
   */
  @NonNull
  public final View split;

  private TvprojectionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView activeIv,
      @NonNull TextView nameTv, @NonNull View split) {
    this.rootView = rootView;
    this.activeIv = activeIv;
    this.nameTv = nameTv;
    this.split = split;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvprojectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvprojectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item root for bind, while the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.tvprojection_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvprojectionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.active_iv;
      ImageView activeIv = rootView.findViewById(id);
      if (activeIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all children
      // were found.
      return new TvprojectionItemBinding((LinearLayout) rootView, activeIv, nameTv, split);
    }
    // id holds the last id tried, so a missing split reports split even though the two earlier
    // children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
