/*
 * Holds a nullable room ID and two nullable user IDs as a serializable value.
 */
package com.tencent.qqsports.lvlib.pojo

import java.io.Serializable

data class LinkInfo(val roomID: Long?, val uid: String?, val liveUid: String?) : Serializable
