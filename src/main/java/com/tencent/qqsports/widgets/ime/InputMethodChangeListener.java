package com.tencent.qqsports.widgets.ime;

/**
 * 软键盘高度变化listener，目前只监听到高度
 */
public interface InputMethodChangeListener {
    /**
     * 软键盘打开回调，获取软键盘高度
     *
     * @param height 软键盘高度
     */
    void onInputMethodOpen(int height);

    /**
     * 软键盘收起回调，获取软键盘高度
     *
     * @param height 软键盘高度
     */
    void onInputMethodClose(int height);

}
