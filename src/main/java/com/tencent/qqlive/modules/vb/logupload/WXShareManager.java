/*
 * Shares a local file into a WeChat chat session through the WeChat OpenSDK. The IWXAPI handle is
 * created and registered with the configured app id on first use, then reused by both the share
 * and the capability check.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WXShareManager {
	private IWXAPI api;

	private IWXAPI getApi() {
		if (api == null) {
			api = WXAPIFactory
					.createWXAPI(WXShareConfig.getAppContext(), WXShareConfig.WX_APP_ID);
			api.registerApp(WXShareConfig.WX_APP_ID);
		}
		return api;
	}

	protected void shareFile(String filePath, String title) {
		WXFileObject fileObject = new WXFileObject();
		// Sets the content length limit to Integer.MAX_VALUE, so the SDK's size limit does not cap
		// the file.
		fileObject.setContentLengthLimit(Integer.MAX_VALUE);
		if (filePath != null) {
			fileObject.filePath = filePath;
		}

		WXMediaMessage msg = new WXMediaMessage(fileObject);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds makes the transaction id differ between calls.
		req.transaction = "Tencent_Video_file_" + System.currentTimeMillis();
		msg.title = title;
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// The send result is only logged, so callers of shareFile cannot see it.
		boolean ret = getApi().sendReq(req);
		Log.i("WXShareManager", "shareFile ret:" + ret + "  title:" + msg.title);
	}

	/***
	 * 判断微信是否支持文件分享
	 */
	protected boolean isWXAppSupportFileShare() {
		boolean ret = false;
		try {
			// Any throwable from the SDK query is swallowed, leaving the result false.
			ret = getApi().getWXAppSupportAPI() >= 0x21020001;
		} catch (Throwable throwable) {
		}
		return ret;
	}
}
