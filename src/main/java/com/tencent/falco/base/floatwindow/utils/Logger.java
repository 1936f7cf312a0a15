package com.tencent.falco.base.floatwindow.utils;

public class Logger {
}
