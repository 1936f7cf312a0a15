/*
 * Keeps one shared, ordered list of projection devices found by ProjectionHelp scans and tells a
 * single DeviceListener where items were inserted or removed, so an adapter can mirror the list.
 * init must register ScanDeviceCallBack before any scan result reaches the list. search and
 * research start scans, and the callback updates isSearching and list. Devices with searchType 1
 * are kept ahead of those with searchType 2, and devices whose ids are already listed are dropped.
 */
package com.tencent.qqsports.tvproj

import com.lanvenex.projection.api.ProjectionHelp
import com.lanvenex.projection.api.inter.IScanDeviceCallBack
import com.lanvenex.projection.common.entity.DeviceWrapper
import com.tencent.qqsports.logger.Loger

object RemoteDeviceConfig {
    private const val TAG = "RemoteDeviceConfig"
    var listener: DeviceListener? = null

    val list: MutableList<DeviceWrapper> = arrayListOf()

    var isSearching = false

    fun init() {
        try {
            ProjectionHelp.getInstance().setScanDeviceCallBack(ScanDeviceCallBack())
        } catch (e: Error) {
            Loger.e(TAG, "exception: $e")
        }
    }

    class ScanDeviceCallBack : IScanDeviceCallBack {
        override fun onScanStarted(type: Int) {
            Loger.d(TAG, "-->onScanStarted()")
            isSearching = true
            listener?.searchStart()
        }

        override fun onDeviceFound(devices: MutableList<DeviceWrapper>?) {
            Loger.d(TAG, "-->onDeviceFound(${devices?.size ?: 0})")

            val deviceList = devices ?: return
            if (deviceList.isEmpty()) {
                return
            }

            // This mutates the caller's list in place and drops only ids already held; duplicates
            // within the same batch are both inserted.
            deviceList.removeAll({
                list.map { it.device.id }.contains(it.device.id)
            })
            if (deviceList.isEmpty()) return

            val lanList = deviceList.filter { it.searchType == 1 }
            val netList = deviceList.filter { it.searchType == 2 }

            if (lanList.isNotEmpty()) {
                // Example: with list [L1, L2, N1], lastLan is 1, so new LAN devices go in at 2,
                // giving [L1, L2, new, N1]; with no LAN entries, -1 becomes 0.
                val lastLan = list.indexOfLast { it.searchType == 1 }
                val startFrom = lastLan + 1
                list.addAll(startFrom, lanList)
                listener?.onDeviceFound(startFrom, lanList)
            }

            if (netList.isNotEmpty()) {
                // Net devices go after the last net entry, else after the last LAN entry, else at
                // 0; e.g. [L1, L2] gives -1, then lastLan 1, so insertion at 2.
                val index = list.indexOfLast { it.searchType == 2 }
                var startFrom = index
                if (index < 0) {
                    val lastLan = list.indexOfLast { it.searchType == 1 }
                    startFrom = lastLan
                }
                startFrom++
                list.addAll(startFrom, netList)
                listener?.onDeviceFound(startFrom, netList)
            }
        }

        override fun onDeviceLost(devices: MutableList<DeviceWrapper>?) {
            Loger.d(TAG, "-->onDeviceLost(${devices?.size ?: 0})")

            if (devices == null) return

            if (devices.isEmpty()) return

            devices.forEach {
                // Lost devices are matched by their own id against each entry's device id, and
                // only the first match is removed. Each removal shifts later indexes, and the
                // listener is told the index at the moment of removal.
                val index = list.indexOfFirst { item ->
                    item.device.id == it.id
                }
                if (index >= 0 && index < list.size) {
                    list.removeAt(index)
                    listener?.notifyRemoved(index)
                }
            }
        }

        override fun onScanCancel() {
            Loger.d(TAG, "-->onScanCancel()")
            isSearching = false
            listener?.searchStop()
        }

        override fun onScanError(errorCode: Int) {
            Loger.d(TAG, "-->onScanError($errorCode)")
            isSearching = false
            listener?.searchStop()
        }

        override fun onScanFinished(type: Int) {
            Loger.d(TAG, "-->onScanFinished()")
            isSearching = false
            listener?.searchStop()
        }
    }

    fun search(type: Int) {
        isSearching = true
        ProjectionHelp.getInstance().search(type)
    }

    fun research(type: Int) {
        // The list is cleared without any listener callback, so the listener must already have
        // been reset or will show stale rows.
        list.clear()
        search(type)
    }

    interface DeviceListener {
        fun onDeviceFound(start: Int, devices: List<DeviceWrapper>)
        fun notifyRemoved(p: Int)
        fun notifyRangeRemoved(start: Int, size: Int)

        fun searchStart()
        fun searchStop()
    }
}
