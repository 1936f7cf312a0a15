/*
 * Binds the danmaku block-color layout by adding its views straight into a parent the caller
 * supplies, then binding that parent as the root. bind finds the two image views by id and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class DanmakuBlockColorLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView blockColorIv;

  @NonNull
  public final ImageView blockTagIv;

  private DanmakuBlockColorLayoutBinding(@NonNull View rootView,
      @NonNull ImageView blockColorIv, @NonNull ImageView blockTagIv) {
    this.rootView = rootView;
    this.blockColorIv = blockColorIv;
    this.blockTagIv = blockTagIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DanmakuBlockColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views go directly into it; a null parent fails
    // here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.danmaku_block_color_layout, parent);
    // Binds parent, so getRoot returns parent and both lookups search all of it, including
    // children it held before this call.
    return bind(parent);
  }

  @NonNull
  public static DanmakuBlockColorLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.block_color_iv;
      ImageView blockColorIv = rootView.findViewById(id);
      if (blockColorIv == null) {
        break missingId;
      }

      id = R.id.block_tag_iv;
      ImageView blockTagIv = rootView.findViewById(id);
      if (blockTagIv == null) {
        break missingId;
      }

      return new DanmakuBlockColorLayoutBinding(rootView, blockColorIv, blockTagIv);
    }
    // Reached only through a break; id holds block_color_iv or block_tag_iv, whichever was missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
