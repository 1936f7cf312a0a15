/*
 * Binds the wall match info module layout to its two match info child views, one for non-versus
 * matches and one for versus matches. inflate adds the layout straight into the given parent and
 * then looks the views up from that parent, so the parent becomes the binding's root. bind fails
 * with a NullPointerException that names the first required view it cannot find.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.widgets.MatchInfoNonVsView;
import com.tencent.qqsports.basebusiness.widgets.MatchInfoVsView;

public final class WallMatchInfoModuleLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MatchInfoNonVsView matchInfoNoVs;

  @NonNull
  public final MatchInfoVsView matchInfoVs;

  private WallMatchInfoModuleLayoutBinding(@NonNull View rootView,
      @NonNull MatchInfoNonVsView matchInfoNoVs, @NonNull MatchInfoVsView matchInfoVs) {
    this.rootView = rootView;
    this.matchInfoNoVs = matchInfoNoVs;
    this.matchInfoVs = matchInfoVs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WallMatchInfoModuleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind is handed the
    // parent and not a separate inflated root.
    inflater.inflate(R.layout.wall_match_info_module_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static WallMatchInfoModuleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it was
    // looking for, so the message below names that exact view; success returns from inside the
    // block.
    missingId: {
      id = R.id.match_info_no_vs;
      MatchInfoNonVsView matchInfoNoVs = (MatchInfoNonVsView) rootView.findViewById(id);
      if (matchInfoNoVs == null) {
        break missingId;
      }

      id = R.id.match_info_vs;
      MatchInfoVsView matchInfoVs = (MatchInfoVsView) rootView.findViewById(id);
      if (matchInfoVs == null) {
        break missingId;
      }

      return new WallMatchInfoModuleLayoutBinding(rootView, matchInfoNoVs, matchInfoVs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
