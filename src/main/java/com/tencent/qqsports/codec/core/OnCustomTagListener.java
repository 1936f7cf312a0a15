package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

/**
 * 自定义标签监听器，只有当标签样式，和展示样式都无法满足需求时才需实现，相对上述两个方式，都要更复杂一些；
 *
 */
public interface OnCustomTagListener {

    /**
     * 外部执行标签
     *
     * @return 返回true,内部不再执行该标签，false，内部继续执行
     */
    boolean onCustomTagExecute(CodecTagInfo tagInfo);

}
