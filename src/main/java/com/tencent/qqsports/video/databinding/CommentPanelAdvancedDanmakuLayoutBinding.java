/*
 * Binds the advanced danmaku comment panel layout, whose root must be an InputMethodEventView. The
 * inflate overloads create the layout and hand its root to bind. bind checks six child views by id
 * in a fixed order, among them the content view and two panel containers, and keeps them with the
 * root in public final fields. A missing child stops binding with a NullPointerException that
 * carries its resource name.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.commentbar.view.FacePanelPreviewView;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDanmakuCommentBar;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.ime.InputMethodEventView;

public final class CommentPanelAdvancedDanmakuLayoutBinding implements ViewBinding {
  @NonNull
  private final InputMethodEventView rootView;

  @NonNull
  public final InputMethodEventView commentPanelRootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final AdvancedDanmakuCommentBar controlBar;

  @NonNull
  public final FacePanelPreviewView facePanelPreviewView;

  @NonNull
  public final FrameLayout panelContainer;

  @NonNull
  public final FrameLayout searchPanelContainer;

  @NonNull
  public final View subPanelHeightPlaceHolder;

  private CommentPanelAdvancedDanmakuLayoutBinding(@NonNull InputMethodEventView rootView,
      @NonNull InputMethodEventView commentPanelRootView, @NonNull RelativeLayout contentView,
      @NonNull AdvancedDanmakuCommentBar controlBar,
      @NonNull FacePanelPreviewView facePanelPreviewView, @NonNull FrameLayout panelContainer,
      @NonNull FrameLayout searchPanelContainer, @NonNull View subPanelHeightPlaceHolder) {
    this.rootView = rootView;
    this.commentPanelRootView = commentPanelRootView;
    this.contentView = contentView;
    this.controlBar = controlBar;
    this.facePanelPreviewView = facePanelPreviewView;
    this.panelContainer = panelContainer;
    this.searchPanelContainer = searchPanelContainer;
    this.subPanelHeightPlaceHolder = subPanelHeightPlaceHolder;
  }

  @Override
  @NonNull
  public InputMethodEventView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPanelAdvancedDanmakuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach step; the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPanelAdvancedDanmakuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false; the root is added below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_panel_advanced_danmaku_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPanelAdvancedDanmakuLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not an InputMethodEventView throws
      // ClassCastException, not NullPointerException; commentPanelRootView ends up as the same
      // object as rootView.
      InputMethodEventView commentPanelRootView = (InputMethodEventView) rootView;

      id = R.id.content_view;
      RelativeLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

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

      id = R.id.search_panel_container;
      FrameLayout searchPanelContainer = rootView.findViewById(id);
      if (searchPanelContainer == null) {
        break missingId;
      }

      id = R.id.sub_panel_height_place_holder;
      View subPanelHeightPlaceHolder = rootView.findViewById(id);
      if (subPanelHeightPlaceHolder == null) {
        break missingId;
      }

      // All six lookups succeeded; the root goes in twice, once as rootView and once as
      // commentPanelRootView.
      return new CommentPanelAdvancedDanmakuLayoutBinding((InputMethodEventView) rootView,
          commentPanelRootView, contentView, controlBar, facePanelPreviewView, panelContainer,
          searchPanelContainer, subPanelHeightPlaceHolder);
    }
    // Example: if content_view and control_bar are found but face_panel_preview_view is not, the
    // third check breaks, the later ids are never looked up, and the message names
    // face_panel_preview_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
