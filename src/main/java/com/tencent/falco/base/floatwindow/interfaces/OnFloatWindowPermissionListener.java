package com.tencent.falco.base.floatwindow.interfaces;

public interface OnFloatWindowPermissionListener {
}
