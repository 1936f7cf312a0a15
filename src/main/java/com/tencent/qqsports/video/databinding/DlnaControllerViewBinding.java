/*
 * Binds the eight controls of the dlna_controller_view layout, whose views are inflated straight
 * into a parent the caller supplies. inflate attaches the layout to that parent and then binds the
 * parent itself, so getRoot returns the caller's group and every id lookup searches the whole
 * group. bind checks the views in a fixed order and throws at the first absent one, naming its
 * resource. No overload accepts a null parent or an attach flag.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class DlnaControllerViewBinding implements ViewBinding {
  /**
   * Typed only as View because the root is whatever view was passed to bind, which through inflate
   * is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final TextView castReplayTv;

  @NonNull
  public final TextView changeDeviceTv;

  @NonNull
  public final TextView definitionTv;

  @NonNull
  public final TextView dlnaCastDevice;

  @NonNull
  public final TextView dlnaCastState;

  @NonNull
  public final FrameLayout layoutCastRetry;

  @NonNull
  public final FrameLayout layoutQuitCastInPlaying;

  private DlnaControllerViewBinding(@NonNull View rootView, @NonNull ImageButton backBtn,
      @NonNull TextView castReplayTv, @NonNull TextView changeDeviceTv,
      @NonNull TextView definitionTv, @NonNull TextView dlnaCastDevice,
      @NonNull TextView dlnaCastState, @NonNull FrameLayout layoutCastRetry,
      @NonNull FrameLayout layoutQuitCastInPlaying) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.castReplayTv = castReplayTv;
    this.changeDeviceTv = changeDeviceTv;
    this.definitionTv = definitionTv;
    this.dlnaCastDevice = dlnaCastDevice;
    this.dlnaCastState = dlnaCastState;
    this.layoutCastRetry = layoutCastRetry;
    this.layoutQuitCastInPlaying = layoutQuitCastInPlaying;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DlnaControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail at once with a message naming the argument,
    // since the annotation enforces nothing at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the layout to parent. Its return
    // value is unused because parent is the view to bind.
    inflater.inflate(R.layout.dlna_controller_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DlnaControllerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cast_replay_tv;
      TextView castReplayTv = rootView.findViewById(id);
      if (castReplayTv == null) {
        break missingId;
      }

      id = R.id.change_device_tv;
      TextView changeDeviceTv = rootView.findViewById(id);
      if (changeDeviceTv == null) {
        break missingId;
      }

      id = R.id.definition_tv;
      TextView definitionTv = rootView.findViewById(id);
      if (definitionTv == null) {
        break missingId;
      }

      id = R.id.dlna_cast_device;
      TextView dlnaCastDevice = rootView.findViewById(id);
      if (dlnaCastDevice == null) {
        break missingId;
      }

      id = R.id.dlna_cast_state;
      TextView dlnaCastState = rootView.findViewById(id);
      if (dlnaCastState == null) {
        break missingId;
      }

      id = R.id.layout_cast_retry;
      FrameLayout layoutCastRetry = rootView.findViewById(id);
      if (layoutCastRetry == null) {
        break missingId;
      }

      id = R.id.layout_quit_cast_in_playing;
      FrameLayout layoutQuitCastInPlaying = rootView.findViewById(id);
      if (layoutQuitCastInPlaying == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View that contains all eight ids is accepted as
      // the root.
      return new DlnaControllerViewBinding(rootView, backBtn, castReplayTv, changeDeviceTv,
          definitionTv, dlnaCastDevice, dlnaCastState, layoutCastRetry, layoutQuitCastInPlaying);
    }
    // For example, if back_btn through dlna_cast_state are found but layout_cast_retry is not, id
    // is R.id.layout_cast_retry when the block exits, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
