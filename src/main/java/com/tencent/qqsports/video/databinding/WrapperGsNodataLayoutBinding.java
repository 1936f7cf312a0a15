/*
 * Binds a RelativeLayout-rooted layout to six views: a LinearLayout container, an ImageView, three
 * TextViews and a Lottie animation view. Both inflate overloads feed bind, which looks up the six
 * children by id in field order and throws a NullPointerException naming the first one absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class WrapperGsNodataLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gsLoadingContainer;

  @NonNull
  public final ImageView gsNoDataImg;

  @NonNull
  public final TextView gsNoDataTV;

  @NonNull
  public final TextView gsRefreshButton;

  /**
   * Typed as the Lottie library's LottieAnimationView; the binding holds it but starts or stops no
   * animation.
   */
  @NonNull
  public final LottieAnimationView loadingIcon;

  @NonNull
  public final TextView loadingText;

  /**
   * Three TextView parameters share a type, so their order must match the call in bind or views
   * are silently bound to the wrong fields.
   */
  private WrapperGsNodataLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout gsLoadingContainer, @NonNull ImageView gsNoDataImg,
      @NonNull TextView gsNoDataTV, @NonNull TextView gsRefreshButton,
      @NonNull LottieAnimationView loadingIcon, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.gsLoadingContainer = gsLoadingContainer;
    this.gsNoDataImg = gsNoDataImg;
    this.gsNoDataTV = gsNoDataTV;
    this.gsRefreshButton = gsRefreshButton;
    this.loadingIcon = loadingIcon;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsNodataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsNodataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind, and parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.wrapper_gs_nodata_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsNodataLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup exits here with id still holding it; the return inside the block is the
    // only success path.
    missingId: {
      id = R.id.gsLoadingContainer;
      LinearLayout gsLoadingContainer = rootView.findViewById(id);
      if (gsLoadingContainer == null) {
        break missingId;
      }

      id = R.id.gsNoDataImg;
      ImageView gsNoDataImg = rootView.findViewById(id);
      if (gsNoDataImg == null) {
        break missingId;
      }

      id = R.id.gsNoDataTV;
      TextView gsNoDataTV = rootView.findViewById(id);
      if (gsNoDataTV == null) {
        break missingId;
      }

      id = R.id.gsRefreshButton;
      TextView gsRefreshButton = rootView.findViewById(id);
      if (gsRefreshButton == null) {
        break missingId;
      }

      // These ids are snake_case loading_icon and loading_text while the fields are camelCase, so
      // renaming either id in the layout means editing these lookups.
      id = R.id.loading_icon;
      LottieAnimationView loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      return new WrapperGsNodataLayoutBinding((RelativeLayout) rootView, gsLoadingContainer, gsNoDataImg,
          gsNoDataTV, gsRefreshButton, loadingIcon, loadingText);
    }
    // If gsNoDataTV is missing, gsRefreshButton and both loading views are skipped, and the
    // message names gsNoDataTV's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
