/*
 * Inflates the match_replay_empty_section_layout layout and binds an ImageView and a TextView
 * under a LinearLayout root. The short inflate passes no parent and no attach. The long one
 * inflates detached, attaches the root on request, and calls bind. bind requires both ids to
 * resolve and otherwise throws, naming the one that did not.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class MatchReplayEmptySectionLayoutBinding implements ViewBinding {
  /**
   * Stored as a LinearLayout so getRoot returns the layout's actual root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private MatchReplayEmptySectionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayEmptySectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must add the returned root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayEmptySectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater build layout params without
    // attaching. Attachment is handled below.
    View root = inflater.inflate(R.layout.match_replay_empty_section_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayEmptySectionLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Resolves icon first and text second. The first failure leaves the block with id still naming
    // that view.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of any other type throws ClassCastException.
      return new MatchReplayEmptySectionLayoutBinding((LinearLayout) rootView, icon, text);
    }
    // For example, with icon found and text missing, id is R.id.text, and its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
