/*
 * Binds the player service content layout: a FrameLayout root holding a content FrameLayout, four
 * ViewStubs, a NumberOfViewerView and an ImageView. Both inflate overloads finish in bind, which
 * looks up the seven children by id in a fixed order and stops with a NullPointerException that
 * names the first missing id. Because each lookup is checked before the private constructor runs,
 * each public field of a returned binding is non-null. The ViewStub fields keep the stub objects
 * as found, so inflating a stub later leaves its field pointing at the stub and not at the
 * inflated view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.match.NumberOfViewerView;
import com.tencent.qqsports.video.R;

public final class PlayerServiceContentLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentRoot;

  @NonNull
  public final ViewStub matchTopTitleVs;

  @NonNull
  public final ViewStub playerSwBotInnerTitleVs;

  @NonNull
  public final ViewStub playerSwTopBotInnerTitleVs;

  @NonNull
  public final ViewStub playerSwTopInnerTitleVs;

  @NonNull
  public final NumberOfViewerView tvViews;

  @NonNull
  public final ImageView videoDislikeBtn;

  /**
   * Called only from bind, after every argument has passed its null check.
   */
  private PlayerServiceContentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentRoot, @NonNull ViewStub matchTopTitleVs,
      @NonNull ViewStub playerSwBotInnerTitleVs, @NonNull ViewStub playerSwTopBotInnerTitleVs,
      @NonNull ViewStub playerSwTopInnerTitleVs, @NonNull NumberOfViewerView tvViews,
      @NonNull ImageView videoDislikeBtn) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.matchTopTitleVs = matchTopTitleVs;
    this.playerSwBotInnerTitleVs = playerSwBotInnerTitleVs;
    this.playerSwTopBotInnerTitleVs = playerSwTopBotInnerTitleVs;
    this.playerSwTopInnerTitleVs = playerSwTopInnerTitleVs;
    this.tvViews = tvViews;
    this.videoDislikeBtn = videoDislikeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerServiceContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated with no parent layout params and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerServiceContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView call below, so the inflater uses the parent only for
    // layout params. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.player_service_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerServiceContentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookup order decides which id is reported. If both match_top_title_vs and tv_views are
    // missing, only match_top_title_vs appears in the message, because the break happens there.
    missingId: {
      id = R.id.content_root;
      FrameLayout contentRoot = rootView.findViewById(id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.match_top_title_vs;
      ViewStub matchTopTitleVs = rootView.findViewById(id);
      if (matchTopTitleVs == null) {
        break missingId;
      }

      id = R.id.player_sw_bot_inner_title_vs;
      ViewStub playerSwBotInnerTitleVs = rootView.findViewById(id);
      if (playerSwBotInnerTitleVs == null) {
        break missingId;
      }

      id = R.id.player_sw_top_bot_inner_title_vs;
      ViewStub playerSwTopBotInnerTitleVs = rootView.findViewById(id);
      if (playerSwTopBotInnerTitleVs == null) {
        break missingId;
      }

      id = R.id.player_sw_top_inner_title_vs;
      ViewStub playerSwTopInnerTitleVs = rootView.findViewById(id);
      if (playerSwTopInnerTitleVs == null) {
        break missingId;
      }

      id = R.id.tv_views;
      NumberOfViewerView tvViews = rootView.findViewById(id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.video_dislike_btn;
      ImageView videoDislikeBtn = rootView.findViewById(id);
      if (videoDislikeBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when every child
      // was found.
      return new PlayerServiceContentLayoutBinding((FrameLayout) rootView, contentRoot,
          matchTopTitleVs, playerSwBotInnerTitleVs, playerSwTopBotInnerTitleVs,
          playerSwTopInnerTitleVs, tvViews, videoDislikeBtn);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
