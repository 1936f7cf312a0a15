package com.lanvenex.ktcp_websocket;

public final class BuildConfig {
}
