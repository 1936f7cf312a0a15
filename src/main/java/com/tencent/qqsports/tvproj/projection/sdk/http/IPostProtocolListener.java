/*
 * Callback that reports a finished protocol request's id, result, request and response.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import com.qq.taf.jce.JceStruct;

public abstract interface IPostProtocolListener {
	public abstract void onPostProtocolRequestFinish(int requestid,
			int result, JceStruct request, JceStruct response);
}
