/*
 * Callback through which a network task reports completion, passing itself, the request id, the
 * result and the response head.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseHead;

public abstract interface IPostWorkListener {
	public abstract void onNetWorkFinish(PostNetWorkTask task, int requestid,
			int result, JceStruct request, ResponseHead header, JceStruct response);
}
