/*
 * Binds the multi-line input bar for advanced danmaku, exposing its edit area, send button, length
 * limit text, face icon, star avatar and text property icons, and their containers. inflate adds
 * the layout's contents directly into the given parent and then binds parent itself, so getRoot
 * returns the caller's container and no detached binding can be made. bind resolves all eight
 * children by ID in a fixed order and throws naming the first one it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class CommentBarAdvancedDanmakuMultiLineLayoutBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever container was bound, not a type fixed by the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout attachBtnLayout;

  @NonNull
  public final EditText editArea;

  @NonNull
  public final ImageView iconFace;

  @NonNull
  public final LinearLayout inputContentContainer;

  @NonNull
  public final TextView limitTxtLength;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final ImageView starAvatarIv;

  @NonNull
  public final ImageView txtPropertyIv;

  private CommentBarAdvancedDanmakuMultiLineLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout attachBtnLayout, @NonNull EditText editArea,
      @NonNull ImageView iconFace, @NonNull LinearLayout inputContentContainer,
      @NonNull TextView limitTxtLength, @NonNull TextView sendBtn, @NonNull ImageView starAvatarIv,
      @NonNull ImageView txtPropertyIv) {
    this.rootView = rootView;
    this.attachBtnLayout = attachBtnLayout;
    this.editArea = editArea;
    this.iconFace = iconFace;
    this.inputContentContainer = inputContentContainer;
    this.limitTxtLength = limitTxtLength;
    this.sendBtn = sendBtn;
    this.starAvatarIv = starAvatarIv;
    this.txtPropertyIv = txtPropertyIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBarAdvancedDanmakuMultiLineLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // There is no detached path: the two-argument LayoutInflater call attaches to parent and bind
    // then runs on parent, so parent is required.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.comment_bar_advanced_danmaku_multi_line_layout, parent);
    // Since parent is what gets bound, the lookups search every view in the container, including
    // any added before this call.
    return bind(parent);
  }

  @NonNull
  public static CommentBarAdvancedDanmakuMultiLineLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attach_btn_layout;
      LinearLayout attachBtnLayout = rootView.findViewById(id);
      if (attachBtnLayout == null) {
        break missingId;
      }

      id = R.id.edit_area;
      EditText editArea = rootView.findViewById(id);
      if (editArea == null) {
        break missingId;
      }

      id = R.id.icon_face;
      ImageView iconFace = rootView.findViewById(id);
      if (iconFace == null) {
        break missingId;
      }

      id = R.id.input_content_container;
      LinearLayout inputContentContainer = rootView.findViewById(id);
      if (inputContentContainer == null) {
        break missingId;
      }

      id = R.id.limit_txt_length;
      TextView limitTxtLength = rootView.findViewById(id);
      if (limitTxtLength == null) {
        break missingId;
      }

      id = R.id.send_btn;
      TextView sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.starAvatarIv;
      ImageView starAvatarIv = rootView.findViewById(id);
      if (starAvatarIv == null) {
        break missingId;
      }

      id = R.id.txtPropertyIv;
      ImageView txtPropertyIv = rootView.findViewById(id);
      if (txtPropertyIv == null) {
        break missingId;
      }

      // No cast happens here, so any View that contains the eight children can be bound.
      return new CommentBarAdvancedDanmakuMultiLineLayoutBinding(rootView, attachBtnLayout,
          editArea, iconFace, inputContentContainer, limitTxtLength, sendBtn, starAvatarIv,
          txtPropertyIv);
    }
    // If both send_btn and limit_txt_length are absent, limit_txt_length is checked first and is
    // the name in this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
