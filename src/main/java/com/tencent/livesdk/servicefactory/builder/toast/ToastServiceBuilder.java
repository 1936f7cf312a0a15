package com.tencent.livesdk.servicefactory.builder.toast;

public class ToastServiceBuilder {
}
