/*
 * Binds the fragment_prop_buy_layout under a RelativeLayout root, with a nested binding for the
 * included title, a ViewStub kept as the stub itself, and one optional view. bind resolves ids in
 * field order, and each missing required view ends the lookup with an exception naming its
 * resource. top_mp4_area is looked up without touching id and may be null. inflate builds the root
 * detached, optionally attaches it, then binds it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.prop.view.PropFloatView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.viewpager.ViewPagerEX;

public final class FragmentPropBuyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a binding object rather than a view: the included layout's root is found by id, and
   * LayoutPropBuyTitleBinding binds its children.
   */
  @NonNull
  public final LayoutPropBuyTitleBinding layoutTitle;

  @NonNull
  public final FrameLayout loadingViewContainer;

  @NonNull
  public final ViewPagerEX propListPager;

  @NonNull
  public final View spaceTarget;

  /**
   * Keeps the stub as found. Once inflated, a ViewStub removes itself from its parent, so the
   * views it produces are not reachable through this field.
   */
  @NonNull
  public final ViewStub stubAdRemind;

  /**
   * Nullable, unlike every other field, so callers must check it before use.
   */
  @Nullable
  public final FrameLayout topMp4Area;

  @NonNull
  public final PropFloatView viewFloatProp;

  private FragmentPropBuyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutPropBuyTitleBinding layoutTitle,
      @NonNull FrameLayout loadingViewContainer, @NonNull ViewPagerEX propListPager,
      @NonNull View spaceTarget, @NonNull ViewStub stubAdRemind, @Nullable FrameLayout topMp4Area,
      @NonNull PropFloatView viewFloatProp) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.loadingViewContainer = loadingViewContainer;
    this.propListPager = propListPager;
    this.spaceTarget = spaceTarget;
    this.stubAdRemind = stubAdRemind;
    this.topMp4Area = topMp4Area;
    this.viewFloatProp = viewFloatProp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_prop_buy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropBuyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title is bound only after its root is found, so a missing layout_title reports that
      // id. Anything thrown inside the nested bind comes from LayoutPropBuyTitleBinding, not from
      // this block.
      LayoutPropBuyTitleBinding binding_layoutTitle = LayoutPropBuyTitleBinding.bind(layoutTitle);

      id = R.id.loading_view_container;
      FrameLayout loadingViewContainer = rootView.findViewById(id);
      if (loadingViewContainer == null) {
        break missingId;
      }

      id = R.id.prop_list_pager;
      ViewPagerEX propListPager = rootView.findViewById(id);
      if (propListPager == null) {
        break missingId;
      }

      id = R.id.space_target;
      View spaceTarget = rootView.findViewById(id);
      if (spaceTarget == null) {
        break missingId;
      }

      id = R.id.stub_ad_remind;
      ViewStub stubAdRemind = rootView.findViewById(id);
      if (stubAdRemind == null) {
        break missingId;
      }

      // Optional: not every layout variant has this view.
      FrameLayout topMp4Area = rootView.findViewById(R.id.top_mp4_area);

      // The optional lookup above never assigns id, so an absent top_mp4_area can never reach the
      // error path.
      id = R.id.view_float_prop;
      PropFloatView viewFloatProp = rootView.findViewById(id);
      if (viewFloatProp == null) {
        break missingId;
      }

      return new FragmentPropBuyLayoutBinding((RelativeLayout) rootView, binding_layoutTitle,
          loadingViewContainer, propListPager, spaceTarget, stubAdRemind, topMp4Area,
          viewFloatProp);
    }
    // Example: with layout_title through stub_ad_remind present, no top_mp4_area, and
    // view_float_prop absent, the block exits with id set to R.id.view_float_prop, and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
