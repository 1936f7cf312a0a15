package com.tencent.ilivesdk.basemediaservice.logic;

/**
 * The stream's quality as the server reports it: OK, or stalling (CATON).
 */
public enum VideoQuality {
    OK,
    CATON
}
