/*
 * Binds the single-line danmaku comment bar layout to typed fields. inflate adds the layout's
 * views straight into a parent the caller supplies, then binds that parent, so the parent itself
 * becomes the root. bind looks up seven child views by id in a fixed order and stores them in
 * public final fields, so callers need no further lookups. If any of them is missing, binding
 * stops with a NullPointerException that names its id.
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

public final class CommentBarAdvancedDanmakuSingleLineLayoutBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate, that is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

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

  private CommentBarAdvancedDanmakuSingleLineLayoutBinding(@NonNull View rootView,
      @NonNull EditText editArea, @NonNull ImageView iconFace,
      @NonNull LinearLayout inputContentContainer, @NonNull TextView limitTxtLength,
      @NonNull TextView sendBtn, @NonNull ImageView starAvatarIv,
      @NonNull ImageView txtPropertyIv) {
    this.rootView = rootView;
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
  public static CommentBarAdvancedDanmakuSingleLineLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached straight into it; a null
    // parent fails here with the message "parent" instead of failing deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so its return value is not needed
    // and parent is bound instead.
    inflater.inflate(R.layout.comment_bar_advanced_danmaku_single_line_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentBarAdvancedDanmakuSingleLineLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step sets id before searching, so a break leaves id on the first view that was not
    // found; the method returns only when all seven lookups succeed.
    missingId: {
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

      return new CommentBarAdvancedDanmakuSingleLineLayoutBinding(rootView, editArea, iconFace,
          inputContentContainer, limitTxtLength, sendBtn, starAvatarIv, txtPropertyIv);
    }
    // Example: if edit_area is found but icon_face is not, id still holds R.id.icon_face here and
    // the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
