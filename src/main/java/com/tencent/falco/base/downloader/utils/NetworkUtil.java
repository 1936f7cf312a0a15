package com.tencent.falco.base.downloader.utils;

public class NetworkUtil {
}
