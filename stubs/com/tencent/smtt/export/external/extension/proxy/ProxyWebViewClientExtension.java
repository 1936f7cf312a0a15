// Stand-in for the outside browser engine's client extension (com.tencent.smtt): the base that touch and
// scroll hooks are written on. The system web view behind the stand-in WebView does not call it.
package com.tencent.smtt.export.external.extension.proxy;

public class ProxyWebViewClientExtension {
}
