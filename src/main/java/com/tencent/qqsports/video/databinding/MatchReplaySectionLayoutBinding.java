/*
 * Holds typed references into the replay section layout: a LinearLayout filter container, a
 * RelativeLayout section content area and a section name text, all under a FrameLayout root. Both
 * inflate overloads create the tree and hand it to bind. bind checks the three ids in order and
 * fails on the first absent one, so only a complete set reaches the private constructor.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class MatchReplaySectionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final RelativeLayout sectionContent;

  @NonNull
  public final TextView sectionName;

  private MatchReplaySectionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout filterContainer, @NonNull RelativeLayout sectionContent,
      @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.sectionContent = sectionContent;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplaySectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplaySectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the root without the root being added. Attaching is
    // done separately below, so passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.match_replay_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplaySectionLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run filter_container, section_content, section_name. For example, if section_content
    // is missing, filter_container has already been found and id still holds section_content, so
    // that name goes into the exception message.
    missingId: {
      id = R.id.filter_container;
      LinearLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.section_content;
      RelativeLayout sectionContent = rootView.findViewById(id);
      if (sectionContent == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = rootView.findViewById(id);
      if (sectionName == null) {
        break missingId;
      }

      // Casting the root to FrameLayout means a layout with another root type throws
      // ClassCastException here.
      return new MatchReplaySectionLayoutBinding((FrameLayout) rootView, filterContainer,
          sectionContent, sectionName);
    }
    // The id left over from the block names the first missing view; getResourceName converts it to
    // readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
