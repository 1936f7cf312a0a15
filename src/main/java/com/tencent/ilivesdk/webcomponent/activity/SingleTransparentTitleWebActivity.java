package com.tencent.ilivesdk.webcomponent.activity;

/**
 * The transparent-title page opened in single mode: the manifest keeps one instance of it.
 */
public class SingleTransparentTitleWebActivity extends TransparentTitleWebActivity {
}
