/*
 * Opens the ad landing page for an SDK ad item. It copies the jump URL, the SPA nav title and
 * effect report URL, the oid and the click id into an AdOrder and registers it with
 * AdOrderManager. It then asks JumpProxyManager to open the page with a jump parameter that
 * carries the order. It returns false only when adItem is null.
 */
package com.tencent.qqsports.player.module.provider;

import android.content.Context;
import android.content.Intent;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.provider.SpaLandingPageProvider;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.manager.AdOrderManager;

public class SpaLandingPageServiceProvider implements SpaLandingPageProvider {
    @Override
    public boolean jumpToSpaLandingPage(Context context, String jumpUrl, AdItem adItem) {
        if (adItem == null) return false;
        AdOrder order = new AdOrder();
        order.url = jumpUrl;
        // SPA params are optional, and without them the order simply has no nav title or effect
        // report URL.
        if (adItem.getSpaParams() != null) {
            order.navTitle = adItem.getSpaParams().navTitle;
            order.effectReportUrl = adItem.getSpaParams().spaEffectUrl;
        }
        order.isGdtDownload = true;
        order.oid = String.valueOf(adItem.getOid());
        order.clickId = adItem.getClickId();
        AdOrderManager.getInstance().putPreVideoOrderMap(order);
        AppJumpParam appJumpParam = AppJumpParam.newInstance(10063);
        appJumpParam.putParam("order", order);
        appJumpParam.putParam("loid", 29);
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, which the passed context may be.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appJumpParam.setIntent(intent);
        JumpProxyManager.getInstance().jumpToActivity(context, appJumpParam);
        return true;
    }
}
