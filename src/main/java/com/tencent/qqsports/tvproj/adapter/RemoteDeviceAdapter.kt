/*
 * Shows a remote-device picker as one flat RecyclerView list: a header row (Search while scanning,
 * Research when idle), one Device row per found device, and fixed help rows around them. search
 * rebuilds the whole list in one of two layouts, and the DeviceListener callbacks then insert or
 * remove Device rows at offsets counted from the header. Every list change except unSelectDevices
 * is posted through UiThreadUtil, so each edit and its notify call run together on the UI thread.
 * The header row is the anchor that all offset arithmetic depends on.
 */
package com.tencent.qqsports.tvproj.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.RecyclerView
import com.lanvenex.projection.common.entity.DeviceWrapper
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.tvproj.R
import com.tencent.qqsports.tvproj.RemoteDeviceConfig
import com.tencent.qqsports.tvproj.adapter.item.Device
import com.tencent.qqsports.tvproj.adapter.item.DotContent
import com.tencent.qqsports.tvproj.adapter.item.ItemDivider
import com.tencent.qqsports.tvproj.adapter.item.LabelContent
import com.tencent.qqsports.tvproj.adapter.item.RemoteDeviceData
import com.tencent.qqsports.tvproj.adapter.item.RemoteDeviceHolder
import com.tencent.qqsports.tvproj.adapter.item.Research
import com.tencent.qqsports.tvproj.adapter.item.Search
import com.tencent.qqsports.tvproj.adapter.item.SessionDivider
import com.tencent.qqsports.tvproj.adapter.item.Title
import com.tencent.qqsports.tvproj.databinding.DividerBinding
import com.tencent.qqsports.tvproj.databinding.ItemDeviceDotBinding
import com.tencent.qqsports.tvproj.databinding.ItemDeviceRemoteBinding
import com.tencent.qqsports.tvproj.databinding.ItemDeviceResearchBinding
import com.tencent.qqsports.tvproj.databinding.ItemDeviceSearchBinding
import com.tencent.qqsports.tvproj.databinding.ItemDeviceTitleBinding
import com.tencent.qqsports.tvproj.databinding.ItemLabelBinding
import com.tencent.qqsports.tvproj.databinding.SessionBinding

/**
 * Listens to RemoteDeviceConfig for device and scan-state events and owns the only copy of the row
 * list; the RecyclerView sees it only through the notify calls made after each change.
 */
class RemoteDeviceAdapter : RecyclerView.Adapter<RemoteDeviceHolder>(), RemoteDeviceConfig.DeviceListener {

    /**
     * Mixed row models in display order; getItemViewType reads each row's own viewType(), so the
     * order here alone decides the screen.
     */
    private val list: MutableList<RemoteDeviceData> = mutableListOf()

    override fun getItemViewType(position: Int): Int {
        return list[position].viewType()
    }

    /**
     * Maps the view-type constants from the companion object to holders. Any unknown type falls
     * back to a SessionDivider holder instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteDeviceHolder {
        val context = parent.context
        return when (viewType) {
            SEARCH -> Search.Holder(ItemDeviceSearchBinding.inflate(LayoutInflater.from(context), parent, false))
            RESEARCH -> Research.Holder(ItemDeviceResearchBinding.inflate(LayoutInflater.from(context), parent, false))
            D_SESSION -> SessionDivider.Holder(SessionBinding.inflate(LayoutInflater.from(context), parent, false))
            DOT_CONTENT -> DotContent.Holder(ItemDeviceDotBinding.inflate(LayoutInflater.from(context), parent, false))
            TITLE -> Title.Holder(ItemDeviceTitleBinding.inflate(LayoutInflater.from(context), parent, false))
            D_ITEM -> ItemDivider.Holder(DividerBinding.inflate(LayoutInflater.from(context), parent, false))
            LABEL_CONTENT -> LabelContent.Holder(ItemLabelBinding.inflate(LayoutInflater.from(context), parent, false))
            DEVICE -> Device.Holder(ItemDeviceRemoteBinding.inflate(LayoutInflater.from(context), parent, false))
            else -> SessionDivider.Holder(SessionBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RemoteDeviceHolder, position: Int) {
        holder.onBind(list[position])
    }

    override fun getItemCount(): Int = list.size

    /**
     * offset is a position within the device rows, so 0 means directly after the header.
     */
    override fun onDeviceFound(offset: Int, list: List<DeviceWrapper>) {
        UiThreadUtil.postRunnable {
            (this.list.firstOrNull { it is Search } ?: this.list.firstOrNull { it is Research })?.also {
                val firstDevice = this.list.indexOf(it) + 1
                // Example: in the live-TV layout the header sits at index 4, so offset 2 inserts
                // at 4 + 1 + 2 = 7.
                val first = offset + firstDevice
                this.list.addAll(first, list.map { Device(this, it) })
                notifyItemRangeInserted(first, list.size)
                (this.list.firstOrNull { it is Research } as? Research)?.device?.set(this.list.filterIsInstance<Device>().size)
            }
        }
    }

