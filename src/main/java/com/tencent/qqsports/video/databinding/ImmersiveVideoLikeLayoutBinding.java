/*
 * Holds typed references to the count text and thumb image of the immersive video like layout.
 * Unlike a detached inflate, inflate here adds the layout's children straight into the given
 * parent and then binds against that parent, so the parent itself becomes the binding root. bind
 * looks up both views and throws a NullPointerException naming the first ID it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

@SuppressWarnings({"all"})
public final class ImmersiveVideoLikeLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final ImageView thumbView;

  private ImmersiveVideoLikeLayoutBinding(@NonNull View rootView, @NonNull TextView numberTv,
      @NonNull ImageView thumbView) {
    this.rootView = rootView;
    this.numberTv = numberTv;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveVideoLikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it and the parent is then the
    // binding root, so a null one is rejected before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.immersive_video_like_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ImmersiveVideoLikeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.number_tv;
      TextView numberTv = rootView.findViewById(id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.thumb_view;
      ImageView thumbView = rootView.findViewById(id);
      if (thumbView == null) {
        break missingId;
      }

      return new ImmersiveVideoLikeLayoutBinding(rootView, numberTv, thumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
