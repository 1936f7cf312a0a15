/*
 * Extends AdCorePage for this SDK. The constructor routes the page's exception and mind-ping
 * reports to AdPing. The right image button is hidden for the SUKAN and NEWS apps, and when SLog
 * is in debug mode the title bar becomes a tap target for DebugTools.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ads.service.AdPing;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.v2.utils.DebugTools;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.view.AdCorePage;
import com.tencent.ams.adcore.view.AdCorePageListener;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;

public class AdPage extends AdCorePage {

    public AdPage(Context context, AdCorePageListener listener, boolean showWeixinContent, boolean backCloseFeedback, AdCoreServiceHandler mgr) {
        super(context, listener, showWeixinContent, backCloseFeedback, mgr);
        // Registered right after the superclass setup, so reports the page raises from then on
        // reach AdPing.
        this.setReportListener(new ReportListener() {
            @Override
            public void onException(Throwable e, String url) {
                AdPing.doExcptionPing(e, url);
            }

            @Override
            public void onMindPing(String url, String ext) {
                AdPing.doMindPing(url, ext);
            }
        });
    }

    @Override
    public void updateRightImgButton(boolean isDetailPage, View rightBack, boolean isAdClosed) {
        // For these two apps the button is set to GONE whatever isDetailPage or isAdClosed say; a
        // null view is skipped.
        if (AdSetting.getApp() == AdCoreSetting.APP.SUKAN || AdSetting.getApp() == AdCoreSetting.APP.NEWS) {
            if (rightBack != null) {
                rightBack.setVisibility(View.GONE);
            }

        } else {
            super.updateRightImgButton(isDetailPage, rightBack, isAdClosed);
        }
    }

    @Override
    protected FrameLayout buildTitleView() {
        FrameLayout titleView = super.buildTitleView();
        // Only in SLog debug mode does a tap on the title call DebugTools.knock; otherwise the
        // superclass view is returned unchanged.
        if (SLog.isDebug()) {
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugTools.knock(getContext());
                }
            });
        }
        return titleView;
    }
}
