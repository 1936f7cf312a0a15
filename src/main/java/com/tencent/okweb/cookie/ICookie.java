package com.tencent.okweb.cookie;

/**
 * Cookie hook of the host: plants its cookies for a page URL and gives the cookie string.
 */
public interface ICookie {
    void plant(String url);

    String getCookie();
}
