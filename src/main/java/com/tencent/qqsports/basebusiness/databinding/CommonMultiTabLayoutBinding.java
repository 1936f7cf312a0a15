/*
 * Binds the common multi-tab layout: a FrameLayout root holding a coordinator layout, an app bar
 * with a collapsing toolbar and a placeholder toolbar, a slide navigation bar, a view pager, a
 * content container and a loading-state view. inflate creates the layout and passes its root to
 * bind. bind looks up eight children by id in a fixed order and also binds the root itself under
 * the name root. The first missing child stops the lookup with NullPointerException naming its id.
 * When all are present, one binding is returned that holds every view.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.components.slidenav.SlideNavBar;
import com.tencent.qqsports.widgets.escapelayout.CoordinatorLayoutEx;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;
import com.tencent.qqsports.widgets.viewpager.ViewPagerEX;

public final class CommonMultiTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final FrameLayout contentViewContainer;

  @NonNull
  public final CoordinatorLayoutEx coordinatorLayout;

  @NonNull
  public final LoadingStateView loadingStateView;

  @NonNull
  public final Toolbar placeHolderToolBar;

  /**
   * Refers to the same object as rootView, because bind casts the layout's root view rather than
   * looking up a child. getRoot() and this field are interchangeable.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SlideNavBar slideNavBar;

  @NonNull
  public final ViewPagerEX viewPager;

  private CommonMultiTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull FrameLayout contentViewContainer,
      @NonNull CoordinatorLayoutEx coordinatorLayout,
      @NonNull LoadingStateView loadingStateView, @NonNull Toolbar placeHolderToolBar,
      @NonNull FrameLayout root, @NonNull SlideNavBar slideNavBar,
      @NonNull ViewPagerEX viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentViewContainer = contentViewContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingStateView = loadingStateView;
    this.placeHolderToolBar = placeHolderToolBar;
    this.root = root;
    this.slideNavBar = slideNavBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMultiTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned FrameLayout is detached and has no parent layout
    // params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMultiTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is left to the branch below.
    // Requesting an attach with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_multi_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMultiTabLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups go in field order, starting with appBarLayout. For example, if
      // collapsing_toolbar_layout is absent, appBarLayout has already been found and the remaining
      // six children are not searched.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_view_container;
      FrameLayout contentViewContainer = rootView.findViewById(id);
      if (contentViewContainer == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayoutEx coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.loadingStateView;
      LoadingStateView loadingStateView = rootView.findViewById(id);
      if (loadingStateView == null) {
        break missingId;
      }

      id = R.id.place_holder_tool_bar;
      Toolbar placeHolderToolBar = rootView.findViewById(id);
      if (placeHolderToolBar == null) {
        break missingId;
      }

      // This cast happens in the middle of the lookups. A root that is not a FrameLayout therefore
      // throws ClassCastException only after the first six children were found, and it throws
      // before the slideNavBar check.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.slideNavBar;
      SlideNavBar slideNavBar = rootView.findViewById(id);
      if (slideNavBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPagerEX viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Every argument here is non-null at this point. rootView is passed twice in effect, once as
      // the private root and once as the public root field.
      return new CommonMultiTabLayoutBinding((FrameLayout) rootView, appBarLayout,
          collapsingToolbarLayout, contentViewContainer, coordinatorLayout, loadingStateView,
          placeHolderToolBar, root, slideNavBar, viewPager);
    }
    // id holds the last id assigned before the break. A missing viewPager yields a message naming
    // viewPager even though all the other views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
