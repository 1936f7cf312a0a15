/*
 * Turns a LinkMicStyle into display text and unpacks two-field list items into an anchor and a
 * style. getTitle has a text for each style and puts the linkable count into the LINKABLE one.
 * getLinkMicTxt gives empty text for null or NOT_LINKABLE. parseLinkMicData returns a pair whose
 * parts are null when the item or a field is missing or of another type.
 */
package com.tencent.qqsports.anchor.linkmic

import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

class LinkMicUtil {
    companion object {
        fun getTitle(linkMicStyle: LinkMicStyle, linkableAnchorCnt: Int): String {
            return when (linkMicStyle) {
                LinkMicStyle.LINKABLE -> {
                    // The count is formatted into the resource string, e.g. 3 gives that string
                    // with 3 in it.
                    CApplication.getStringFromRes(R.string.linkable_anchor_cnt, linkableAnchorCnt)
                }
                LinkMicStyle.NOT_LINKABLE -> {
                    CApplication.getStringFromRes(R.string.un_linkable)
                }
                LinkMicStyle.LINKING -> {
                    CApplication.getStringFromRes(R.string.linked_with_other)
                }
            }
        }

        fun getLinkMicTxt(lmsty: LinkMicStyle?): String {
            // A null style skips the when, and the elvis operator returns the empty string.
            return lmsty?.run {
                when (this) {
                    LinkMicStyle.LINKABLE -> {
                        CApplication.getStringFromRes(R.string.link_to_ta)
                    }
                    LinkMicStyle.LINKING -> {
                        CApplication.getStringFromRes(R.string.linking)
                    }
                    else -> {
                        ""
                    }
                }
            } ?: ""
        }

        fun parseLinkMicData(linkMicData: TwoArgBeanData?): Pair<LiveItemInfo?, LinkMicStyle?> {
            return linkMicData?.run {
                // Safe casts give null for a field of the wrong type instead of throwing.
                Pair(fstObj as? LiveItemInfo, secObj as? LinkMicStyle)
            } ?: Pair(null, null)
        }
    }
}
