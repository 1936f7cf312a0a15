/*
 * Factory that builds a full-screen web fragment for a URL, or a bottom dialog wrapping an
 * existing one.
 */
package com.tencent.qqsports.codec.biz;

public interface IWebViewFragmentCreator {


    IWebViewFragment newFullScreenInstance(String url);
    IBottomWebViewFragment newBottomDialogInstance(String navTitle, int windowHeight,
                                                   IWebViewFragment fragment);
}
