/*
 * Inflates the match_replay_landscape_record_item_layout layout and binds four of its views under
 * a FrameLayout root: two TextViews, a LottieAnimationView and a VipView. The parameterless
 * inflate delegates to the three-argument form. That form inflates detached, attaches the root to
 * parent on request, then calls bind. bind returns a binding only when every id is found, and
 * throws otherwise.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class MatchReplayLandscapeRecordItemLayoutBinding implements ViewBinding {
  /**
   * The FrameLayout root, returned with its concrete type by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView langView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final VipView vipType;

  private MatchReplayLandscapeRecordItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView langView, @NonNull LottieAnimationView lottieView,
      @NonNull TextView titleView, @NonNull VipView vipType) {
    this.rootView = rootView;
    this.langView = langView;
    this.lottieView = lottieView;
    this.titleView = titleView;
    this.vipType = vipType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayLandscapeRecordItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so placing the root in a view tree is up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayLandscapeRecordItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the view detached, while a non-null parent still lets the inflater
    // compute layout params.
    View root = inflater.inflate(R.layout.match_replay_landscape_record_item_layout, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; a true flag with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayLandscapeRecordItemLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Looks up lang_view, lottie_view, title_view and vip_type in order. The first one missing
    // breaks out, with id still set to its id.
    missingId: {
      id = R.id.lang_view;
      TextView langView = rootView.findViewById(id);
      if (langView == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vip_type;
      VipView vipType = rootView.findViewById(id);
      if (vipType == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout, or it throws ClassCastException.
      return new MatchReplayLandscapeRecordItemLayoutBinding((FrameLayout) rootView, langView,
          lottieView, titleView, vipType);
    }
    // For example, if lang_view and lottie_view resolve but title_view does not, id is
    // R.id.title_view, and vip_type is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
