package com.tencent.qqsports.components.select

import java.io.Serializable

/**
 * 选择器: the title and the options that [SetSelectFragment] shows; passed in its arguments.
 */
class Selector(var title: String?,
               var options: List<Option>?) : Serializable
