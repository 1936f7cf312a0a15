/*
 * Binds UserUI rows to room_audience_list_item views. getData returns the backing list itself, so
 * callers append pages to it directly and need a notify call to refresh, while reset clears it
 * together with the paging fields. The action button follows config at bind time. The row and the
 * button both report clicks to the one listener set by setActionClickListener.
 */
package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the audience list panel: avatar and nick of each member, with the panel's action
 * button. The panel pages through the list with nextPageIndex and finished.
 */
public class AudiencePanListAdapter extends RecyclerView.Adapter<AudiencePanListAdapter.Holder> {
    /**
     * Read on every bind, so a new config shows only on rows bound after the change.
     */
    public PanConfig config;
    public boolean finished;
    public int nextPageIndex;

    private final ImageLoaderInterface imageLoader;
    private final DataReportInterface dataReporter;
    /**
     * Final and never copied, so getData's callers and this adapter share the same list.
     */
    private final List<UserUI> data = new ArrayList<>();
    private AudienceClickListener listener;

    public AudiencePanListAdapter(ImageLoaderInterface imageLoader, DataReportInterface dataReporter) {
        this.imageLoader = imageLoader;
        this.dataReporter = dataReporter;
    }

    public List<UserUI> getData() {
        return data;
    }

    public void setActionClickListener(AudienceClickListener listener) {
        this.listener = listener;
    }

    /** Empties the list and starts paging again from the first page. */
    public void reset() {
        data.clear();
        finished = false;
        nextPageIndex = 0;
        // Every row is gone, so a full refresh is needed rather than a ranged notify.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_audience_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Captured by the click listeners below, so a tap reports the member bound here; a
        // recycled holder gets new listeners on its next bind.
        final UserUI user = data.get(position);
        holder.nick.setText(user.nickName);
        // Prefers logoFullUrl; when it is null or empty, for example "", faceUrl is used instead.
        String face = !TextUtils.isEmpty(user.logoFullUrl) ? user.logoFullUrl : user.faceUrl;
        // With no loader, a recycled row keeps the avatar it showed before.
        if (imageLoader != null) {
            imageLoader.displayImage(face, holder.avatar);
        }
        // The button shows only when config exists and its actionTxt is non-empty; otherwise it is
        // GONE and its text is cleared, so a recycled row drops the old label.
        boolean hasAction = config != null && !TextUtils.isEmpty(config.actionTxt);
        holder.action.setVisibility(hasAction ? View.VISIBLE : View.GONE);
        holder.action.setText(hasAction ? config.actionTxt : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A row tap passes false for isLongClick, the button passes true, and both
                    // pass isList true, where the top-three strip passes false.
                    listener.onUserClick(user, v, false, true);
                }
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the listener is called, so the listener already sees it true; it is
                // set even when no listener is attached.
                user.isactioned = true;
                if (listener != null) {
                    listener.onUserClick(user, v, true, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks the views up once per holder so that binding skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nick;
        final TextView action;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nick = itemView.findViewById(R.id.nick);
            action = itemView.findViewById(R.id.btn_action_text);
        }
    }
}
