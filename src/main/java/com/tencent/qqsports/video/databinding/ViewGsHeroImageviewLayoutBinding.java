/*
 * Binds the five views of the hero image layout to final fields, so callers can reach them without
 * doing their own lookups. The layout is inflated straight into a caller's parent, so that parent
 * becomes the root, and bind finds each child by id inside it. Both entry points end in bind,
 * which checks ids in field order and throws on the first one it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class ViewGsHeroImageviewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView gsCoverIV;

  @NonNull
  public final TextView gsHeroBottomTV;

  @NonNull
  public final RelativeLayout gsHeroContainer;

  @NonNull
  public final RecyclingImageView gsHeroIcon;

  @NonNull
  public final TextView gsHeroTipFlagTV;

  private ViewGsHeroImageviewLayoutBinding(@NonNull View rootView, @NonNull ImageView gsCoverIV,
      @NonNull TextView gsHeroBottomTV, @NonNull RelativeLayout gsHeroContainer,
      @NonNull RecyclingImageView gsHeroIcon, @NonNull TextView gsHeroTipFlagTV) {
    this.rootView = rootView;
    this.gsCoverIV = gsCoverIV;
    this.gsHeroBottomTV = gsHeroBottomTV;
    this.gsHeroContainer = gsHeroContainer;
    this.gsHeroIcon = gsHeroIcon;
    this.gsHeroTipFlagTV = gsHeroTipFlagTV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGsHeroImageviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but a null is still rejected here with a named
    // exception before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater adds the inflated children to parent
    // at once, so the binding wraps parent rather than a new view.
    inflater.inflate(R.layout.view_gs_hero_imageview_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGsHeroImageviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path, with id still
    // holding the id being looked up. If gsHeroIcon is absent, the message names gsHeroIcon even
    // though the three views checked before it were found.
    missingId: {
      id = R.id.gsCoverIV;
      ImageView gsCoverIV = rootView.findViewById(id);
      if (gsCoverIV == null) {
        break missingId;
      }

      id = R.id.gsHeroBottomTV;
      TextView gsHeroBottomTV = rootView.findViewById(id);
      if (gsHeroBottomTV == null) {
        break missingId;
      }

      id = R.id.gsHeroContainer;
      RelativeLayout gsHeroContainer = rootView.findViewById(id);
      if (gsHeroContainer == null) {
        break missingId;
      }

      id = R.id.gsHeroIcon;
      RecyclingImageView gsHeroIcon = rootView.findViewById(id);
      if (gsHeroIcon == null) {
        break missingId;
      }

      id = R.id.gsHeroTipFlagTV;
      TextView gsHeroTipFlagTV = rootView.findViewById(id);
      if (gsHeroTipFlagTV == null) {
        break missingId;
      }

      return new ViewGsHeroImageviewLayoutBinding(rootView, gsCoverIV, gsHeroBottomTV,
          gsHeroContainer, gsHeroIcon, gsHeroTipFlagTV);
    }
    // getResourceName turns the integer id into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
