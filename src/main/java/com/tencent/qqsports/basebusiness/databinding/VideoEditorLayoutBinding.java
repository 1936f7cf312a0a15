/*
 * Binds a LinearLayout root to thirteen views inside it, including frames, text views, two plain
 * View fields, a RecyclerViewEx and a PlayerVideoViewContainer. Callers either inflate the layout,
 * optionally attaching it to a parent, or pass an existing root to bind. bind searches for each ID
 * in turn, storing each result, and constructs the binding only when all thirteen exist; the first
 * absent ID aborts with an exception naming it, and a root of another type fails on the final
 * cast.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/** Generated Binding class for layout video_editor_layout. */
public final class VideoEditorLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns it without a cast; bind enforces this by casting its
   * argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout framesEditorView;

  @NonNull
  public final TextView leftCancelView;

  @NonNull
  public final View leftMargin;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView positionIcon;

  @NonNull
  public final RelativeLayout rangeContainer;

  @NonNull
  public final TextView rightFinishView;

  @NonNull
  public final View rightMargin;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final TextView tipsView;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final RecyclerViewEx videoFramesList;

  @NonNull
  public final PlayerVideoViewContainer videoPlayerView;

  private VideoEditorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout framesEditorView, @NonNull TextView leftCancelView,
      @NonNull View leftMargin, @NonNull FrameLayout playerContainer, @NonNull ImageView positionIcon,
      @NonNull RelativeLayout rangeContainer, @NonNull TextView rightFinishView,
      @NonNull View rightMargin, @NonNull LinearLayout seekBarLayout, @NonNull TextView tipsView,
      @NonNull RelativeLayout topView, @NonNull RecyclerViewEx videoFramesList,
      @NonNull PlayerVideoViewContainer videoPlayerView) {
    this.rootView = rootView;
    this.framesEditorView = framesEditorView;
    this.leftCancelView = leftCancelView;
    this.leftMargin = leftMargin;
    this.playerContainer = playerContainer;
    this.positionIcon = positionIcon;
    this.rangeContainer = rangeContainer;
    this.rightFinishView = rightFinishView;
    this.rightMargin = rightMargin;
    this.seekBarLayout = seekBarLayout;
    this.tipsView = tipsView;
    this.topView = topView;
    this.videoFramesList = videoFramesList;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; it must be added to a container
    // before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent, while the manual addView below controls attachment.
    View root = inflater.inflate(R.layout.video_editor_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with parent null and attachToParent true this throws after the
      // layout is already inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then searches; on a null result the break skips the constructor and
    // lands at the throw with id naming that view.
    missingId: {
      id = R.id.frames_editor_view;
      FrameLayout framesEditorView = (FrameLayout) rootView.findViewById(id);
      if (framesEditorView == null) {
        break missingId;
      }

      id = R.id.left_cancel_view;
      TextView leftCancelView = (TextView) rootView.findViewById(id);
      if (leftCancelView == null) {
        break missingId;
      }

      id = R.id.left_margin;
      // The two margin views are looked up as plain View, so their concrete class in the layout
      // can change without breaking this bind.
      View leftMargin = rootView.findViewById(id);
      if (leftMargin == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = (FrameLayout) rootView.findViewById(id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.positionIcon;
      ImageView positionIcon = (ImageView) rootView.findViewById(id);
      if (positionIcon == null) {
        break missingId;
      }

      id = R.id.range_container;
      RelativeLayout rangeContainer = (RelativeLayout) rootView.findViewById(id);
      if (rangeContainer == null) {
        break missingId;
      }

      id = R.id.right_finish_view;
      TextView rightFinishView = (TextView) rootView.findViewById(id);
      if (rightFinishView == null) {
        break missingId;
      }

      id = R.id.right_margin;
      View rightMargin = rootView.findViewById(id);
      if (rightMargin == null) {
        break missingId;
      }

      id = R.id.seekBarLayout;
      LinearLayout seekBarLayout = (LinearLayout) rootView.findViewById(id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.tips_view;
      TextView tipsView = (TextView) rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = (RelativeLayout) rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.video_frames_list;
      // Custom view classes are cast directly; if the layout declares another class under this ID,
      // bind throws ClassCastException instead of reporting a missing ID.
      RecyclerViewEx videoFramesList = (RecyclerViewEx) rootView.findViewById(id);
      if (videoFramesList == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      PlayerVideoViewContainer videoPlayerView = (PlayerVideoViewContainer) rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root lacking an ID fails with the
      // missing-view message even if its type is also wrong.
      return new VideoEditorLayoutBinding((LinearLayout) rootView, framesEditorView, leftCancelView,
          leftMargin, playerContainer, positionIcon, rangeContainer, rightFinishView, rightMargin,
          seekBarLayout, tipsView, topView, videoFramesList, videoPlayerView);
    }
    // Reached only via break; getResourceName converts the stored numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
