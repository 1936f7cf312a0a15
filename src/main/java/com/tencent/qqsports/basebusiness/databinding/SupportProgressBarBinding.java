/*
 * Collects the eight named child views of a layout into final fields after it has been inflated
 * into a caller's parent, which becomes the root. inflate requires a non-null parent, adds the
 * layout to it, and delegates to bind, which looks each view up in a fixed order and either
 * returns a complete binding or throws. No field is null on a returned binding.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

/** Generated Binding class for layout support_progress_bar. */
public final class SupportProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View leftRatioView;

  @NonNull
  public final ImageView leftSupportIcon;

  @NonNull
  public final TextView leftSupportText;

  @NonNull
  public final TextView popupAddpoint;

  @NonNull
  public final RelativeLayout ratioLayout;

  @NonNull
  public final View rightRatioView;

  @NonNull
  public final ImageView rightSupportIcon;

  @NonNull
  public final TextView rightSupportText;

  private SupportProgressBarBinding(@NonNull View rootView, @NonNull View leftRatioView,
      @NonNull ImageView leftSupportIcon, @NonNull TextView leftSupportText,
      @NonNull TextView popupAddpoint, @NonNull RelativeLayout ratioLayout,
      @NonNull View rightRatioView, @NonNull ImageView rightSupportIcon,
      @NonNull TextView rightSupportText) {
    this.rootView = rootView;
    this.leftRatioView = leftRatioView;
    this.leftSupportIcon = leftSupportIcon;
    this.leftSupportText = leftSupportText;
    this.popupAddpoint = popupAddpoint;
    this.ratioLayout = ratioLayout;
    this.rightRatioView = rightRatioView;
    this.rightSupportIcon = rightSupportIcon;
    this.rightSupportText = rightSupportText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs before inflation, so a null parent fails with a short message instead of
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.support_progress_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static SupportProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when a search returns null and breaks out, id
    // names that view; a layout lacking both left_support_icon and popup_addpoint reports
    // left_support_icon because it is checked first.
    missingId: {
      id = R.id.left_ratio_view;
      // No cast here, so any View subclass with this ID is accepted; the typed lookups below
      // instead throw ClassCastException if the found view has a different class.
      View leftRatioView = rootView.findViewById(id);
      if (leftRatioView == null) {
        break missingId;
      }

      id = R.id.left_support_icon;
      ImageView leftSupportIcon = (ImageView) rootView.findViewById(id);
      if (leftSupportIcon == null) {
        break missingId;
      }

      id = R.id.left_support_text;
      TextView leftSupportText = (TextView) rootView.findViewById(id);
      if (leftSupportText == null) {
        break missingId;
      }

      id = R.id.popup_addpoint;
      TextView popupAddpoint = (TextView) rootView.findViewById(id);
      if (popupAddpoint == null) {
        break missingId;
      }

      id = R.id.ratio_layout;
      RelativeLayout ratioLayout = (RelativeLayout) rootView.findViewById(id);
      if (ratioLayout == null) {
        break missingId;
      }

      id = R.id.right_ratio_view;
      View rightRatioView = rootView.findViewById(id);
      if (rightRatioView == null) {
        break missingId;
      }

      id = R.id.right_support_icon;
      ImageView rightSupportIcon = (ImageView) rootView.findViewById(id);
      if (rightSupportIcon == null) {
        break missingId;
      }

      id = R.id.right_support_text;
      TextView rightSupportText = (TextView) rootView.findViewById(id);
      if (rightSupportText == null) {
        break missingId;
      }

      // Every local is non-null at this point because each null result left the block early.
      return new SupportProgressBarBinding(rootView, leftRatioView, leftSupportIcon, leftSupportText,
          popupAddpoint, ratioLayout, rightRatioView, rightSupportIcon, rightSupportText);
    }
    // getResourceName turns the numeric ID into its resource name so the message is readable; this
    // line is reached only via a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
