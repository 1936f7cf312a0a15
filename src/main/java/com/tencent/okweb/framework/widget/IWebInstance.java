package com.tencent.okweb.framework.widget;

import android.view.View;

/**
 * The view that shows a page.
 */
public interface IWebInstance {
    View getView();
}
