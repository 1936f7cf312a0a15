/*
 * Binds the ad prop count reminder layout, a LinearLayout root with a reminder button, a count
 * text and a tip text. The static inflate methods create the layout and delegate to bind. bind
 * finds the three views under the root and either returns a holder of them or throws a
 * NullPointerException naming the first missing ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

@SuppressWarnings({"all"})
public final class LayoutAdPropCountRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 广告可买按钮
   */
  @NonNull
  public final Button btRemind;

  /**
   * 广告可买个数
   */
  @NonNull
  public final TextView tvRemindCount;

  /**
   * 广告提示语句
   */
  @NonNull
  public final TextView tvRemindTip;

  private LayoutAdPropCountRemindBinding(@NonNull LinearLayout rootView, @NonNull Button btRemind,
      @NonNull TextView tvRemindCount, @NonNull TextView tvRemindTip) {
    this.rootView = rootView;
    this.btRemind = btRemind;
    this.tvRemindCount = tvRemindCount;
    this.tvRemindTip = tvRemindTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdPropCountRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdPropCountRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned binding always wraps the layout's own LinearLayout root.
    // When attachToParent is true, that root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_ad_prop_count_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdPropCountRemindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_remind;
      Button btRemind = rootView.findViewById(id);
      if (btRemind == null) {
        break missingId;
      }

      id = R.id.tv_remind_count;
      TextView tvRemindCount = rootView.findViewById(id);
      if (tvRemindCount == null) {
        break missingId;
      }

      id = R.id.tv_remind_tip;
      TextView tvRemindTip = rootView.findViewById(id);
      if (tvRemindTip == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout is what lets getRoot return the narrower type. bind must
      // therefore be given the layout root, not one of its children.
      return new LayoutAdPropCountRemindBinding((LinearLayout) rootView, btRemind, tvRemindCount,
          tvRemindTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
