/*
 * Shows a login prompt row whose description comes from String data and whose button opens the
 * login dialog through LoginModuleMgr.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.wrapper.R;

public class SimpleLoginWrapper extends ListViewBaseWrapper implements View.OnClickListener {
    protected TextView mDescription;
    protected TextView mLoginButton;

    public SimpleLoginWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int viewType,
                                   boolean isPlaying, boolean isLast, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.simple_login_wrapper, parent, false);
        mDescription = (TextView) convertView.findViewById(R.id.description);
        mLoginButton = (TextView) convertView.findViewById(R.id.login_button);
        // The wrapper itself is the click listener, so onClick must check which view was clicked.
        mLoginButton.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void fillDataToView(Object viewHolder, Object data, int pos, int viewType,
                               boolean isPlaying, boolean isLast) {
        // Non-String data leaves the previous description in place.
        if (data instanceof String && mDescription != null) {
            mDescription.setText((String) data);
        }
    }

    @Override
    public void onClick(View view) {
        if (mLoginButton == view) {
            LoginModuleMgr.showLoginDialog(mContext);
        }
    }
}
