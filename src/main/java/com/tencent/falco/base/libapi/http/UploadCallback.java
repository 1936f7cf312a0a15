/*
 * Upload result in the same code and JSON form as an HTTP response.
 */
package com.tencent.falco.base.libapi.http;

public interface UploadCallback extends HttpResponse {
}
