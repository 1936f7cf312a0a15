package com.tencent.falco.base.log;

public class OnlineLogService {
}
