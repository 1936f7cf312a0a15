/*
 * One cell of the share grid. inflateConvertView inflates the cell, caches the icon and text
 * views, and registers the click on the icon only. fillDataToView shows the logo and name for a
 * Share whose id is above zero, and blanks the cell otherwise. A click is passed to the wrapper
 * listener with action 401, the child position and the child data.
 */
package com.tencent.qqsports.player.module.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.share.Share;
import com.tencent.qqsports.video.R;

/**
 * 分享面板中的单个分享按钮
 */
class ShareWrapper extends ListViewBaseWrapper implements View.OnClickListener {

    private ImageView iconView;
    private TextView textView;

    ShareWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int section, int pos, boolean isBlankArea,
                                   boolean rightBlankArea, ViewGroup parent) {
        // The cached views are read by fillDataToView and clearContent, which check for null in
        // case inflation has not run.
        convertView = inflater.inflate(R.layout.player_share_wrapper, parent, false);
        iconView = convertView.findViewById(R.id.share_icon);
        textView = convertView.findViewById(R.id.share_text);
        iconView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void fillDataToView(Object userData, Object data, int section, int pos, boolean isBlankArea, boolean rightBlankArea) {
        if (data instanceof Share) {
            Share share = (Share) data;
            final int shareId = share.getId();
            // An id of zero or less blanks the cell, so it shows neither icon nor text.
            if (shareId <= 0) {
                clearContent();
                return;
            }
            if (iconView != null) {
                iconView.setImageResource(share.getLogo());
            }
            if (textView != null) {
                textView.setText(share.getShareName());
            }
        } else {
            clearContent();
        }
    }

    private void clearContent() {
        if (iconView != null) {
            // A transparent drawable and empty text blank the cell, so a recycled cell keeps no
            // earlier icon.
            iconView.setImageResource(R.drawable.transparent);
        }
        if (textView != null) {
            textView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when no wrapper listener is set.
        if (v == null || mWrapperListener == null) {
            return;
        }
        notifyShareClick();
    }

    protected final void notifyShareClick() {
        if (mWrapperListener != null) {
            mWrapperListener.onWrapperAction(this, convertView, 401,
                    getChildPos(), getChildData());
        }
    }

}
