/*
 * Binds the comment share picture layout, a LinearLayout containing a header image and the shared
 * picture. inflate creates the layout and passes the root to bind. bind looks up content_top_head
 * and then share_pic, and throws NullPointerException naming the first one it cannot find. When
 * both are present, it returns them together with the root.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class CommentShareOutPicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contentTopHead;

  @NonNull
  public final ImageView sharePic;

  private CommentShareOutPicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contentTopHead, @NonNull ImageView sharePic) {
    this.rootView = rootView;
    this.contentTopHead = contentTopHead;
    this.sharePic = sharePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentShareOutPicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentShareOutPicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root from it without attaching. Attaching
    // happens below only on request, and a null parent on that path throws NullPointerException.
    View root = inflater.inflate(R.layout.comment_share_out_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentShareOutPicLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.content_top_head;
      ImageView contentTopHead = rootView.findViewById(id);
      if (contentTopHead == null) {
        break missingId;
      }

      id = R.id.share_pic;
      ImageView sharePic = rootView.findViewById(id);
      if (sharePic == null) {
        break missingId;
      }

      // Only reached when both images were found. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new CommentShareOutPicLayoutBinding((LinearLayout) rootView, contentTopHead, sharePic);
    }
    // Because content_top_head is checked first, a layout missing both images reports
    // content_top_head, not share_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
