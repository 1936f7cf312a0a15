package com.tencent.falco.base.floatwindow.widget;

public class LiveFloatWindowManager {
}
