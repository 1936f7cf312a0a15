/*
 * Binds the layout_prop_float_selected_buy layout, a RoundLayout root, to two ImageButtons, a buy
 * container, a count TextView and a nested binding for an included icon layout. bind checks ids in
 * declaration order and hands the iv_prop_icon view to LayoutPropSelectedIconBinding.bind before
 * moving on, so building this binding also builds the nested one. A missing id raises a
 * NullPointerException naming it. playerPropRoundContainer is the root itself.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.roundlayout.RoundLayout;

/**
 * All fields are final and fixed at construction.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropFloatSelectedBuyBinding implements ViewBinding {
    @NonNull
    private final RoundLayout rootView;

    @NonNull
    public final ImageButton btAdd;

    @NonNull
    public final ImageButton btSubtract;

    // Holds a binding, not a view; the icon's RecyclingImageView is reached through
    // ivPropIcon.getRoot().
    @NonNull
    public final LayoutPropSelectedIconBinding ivPropIcon;

    @NonNull
    public final RelativeLayout layoutBuy;

    @NonNull
    public final RoundLayout playerPropRoundContainer;

    @NonNull
    public final TextView tvBuyCount;

    // rootView and playerPropRoundContainer receive the same RoundLayout from bind.
    private LayoutPropFloatSelectedBuyBinding(@NonNull RoundLayout rootView, @NonNull ImageButton btAdd,
                                              @NonNull ImageButton btSubtract, @NonNull LayoutPropSelectedIconBinding ivPropIcon,
                                              @NonNull RelativeLayout layoutBuy, @NonNull RoundLayout playerPropRoundContainer,
                                              @NonNull TextView tvBuyCount) {
        this.rootView = rootView;
        this.btAdd = btAdd;
        this.btSubtract = btSubtract;
        this.ivPropIcon = ivPropIcon;
        this.layoutBuy = layoutBuy;
        this.playerPropRoundContainer = playerPropRoundContainer;
        this.tvBuyCount = tvBuyCount;
    }

    @Override
    @NonNull
    public RoundLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropFloatSelectedBuyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropFloatSelectedBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root; attaching is done below
        // only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.layout_prop_float_selected_buy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropFloatSelectedBuyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.bt_add;
            ImageButton btAdd = (ImageButton) rootView.findViewById(id);
            if (btAdd == null) {
                break missingId;
            }

            id = R.id.bt_subtract;
            ImageButton btSubtract = (ImageButton) rootView.findViewById(id);
            if (btSubtract == null) {
                break missingId;
            }

            id = R.id.iv_prop_icon;
            // Found as a plain View because it is handed whole to the nested binding, which does
            // its own cast.
            View ivPropIcon = rootView.findViewById(id);
            if (ivPropIcon == null) {
                break missingId;
            }
            // The nested bind casts this view to RecyclingImageView, so a different class throws
            // ClassCastException from inside it before layout_buy or tv_buy_count are checked.
            LayoutPropSelectedIconBinding binding_ivPropIcon = LayoutPropSelectedIconBinding.bind(ivPropIcon);

            id = R.id.layout_buy;
            RelativeLayout layoutBuy = (RelativeLayout) rootView.findViewById(id);
            if (layoutBuy == null) {
                break missingId;
            }

            // The root is used as this container via a cast, with no id lookup. It is reached only
            // after bt_add, bt_subtract, iv_prop_icon and layout_buy are all found.
            RoundLayout playerPropRoundContainer = (RoundLayout) rootView;

            id = R.id.tv_buy_count;
            TextView tvBuyCount = (TextView) rootView.findViewById(id);
            if (tvBuyCount == null) {
                break missingId;
            }

            return new LayoutPropFloatSelectedBuyBinding((RoundLayout) rootView, btAdd, btSubtract,
                    binding_ivPropIcon, layoutBuy, playerPropRoundContainer, tvBuyCount);
        }
        // Example: if bt_add is present but bt_subtract is absent, id is R.id.bt_subtract at the
        // break and the message names it; the nested binding is never created.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
