/*
 * Binds the device-selection screen layout to typed view references. inflate creates the view tree
 * and hands it to bind, which finds each required child by ID and builds the binding, or throws
 * naming the first ID it cannot find. The root must be a LinearLayout, and every field is non-null
 * once construction succeeds. Callers reach the root through getRoot and the children through the
 * public final fields, which never change after binding.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.view.UnRollListView;
import com.tencent.smtt.sdk.WebView;

public final class ActivityDlnaDeviceSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraLoginState;

  @NonNull
  public final UnRollListView dlnaListView;

  @NonNull
  public final LinearLayout layoutCamera;

  @NonNull
  public final LinearLayout layoutDeviceList;

  @NonNull
  public final RelativeLayout layoutNoDevice;

  @NonNull
  public final TextView noDevice;

  @NonNull
  public final ProgressBar progressDlnaDeviceSel;

  @NonNull
  public final View split;

  @NonNull
  public final UnRollListView tencentTvListView;

  @NonNull
  public final WebView tipsWebview;

  @NonNull
  public final TitleBar titlebar;

  private ActivityDlnaDeviceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraLoginState, @NonNull UnRollListView dlnaListView,
      @NonNull LinearLayout layoutCamera, @NonNull LinearLayout layoutDeviceList,
      @NonNull RelativeLayout layoutNoDevice, @NonNull TextView noDevice,
      @NonNull ProgressBar progressDlnaDeviceSel, @NonNull View split,
      @NonNull UnRollListView tencentTvListView, @NonNull WebView tipsWebview,
      @NonNull TitleBar titlebar) {
    this.rootView = rootView;
    this.cameraLoginState = cameraLoginState;
    this.dlnaListView = dlnaListView;
    this.layoutCamera = layoutCamera;
    this.layoutDeviceList = layoutDeviceList;
    this.layoutNoDevice = layoutNoDevice;
    this.noDevice = noDevice;
    this.progressDlnaDeviceSel = progressDlnaDeviceSel;
    this.split = split;
    this.tencentTvListView = tencentTvListView;
    this.tipsWebview = tipsWebview;
    this.titlebar = titlebar;
  }

  /**
   * Narrows the ViewBinding return type, so callers get a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDlnaDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDlnaDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that inflate returns the layout root instead of
    // the parent, then attaches by hand; parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_dlna_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDlnaDeviceSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each step stores its ID in id before searching, and break missingId jumps past the
    // constructor call to the throw, so id holds exactly the ID whose lookup failed.
    missingId: {
      id = R.id.camera_login_state;
      TextView cameraLoginState = rootView.findViewById(id);
      if (cameraLoginState == null) {
        break missingId;
      }

      id = R.id.dlna_ListView;
      UnRollListView dlnaListView = rootView.findViewById(id);
      if (dlnaListView == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      LinearLayout layoutCamera = rootView.findViewById(id);
      if (layoutCamera == null) {
        break missingId;
      }

      id = R.id.layout_device_list;
      LinearLayout layoutDeviceList = rootView.findViewById(id);
      if (layoutDeviceList == null) {
        break missingId;
      }

      id = R.id.layout_no_device;
      RelativeLayout layoutNoDevice = rootView.findViewById(id);
      if (layoutNoDevice == null) {
        break missingId;
      }

      id = R.id.no_device;
      TextView noDevice = rootView.findViewById(id);
      if (noDevice == null) {
        break missingId;
      }

      id = R.id.progress_dlna_device_sel;
      ProgressBar progressDlnaDeviceSel = rootView.findViewById(id);
      if (progressDlnaDeviceSel == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.tencent_tv_ListView;
      UnRollListView tencentTvListView = rootView.findViewById(id);
      if (tencentTvListView == null) {
        break missingId;
      }

      id = R.id.tips_webview;
      WebView tipsWebview = rootView.findViewById(id);
      if (tipsWebview == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ActivityDlnaDeviceSelectBinding((LinearLayout) rootView, cameraLoginState,
          dlnaListView, layoutCamera, layoutDeviceList, layoutNoDevice, noDevice,
          progressDlnaDeviceSel, split, tencentTvListView, tipsWebview, titlebar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable, e.g. one ending in id/titlebar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
