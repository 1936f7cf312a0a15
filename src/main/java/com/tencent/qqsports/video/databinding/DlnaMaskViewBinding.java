/*
 * Binds the icon and tips text of the dlna_mask_view layout, which is inflated directly into a
 * required parent that then serves as the binding's root. bind looks up the two views in order and
 * throws at the first one missing, naming its resource.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class DlnaMaskViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView maskDlnaIcon;

  @NonNull
  public final TextView tipsTextView;

  private DlnaMaskViewBinding(@NonNull View rootView, @NonNull ImageView maskDlnaIcon,
      @NonNull TextView tipsTextView) {
    this.rootView = rootView;
    this.maskDlnaIcon = maskDlnaIcon;
    this.tipsTextView = tipsTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DlnaMaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflater attaches the layout to parent, so getRoot returns that same parent rather than
    // a view created here.
    inflater.inflate(R.layout.dlna_mask_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DlnaMaskViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.mask_dlna_icon;
      ImageView maskDlnaIcon = rootView.findViewById(id);
      if (maskDlnaIcon == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = rootView.findViewById(id);
      if (tipsTextView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so a caller may bind any view that contains both ids.
      return new DlnaMaskViewBinding(rootView, maskDlnaIcon, tipsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
