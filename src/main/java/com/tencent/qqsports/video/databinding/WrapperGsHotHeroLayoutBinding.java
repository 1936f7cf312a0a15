/*
 * Binds a layout rooted in a RelativeLayout to three LinearLayout containers: center, left and
 * right. Inflation goes through bind, which finds each container by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class WrapperGsHotHeroLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final LinearLayout leftItemContainer;

  @NonNull
  public final LinearLayout rightItemContainer;

  /**
   * All three containers are LinearLayouts, so the compiler cannot catch swapped arguments; the
   * order must follow the call in bind.
   */
  private WrapperGsHotHeroLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centerContainer, @NonNull LinearLayout leftItemContainer,
      @NonNull LinearLayout rightItemContainer) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.leftItemContainer = leftItemContainer;
    this.rightItemContainer = rightItemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsHotHeroLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsHotHeroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not parent, because attachToRoot is false; attaching is done by
    // hand below when asked.
    View root = inflater.inflate(R.layout.wrapper_gs_hot_hero_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsHotHeroLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks here with id set to it; for example, a missing leftItemContainer
    // stops before rightItemContainer is searched.
    missingId: {
      id = R.id.centerContainer;
      LinearLayout centerContainer = rootView.findViewById(id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.leftItemContainer;
      LinearLayout leftItemContainer = rootView.findViewById(id);
      if (leftItemContainer == null) {
        break missingId;
      }

      id = R.id.rightItemContainer;
      LinearLayout rightItemContainer = rootView.findViewById(id);
      if (rightItemContainer == null) {
        break missingId;
      }

      return new WrapperGsHotHeroLayoutBinding((RelativeLayout) rootView, centerContainer,
          leftItemContainer, rightItemContainer);
    }
    // Reached only after a break; getResourceName turns the int id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
