/*
 * Writes a list of cookie strings for the given URL.
 */
package com.tencent.falco.base.libapi.web;

import java.util.List;

public interface WebCookieInterface {
    void writeCookie(String url, List<String> cookies);
}
