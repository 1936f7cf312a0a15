package com.tencent.qqsports.codec.biz;

/**
 * H5 page actions; each WebViewParam carries url, openType and an extra object.
 */
public interface ICodecWebViewListener {


    /**
     * 页面进行预加载
     */
    void preLoadWebView(WebViewParam webViewParam);

    /**
     * 停止当前的预加载
     */
    void stopPreloadWebView();

    /**
     * 跳转具体类型的H5页面
     *
     * @param webViewParam param
     */
    void openWebView(WebViewParam webViewParam);

    /**
     * 更新H5页面中的参数
     *
     * @param jsonParams 键值对的json字符串
     */
    void updateParamToWebView(String jsonParams);

    /**
     * 关闭全部或部分（半屏模式）H5页面
     */
    void hideWebView(WebViewParam webViewParam);

    /**
     * H5旋转屏幕
     */
    void changeWebViewOrientation(int orientation);
}