    override fun notifyRemoved(offset: Int) {
        UiThreadUtil.postRunnable {
            // Offsets count from the row after the Search or Research header. Without one,
            // indexOfFirst gives -1, so offsets count from index 0.
            val first = list.indexOfFirst { it is Search || it is Research } + 1
            list.removeAt(first + offset)
            notifyItemRemoved(first + offset)
        }
    }

    override fun notifyRangeRemoved(offset: Int, count: Int) {
        UiThreadUtil.postRunnable {
            val first = list.indexOfFirst { it is Search || it is Research } + 1
            // Each removeAt shifts the later rows up, so removing the same index count times
            // deletes a run. With the header at 0, offset 1 and count 2, index 2 is removed twice,
            // taking the rows first at 2 and 3.
            repeat(count) {
                list.removeAt(first + offset)
            }
            notifyItemRangeRemoved(first + offset, count)
        }
    }

    override fun searchStart() {
        UiThreadUtil.postRunnable {
            // Swaps the idle header for the scanning one at the same spot and carries over the
            // current number of Device rows. If no Research row exists, nothing changes.
            val index = list.indexOfFirst { it is Research }
            if (index >= 0 && index < list.size) {
                list.removeAt(index)
                notifyItemRemoved(index)
                val device = list.filterIsInstance<Device>().size
                list.add(index, Search(ObservableInt(device)))
                notifyItemInserted(index)
            }
        }
    }


