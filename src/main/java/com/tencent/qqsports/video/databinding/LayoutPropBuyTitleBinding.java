/*
 * Binds the prop purchase title bar. It holds a diamond balance area with count and recharge
 * texts, a SlideNavBar for prop group names, a ViewStub for a fans section, and pieces the layout
 * may leave out. bind treats layoutDiamond, slideBarPropGroupName, topsFansStub, tvDiamondCount
 * and tvRecharge as required and throws on the first one missing. The panel switch and the two
 * title texts are left null when absent. A panel switch that is found is bound through
 * PropPanelOlympicSwitchBinding, so that binding's own required children must be present too.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.slidenav.SlideNavBar;
import com.tencent.qqsports.video.R;

@SuppressWarnings({"all"})
public final class LayoutPropBuyTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layoutDiamond;

  // Null when the layout has no layout_panel_switch view, so callers must check it before use.
  @Nullable
  public final PropPanelOlympicSwitchBinding layoutPanelSwitch;

  @NonNull
  public final SlideNavBar slideBarPropGroupName;

  @NonNull
  public final ViewStub topsFansStub;

  @NonNull
  public final TextView tvDiamondCount;

  @NonNull
  public final TextView tvRecharge;

  // Null when tv_title_live is absent; tvTitleRank below is likewise null without tv_title_rank.
  @Nullable
  public final TextView tvTitleLive;

  @Nullable
  public final TextView tvTitleRank;

  private LayoutPropBuyTitleBinding(@NonNull View rootView, @NonNull LinearLayout layoutDiamond,
      @Nullable PropPanelOlympicSwitchBinding layoutPanelSwitch,
      @NonNull SlideNavBar slideBarPropGroupName, @NonNull ViewStub topsFansStub,
      @NonNull TextView tvDiamondCount, @NonNull TextView tvRecharge, @Nullable TextView tvTitleLive,
      @Nullable TextView tvTitleRank) {
    this.rootView = rootView;
    this.layoutDiamond = layoutDiamond;
    this.layoutPanelSwitch = layoutPanelSwitch;
    this.slideBarPropGroupName = slideBarPropGroupName;
    this.topsFansStub = topsFansStub;
    this.tvDiamondCount = tvDiamondCount;
    this.tvRecharge = tvRecharge;
    this.tvTitleLive = tvTitleLive;
    this.tvTitleRank = tvTitleRank;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPropBuyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPropBuyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always receives the layout root. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_prop_buy_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPropBuyTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_diamond;
      LinearLayout layoutDiamond = rootView.findViewById(id);
      if (layoutDiamond == null) {
        break missingId;
      }

      // Optional: the panel switch may be absent from some layout variants
      id = R.id.layout_panel_switch;
      View layoutPanelSwitch = rootView.findViewById(id);
      PropPanelOlympicSwitchBinding binding_layoutPanelSwitch;
      if (layoutPanelSwitch != null) {
        // Delegating to the nested binding means a panel switch that is present but lacks its own
        // children throws from that binding's bind, not from this one.
        binding_layoutPanelSwitch = PropPanelOlympicSwitchBinding.bind(layoutPanelSwitch);
      }
      else {
        binding_layoutPanelSwitch = null;
      }

      // Reassigning id here keeps a missing panel switch out of the error message, because by the
      // next possible break id already holds the slide bar's ID.
      id = R.id.slide_bar_prop_group_name;
      SlideNavBar slideBarPropGroupName = rootView.findViewById(id);
      if (slideBarPropGroupName == null) {
        break missingId;
      }

      id = R.id.tops_fans_stub;
      ViewStub topsFansStub = rootView.findViewById(id);
      if (topsFansStub == null) {
        break missingId;
      }

      id = R.id.tv_diamond_count;
      TextView tvDiamondCount = rootView.findViewById(id);
      if (tvDiamondCount == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      TextView tvRecharge = rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      // Optional titles, may be null
      TextView tvTitleLive = rootView.findViewById(R.id.tv_title_live);
      TextView tvTitleRank = rootView.findViewById(R.id.tv_title_rank);

      // rootView is passed uncast because getRoot is typed as plain View, so a root of any view
      // type is accepted.
      return new LayoutPropBuyTitleBinding(rootView, layoutDiamond, binding_layoutPanelSwitch,
          slideBarPropGroupName, topsFansStub, tvDiamondCount, tvRecharge, tvTitleLive, tvTitleRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
