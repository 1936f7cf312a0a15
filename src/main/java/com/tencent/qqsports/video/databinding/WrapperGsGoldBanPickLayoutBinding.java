/*
 * Binds a layout rooted in a LinearLayout to 25 typed view references. Apart from banGroupView and
 * ratioBar, the fields come in mirrored left and right sets of the same eleven view types. Either
 * inflate overload creates the view tree and passes it to bind. Bind looks up all 24 children by
 * id in a fixed order and builds the binding only when every lookup succeeds. The first missing id
 * aborts with a NullPointerException naming it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.gamesports.view.GSHeroContainerView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalVsRatioBar;

public final class WrapperGsGoldBanPickLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout banGroupView;

  /**
   * Each left-prefixed field from here to leftTowerText has a right-prefixed counterpart of the
   * same view type further down, declared in the same order.
   */
  @NonNull
  public final TextView leftAhead;

  @NonNull
  public final GSHeroContainerView leftBanContainer;

  @NonNull
  public final LinearLayout leftBigDragonGroup;

  @NonNull
  public final TextView leftBigDragonText;

  @NonNull
  public final LinearLayout leftFirstBlood;

  @NonNull
  public final TextView leftGold;

  @NonNull
  public final GSHeroContainerView leftPickContainer;

  @NonNull
  public final LinearLayout leftSmallDragonGroup;

  @NonNull
  public final TextView leftSmallDragonText;

  @NonNull
  public final LinearLayout leftTowerGroup;

  @NonNull
  public final TextView leftTowerText;

  /**
   * The only field of this type; it sits between the left and right sets both here and in bind's
   * lookup order.
   */
  @NonNull
  public final HorizontalVsRatioBar ratioBar;

  @NonNull
  public final TextView rightAhead;

  @NonNull
  public final GSHeroContainerView rightBanContainer;

  @NonNull
  public final LinearLayout rightBigDragonGroup;

  @NonNull
  public final TextView rightBigDragonText;

  @NonNull
  public final LinearLayout rightFirstBlood;

  @NonNull
  public final TextView rightGold;

  @NonNull
  public final GSHeroContainerView rightPickContainer;

  @NonNull
  public final LinearLayout rightSmallDragonGroup;

  @NonNull
  public final TextView rightSmallDragonText;

  @NonNull
  public final LinearLayout rightTowerGroup;

  @NonNull
  public final TextView rightTowerText;

  /**
   * Parameters are positional and many share a type, such as the ten TextViews and eight
   * LinearLayouts, so a reordered argument in bind would still compile and bind the wrong view;
   * keep this list and the call in bind in the same order.
   */
  private WrapperGsGoldBanPickLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout banGroupView, @NonNull TextView leftAhead,
      @NonNull GSHeroContainerView leftBanContainer, @NonNull LinearLayout leftBigDragonGroup,
      @NonNull TextView leftBigDragonText, @NonNull LinearLayout leftFirstBlood,
      @NonNull TextView leftGold, @NonNull GSHeroContainerView leftPickContainer,
      @NonNull LinearLayout leftSmallDragonGroup, @NonNull TextView leftSmallDragonText,
      @NonNull LinearLayout leftTowerGroup, @NonNull TextView leftTowerText,
      @NonNull HorizontalVsRatioBar ratioBar, @NonNull TextView rightAhead,
      @NonNull GSHeroContainerView rightBanContainer, @NonNull LinearLayout rightBigDragonGroup,
      @NonNull TextView rightBigDragonText, @NonNull LinearLayout rightFirstBlood,
      @NonNull TextView rightGold, @NonNull GSHeroContainerView rightPickContainer,
      @NonNull LinearLayout rightSmallDragonGroup, @NonNull TextView rightSmallDragonText,
      @NonNull LinearLayout rightTowerGroup, @NonNull TextView rightTowerText) {
    this.rootView = rootView;
    this.banGroupView = banGroupView;
    this.leftAhead = leftAhead;
    this.leftBanContainer = leftBanContainer;
    this.leftBigDragonGroup = leftBigDragonGroup;
    this.leftBigDragonText = leftBigDragonText;
    this.leftFirstBlood = leftFirstBlood;
    this.leftGold = leftGold;
    this.leftPickContainer = leftPickContainer;
    this.leftSmallDragonGroup = leftSmallDragonGroup;
    this.leftSmallDragonText = leftSmallDragonText;
    this.leftTowerGroup = leftTowerGroup;
    this.leftTowerText = leftTowerText;
    this.ratioBar = ratioBar;
    this.rightAhead = rightAhead;
    this.rightBanContainer = rightBanContainer;
    this.rightBigDragonGroup = rightBigDragonGroup;
    this.rightBigDragonText = rightBigDragonText;
    this.rightFirstBlood = rightFirstBlood;
    this.rightGold = rightGold;
    this.rightPickContainer = rightPickContainer;
    this.rightSmallDragonGroup = rightSmallDragonGroup;
    this.rightSmallDragonText = rightSmallDragonText;
    this.rightTowerGroup = rightTowerGroup;
    this.rightTowerText = rightTowerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast, not a child of it.
    return rootView;
  }

  @NonNull
  public static WrapperGsGoldBanPickLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsGoldBanPickLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params while inflate still
    // returns the new root, which bind needs as its starting point.
    View root = inflater.inflate(R.layout.wrapper_gs_gold_ban_pick_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, before any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsGoldBanPickLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to that lookup and skips all
    // later ones, while success leaves only through the return at the end of the block.
    missingId: {
      // findViewById searches rootView and its descendants, so a matching id anywhere in the tree
      // satisfies the check, and with a duplicated id the first match the search meets is taken.
      id = R.id.banGroupView;
      RelativeLayout banGroupView = rootView.findViewById(id);
      if (banGroupView == null) {
        break missingId;
      }

      id = R.id.leftAhead;
      TextView leftAhead = rootView.findViewById(id);
      if (leftAhead == null) {
        break missingId;
      }

      // Ban and pick containers share one view type, so only the id tells them apart; a swapped id
      // in the layout would go undetected here.
      id = R.id.leftBanContainer;
      GSHeroContainerView leftBanContainer = rootView.findViewById(id);
      if (leftBanContainer == null) {
        break missingId;
      }

      id = R.id.leftBigDragonGroup;
      LinearLayout leftBigDragonGroup = rootView.findViewById(id);
      if (leftBigDragonGroup == null) {
        break missingId;
      }

      id = R.id.leftBigDragonText;
      TextView leftBigDragonText = rootView.findViewById(id);
      if (leftBigDragonText == null) {
        break missingId;
      }

      id = R.id.leftFirstBlood;
      LinearLayout leftFirstBlood = rootView.findViewById(id);
      if (leftFirstBlood == null) {
        break missingId;
      }

      id = R.id.leftGold;
      TextView leftGold = rootView.findViewById(id);
      if (leftGold == null) {
        break missingId;
      }

      id = R.id.leftPickContainer;
      GSHeroContainerView leftPickContainer = rootView.findViewById(id);
      if (leftPickContainer == null) {
        break missingId;
      }

      id = R.id.leftSmallDragonGroup;
      LinearLayout leftSmallDragonGroup = rootView.findViewById(id);
      if (leftSmallDragonGroup == null) {
        break missingId;
      }

      id = R.id.leftSmallDragonText;
      TextView leftSmallDragonText = rootView.findViewById(id);
      if (leftSmallDragonText == null) {
        break missingId;
      }

      id = R.id.leftTowerGroup;
      LinearLayout leftTowerGroup = rootView.findViewById(id);
      if (leftTowerGroup == null) {
        break missingId;
      }

      id = R.id.leftTowerText;
      TextView leftTowerText = rootView.findViewById(id);
      if (leftTowerText == null) {
        break missingId;
      }

      // Lookup order matches constructor order: banGroupView, the left set, ratioBar, then the
      // right set.
      id = R.id.ratioBar;
      HorizontalVsRatioBar ratioBar = rootView.findViewById(id);
      if (ratioBar == null) {
        break missingId;
      }

      id = R.id.rightAhead;
      TextView rightAhead = rootView.findViewById(id);
      if (rightAhead == null) {
        break missingId;
      }

      id = R.id.rightBanContainer;
      GSHeroContainerView rightBanContainer = rootView.findViewById(id);
      if (rightBanContainer == null) {
        break missingId;
      }

      id = R.id.rightBigDragonGroup;
      LinearLayout rightBigDragonGroup = rootView.findViewById(id);
      if (rightBigDragonGroup == null) {
        break missingId;
      }

      id = R.id.rightBigDragonText;
      TextView rightBigDragonText = rootView.findViewById(id);
      if (rightBigDragonText == null) {
        break missingId;
      }

      id = R.id.rightFirstBlood;
      LinearLayout rightFirstBlood = rootView.findViewById(id);
      if (rightFirstBlood == null) {
        break missingId;
      }

      // The class never sets text on this or any other view; filling values is left to callers.
      id = R.id.rightGold;
      TextView rightGold = rootView.findViewById(id);
      if (rightGold == null) {
        break missingId;
      }

      id = R.id.rightPickContainer;
      GSHeroContainerView rightPickContainer = rootView.findViewById(id);
      if (rightPickContainer == null) {
        break missingId;
      }

      id = R.id.rightSmallDragonGroup;
      LinearLayout rightSmallDragonGroup = rootView.findViewById(id);
      if (rightSmallDragonGroup == null) {
        break missingId;
      }

      id = R.id.rightSmallDragonText;
      TextView rightSmallDragonText = rootView.findViewById(id);
      if (rightSmallDragonText == null) {
        break missingId;
      }

      id = R.id.rightTowerGroup;
      LinearLayout rightTowerGroup = rootView.findViewById(id);
      if (rightTowerGroup == null) {
        break missingId;
      }

      // Last of the 24 lookups; only when this succeeds does control reach the constructor call.
      id = R.id.rightTowerText;
      TextView rightTowerText = rootView.findViewById(id);
      if (rightTowerText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups pass, so a root of another type with
      // every id present throws ClassCastException rather than the missing-view exception.
      return new WrapperGsGoldBanPickLayoutBinding((LinearLayout) rootView, banGroupView, leftAhead,
          leftBanContainer, leftBigDragonGroup, leftBigDragonText, leftFirstBlood, leftGold,
          leftPickContainer, leftSmallDragonGroup, leftSmallDragonText, leftTowerGroup, leftTowerText,
          ratioBar, rightAhead, rightBanContainer, rightBigDragonGroup, rightBigDragonText,
          rightFirstBlood, rightGold, rightPickContainer, rightSmallDragonGroup, rightSmallDragonText,
          rightTowerGroup, rightTowerText);
    }
    // A missing leftGold stops the chain at that lookup, so the right-side views are never
    // searched and only leftGold's full resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
