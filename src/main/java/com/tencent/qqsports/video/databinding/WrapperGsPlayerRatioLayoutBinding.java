/*
 * Binds the views of the wrapper_gs_player_ratio_layout resource. inflate builds the tree, and
 * bind finds the leftValue, ratioBar, rightValue and title children by ID and wraps them with the
 * RelativeLayout root. Any missing child stops binding with an exception, so a returned instance
 * always holds four non-null views.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalVsRatioBar;

public final class WrapperGsPlayerRatioLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final HorizontalVsRatioBar ratioBar;

  @NonNull
  public final TextView rightValue;

  @NonNull
  public final TextView title;

  private WrapperGsPlayerRatioLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView leftValue, @NonNull HorizontalVsRatioBar ratioBar,
      @NonNull TextView rightValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftValue = leftValue;
    this.ratioBar = ratioBar;
    this.rightValue = rightValue;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsPlayerRatioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsPlayerRatioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wrapper_gs_player_ratio_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsPlayerRatioLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order and stop at the first null, and id keeps that view's ID. If
    // ratioBar is absent, the NullPointerException names R.id.ratioBar even though leftValue was
    // found.
    missingId: {
      id = R.id.leftValue;
      TextView leftValue = rootView.findViewById(id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.ratioBar;
      HorizontalVsRatioBar ratioBar = rootView.findViewById(id);
      if (ratioBar == null) {
        break missingId;
      }

      id = R.id.rightValue;
      TextView rightValue = rootView.findViewById(id);
      if (rightValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different root type fails this cast with
      // ClassCastException.
      return new WrapperGsPlayerRatioLayoutBinding((RelativeLayout) rootView, leftValue, ratioBar,
          rightValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
