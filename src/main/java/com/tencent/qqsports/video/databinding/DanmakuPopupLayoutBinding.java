/*
 * Binds the danmaku popup layout, whose root must be a LinearLayout. The two inflate overloads
 * create the layout and pass its root to bind. bind looks up five child views by id in a fixed
 * order, the text, copy icon and like area with its count and image among them, and stores them in
 * public final fields. If one is missing, binding fails with a NullPointerException that names
 * that id.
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

public final class DanmakuPopupLayoutBinding implements ViewBinding {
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

  private DanmakuPopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView copy, @NonNull LinearLayout zanArea, @NonNull TextView zanCount,
      @NonNull ImageView zanImage) {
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
  public static DanmakuPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach step, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DanmakuPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; it is added below only when attachToParent is true,
    // and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.danmaku_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DanmakuPopupLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view and
    // skips the remaining lookups.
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

      // The cast assumes the root is a LinearLayout; another root type throws ClassCastException
      // here, after all five children were found.
      return new DanmakuPopupLayoutBinding((LinearLayout) rootView, content, copy, zanArea,
          zanCount, zanImage);
    }
    // Example: if content and copy are found but zan_area is not, the message names zan_area's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
