/*
 * Drives the playback-speed list panel: it gives the base list controller the speed options and
 * the current selection, and shows the list when event 10260 arrives. When the user picks a new
 * speed, it hides the controller layer, switches the speed, publishes event 10262 with the chosen
 * SpeedRatioInfo and records a tracking event. Hiding the panel publishes event 10261 before the
 * base hide runs.
 */
package com.tencent.qqsports.player.module.speedratio

import android.content.Context
import android.view.ViewGroup

import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.boss.WDKPlayerEvent
import com.tencent.qqsports.player.event.Event
import com.tencent.qqsports.player.event.IEventDispatcher
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter
import com.tencent.qqsports.recycler.view.RecyclerViewEx
import com.tencent.qqsports.video.R

/**
 * Description: 倍速tab列表选择控制器
 *
 */
class SpeedRatioController(context: Context, dispatcher: IEventDispatcher, rootPanel: ViewGroup?, container: PlayerVideoViewContainer?) :
        PlayBaseListController<SpeedRatioInfo>(context, dispatcher, rootPanel, container) {

    override fun getItemList(): List<SpeedRatioInfo> {
        return speedRatioList
    }

    override fun getCurrentItem(): SpeedRatioInfo {
        return currentSpeedRatio
    }

    override fun createRecyclerAdapter(): BeanBaseRecyclerAdapter? {
        return PlayBaseListRecyclerAdapter(mContext, this)
    }

    override fun getItem(ex: RecyclerViewEx.ViewHolderEx?): SpeedRatioInfo? {
        // Rows whose bound data is not a SpeedRatioInfo, and a null holder, give null, which
        // onItemClick then rejects.
        return if(ex != null && ex.childData is SpeedRatioInfo) (ex.childData as SpeedRatioInfo) else null
    }

    override fun getLayoutResId(): Int {
        return R.layout.player_base_list_controller_layout
    }

    override fun onItemClick(item: SpeedRatioInfo?): Boolean {
        Loger.d(TAG, "onItemClick : $item")
        // A click on the speed already selected does nothing and returns false. The check uses
        // SpeedRatioInfo value equality, so a separate object with the same ratio and label also
        // counts as current.
        if (mPlayerContainerView == null || item == null || item == getCurrentItem()) {
            return false
        }
        hideControllerLayer()
        switchSpeedRatio(item)
        publishEvent(Event.makeEvent(10262, item))
        // The screen argument is "2" in full screen and "1" otherwise, and the ratio is sent as
        // the text of its Float, so 1.5f becomes "1.5".
        WDKPlayerEvent.trackSwitchSpeedEvent(mContext, "click", "cell_speed_switch", playerNewPagesName, if (isPlayerFullScreen) "2" else "1", videoVid, item.ratio.toString())
        return true
    }

    override fun hideSelf() {
        publishEvent(10261)
        Loger.d(TAG, "hideSelf")
        super.hideSelf()
    }

    override fun onUIEvent(event: Event?) {
        if (event == null) return
        // Null events are dropped before the base class sees them, and every other event reaches
        // the base handler before the speed-list check.
        super.onUIEvent(event)
        when (event.id) {
            10260 -> {
                Loger.d(TAG, "show speed ratio list.")
                onShowList()
            }
        }
    }

    companion object {
        const val TAG = "SpeedRatioController"
    }
}
