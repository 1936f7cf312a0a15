/*
 * Binds UserUI entries to avatar-only items. setData copies the given list, so later changes to
 * the caller's list don't reach the adapter, and it does not notify; the caller must. Taps read
 * the listener from top3View at click time, so a listener set on the strip after binding still
 * receives them.
 */
package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomaudienceui.Top3View;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

import java.util.ArrayList;
import java.util.List;

/** The avatars of the room's top members in the audience strip; a tap goes to the strip's listener. */
public class AudienceTop3Adapter extends RecyclerView.Adapter<AudienceTop3Adapter.Holder> {
    private final Top3View top3View;
    private final ImageLoaderInterface imageLoader;
    /**
     * Replaced by setData rather than changed in place; getData hands out the current copy.
     */
    private List<UserUI> data = new ArrayList<>();

    public AudienceTop3Adapter(Top3View top3View, ImageLoaderInterface imageLoader) {
        this.top3View = top3View;
        this.imageLoader = imageLoader;
    }

    public List<UserUI> getData() {
        return data;
    }

    public void setData(List<UserUI> users) {
        // The ArrayList copy constructor throws on a null list.
        data = new ArrayList<>(users);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_audience_top3_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final UserUI user = data.get(position);
        // Same avatar choice as the list panel: logoFullUrl when it is non-empty, else faceUrl.
        String face = !TextUtils.isEmpty(user.logoFullUrl) ? user.logoFullUrl : user.faceUrl;
        if (imageLoader != null) {
            imageLoader.displayImage(face, holder.avatar);
        }
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each tap instead of at bind, so it follows the strip's current
                // listener.
                AudienceClickListener listener = top3View.getAudienceClickListener();
                if (listener != null) {
                    // Both false: not a long click, and not from the list panel, unlike the
                    // panel's rows.
                    listener.onUserClick(user, v, false, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }
}
