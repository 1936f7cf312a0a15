/*
 * Exposes the advanced danmaku text property panel as typed views: a loading state view plus a
 * container and a label each for text color, location and size. inflate creates the layout and
 * delegates to bind, which resolves all seven children by ID in a fixed order and fails fast on
 * the first one absent. The fields are final, so a different view tree needs a new bind call and a
 * new instance.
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

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

/**
 * Every public field is non-null once construction succeeds, because bind reaches the constructor
 * only after all seven lookups found a view.
 */
public final class AdvancedDanmakuTxtPropPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingStateView loadingStateView;

  @NonNull
  public final LinearLayout txtColorContainer;

  @NonNull
  public final TextView txtColorLabel;

  @NonNull
  public final LinearLayout txtLocationContainer;

  @NonNull
  public final TextView txtLocationLabel;

  @NonNull
  public final LinearLayout txtSizeContainer;

  @NonNull
  public final TextView txtSizeLabel;

  private AdvancedDanmakuTxtPropPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingStateView loadingStateView, @NonNull LinearLayout txtColorContainer,
      @NonNull TextView txtColorLabel, @NonNull LinearLayout txtLocationContainer,
      @NonNull TextView txtLocationLabel, @NonNull LinearLayout txtSizeContainer,
      @NonNull TextView txtSizeLabel) {
    this.rootView = rootView;
    this.loadingStateView = loadingStateView;
    this.txtColorContainer = txtColorContainer;
    this.txtColorLabel = txtColorLabel;
    this.txtLocationContainer = txtLocationContainer;
    this.txtLocationLabel = txtLocationLabel;
    this.txtSizeContainer = txtSizeContainer;
    this.txtSizeLabel = txtSizeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedDanmakuTxtPropPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedDanmakuTxtPropPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params suited to parent
    // and leaves the choice to attach to the caller.
    View root = inflater.inflate(R.layout.advanced_danmaku_txt_prop_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedDanmakuTxtPropPanelLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so if both txtColorLabel and txtSizeLabel are absent, id still
    // holds txtColorLabel's ID when control leaves this block.
    missingId: {
      id = R.id.loadingStateView;
      // findViewById searches the root and all its descendants, so these views need not be direct
      // children of the root.
      LoadingStateView loadingStateView = rootView.findViewById(id);
      if (loadingStateView == null) {
        break missingId;
      }

      id = R.id.txtColorContainer;
      LinearLayout txtColorContainer = rootView.findViewById(id);
      if (txtColorContainer == null) {
        break missingId;
      }

      id = R.id.txtColorLabel;
      TextView txtColorLabel = rootView.findViewById(id);
      if (txtColorLabel == null) {
        break missingId;
      }

      id = R.id.txtLocationContainer;
      LinearLayout txtLocationContainer = rootView.findViewById(id);
      if (txtLocationContainer == null) {
        break missingId;
      }

      id = R.id.txtLocationLabel;
      TextView txtLocationLabel = rootView.findViewById(id);
      if (txtLocationLabel == null) {
        break missingId;
      }

      id = R.id.txtSizeContainer;
      LinearLayout txtSizeContainer = rootView.findViewById(id);
      if (txtSizeContainer == null) {
        break missingId;
      }

      id = R.id.txtSizeLabel;
      TextView txtSizeLabel = rootView.findViewById(id);
      if (txtSizeLabel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new AdvancedDanmakuTxtPropPanelLayoutBinding((RelativeLayout) rootView,
          loadingStateView, txtColorContainer, txtColorLabel, txtLocationContainer,
          txtLocationLabel, txtSizeContainer, txtSizeLabel);
    }
    // The exception message carries the resource name of the missing view instead of its raw
    // integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
