/*
 * Binds the views of the wrapper_gs_player_rank_layout resource to typed fields. inflate builds
 * the view tree and passes its root to bind. bind finds four required child views by ID and stores
 * them, with the RelativeLayout root, in an immutable holder. The constructor is private, so bind
 * is the only source of instances, and every field is non-null once an instance exists.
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

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.NormalRatioBar;

public final class WrapperGsPlayerRankLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclingImageView gsPlayerHeroIV;

  @NonNull
  public final TextView gsPlayerNameTV;

  @NonNull
  public final NormalRatioBar gsPlayerRankValueSeekBar;

  @NonNull
  public final TextView gsPlayerRankValueTV;

  private WrapperGsPlayerRankLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclingImageView gsPlayerHeroIV, @NonNull TextView gsPlayerNameTV,
      @NonNull NormalRatioBar gsPlayerRankValueSeekBar, @NonNull TextView gsPlayerRankValueTV) {
    this.rootView = rootView;
    this.gsPlayerHeroIV = gsPlayerHeroIV;
    this.gsPlayerNameTV = gsPlayerNameTV;
    this.gsPlayerRankValueSeekBar = gsPlayerRankValueSeekBar;
    this.gsPlayerRankValueTV = gsPlayerRankValueTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsPlayerRankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout parameters by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsPlayerRankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create layout parameters for parent,
    // while the attachment itself happens below. attachToParent true requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.wrapper_gs_player_rank_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsPlayerRankLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before the lookup, so after a break id names the missing view.
    // For example, if gsPlayerNameTV is absent, id holds R.id.gsPlayerNameTV and the exception
    // message carries that resource's full name.
    missingId: {
      id = R.id.gsPlayerHeroIV;
      RecyclingImageView gsPlayerHeroIV = rootView.findViewById(id);
      if (gsPlayerHeroIV == null) {
        break missingId;
      }

      id = R.id.gsPlayerNameTV;
      TextView gsPlayerNameTV = rootView.findViewById(id);
      if (gsPlayerNameTV == null) {
        break missingId;
      }

      id = R.id.gsPlayerRankValueSeekBar;
      NormalRatioBar gsPlayerRankValueSeekBar = rootView.findViewById(id);
      if (gsPlayerRankValueSeekBar == null) {
        break missingId;
      }

      id = R.id.gsPlayerRankValueTV;
      TextView gsPlayerRankValueTV = rootView.findViewById(id);
      if (gsPlayerRankValueTV == null) {
        break missingId;
      }

      // The bound root must be a RelativeLayout; any other root type fails this cast with
      // ClassCastException.
      return new WrapperGsPlayerRankLayoutBinding((RelativeLayout) rootView, gsPlayerHeroIV,
          gsPlayerNameTV, gsPlayerRankValueSeekBar, gsPlayerRankValueTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
