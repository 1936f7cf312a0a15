/*
 * Binds a tips layout whose RelativeLayout root holds a content text, an inner content container
 * and a replay image. Both inflate overloads route through bind, which finds the three children by
 * id and also exposes the root a second time under its own field.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class VideoComingTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout contentContainer;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout playerIncomingTipsContainer;

  @NonNull
  public final ImageView replayImg;

  private VideoComingTipsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull RelativeLayout contentContainer,
      @NonNull RelativeLayout playerIncomingTipsContainer, @NonNull ImageView replayImg) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.playerIncomingTipsContainer = playerIncomingTipsContainer;
    this.replayImg = replayImg;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoComingTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoComingTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but against the parent, so the root gets layout params from that parent
    // before it is added.
    View root = inflater.inflate(R.layout.video_coming_tips_layout, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoComingTipsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is used directly, with no lookup and no update of id, so a missing-view error can
      // never name it. A root that is not a RelativeLayout throws ClassCastException here, after
      // content and content_container have already been found.
      RelativeLayout playerIncomingTipsContainer = (RelativeLayout) rootView;

      id = R.id.replay_img;
      ImageView replayImg = rootView.findViewById(id);
      if (replayImg == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root appears twice in the arguments, as
      // rootView and as playerIncomingTipsContainer.
      return new VideoComingTipsLayoutBinding((RelativeLayout) rootView, content, contentContainer,
          playerIncomingTipsContainer, replayImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
