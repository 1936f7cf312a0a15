/*
 * Holds the UserUI rows of the online-user list, and every view type gets an OnLineUserItemWrapper
 * that shares the adapter's image loader. Its two helpers are used together for each page: new
 * items are filtered against what is already held, then appended with a range insert notification.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import android.content.Context

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class OnlineUserListAdapter(context: Context?, private val imgLoader: ImageLoaderInterface?) : RecyclerAdapterEx<UserUI>(context) {

    override fun needSelector(position: Int) = false

    override fun createWrapper(viewType: Int): ListViewBaseWrapper? {
        return OnLineUserItemWrapper(mContext, imgLoader)
    }

    /**
     * Keeps items whose uin text differs from alreadyNearByUid and that equals() no item already
     * held; duplicates inside the incoming list itself are kept. With a null alreadyNearByUid,
     * items with a null uin are also dropped. Example: uid "100", items 100, 200, 300, and 300
     * already held, gives [200].
     */
    fun dropAlreadyExistedItem(items: List<UserUI?>?, alreadyNearByUid: String? = null): List<UserUI?>? {
        items ?: return null
        return items.filter { (it?.uin?.toString() != alreadyNearByUid) && mItems?.contains(it) != true }
    }

    /**
     * Example: 19 rows held and 5 appended notifies an insert of 5 at position 19; a null or empty
     * list sends no notification.
     */
    fun appendItemAndNotifyDataSetChanged(items: List<UserUI?>?) {
        mItems ?: run { mItems = mutableListOf() }
        val oldSize = mItems?.size ?: 0
        val insertCount = items?.size ?: 0
        items?.run {
            mItems?.addAll(this)
        }
        if (oldSize >= 0 && insertCount > 0) notifyItemRangeInserted(oldSize, insertCount)
    }
}
