package com.tencent.falco.base.libapi.log;

public class LiveLogger {
}
