/*
 * Wraps the inflated sport_detail_match_single_player_item_fs layout and keeps direct references
 * to its seven required child views, so callers skip repeated lookups. Both inflate overloads end
 * in bind. bind resolves each ID in a fixed order beneath the root and builds the instance through
 * the private constructor. The high_container child is wrapped again by
 * SportDetailMatchSinglePlayerShortFsBinding.bind, so this binding fails whenever that nested
 * layout lacks any of its own required views. Every reference is final and is fixed at
 * construction.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class SportDetailMatchSinglePlayerItemFsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclingImageView avatar;

  @NonNull
  public final View blankView;

  /**
   * Holds a nested binding, not a view; its getRoot() is the view found under high_container.
   */
  @NonNull
  public final SportDetailMatchSinglePlayerShortFsBinding highContainer;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final TextView playerNumber;

  @NonNull
  public final TextView shortStat;

  private SportDetailMatchSinglePlayerItemFsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclingImageView avatar, @NonNull View blankView,
      @NonNull SportDetailMatchSinglePlayerShortFsBinding highContainer,
      @NonNull LinearLayout infoContainer, @NonNull TextView playerName,
      @NonNull TextView playerNumber, @NonNull TextView shortStat) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.blankView = blankView;
    this.highContainer = highContainer;
    this.infoContainer = infoContainer;
    this.playerName = playerName;
    this.playerNumber = playerNumber;
    this.shortStat = shortStat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportDetailMatchSinglePlayerItemFsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no LayoutParams; use the
    // three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportDetailMatchSinglePlayerItemFsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a literal false lets the inflater build LayoutParams for parent's type
    // while leaving attachment to the explicit addView below; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sport_detail_match_single_player_item_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportDetailMatchSinglePlayerItemFsBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path, and id always holds the
    // last ID tried. The message therefore names the first missing view in the order avatar,
    // blank_view, high_container, info_container, player_name, player_number, short_stat.
    missingId: {
      id = R.id.avatar;
      RecyclingImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.blank_view;
      View blankView = rootView.findViewById(id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.high_container;
      View highContainer = rootView.findViewById(id);
      if (highContainer == null) {
        break missingId;
      }
      // Binding the nested layout here means a missing view inside it throws from the nested bind
      // before info_container is checked.
      SportDetailMatchSinglePlayerShortFsBinding binding_highContainer = SportDetailMatchSinglePlayerShortFsBinding.bind(highContainer);

      id = R.id.info_container;
      LinearLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.player_name;
      TextView playerName = rootView.findViewById(id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.player_number;
      TextView playerNumber = rootView.findViewById(id);
      if (playerNumber == null) {
        break missingId;
      }

      id = R.id.short_stat;
      TextView shortStat = rootView.findViewById(id);
      if (shortStat == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type fails with
      // ClassCastException.
      return new SportDetailMatchSinglePlayerItemFsBinding((RelativeLayout) rootView, avatar,
          blankView, binding_highContainer, infoContainer, playerName, playerNumber, shortStat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
