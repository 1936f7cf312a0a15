/*
 * Feeds a ListView of report reasons and turns taps on a row's text into ReportReasonCallback
 * calls. The constructor fixes the list, the optional 'other' entry and the anchor flag, and
 * getCount, getItem and getView all read that same list. Each row's click handler reads its
 * ViewHolder at tap time, so a recycled row reports whatever it is currently bound to. A tap whose
 * trimmed text equals the 'other' entry goes to onOtherClicked; any other tap goes to
 * onReasonClick with the row position.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;

import java.util.List;

public class ReasonListAdapter extends BaseAdapter {


    /**
     * This is the caller's list itself, not a copy, and the constructor may append to it.
     */
    private List<String> reasonList;
    private MiniCardComponent.ReportReasonCallback reasonCallback;
    private boolean isReportAnchor;
    /**
     * Stays null unless a non-empty text is passed; while it is null no tap can match it, so every
     * tap is reported through onReasonClick.
     */
    private String reasonOtherText = null;
    private Context context;
    private LayoutInflater layoutInflater;

    public ReasonListAdapter(Context context, boolean isReportAnchor, List<String> reasonList, String reasonOtherText, MiniCardComponent.ReportReasonCallback callback) {
        this.context = context;
        this.isReportAnchor = isReportAnchor;
        this.reasonList = reasonList;
        // Appends the 'other' text once, at the end of the caller's list, and skips the add when
        // it is already present, so several adapters over one list do not duplicate it. Example:
        // reasons [A, B] with other text C become [A, B, C].
        if (reasonOtherText != null && !reasonOtherText.isEmpty()) {
            this.reasonOtherText = reasonOtherText;
            if (reasonList != null && !reasonList.contains(reasonOtherText)) {
                reasonList.add(reasonOtherText);
            }
        }
        this.reasonCallback = callback;
        layoutInflater = LayoutInflater.from(this.context);
    }

    public ReasonListAdapter(Context context, boolean isReportAnchor, List<String> reasonList, MiniCardComponent.ReportReasonCallback callback) {
        this(context, isReportAnchor, reasonList, null, callback);
    }

    @Override
    public int getCount() {
        return reasonList == null ? 0 : reasonList.size();
    }

    @Override
    public Object getItem(int position) {
        if (reasonList == null) {
            return "";
        }
        // Positions past the end yield an empty string instead of throwing.
        if (position < reasonList.size()) {
            return reasonList.get(position);
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (reasonList == null || reasonList.size() <= position) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.layout_item_report_reason, null);
            holder = new ViewHolder();
            holder.reasonText = convertView.findViewById(R.id.tvReasonItem);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.reasonText.setText(reasonList.get(position));
        holder.position = position;

        // A recycled TextView keeps its first listener. That listener reads finalHolder.position
        // and the current text at tap time, and the lines above refresh both on each bind, so it
        // stays correct without being replaced.
        if (!holder.reasonText.hasOnClickListeners()) {
            final ViewHolder finalHolder = holder;
            holder.reasonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reasonCallback != null) {
                        // The displayed text is trimmed, so it matches the 'other' entry only when
                        // that entry itself has no leading or trailing spaces.
                        String text = finalHolder.reasonText.getText().toString().trim();
                        if (text.equals(reasonOtherText)) {
                            reasonCallback.onOtherClicked(isReportAnchor, reasonOtherText);
                        } else {
                            reasonCallback.onReasonClick(isReportAnchor, finalHolder.position, text);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {

        TextView reasonText;
        int position;

    }
}
