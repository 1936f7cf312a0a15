/*
 * Binds a header layout rooted in a RelativeLayout to a title text view and mirrored left and
 * right sets of goal text, info container, info icon and info text. The inflate overloads build
 * the view tree and hand it to bind. Bind finds all nine children by id in field order and throws
 * a NullPointerException naming the first id it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class WrapperGsHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gsTitleTV;

  @NonNull
  public final TextView leftGoalTV;

  @NonNull
  public final LinearLayout leftInfoContainer;

  @NonNull
  public final RecyclingImageView leftInfoIcon;

  @NonNull
  public final TextView leftInfoTV;

  @NonNull
  public final TextView rightGoalTV;

  @NonNull
  public final LinearLayout rightInfoContainer;

  @NonNull
  public final RecyclingImageView rightInfoIcon;

  @NonNull
  public final TextView rightInfoTV;

  /**
   * Five TextView parameters, the two containers and the two icons share types across sides, so a
   * swapped argument would compile silently; keep this order in step with the call in bind.
   */
  private WrapperGsHeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView gsTitleTV, @NonNull TextView leftGoalTV,
      @NonNull LinearLayout leftInfoContainer, @NonNull RecyclingImageView leftInfoIcon,
      @NonNull TextView leftInfoTV, @NonNull TextView rightGoalTV,
      @NonNull LinearLayout rightInfoContainer, @NonNull RecyclingImageView rightInfoIcon,
      @NonNull TextView rightInfoTV) {
    this.rootView = rootView;
    this.gsTitleTV = gsTitleTV;
    this.leftGoalTV = leftGoalTV;
    this.leftInfoContainer = leftInfoContainer;
    this.leftInfoIcon = leftInfoIcon;
    this.leftInfoTV = leftInfoTV;
    this.rightGoalTV = rightGoalTV;
    this.rightInfoContainer = rightInfoContainer;
    this.rightInfoIcon = rightInfoIcon;
    this.rightInfoTV = rightInfoTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind casts to
    // RelativeLayout, while parent only provides layout params.
    View root = inflater.inflate(R.layout.wrapper_gs_header_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsHeaderLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out with id left at that lookup; success leaves through the return
    // inside the block.
    missingId: {
      id = R.id.gsTitleTV;
      TextView gsTitleTV = rootView.findViewById(id);
      if (gsTitleTV == null) {
        break missingId;
      }

      id = R.id.leftGoalTV;
      TextView leftGoalTV = rootView.findViewById(id);
      if (leftGoalTV == null) {
        break missingId;
      }

      id = R.id.leftInfoContainer;
      LinearLayout leftInfoContainer = rootView.findViewById(id);
      if (leftInfoContainer == null) {
        break missingId;
      }

      id = R.id.leftInfoIcon;
      RecyclingImageView leftInfoIcon = rootView.findViewById(id);
      if (leftInfoIcon == null) {
        break missingId;
      }

      id = R.id.leftInfoTV;
      TextView leftInfoTV = rootView.findViewById(id);
      if (leftInfoTV == null) {
        break missingId;
      }

      // From here the right side repeats the left side's four lookups in the same order.
      id = R.id.rightGoalTV;
      TextView rightGoalTV = rootView.findViewById(id);
      if (rightGoalTV == null) {
        break missingId;
      }

      id = R.id.rightInfoContainer;
      LinearLayout rightInfoContainer = rootView.findViewById(id);
      if (rightInfoContainer == null) {
        break missingId;
      }

      id = R.id.rightInfoIcon;
      RecyclingImageView rightInfoIcon = rootView.findViewById(id);
      if (rightInfoIcon == null) {
        break missingId;
      }

      id = R.id.rightInfoTV;
      TextView rightInfoTV = rootView.findViewById(id);
      if (rightInfoTV == null) {
        break missingId;
      }

      // The cast happens only after all nine lookups succeed, so a non-RelativeLayout root throws
      // ClassCastException at this point instead.
      return new WrapperGsHeaderLayoutBinding((RelativeLayout) rootView, gsTitleTV, leftGoalTV,
          leftInfoContainer, leftInfoIcon, leftInfoTV, rightGoalTV, rightInfoContainer, rightInfoIcon,
          rightInfoTV);
    }
    // If leftInfoIcon is missing, leftInfoTV and all right-side views are never searched, and the
    // message carries leftInfoIcon's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
