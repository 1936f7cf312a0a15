/*
 * Builds a video set for a games feed module from JSON and exposes its items through the
 * FeedVideoSetPO accessors. getFeedSuperGamesVideoSetPO first maps the whole element with Gson.
 * Then, when a videos key is present, it reads that array again into superVideos as
 * SuperGamesVideoItemInfo, so each item keeps its desc field.
 */
package com.tencent.qqsports.servicepojo.feed

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.tencent.qqsports.common.gsonutil.GsonUtil
import com.tencent.qqsports.servicepojo.video.VideoItemInfo

data class FeedSuperGamesVideoSetPO(var superVideos: MutableList<SuperGamesVideoItemInfo>? = null) : FeedVideoSetPO() {
    companion object {
        private const val VIDEOS_TAG = "videos"

        @JvmStatic
        fun getFeedSuperGamesVideoSetPO(infoElement: JsonElement) : FeedSuperGamesVideoSetPO {
            val po: FeedSuperGamesVideoSetPO = GsonUtil.fromJson(infoElement, FeedSuperGamesVideoSetPO::class.java)
            if (infoElement.asJsonObject.has(VIDEOS_TAG)) {
                val videosEle = infoElement.asJsonObject.get(VIDEOS_TAG)
                po.superVideos = GsonUtil.fromJson(videosEle, object : TypeToken<ArrayList<SuperGamesVideoItemInfo>>() {}.type)
            }
            return po
        }
    }

    /**
     * No first item is offered for this set, even when superVideos has entries.
     */
    override fun getFstVideoItem(): VideoItemInfo? = null

    override fun getVideos(): List<VideoItemInfo>? = superVideos

    override fun getVideosSize(): Int = superVideos?.size ?: 0

    /**
     * Pairs items two at a time. With 5 videos, half is 2, giving the pairs [0,1] and [2,3], so
     * the fifth item is left out. With fewer than 2 videos the result is null.
     */
    override fun getTwinVideos(): Array<Array<VideoItemInfo?>>? {
        val size = getVideosSize()
        if (size > 1) {
            val half = size / 2
            return if (half > 0) {
                Array(half) {
                    arrayOf(superVideos?.get(it * 2) as VideoItemInfo?, superVideos?.get(it * 2 + 1) as VideoItemInfo?)
                }
            } else null
        }

        return null
    }

    class SuperGamesVideoItemInfo : VideoItemInfo() {
        var desc: String? = null
            private set

        /**
         * Returns desc in place of a duration, so callers that read the duration get this text.
         */
        override fun getDuration(): String? {
            return desc
        }
    }
}
