/*
 * Wraps one replay record item layout and keeps typed references to its language text, Lottie
 * animation view, title text and VipView, so callers can fill a row without repeated lookups. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up the four required ids
 * in a fixed order and calls the private constructor only when every one is found. After
 * construction the instance is immutable and holds nothing but these view references.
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

public final class MatchReplayRecordItemLayoutBinding implements ViewBinding {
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

  private MatchReplayRecordItemLayoutBinding(@NonNull FrameLayout rootView,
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
  public static MatchReplayRecordItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayRecordItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can give the root layout params
    // from that parent without adding it. Attaching happens on the next lines instead, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.match_replay_record_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayRecordItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup breaks out of this block on its first null and leaves id set to the missing
    // view, so only the first absent view in the order lang_view, lottie_view, title_view,
    // vip_type is reported.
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

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException even when all four views exist.
      return new MatchReplayRecordItemLayoutBinding((FrameLayout) rootView, langView, lottieView,
          titleView, vipType);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
