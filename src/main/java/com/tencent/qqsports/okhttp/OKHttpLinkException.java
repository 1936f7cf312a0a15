/*
 * IOException subtype that carries only a message, with a fixed serialVersionUID.
 */
package com.tencent.qqsports.okhttp;

import java.io.IOException;

class OKHttpLinkException extends IOException {

    private static final long serialVersionUID = 7826003283042139607L;

    OKHttpLinkException(String msg) {
        super(msg);
    }
}
