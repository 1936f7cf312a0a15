/*
 * Wraps player_fullscreen_settings_layout, a FrameLayout holding two included setting buttons, a
 * gap_line view and three TextViews, in a typed holder. bind is reached from both inflate
 * overloads or called directly, and it finds each child by id in order. The two included views,
 * danmaku_settings and feedback_btn, are each wrapped in their own
 * PlayerCustomSettingBtnLayoutBinding. The first id that cannot be found ends the search with a
 * NullPointerException naming it, so a holder is returned only when all six children exist.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerFullscreenSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding for the included danmaku_settings view rather than the view itself.
   */
  @NonNull
  public final PlayerCustomSettingBtnLayoutBinding danmakuSettings;

  @NonNull
  public final PlayerCustomSettingBtnLayoutBinding feedbackBtn;

  /**
   * Kept as a plain View with no cast, so any view class under gap_line is accepted.
   */
  @NonNull
  public final View gapLine;

  @NonNull
  public final TextView screenSettingDefaultTv;

  @NonNull
  public final TextView screenSettingFillTv;

  @NonNull
  public final TextView screenSettingTips;

  private PlayerFullscreenSettingsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerCustomSettingBtnLayoutBinding danmakuSettings,
      @NonNull PlayerCustomSettingBtnLayoutBinding feedbackBtn, @NonNull View gapLine,
      @NonNull TextView screenSettingDefaultTv, @NonNull TextView screenSettingFillTv,
      @NonNull TextView screenSettingTips) {
    this.rootView = rootView;
    this.danmakuSettings = danmakuSettings;
    this.feedbackBtn = feedbackBtn;
    this.gapLine = gapLine;
    this.screenSettingDefaultTv = screenSettingDefaultTv;
    this.screenSettingFillTv = screenSettingFillTv;
    this.screenSettingTips = screenSettingTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFullscreenSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFullscreenSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, a null parent makes addView
    // fail.
    View root = inflater.inflate(R.layout.player_fullscreen_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFullscreenSettingsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.danmaku_settings;
      View danmakuSettings = rootView.findViewById(id);
      if (danmakuSettings == null) {
        break missingId;
      }
      // The included view is handed to the nested bind straight after it is found, before
      // feedback_btn and the later ids are looked up.
      PlayerCustomSettingBtnLayoutBinding binding_danmakuSettings = PlayerCustomSettingBtnLayoutBinding.bind(danmakuSettings);

      id = R.id.feedback_btn;
      View feedbackBtn = rootView.findViewById(id);
      if (feedbackBtn == null) {
        break missingId;
      }
      PlayerCustomSettingBtnLayoutBinding binding_feedbackBtn = PlayerCustomSettingBtnLayoutBinding.bind(feedbackBtn);

      id = R.id.gap_line;
      View gapLine = rootView.findViewById(id);
      if (gapLine == null) {
        break missingId;
      }

      id = R.id.screen_setting_default_tv;
      TextView screenSettingDefaultTv = rootView.findViewById(id);
      if (screenSettingDefaultTv == null) {
        break missingId;
      }

      id = R.id.screen_setting_fill_tv;
      TextView screenSettingFillTv = rootView.findViewById(id);
      if (screenSettingFillTv == null) {
        break missingId;
      }

      id = R.id.screen_setting_tips;
      TextView screenSettingTips = rootView.findViewById(id);
      if (screenSettingTips == null) {
        break missingId;
      }

      // The danmaku and feedback slots receive the two nested bindings, not the raw included
      // views.
      return new PlayerFullscreenSettingsLayoutBinding((FrameLayout) rootView,
          binding_danmakuSettings, binding_feedbackBtn, gapLine, screenSettingDefaultTv,
          screenSettingFillTv, screenSettingTips);
    }
    // id still holds the last id assigned before the break, for example screen_setting_fill_tv
    // when that lookup returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
