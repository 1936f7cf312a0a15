/*
 * Holds online users in three lists (linkable, linking and unlinkable) and lets them travel by
 * Parcel or by Serializable. For each list the Parcel holds a flag int (0 for null, 1 for
 * present), then the size, then each LiveItemInfo written as a Serializable. The lists go in the
 * order linkable, linking, unlinkable, and createFromParcel reads that exact sequence back.
 */
package com.tencent.qqsports.anchor.pojo

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

import java.io.Serializable
import java.util.ArrayList

// 连麦列表data数据
data class LinkMicListDataPO(
        // 在线可连麦用户列表
        val linkable: List<LiveItemInfo>?,
        // 连麦中用户
        val linking: List<LiveItemInfo>?,
        // 在线不可连麦用户列表
        val unlinkable: List<LiveItemInfo>?
) : Parcelable, Serializable {

    private fun getLinkingCnt() = linking?.size ?: 0

    private fun getUnLinkableCnt() = unlinkable?.size ?: 0

    private fun getLinkableCnt() = linkable?.size ?: 0

    /**
     * A null list and an empty list count the same here, so the result is true only when all three
     * are null or empty.
     */
    fun isContentEmpty() = getLinkableCnt() <= 0 && getLinkingCnt() <= 0 && getUnLinkableCnt() <= 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // For example, a linkable list of two items writes 1, 2, item, item, while a null list
            // writes only 0.
            linkable?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { info: LiveItemInfo ->
                    writeSerializable(info)
                }
            } ?: writeInt(0)

            linking?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { info: LiveItemInfo ->
                    writeSerializable(info)
                }
            } ?: writeInt(0)

            unlinkable?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { info: LiveItemInfo ->
                    writeSerializable(info)
                }
            } ?: writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<LinkMicListDataPO> {
        override fun createFromParcel(source: Parcel): LinkMicListDataPO {
            with(source) {
                var linkable: ArrayList<LiveItemInfo>? = null
                // The flag keeps a null list null instead of turning it into an empty one, so a
                // round trip preserves the null-versus-empty difference.
                if (readInt() != 0) {
                    val linkableSize = readInt()
                    linkable = ArrayList(linkableSize)
                    for (i in 0 until linkableSize) {
                        // The cast throws if this position does not hold a LiveItemInfo, which
                        // happens if the reading order drifts from the writing order.
                        linkable.add(readSerializable() as LiveItemInfo)
                    }
                }

                var linking: ArrayList<LiveItemInfo>? = null
                if (readInt() != 0) {
                    val linkingSize = readInt()
                    linking = ArrayList(linkingSize)
                    for (i in 0 until linkingSize) {
                        linking.add(readSerializable() as LiveItemInfo)
                    }
                }

                var unlinkable: ArrayList<LiveItemInfo>? = null
                if (readInt() != 0) {
                    val unlinkableSize = readInt()
                    unlinkable = ArrayList(unlinkableSize)
                    for (i in 0 until unlinkableSize) {
                        unlinkable.add(readSerializable() as LiveItemInfo)
                    }
                }

                // The lists are rebuilt as ArrayLists, typed here as read-only List.
                return LinkMicListDataPO(linkable, linking, unlinkable)

            }
        }

        override fun newArray(size: Int): Array<LinkMicListDataPO?> {
            return arrayOfNulls(size)
        }
    }
}
