/*
 * Binds the prop selection panel, a ConstraintLayout whose nine children are exposed as typed
 * fields: the panel and a spacing view, a loading container, the list, a ViewStub for extra top
 * content, three text views and a PropFloatView. inflate loads the layout and passes its root to
 * bind. bind looks up each child in field order and builds the holder only when all nine are
 * present; otherwise it throws with the name of the first missing id. The fields are final, so a
 * holder always refers to the views it was bound with.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.prop.view.PropFloatView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

public final class FragmentPropSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View layoutPanel;

  @NonNull
  public final FrameLayout loadingViewContainer;

  @NonNull
  public final RecyclerViewEx recyclerView;

  @NonNull
  public final View spaceTarget;

  @NonNull
  public final ViewStub stubExtraTop;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvPanelTitle;

  @NonNull
  public final TextView tvRecharge;

  @NonNull
  public final PropFloatView viewFloatProp;

  private FragmentPropSelectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View layoutPanel, @NonNull FrameLayout loadingViewContainer,
      @NonNull RecyclerViewEx recyclerView, @NonNull View spaceTarget,
      @NonNull ViewStub stubExtraTop, @NonNull TextView tvDiamond, @NonNull TextView tvPanelTitle,
      @NonNull TextView tvRecharge, @NonNull PropFloatView viewFloatProp) {
    this.rootView = rootView;
    this.layoutPanel = layoutPanel;
    this.loadingViewContainer = loadingViewContainer;
    this.recyclerView = recyclerView;
    this.spaceTarget = spaceTarget;
    this.stubExtraTop = stubExtraTop;
    this.tvDiamond = tvDiamond;
    this.tvPanelTitle = tvPanelTitle;
    this.tvRecharge = tvRecharge;
    this.viewFloatProp = viewFloatProp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach forced false, parent only shapes the root's layout params. If attachToParent is
    // true, the root is added afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_prop_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropSelectLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first null lookup in this sequence decides the error. For example, if both tv_diamond
    // and tv_recharge are missing, the message names tv_diamond because it is checked first.
    missingId: {
      id = R.id.layout_panel;
      // layout_panel and space_target are held as plain View, so any view class is accepted under
      // those ids; only a null lookup stops the bind.
      View layoutPanel = rootView.findViewById(id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.loading_view_container;
      FrameLayout loadingViewContainer = (FrameLayout) rootView.findViewById(id);
      if (loadingViewContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerViewEx recyclerView = (RecyclerViewEx) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space_target;
      View spaceTarget = rootView.findViewById(id);
      if (spaceTarget == null) {
        break missingId;
      }

      id = R.id.stub_extra_top;
      ViewStub stubExtraTop = (ViewStub) rootView.findViewById(id);
      if (stubExtraTop == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView tvDiamond = (TextView) rootView.findViewById(id);
      if (tvDiamond == null) {
        break missingId;
      }

      id = R.id.tv_panel_title;
      TextView tvPanelTitle = (TextView) rootView.findViewById(id);
      if (tvPanelTitle == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      TextView tvRecharge = (TextView) rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.view_float_prop;
      // As with the other typed lookups, a view of another class under view_float_prop throws
      // ClassCastException instead of the missing-view NullPointerException.
      PropFloatView viewFloatProp = (PropFloatView) rootView.findViewById(id);
      if (viewFloatProp == null) {
        break missingId;
      }

      return new FragmentPropSelectLayoutBinding((ConstraintLayout) rootView, layoutPanel,
          loadingViewContainer, recyclerView, spaceTarget, stubExtraTop, tvDiamond, tvPanelTitle,
          tvRecharge, viewFloatProp);
    }
    // id keeps the id of the lookup that failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
