/*
 * Wraps a layout whose root is itself a MatchReplayTabsView and exposes that one view both as
 * getRoot and as tabs. Both inflate overloads create the view and pass it to bind. bind casts the
 * root directly with no id lookup.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.replay.view.MatchReplayTabsView;
import com.tencent.qqsports.video.R;

public final class MatchReplayTabsLayoutBinding implements ViewBinding {
  @NonNull
  private final MatchReplayTabsView rootView;

  @NonNull
  public final MatchReplayTabsView tabs;

  private MatchReplayTabsLayoutBinding(@NonNull MatchReplayTabsView rootView,
      @NonNull MatchReplayTabsView tabs) {
    this.rootView = rootView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public MatchReplayTabsView getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayTabsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayTabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.match_replay_tabs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayTabsLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would reach the constructor
    // and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tabs and rootView end up as the same object; a root of any other type throws
    // ClassCastException here.
    MatchReplayTabsView tabs = (MatchReplayTabsView) rootView;

    return new MatchReplayTabsLayoutBinding((MatchReplayTabsView) rootView, tabs);
  }
}
