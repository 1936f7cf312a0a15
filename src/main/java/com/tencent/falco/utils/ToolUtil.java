package com.tencent.falco.utils;

public class ToolUtil {
}
