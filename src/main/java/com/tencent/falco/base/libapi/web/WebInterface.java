/*
 * Web component service: init with the component's adapter, then re-plant cookies.
 */
package com.tencent.falco.base.libapi.web;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface WebInterface extends ServiceBaseInterface {
    void init(com.tencent.ilivesdk.webcomponent.WebComponentAdapter adapter);

    void rePlantCookie();
}
