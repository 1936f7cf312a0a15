package com.tencent.qqsports.widgets.spans.at;

/**
 * For spans that carry a data object of type T along with their text.
 */
public interface DataBindingSpan<T> {
    /**
     * 获取当前span所属的bindingData
     * @return 当前span所属的bindingData
     */
    T bindingData();

    /**
     * 获取当前span中的文字
     *
     * @return 文字内容
     */
    CharSequence spannedText();

    /**
     * 获取当前span中的其他附属信息，比如跳转信息等
     * @return 其他附属信息，没有则返回null
     */
    Object extraData();
}
