/*
 * Forwards a download click from the linkage view to the owning LinkageAdView, passing the linkage
 * action URL together with the view's download context and download item.
 */
package com.tencent.ads.v2.videoad.preroll;

import com.tencent.ads.data.LinkageInfo;
import com.tencent.ads.view.linkage.LinkageView;

class LinkageAdView$2 implements LinkageView.InternalListener {
	LinkageInfo linkageInfo;
	LinkageAdView adView;

	@Override
	public void onDownloadClicked() {
		LinkageAdView.accessHandleDownload(
				this.adView, this.linkageInfo.getActionUrl(),
				LinkageAdView.accessDownloadContext(this.adView),
				LinkageAdView.accessDownloadItem(this.adView));
	}
}
