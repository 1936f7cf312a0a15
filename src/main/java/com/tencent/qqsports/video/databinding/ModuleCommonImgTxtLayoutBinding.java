/*
 * Binds the views of the module_common_img_txt_layout resource into one object with a
 * RelativeLayout root and six public final fields, one per child view found by id. Both inflate
 * overloads end in bind, so every instance comes from bind checking each id in turn. A missing
 * child stops binding with a NullPointerException instead of yielding a partly filled object. The
 * fields are set once in the private constructor and never change.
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

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.FakeProgressBar;

/**
 * {@link ViewBinding} for {@link R.layout#module_common_img_txt_layout}
 * @see ModuleCommonImgTxtLayoutBinding#inflate
 * @see ModuleCommonImgTxtLayoutBinding#bind
 */
public final class ModuleCommonImgTxtLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final View divider;

  @NonNull
  public final FakeProgressBar fakeProgressBar;

  @NonNull
  public final RecyclingImageView imgIv;

  @NonNull
  public final TextView summaryTv;

  private ModuleCommonImgTxtLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView descTv, @NonNull View divider,
      @NonNull FakeProgressBar fakeProgressBar, @NonNull RecyclingImageView imgIv,
      @NonNull TextView summaryTv) {
    this.rootView = rootView;
    this.container = container;
    this.descTv = descTv;
    this.divider = divider;
    this.fakeProgressBar = fakeProgressBar;
    this.imgIv = imgIv;
    this.summaryTv = summaryTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleCommonImgTxtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleCommonImgTxtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // bind needs. A non-null parent still supplies layout params, and attaching happens just
    // below.
    View root = inflater.inflate(R.layout.module_common_img_txt_layout, parent, false);
    // True with a null parent fails on addView, so attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleCommonImgTxtLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Views are looked up in this order, so when several are missing only the first is reported.
    // For example, if desc_tv and divider are both absent, the error names desc_tv.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fake_progress_bar;
      FakeProgressBar fakeProgressBar = rootView.findViewById(id);
      if (fakeProgressBar == null) {
        break missingId;
      }

      id = R.id.img_iv;
      RecyclingImageView imgIv = rootView.findViewById(id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.summary_tv;
      TextView summaryTv = rootView.findViewById(id);
      if (summaryTv == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; a root view of another class fails with
      // ClassCastException.
      return new ModuleCommonImgTxtLayoutBinding((RelativeLayout) rootView, container, descTv,
          divider, fakeProgressBar, imgIv, summaryTv);
    }
    // getResourceName gives the package:type/entry form of the id, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
