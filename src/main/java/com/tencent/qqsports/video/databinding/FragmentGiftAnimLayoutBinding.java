/*
 * Binds the fragment_gift_anim_layout, a RelativeLayout holding a text label and an AnimView. The
 * inflate overloads build the root detached, optionally attach it, and pass it to bind. bind
 * requires both views and throws with the resource name of the first one it lacks.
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

import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qqsports.video.R;

public final class FragmentGiftAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Typed as AnimView, so the view under video_view must be that class or a subclass. Otherwise
   * the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final AnimView videoView;

  private FragmentGiftAnimLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView text,
      @NonNull AnimView videoView) {
    this.rootView = rootView;
    this.text = text;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root itself is returned for binding. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gift_anim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftAnimLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.video_view;
      AnimView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast runs last, after both lookups, so a root that is not a RelativeLayout is
      // caught only once both ids are found.
      return new FragmentGiftAnimLayoutBinding((RelativeLayout) rootView, text, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
