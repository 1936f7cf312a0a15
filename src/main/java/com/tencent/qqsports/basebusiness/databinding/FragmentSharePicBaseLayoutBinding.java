/*
 * Binds the share picture base layout. inflate builds R.layout.fragment_share_pic_base_layout and
 * passes the root to bind. bind finds six child views by ID, takes the root itself as
 * shareBaseRoot, and constructs the binding only when all six are present. The root is cast to
 * RelativeLayout, so the layout's top element must be one. Each public field is non-null and
 * assigned once.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public final class FragmentSharePicBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomShareView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RelativeLayout contentContainer;

  /**
   * Holds the ViewStub as found at bind time. After the stub is inflated it removes itself from
   * the hierarchy, but this field keeps pointing at the stub object.
   */
  @NonNull
  public final ViewStub customContentStub;

  @NonNull
  public final LoadingStateView loadingStateView;

  /**
   * This is the same object as rootView, not a separate child: bind assigns the root to both
   * fields, so this field and getRoot return one view.
   */
  @NonNull
  public final RelativeLayout shareBaseRoot;

  @NonNull
  public final RecyclerViewEx shareGrid;

  private FragmentSharePicBaseLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomShareView, @NonNull TextView cancelButton,
      @NonNull RelativeLayout contentContainer, @NonNull ViewStub customContentStub,
      @NonNull LoadingStateView loadingStateView, @NonNull RelativeLayout shareBaseRoot,
      @NonNull RecyclerViewEx shareGrid) {
    this.rootView = rootView;
    this.bottomShareView = bottomShareView;
    this.cancelButton = cancelButton;
    this.contentContainer = contentContainer;
    this.customContentStub = customContentStub;
    this.loadingStateView = loadingStateView;
    this.shareBaseRoot = shareBaseRoot;
    this.shareGrid = shareGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePicBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePicBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params are built for it, while attachToRoot stays false.
    // Attaching happens below, and only when it is requested.
    View root = inflater.inflate(R.layout.fragment_share_pic_base_layout, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers passing true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePicBaseLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      id = R.id.bottom_share_view;
      LinearLayout bottomShareView = rootView.findViewById(id);
      if (bottomShareView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.custom_content_stub;
      ViewStub customContentStub = rootView.findViewById(id);
      if (customContentStub == null) {
        break missingId;
      }

      id = R.id.loading_state_view;
      LoadingStateView loadingStateView = rootView.findViewById(id);
      if (loadingStateView == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root cannot be missing. A root that is
      // not a RelativeLayout throws ClassCastException at this cast, before share_grid is even
      // searched.
      RelativeLayout shareBaseRoot = (RelativeLayout) rootView;

      id = R.id.share_grid;
      RecyclerViewEx shareGrid = rootView.findViewById(id);
      if (shareGrid == null) {
        break missingId;
      }

      return new FragmentSharePicBaseLayoutBinding((RelativeLayout) rootView, bottomShareView,
          cancelButton, contentContainer, customContentStub, loadingStateView, shareBaseRoot,
          shareGrid);
    }
    // id holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
