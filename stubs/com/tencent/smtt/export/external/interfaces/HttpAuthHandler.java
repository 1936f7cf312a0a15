// Stand-in for the outside browser engine (com.tencent.smtt); hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {

    void cancel();
}
