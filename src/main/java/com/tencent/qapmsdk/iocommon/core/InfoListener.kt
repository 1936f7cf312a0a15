/*
 * Base for receivers of published Meta lists; assign reporter before reading it.
 */
package com.tencent.qapmsdk.iocommon.core

import com.tencent.qapmsdk.common.reporter.IPluginReport
import com.tencent.qapmsdk.iocommon.Meta

abstract class InfoListener {

    lateinit var reporter: IPluginReport

    abstract fun onInfoPublish(metas: List<Meta>)

}
