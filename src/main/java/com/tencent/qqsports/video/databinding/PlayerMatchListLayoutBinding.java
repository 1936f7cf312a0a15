/*
 * Gives typed access to the match list layout: it either inflates the layout or accepts an already
 * inflated root, finds five required child views by ID once and keeps them in final fields. Both
 * inflate overloads end in bind, the sole caller of the private constructor, so an instance exists
 * only when every child was found.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public final class PlayerMatchListLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView arrowDown;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final LoadingStateView listLoadingState;

    @NonNull
    public final RecyclerViewEx recylerViewList;

    @NonNull
    public final TextView title;

    private PlayerMatchListLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowDown,
            @NonNull RelativeLayout contentContainer, @NonNull LoadingStateView listLoadingState,
            @NonNull RecyclerViewEx recylerViewList, @NonNull TextView title) {
        this.rootView = rootView;
        this.arrowDown = arrowDown;
        this.contentContainer = contentContainer;
        this.listLoadingState = listLoadingState;
        this.recylerViewList = recylerViewList;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerMatchListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerMatchListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false still lets LayoutInflater derive layout
        // params from it; attaching is then done by addView, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.player_match_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerMatchListLayoutBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress so a break from the labeled block reports that
        // exact view. Checks run in field order and stop at the first gap: with both arrow_down
        // and title absent, only arrow_down is named.
        int id;
        missingId: {
            id = R.id.arrow_down;
            ImageView arrowDown = rootView.findViewById(id);
            if (arrowDown == null) {
                break missingId;
            }

            id = R.id.content_container;
            RelativeLayout contentContainer = rootView.findViewById(id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.list_loading_state;
            LoadingStateView listLoadingState = rootView.findViewById(id);
            if (listLoadingState == null) {
                break missingId;
            }

            id = R.id.recyler_view_list;
            RecyclerViewEx recylerViewList = rootView.findViewById(id);
            if (recylerViewList == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other type fails here with ClassCastException,
            // not with the missing-view message.
            return new PlayerMatchListLayoutBinding((FrameLayout) rootView, arrowDown, contentContainer,
                    listLoadingState, recylerViewList, title);
        }
        // Reached only by break; getResourceName turns the numeric ID into a readable name for the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
