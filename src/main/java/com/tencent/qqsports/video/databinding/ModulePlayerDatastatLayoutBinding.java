/*
 * Holds the eight views of the module_player_datastat_layout resource, four of them
 * MatchStatBottomTabView entries, so callers reach them through fields instead of repeated
 * lookups. Either inflate overload builds the tree, optionally adds it to a parent, and hands the
 * root to bind. bind can also wrap a tree that was inflated elsewhere. bind looks up every id
 * beneath the root, and only when all eight are found does it call the private constructor, so no
 * field is ever null.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.datastat.view.MatchStatBottomTabView;
import com.tencent.qqsports.video.R;

/**
 * {@link ViewBinding} for {@link R.layout#module_player_datastat_layout}
 * @see ModulePlayerDatastatLayoutBinding#inflate
 * @see ModulePlayerDatastatLayoutBinding#bind
 */
public final class ModulePlayerDatastatLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower RelativeLayout type, which callers can
   * use without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mask;

  @NonNull
  public final FrameLayout playerDataStatContainer;

  @NonNull
  public final LinearLayout playerDatastatBotControlBar;

  @NonNull
  public final FrameLayout playerDatastatPlayerContainer;

  @NonNull
  public final MatchStatBottomTabView playerLeftPlayerStatEntry;

  @NonNull
  public final MatchStatBottomTabView playerRightPlayerStatEntry;

  @NonNull
  public final MatchStatBottomTabView playerScoreStatEntry;

  @NonNull
  public final MatchStatBottomTabView playerTeamStatEntry;

  private ModulePlayerDatastatLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View mask,
      @NonNull FrameLayout playerDataStatContainer,
      @NonNull LinearLayout playerDatastatBotControlBar,
      @NonNull FrameLayout playerDatastatPlayerContainer,
      @NonNull MatchStatBottomTabView playerLeftPlayerStatEntry,
      @NonNull MatchStatBottomTabView playerRightPlayerStatEntry,
      @NonNull MatchStatBottomTabView playerScoreStatEntry,
      @NonNull MatchStatBottomTabView playerTeamStatEntry) {
    this.rootView = rootView;
    this.mask = mask;
    this.playerDataStatContainer = playerDataStatContainer;
    this.playerDatastatBotControlBar = playerDatastatBotControlBar;
    this.playerDatastatPlayerContainer = playerDatastatPlayerContainer;
    this.playerLeftPlayerStatEntry = playerLeftPlayerStatEntry;
    this.playerRightPlayerStatEntry = playerRightPlayerStatEntry;
    this.playerScoreStatEntry = playerScoreStatEntry;
    this.playerTeamStatEntry = playerTeamStatEntry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModulePlayerDatastatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are dropped, and it gets the
    // default params of whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModulePlayerDatastatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; the parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.module_player_datastat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModulePlayerDatastatLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id is assigned before each lookup so that, when a break leaves the block, it still holds the
    // id that was not found.
    missingId: {
      id = R.id.mask;
      View mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.player_data_stat_container;
      FrameLayout playerDataStatContainer = rootView.findViewById(id);
      if (playerDataStatContainer == null) {
        break missingId;
      }

      id = R.id.player_datastat_bot_control_bar;
      LinearLayout playerDatastatBotControlBar = rootView.findViewById(id);
      if (playerDatastatBotControlBar == null) {
        break missingId;
      }

      id = R.id.player_datastat_player_container;
      FrameLayout playerDatastatPlayerContainer = rootView.findViewById(id);
      if (playerDatastatPlayerContainer == null) {
        break missingId;
      }

      // The four MatchStatBottomTabView lookups are required like the rest; a tree lacking any one
      // of them cannot be bound.
      id = R.id.player_left_player_stat_entry;
      MatchStatBottomTabView playerLeftPlayerStatEntry = rootView.findViewById(id);
      if (playerLeftPlayerStatEntry == null) {
        break missingId;
      }

      id = R.id.player_right_player_stat_entry;
      MatchStatBottomTabView playerRightPlayerStatEntry = rootView.findViewById(id);
      if (playerRightPlayerStatEntry == null) {
        break missingId;
      }

      id = R.id.player_score_stat_entry;
      MatchStatBottomTabView playerScoreStatEntry = rootView.findViewById(id);
      if (playerScoreStatEntry == null) {
        break missingId;
      }

      id = R.id.player_team_stat_entry;
      MatchStatBottomTabView playerTeamStatEntry = rootView.findViewById(id);
      if (playerTeamStatEntry == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The RelativeLayout cast is unchecked until
      // here, so a differently typed root fails with ClassCastException only after the lookups.
      return new ModulePlayerDatastatLayoutBinding((RelativeLayout) rootView, mask,
          playerDataStatContainer, playerDatastatBotControlBar, playerDatastatPlayerContainer,
          playerLeftPlayerStatEntry, playerRightPlayerStatEntry, playerScoreStatEntry,
          playerTeamStatEntry);
    }
    // Example: a tree without player_team_stat_entry passes the first seven checks, breaks with id
    // set to that entry, and throws with its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
