/*
 * Binds the fullscreen advanced danmaku comment panel layout, whose root must be an
 * InputMethodEventView. Both inflate overloads create the layout and pass its root to bind. bind
 * looks up four child views by id in a fixed order and stores them, with the root, in public final
 * fields. A missing child stops binding with a NullPointerException that names its id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.commentbar.view.FacePanelPreviewView;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDanmakuCommentBar;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.ime.InputMethodEventView;

public final class CommentPanelAdvancedDanmakuFullscreenLayoutBinding implements ViewBinding {
  @NonNull
  private final InputMethodEventView rootView;

  /**
   * Refers to the same object as rootView; bind sets both from the one root view.
   */
  @NonNull
  public final InputMethodEventView commentPanelRootView;

  @NonNull
  public final AdvancedDanmakuCommentBar controlBar;

  @NonNull
  public final FacePanelPreviewView facePanelPreviewView;

  @NonNull
  public final FrameLayout panelContainer;

  @NonNull
  public final View subPanelHeightPlaceHolder;

  private CommentPanelAdvancedDanmakuFullscreenLayoutBinding(
      @NonNull InputMethodEventView rootView,
      @NonNull InputMethodEventView commentPanelRootView,
      @NonNull AdvancedDanmakuCommentBar controlBar,
      @NonNull FacePanelPreviewView facePanelPreviewView,
      @NonNull FrameLayout panelContainer,
      @NonNull View subPanelHeightPlaceHolder) {
    this.rootView = rootView;
    this.commentPanelRootView = commentPanelRootView;
    this.controlBar = controlBar;
    this.facePanelPreviewView = facePanelPreviewView;
    this.panelContainer = panelContainer;
    this.subPanelHeightPlaceHolder = subPanelHeightPlaceHolder;
  }

  @Override
  @NonNull
  public InputMethodEventView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPanelAdvancedDanmakuFullscreenLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPanelAdvancedDanmakuFullscreenLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent resolve the root's layout attributes
    // while the adding waits for the step below; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.comment_panel_advanced_danmaku_fullscreen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPanelAdvancedDanmakuFullscreenLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // instead of the missing-view exception.
      InputMethodEventView commentPanelRootView = (InputMethodEventView) rootView;

      id = R.id.control_bar;
      AdvancedDanmakuCommentBar controlBar = rootView.findViewById(id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.face_panel_preview_view;
      FacePanelPreviewView facePanelPreviewView = rootView.findViewById(id);
      if (facePanelPreviewView == null) {
        break missingId;
      }

      id = R.id.panel_container;
      FrameLayout panelContainer = rootView.findViewById(id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.sub_panel_height_place_holder;
      View subPanelHeightPlaceHolder = rootView.findViewById(id);
      if (subPanelHeightPlaceHolder == null) {
        break missingId;
      }

      return new CommentPanelAdvancedDanmakuFullscreenLayoutBinding((InputMethodEventView) rootView,
          commentPanelRootView, controlBar, facePanelPreviewView, panelContainer,
          subPanelHeightPlaceHolder);
    }
    // Reached only through a break, so id names the first view that findViewById did not find
    // under the root, the root itself included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
