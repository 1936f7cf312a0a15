/*
 * List-item wrapper that shows one share target as an icon button with a label. inflateConvertView
 * must run before fillDataToView, since it binds the two child views that filling writes into;
 * data that is not a Share leaves the views unchanged.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.share.Share;

public class ShareIconView extends ListViewBaseWrapper {

    private ImageButton appIcon;
    private TextView appName;

    public ShareIconView(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int position, boolean isRefresh, boolean isLastInPage, ViewGroup parent) {
        // The passed inflater is ignored; the view is inflated from mContext and not attached to
        // parent.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_share_list_item, parent, false);
        appIcon = convertView.findViewById(R.id.share_app_icon);
        appName = convertView.findViewById(R.id.share_app_name);
        return convertView;
    }

    @Override
    public void fillDataToView(Object holder, Object data, int viewType, int position, boolean isRefresh, boolean isLastInPage) {
        if (data instanceof Share) {
            Share share = (Share) data;
            appIcon.setImageResource(share.getLogo());
            appName.setText(share.getShareName());
        }
    }
}
