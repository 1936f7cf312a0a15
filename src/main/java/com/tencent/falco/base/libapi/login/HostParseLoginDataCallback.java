package com.tencent.falco.base.libapi.login;

import android.util.Pair;

/** Lets the host read its own business data out of the login answer: (code, message). */
public interface HostParseLoginDataCallback {
    Pair<Integer, String> onParseHostLoginData(byte[] loginData);
}
