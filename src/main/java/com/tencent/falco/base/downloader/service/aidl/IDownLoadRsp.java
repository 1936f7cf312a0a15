package com.tencent.falco.base.downloader.service.aidl;

public interface IDownLoadRsp {
}
