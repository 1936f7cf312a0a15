/*
 * Binds the prop show layout, whose root is an EscapeBottomFrameLayout that also serves as the
 * prop show container. The holder exposes nine children: two fragment host frames, a danmaku
 * container, a message ScrollView and four ViewStubs for player views. inflate loads the layout
 * and hands the root to bind. bind looks up eight children by id in field order and takes the
 * container from the root itself, so only those eight lookups can report a missing id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.escapelayout.EscapeBottomFrameLayout;

public final class FragmentPropShowLayoutBinding implements ViewBinding {
  @NonNull
  private final EscapeBottomFrameLayout rootView;

  @NonNull
  public final FrameLayout mineTxtPropShowFragment;

  @NonNull
  public final ViewStub propBuyBonusPlayerContainerVs;

  @NonNull
  public final ViewStub propBuyPlayerContainerVs;

  @NonNull
  public final LinearLayout propDanmakuContainer;

  /**
   * This is the same object as rootView. It is taken from the root, not looked up by id, so
   * callers that use it get the whole layout.
   */
  @NonNull
  public final EscapeBottomFrameLayout propShowContainer;

  @NonNull
  public final ViewStub selfPlayerVs;

  @NonNull
  public final FrameLayout txtPropShowFragment;

  @NonNull
  public final ViewStub userEntryPlayerContainerVs;

  @NonNull
  public final ScrollView viewScrollPropMsg;

  private FragmentPropShowLayoutBinding(@NonNull EscapeBottomFrameLayout rootView,
      @NonNull FrameLayout mineTxtPropShowFragment,
      @NonNull ViewStub propBuyBonusPlayerContainerVs, @NonNull ViewStub propBuyPlayerContainerVs,
      @NonNull LinearLayout propDanmakuContainer,
      @NonNull EscapeBottomFrameLayout propShowContainer, @NonNull ViewStub selfPlayerVs,
      @NonNull FrameLayout txtPropShowFragment, @NonNull ViewStub userEntryPlayerContainerVs,
      @NonNull ScrollView viewScrollPropMsg) {
    this.rootView = rootView;
    this.mineTxtPropShowFragment = mineTxtPropShowFragment;
    this.propBuyBonusPlayerContainerVs = propBuyBonusPlayerContainerVs;
    this.propBuyPlayerContainerVs = propBuyPlayerContainerVs;
    this.propDanmakuContainer = propDanmakuContainer;
    this.propShowContainer = propShowContainer;
    this.selfPlayerVs = selfPlayerVs;
    this.txtPropShowFragment = txtPropShowFragment;
    this.userEntryPlayerContainerVs = userEntryPlayerContainerVs;
    this.viewScrollPropMsg = viewScrollPropMsg;
  }

  @Override
  @NonNull
  public EscapeBottomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only shapes layout params. An attach requested
    // by attachToParent is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_prop_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropShowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first null. For example, a layout missing both
    // self_player_vs and view_scroll_prop_msg reports self_player_vs.
    missingId: {
      id = R.id.mine_txt_prop_show_fragment;
      FrameLayout mineTxtPropShowFragment = (FrameLayout) rootView.findViewById(id);
      if (mineTxtPropShowFragment == null) {
        break missingId;
      }

      id = R.id.prop_buy_bonus_player_container_vs;
      ViewStub propBuyBonusPlayerContainerVs = (ViewStub) rootView.findViewById(id);
      if (propBuyBonusPlayerContainerVs == null) {
        break missingId;
      }

      id = R.id.prop_buy_player_container_vs;
      ViewStub propBuyPlayerContainerVs = (ViewStub) rootView.findViewById(id);
      if (propBuyPlayerContainerVs == null) {
        break missingId;
      }

      id = R.id.prop_danmaku_container;
      LinearLayout propDanmakuContainer = (LinearLayout) rootView.findViewById(id);
      if (propDanmakuContainer == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself is the container, so this
      // step never breaks out. If the root is not an EscapeBottomFrameLayout, the cast throws
      // ClassCastException before the remaining children are checked.
      EscapeBottomFrameLayout propShowContainer = (EscapeBottomFrameLayout) rootView;

      id = R.id.self_player_vs;
      ViewStub selfPlayerVs = (ViewStub) rootView.findViewById(id);
      if (selfPlayerVs == null) {
        break missingId;
      }

      id = R.id.txt_prop_show_fragment;
      FrameLayout txtPropShowFragment = (FrameLayout) rootView.findViewById(id);
      if (txtPropShowFragment == null) {
        break missingId;
      }

      id = R.id.user_entry_player_container_vs;
      ViewStub userEntryPlayerContainerVs = (ViewStub) rootView.findViewById(id);
      if (userEntryPlayerContainerVs == null) {
        break missingId;
      }

      id = R.id.view_scroll_prop_msg;
      ScrollView viewScrollPropMsg = (ScrollView) rootView.findViewById(id);
      if (viewScrollPropMsg == null) {
        break missingId;
      }

      return new FragmentPropShowLayoutBinding((EscapeBottomFrameLayout) rootView,
          mineTxtPropShowFragment, propBuyBonusPlayerContainerVs, propBuyPlayerContainerVs,
          propDanmakuContainer, propShowContainer, selfPlayerVs, txtPropShowFragment,
          userEntryPlayerContainerVs, viewScrollPropMsg);
    }
    // id holds the failed lookup's id, and getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
