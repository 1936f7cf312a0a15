package com.tencent.qqsports.lvlib.uicomponent.component;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * Description: 自定义水印组件interface
 *
 */

public interface IWatermarkComponent extends UIOuter {
}
