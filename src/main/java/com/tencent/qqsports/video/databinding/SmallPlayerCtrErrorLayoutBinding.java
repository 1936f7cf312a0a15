/*
 * Binds small_player_ctr_error_layout, a LinearLayout root holding an error text view and a nested
 * LinearLayout for the retry text group. inflate builds the tree and delegates to bind, which
 * looks up both IDs in order and throws naming the first one it cannot find.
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

public final class SmallPlayerCtrErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorContent;

  @NonNull
  public final LinearLayout retryTextGroup;

  private SmallPlayerCtrErrorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorContent, @NonNull LinearLayout retryTextGroup) {
    this.rootView = rootView;
    this.errorContent = errorContent;
    this.retryTextGroup = retryTextGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallPlayerCtrErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallPlayerCtrErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.small_player_ctr_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallPlayerCtrErrorLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.error_content;
      // errorContent is searched first, so when both views are absent the exception names
      // error_content.
      TextView errorContent = rootView.findViewById(id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.retry_text_group;
      // retryTextGroup and the root share the LinearLayout type, but only the view with this ID is
      // bound here; the root comes from the cast below.
      LinearLayout retryTextGroup = rootView.findViewById(id);
      if (retryTextGroup == null) {
        break missingId;
      }

      return new SmallPlayerCtrErrorLayoutBinding((LinearLayout) rootView, errorContent,
          retryTextGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
