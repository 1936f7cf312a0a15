package com.tencent.falco.base.downloader.service;

public class LiteDownloadService {
}
