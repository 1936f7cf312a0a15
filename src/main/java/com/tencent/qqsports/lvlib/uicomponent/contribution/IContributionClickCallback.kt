/*
 * Two click hooks: show the gift panel, or handle a user tap, with selectDefaultGif defaulting to
 * false.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import com.tencent.ilive.pages.room.datamodel.UidInfo

interface IContributionClickCallback {
    fun onShowGifPanel()
    fun onUserClicked(uidInfo: UidInfo?, selectDefaultGif: Boolean = false)
}
