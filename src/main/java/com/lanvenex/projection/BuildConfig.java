package com.lanvenex.projection;

public final class BuildConfig {
}
