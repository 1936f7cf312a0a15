/*
 * Hands the Application to CApplication and sets the file provider authority and launcher icon
 * that shared code uses.
 */
package com.tencent.qqsports.anchor.initconfig;

import android.app.Application;

import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.common.CApplication;

public class CAppConfig {

    /**
     * DownloadInitConfig also reads this, so both use the same authority.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.tencent.qqsports.anchor.fileprovider";

    public static void init(Application application) {
        CApplication.onAppCreate(application);
        CApplication.setFileAuthority(FILE_PROVIDER_AUTHORITY);
        CApplication.setAppIconResId(R.mipmap.ic_launcher);
    }
}
