package com.tencent.falco.base.toast;

public class ToastComponent {
}
