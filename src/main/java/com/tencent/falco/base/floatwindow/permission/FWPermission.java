package com.tencent.falco.base.floatwindow.permission;

public class FWPermission {
}
