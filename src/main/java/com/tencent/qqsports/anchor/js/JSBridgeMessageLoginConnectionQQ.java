/*
 * Wraps a loginConnectQQ URL as a bridge message. The callback name is read from the URL's
 * "callback" query parameter, and convertParams extracts nothing else.
 */
package com.tencent.qqsports.anchor.js;

import com.tencent.qqsports.common.util.UriUtils;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;

public class JSBridgeMessageLoginConnectionQQ extends JSBridgeMessage {
	private static final String CALLBACK = "callback";

	public JSBridgeMessageLoginConnectionQQ(String url) {
		super(url, true);
	}

	@Override
	public String getCallbackName() {
		return UriUtils.parseStrParam(url, CALLBACK);
	}

	@Override
	public void convertParams() {

	}
}
