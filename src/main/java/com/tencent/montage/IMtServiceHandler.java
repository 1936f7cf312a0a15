/*
 * Callbacks through which the host handles commands, jump URLs and report parameters, each
 * returning a boolean.
 */
package com.tencent.montage;

import java.util.HashMap;

/**
 * 服务回调
 */
public interface IMtServiceHandler
{
    boolean handleCommand(HashMap<String, String> params);

    boolean handleJumpUrl(String url, int openType);

    boolean handleReport(HashMap<String, String> params);
}
