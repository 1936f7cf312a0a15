package com.lanvenex.remotedevicehelp;

public final class BuildConfig {
}
