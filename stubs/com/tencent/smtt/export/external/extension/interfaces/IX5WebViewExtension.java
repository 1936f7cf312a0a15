// Stand-in for the outside browser engine's extension (com.tencent.smtt); the system web view has none, so
// WebView.getX5WebViewExtension() returns null.
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public interface IX5WebViewExtension {
    void setVerticalTrackDrawable(Drawable drawable);

    Object invokeMiscMethod(String method, Bundle bundle);
}
