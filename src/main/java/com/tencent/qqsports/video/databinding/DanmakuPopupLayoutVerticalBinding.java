/*
 * Holds typed references to the five views of the danmaku_popup_layout_vertical layout, whose root
 * is a LinearLayout. Each inflate overload builds the view tree detached, optionally adds it to a
 * parent, and then hands the root to bind. bind looks up each view by id and throws at the first
 * one it cannot find. Because all fields are final, the binding keeps the same view instances for
 * its whole lifetime and never looks them up again.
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

public final class DanmakuPopupLayoutVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final LinearLayout zanArea;

  @NonNull
  public final TextView zanCount;

  @NonNull
  public final ImageView zanImage;

  private DanmakuPopupLayoutVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content, @NonNull ImageView copy, @NonNull LinearLayout zanArea,
      @NonNull TextView zanCount, @NonNull ImageView zanImage) {
    this.rootView = rootView;
    this.content = content;
    this.copy = copy;
    this.zanArea = zanArea;
    this.zanCount = zanCount;
    this.zanImage = zanImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DanmakuPopupLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DanmakuPopupLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root rather than parent.
    // Attaching is done by hand below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.danmaku_popup_layout_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DanmakuPopupLayoutVerticalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.zan_area;
      LinearLayout zanArea = rootView.findViewById(id);
      if (zanArea == null) {
        break missingId;
      }

      id = R.id.zan_count;
      TextView zanCount = rootView.findViewById(id);
      if (zanCount == null) {
        break missingId;
      }

      id = R.id.zan_image;
      ImageView zanImage = rootView.findViewById(id);
      if (zanImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException, but only after all five lookups succeed.
      return new DanmakuPopupLayoutVerticalBinding((LinearLayout) rootView, content, copy, zanArea,
          zanCount, zanImage);
    }
    // For example, if content is found but copy is not, id still holds R.id.copy. The message then
    // ends with that id's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