    /**
     * Reverses searchStart. Because the header stays at one position, a single notifyItemChanged
     * lets RecyclerView rebind it, and the new view type produces a new holder.
     */
    override fun searchStop() {
        UiThreadUtil.postRunnable {
            val index = list.indexOfFirst { it is Search }
            if (index >= 0 && index < list.size) {
                list.removeAt(index)
                val device = list.filterIsInstance<Device>().size
                list.add(index, Research(this, ObservableInt(device)))
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The last type passed to search; research reuses it. Starts at 4 until search is called.
     */
    private var type: Int = 4

    /**
     * RemoteDeviceConfig.search is called right away, while the list rebuild is posted to the UI
     * thread. Type 1 picks the live-TV layout; every other value picks the general layout.
     */
    fun search(context: Context, type: Int) {
        this.type = type
        RemoteDeviceConfig.search(type)
        if (type != 1) {
            searchAll(context)
        } else {
            searchLiveTv(context)
        }
    }

    /**
     * Header at index 0 and devices at 1..n, followed by help sections. The header type and its
     * count come from RemoteDeviceConfig when the runnable runs, not when search was called.
     */
    private fun searchAll(context: Context) {
        UiThreadUtil.postRunnable {
            val size = list.size
            list.clear()
            // Removal is reported before the new rows are added, so the adapter never shows one
            // size while reporting another.
            notifyItemRangeRemoved(0, size)
            val device = if (RemoteDeviceConfig.isSearching) Search(ObservableInt(RemoteDeviceConfig.list.size)) else Research(this, ObservableInt(RemoteDeviceConfig.list.size))
            list.add(device)
            list.addAll(RemoteDeviceConfig.list.map { Device(this, it) })
            list.add(SessionDivider())
            list.add(Title(context, R.string.why_no_device))
            list.add(DotContent(context, R.string.same_wifi))
            list.add(DotContent(context, R.string.too_old))
            list.add(ItemDivider())
            list.add(Title(context, R.string.recommend_app))
            list.add(LabelContent(context, R.string.first_method, R.string.install_by_u_disk))
            list.add(LabelContent(context, R.string.second_method, R.string.search_tv))
            list.add(LabelContent(context, R.string.third_method, R.string.search_tv_in_market))
            list.add(SessionDivider())
            list.add(SessionDivider())
            notifyItemRangeInserted(0, list.size)
        }
    }

    /**
     * Same rebuild as searchAll, but four intro rows come first, so the header sits at index 4 and
     * device offsets are counted from there.
     */
    private fun searchLiveTv(context: Context) {
        UiThreadUtil.postRunnable {

            val size = list.size
            list.clear()
            notifyItemRangeRemoved(0, size)
            list.add(Title(context, R.string.what_project, R.string.secret_content))
            list.add(DotContent(context, R.string.not_dlna))
            list.add(DotContent(context, R.string.make_sure_tv_install, R.string.open_tv))
            list.add(SessionDivider())
            val device = if (RemoteDeviceConfig.isSearching) Search(ObservableInt(RemoteDeviceConfig.list.size)) else Research(this, ObservableInt(RemoteDeviceConfig.list.size))
            list.add(device)
            list.addAll(RemoteDeviceConfig.list.map { Device(this, it) })
            list.add(SessionDivider())
            list.add(Title(context, R.string.why_failed_with_tv_app))
            list.add(DotContent(context, R.string.more_then_730))
            list.add(DotContent(context, R.string.make_sure_tv_open))
            list.add(ItemDivider())
            list.add(Title(context, R.string.how_to_install_tv))
            list.add(LabelContent(context, R.string.first_method, R.string.install_by_u_disk))
            list.add(LabelContent(context, R.string.second_method, R.string.search_tv))
            list.add(LabelContent(context, R.string.third_method, R.string.search_tv_in_market))
            list.add(ItemDivider())
            list.add(Title(context, R.string.why_no_device))
            list.add(DotContent(context, R.string.same_wifi))
            list.add(DotContent(context, R.string.too_old))
            list.add(SessionDivider())
            list.add(SessionDivider())
            notifyItemRangeInserted(0, list.size)
        }
    }

    /**
     * Removes all Device rows as one range. This assumes they are contiguous, which holds because
     * every insertion goes right after the header.
     */
    fun research() {
        UiThreadUtil.postRunnable {
            val first = list.indexOfFirst { it is Device }
            val last = list.indexOfLast { it is Device }
            if (first >= 0 && last >= 0) {
                list.removeAll { it is Device }
                notifyItemRangeRemoved(first, last - first + 1)
            }
            val index = list.indexOfFirst { it is Research }
            // Replaces the Research header with Search(0) because the device rows were just
            // cleared; only then does it ask RemoteDeviceConfig to scan again with the stored
            // type.
            list.removeAt(index)
            list.add(index, Search(ObservableInt(0)))
            notifyItemChanged(index)
            RemoteDeviceConfig.research(type)
        }
    }

    /**
     * Runs on the caller's thread and changes no rows, so no notify call is made; it only resets
     * each Device row's isSelected value.
     */
    fun unSelectDevices() {
        list.filterIsInstance<Device>().forEach {
            it.isSelected.set(false)
        }
    }

    companion object {
        private const val TAG = "RemoteDeviceAdapter"

        /**
         * View-type ids returned by the row models and matched in onCreateViewHolder; changing one
         * means changing both sides.
         */
        const val SEARCH = 1
        const val RESEARCH = 2
        const val D_SESSION = 3
        const val D_ITEM = 4
        const val TITLE = 5
        const val DOT_CONTENT = 6
        const val LABEL_CONTENT = 7
        const val DEVICE = 8
    }
}
