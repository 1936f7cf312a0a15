/*
 * Looks up three child views of a layout by ID and holds them in final fields, alongside the root
 * view, so callers reach them without searching again. The layout is inflated straight into a
 * caller-supplied parent, and that parent then serves as the root that bind searches, so getRoot
 * returns the parent itself.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;

/** Generated Binding class for layout olympic_wrapper_head_layout. */
public final class OlympicWrapperHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclingImageView imgBgView;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private OlympicWrapperHeadLayoutBinding(@NonNull View rootView,
      @NonNull RecyclingImageView imgBgView, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBgView = imgBgView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OlympicWrapperHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException named "parent" before
    // inflation, because the annotation alone does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.olympic_wrapper_head_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static OlympicWrapperHeadLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the throw below with id still holding the
    // ID that failed, so the message names the first missing view in lookup order.
    missingId: {
      id = R.id.img_bg_view;
      RecyclingImageView imgBgView = (RecyclingImageView) rootView.findViewById(id);
      if (imgBgView == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new OlympicWrapperHeadLayoutBinding(rootView, imgBgView, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
