package com.tencent.ams.splash.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.view.TadPage;

/**
 * The splash's landing page in an activity of its own: the TadPage of the clicked order, loading
 * the url that the click handler put in the intent.
 */
public class AdLandingPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable extra = getIntent().getParcelableExtra("AD_LANDING_PAGE_ORDER_ORIGIN");
        TadOrder order = extra instanceof TadOrder ? (TadOrder) extra : null;
        TadPage page = new TadPage(this, null, true, getIntent().getBooleanExtra("isFromSplash",
                false), AppTadConfig.getInstance().getTadServiceHandler(), order);
        if (order != null) {
            page.setShareInfo(order.shareInfo);
            page.setOid(order.oid);
        }
        setContentView(page);
        String url = getIntent().getStringExtra("AD_LANDING_PAGE_URL");
        if (!TextUtils.isEmpty(url)) {
            page.loadWebView(url);
        }
    }
}
