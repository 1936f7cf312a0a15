/*
 * Gives typed access to fourteen views of the fragment_danmaku_settings layout under a FrameLayout
 * root, among them four DanmakuSeekBarContainer rows and a Switch. Both inflate overloads lead
 * into bind, which resolves each id in field order and stops at the first one absent, reporting
 * its resource name. The constructor is private, so every instance comes from bind and holds a
 * non-null view in each field.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.danmaku.settings.view.DanmakuSeekBarContainer;
import com.tencent.qqsports.video.R;

public final class FragmentDanmakuSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allowOverlap;

  @NonNull
  public final LinearLayout blockColorContainer;

  @NonNull
  public final LinearLayout blockLayerContainer;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * The three gap lines are typed as plain View, so only View methods, such as setting visibility,
   * are available on them without a cast.
   */
  @NonNull
  public final View fullscreenOptionGapLine1;

  @NonNull
  public final View fullscreenOptionGapLine2;

  @NonNull
  public final View fullscreenOptionGapLine3;

  @NonNull
  public final RelativeLayout overlapContainer;

  /**
   * The four seek-bar rows share one type. The cast to DanmakuSeekBarContainer happens in the
   * assignment from the generic findViewById and throws ClassCastException if the layout uses a
   * class that is not this type or a subclass.
   */
  @NonNull
  public final DanmakuSeekBarContainer settingAlpha;

  @NonNull
  public final DanmakuSeekBarContainer settingFont;

  @NonNull
  public final DanmakuSeekBarContainer settingShowArea;

  @NonNull
  public final DanmakuSeekBarContainer settingSpeed;

  /**
   * Typed as the framework android.widget.Switch, so the view under switchBtn must be that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TextView topTitleTv;

  private FragmentDanmakuSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView allowOverlap, @NonNull LinearLayout blockColorContainer,
      @NonNull LinearLayout blockLayerContainer, @NonNull LinearLayout contentContainer,
      @NonNull View fullscreenOptionGapLine1, @NonNull View fullscreenOptionGapLine2,
      @NonNull View fullscreenOptionGapLine3, @NonNull RelativeLayout overlapContainer,
      @NonNull DanmakuSeekBarContainer settingAlpha, @NonNull DanmakuSeekBarContainer settingFont,
      @NonNull DanmakuSeekBarContainer settingShowArea, @NonNull DanmakuSeekBarContainer settingSpeed,
      @NonNull Switch switchBtn, @NonNull TextView topTitleTv) {
    this.rootView = rootView;
    this.allowOverlap = allowOverlap;
    this.blockColorContainer = blockColorContainer;
    this.blockLayerContainer = blockLayerContainer;
    this.contentContainer = contentContainer;
    this.fullscreenOptionGapLine1 = fullscreenOptionGapLine1;
    this.fullscreenOptionGapLine2 = fullscreenOptionGapLine2;
    this.fullscreenOptionGapLine3 = fullscreenOptionGapLine3;
    this.overlapContainer = overlapContainer;
    this.settingAlpha = settingAlpha;
    this.settingFont = settingFont;
    this.settingShowArea = settingShowArea;
    this.settingSpeed = settingSpeed;
    this.switchBtn = switchBtn;
    this.topTitleTv = topTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDanmakuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root receives no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDanmakuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the FrameLayout root itself, which bind needs.
    // Attaching here would return parent instead.
    View root = inflater.inflate(R.layout.fragment_danmaku_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDanmakuSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.allow_overlap;
      TextView allowOverlap = rootView.findViewById(id);
      if (allowOverlap == null) {
        break missingId;
      }

      id = R.id.block_color_container;
      LinearLayout blockColorContainer = rootView.findViewById(id);
      if (blockColorContainer == null) {
        break missingId;
      }

      id = R.id.block_layer_container;
      LinearLayout blockLayerContainer = rootView.findViewById(id);
      if (blockLayerContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // The gap lines are checked like any other view, so removing one from the layout makes bind
      // throw.
      id = R.id.fullscreen_option_gap_line1;
      View fullscreenOptionGapLine1 = rootView.findViewById(id);
      if (fullscreenOptionGapLine1 == null) {
        break missingId;
      }

      id = R.id.fullscreen_option_gap_line2;
      View fullscreenOptionGapLine2 = rootView.findViewById(id);
      if (fullscreenOptionGapLine2 == null) {
        break missingId;
      }

      id = R.id.fullscreen_option_gap_line3;
      View fullscreenOptionGapLine3 = rootView.findViewById(id);
      if (fullscreenOptionGapLine3 == null) {
        break missingId;
      }

      id = R.id.overlap_container;
      RelativeLayout overlapContainer = rootView.findViewById(id);
      if (overlapContainer == null) {
        break missingId;
      }

      id = R.id.setting_alpha;
      DanmakuSeekBarContainer settingAlpha = rootView.findViewById(id);
      if (settingAlpha == null) {
        break missingId;
      }

      id = R.id.setting_font;
      DanmakuSeekBarContainer settingFont = rootView.findViewById(id);
      if (settingFont == null) {
        break missingId;
      }

      id = R.id.setting_show_area;
      DanmakuSeekBarContainer settingShowArea = rootView.findViewById(id);
      if (settingShowArea == null) {
        break missingId;
      }

      id = R.id.setting_speed;
      DanmakuSeekBarContainer settingSpeed = rootView.findViewById(id);
      if (settingSpeed == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      Switch switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.top_title_tv;
      TextView topTitleTv = rootView.findViewById(id);
      if (topTitleTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all fourteen lookups succeed. A wrong root type
      // therefore surfaces as a ClassCastException only when every id is present.
      return new FragmentDanmakuSettingsBinding((FrameLayout) rootView, allowOverlap,
          blockColorContainer, blockLayerContainer, contentContainer, fullscreenOptionGapLine1,
          fullscreenOptionGapLine2, fullscreenOptionGapLine3, overlapContainer, settingAlpha,
          settingFont, settingShowArea, settingSpeed, switchBtn, topTitleTv);
    }
    // Example: if the first eleven lookups succeed and setting_speed is absent, id holds
    // R.id.setting_speed and the message ends with its package-qualified resource name. The later
    // ids, switchBtn and top_title_tv, are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
