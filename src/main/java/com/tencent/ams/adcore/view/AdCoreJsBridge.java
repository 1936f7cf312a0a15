package com.tencent.ams.adcore.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** The landing page's side of its page scripts: the share panel. */
public class AdCoreJsBridge {

    private final Context mContext;

    public AdCoreJsBridge(Context context) {
        mContext = context;
    }

    /** Offers the page to the system's share targets, its title with its url. */
    public void showSharePanel(String title, String subtitle, String url, String logo,
            boolean fromButton, Object callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }
}
