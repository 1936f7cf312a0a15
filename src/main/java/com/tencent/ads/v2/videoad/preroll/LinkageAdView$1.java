/*
 * A runnable that passes a linkage switch to the listener. It calls onSwitchAd with the switch
 * source, the ad's video item and the converted linkage info taken from the view, and only does so
 * when the listener is a LinkageAdListener; otherwise it logs an error.
 */
package com.tencent.ads.v2.videoad.preroll;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.LinkageInfo;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ams.adcore.utility.SLog;

class LinkageAdView$1 implements Runnable {
	/**
	 * All four fields must be set before run is posted, since run reads them without null checks,
	 * except for listener.
	 */
	LinkageInfo linkageInfo;
	AdItem adItem;
	AdListener listener;
	LinkageAdView adView;

	@Override
	public void run() {
		if ((this.listener != null)
				&& ((this.listener instanceof LinkageAdListener))) {
			SLog.d("LinkageAdView", "call onSwitchAd");
			((LinkageAdListener) this.listener)
					.onSwitchAd(LinkageAdView.accessSwitchAdSource(this.adView),
							this.adItem.getAdVideoItem(),
							LinkageAdView.accessConvertLinkageInfo(
									this.adView, this.linkageInfo));
		} else {
			SLog.w("LinkageAdView", "onSwitchAd callback error.");
		}
	}
}
